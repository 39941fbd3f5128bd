/*
 * Lists stored weather alerts from a local SQLite helper in a ListView, switching to an
 * empty-state layout when there are none. onCreate wires the toolbar, reads intent extras and
 * calls loadList. loadList first purges old alerts, then rebinds a fresh adapter. The delete menu
 * item opens a confirmation dialog whose accept button clears every alert, resets the saved alert
 * count to zero and reloads the list.
 */
package com.dornenor.miriego.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.AdaptadorMetAlert;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.helpers.SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityMetAlert extends AppCompatActivity {

    private ListView lista;
    private RelativeLayout emptyView;
    private Toolbar toolbar;
    private ActionBar mActionBar;

    private Date today;
    private int tipoEquipo;
    private int idEquipo;
    private int hydrantId;
    private int filtered;

    private SQLiteHelper helper;

    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_listado_metalert);

        lista = (ListView) findViewById(R.id.listaMetAlerts);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();

        if (mActionBar != null)
            mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setTitle("Alertas meteorológicas");

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, and without extras all four fields stay 0.
        if(extras != null){
            tipoEquipo = extras.getInt("tipoEquipo");
            idEquipo = extras.getInt("idEquipo");
            hydrantId = extras.getInt("hydrantId");
            filtered = extras.getInt("filtered");
        }

        emptyView = (RelativeLayout) findViewById(R.id.emptyMain);

        helper = new SQLiteHelper(getApplicationContext());

        loadList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_notificaciones, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_delete:
                // listDialog does not read its argument, so null is passed; after showing the
                // dialog control falls through to super.
                this.listDialog(null).show();
                break;

            // Returning true here stops the event from reaching super.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadList(){

        // A new helper replaces the field on each load, so borrarDatos and the adapter use the
        // most recently created instance.
        helper = new SQLiteHelper(getApplicationContext());

        // Old alerts are removed before reading, so they never reach the adapter; which alerts
        // count as old is decided inside the helper.
        helper.deleteOldMetAlerts(this);

        AdaptadorMetAlert adaptadorMetAlert = new AdaptadorMetAlert(this, helper.getAllMetAlerts(), helper);
        lista.setAdapter(adaptadorMetAlert);
        // Both branches set both views, so a reload can toggle in either direction, for example
        // from a full list to the empty view after deletion.
        if(lista.getCount()<=0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.invalidate();
            lista.setVisibility(View.GONE);
        } else {

            emptyView.setVisibility(View.GONE);
            lista.setVisibility(View.VISIBLE);
        }
    }

    public void borrarDatos(){
        helper.deleteAllMetAlerts();
    }

    /**
     * A new dialog is built on each call; the Bundle parameter is not used.
     */
    public Dialog listDialog(Bundle savedInstanceState){

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Desea borrar las alertas meteorológicas?")
                .setTitle("Alertas meteorológicas")
                .setPositiveButton("Aceptar", (dialog, id) -> {
                    // Order matters: rows are deleted, then the stored count is set to 0, then
                    // loadList rebinds so the screen shows the empty view instead of the deleted
                    // rows.
                    dialog.cancel();
                    borrarDatos();
                    MyPreferences.setMetAlertCount(this, 0);
                    loadList();
                })
                .setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        // Create the AlertDialog object and return it

        return builder.create();

    }



}
