package com.dornenor.miriego.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.HidranteViewPagerAdapter;
import com.dornenor.miriego.fragments.ConsultaFragment;

/**
 * One hydrant's screen: its tabs (calendar, graphs, irrigations and, where the adapter shows it,
 * shifts) and a menu with the hydrant's incident, alarm settings and notifications screens.
 */
public class ShowHydrantActivity extends AppCompatActivity implements ConsultaFragment.OnFragmentInteractionListener {

    private ViewPager mViewPager;
    private long hydrantId;
    private String nombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hydrant);
        Bundle extras = getIntent().getExtras();
        // The caller must put extras on the intent, or getExtras() returns null and this throws. A
        // missing hydrantId reads as 0 and a missing name as null.
        hydrantId = extras.getLong("hydrantId");
        nombre = extras.getString("HydrantName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(nombre);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing extras read as 0 or false here. The adapter gets them as they are.
        HidranteViewPagerAdapter adapter = new HidranteViewPagerAdapter(this,
                getResources().getStringArray(R.array.screens_pestanas_hidrante), getSupportFragmentManager(),
                hydrantId, extras.getFloat("superficie"), extras.getInt("consumo"), extras.getInt("cuota"),
                nombre, extras.getBoolean("conectado"), extras.getBoolean("esGsm"));
        mViewPager = findViewById(R.id.pager_hidrante);
        // An irrigation picked in the irrigations tab fills the graphs tab, which is then shown.
        adapter.setOnRiegosChange(cantidad -> mViewPager.setCurrentItem(1));
        mViewPager.setAdapter(adapter);
        // Every tab stays alive: the adapter hands out the same fragment instances, and the graphs
        // tab must have its view when an irrigation is picked.
        mViewPager.setOffscreenPageLimit(3);
        ((TabLayout) findViewById(R.id.tabs_hidrante)).setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hydrant, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each screen opened from the menu gets this hydrant's id; the incident screen also gets
        // its name.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.screens_accion_incidencia:
                startActivity(new Intent(this, MotivoIncidenciaActivity.class)
                        .putExtra("hydrantId", hydrantId).putExtra("HydrantName", nombre));
                return true;
            case R.id.screens_accion_alarmas:
                startActivity(new Intent(this, ActivityNotificationConfig.class).putExtra("hydrantId", hydrantId));
                return true;
            case R.id.screens_accion_notificaciones:
                // 1001 makes the inbox show only this hydrant's notifications.
                startActivity(new Intent(this, ActivityNotifications.class)
                        .putExtra("filtered", 1001).putExtra("hydrantId", hydrantId));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by ConsultaFragment's interface; nothing is done here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
