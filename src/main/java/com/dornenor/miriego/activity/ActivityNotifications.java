/*
 * Lists stored notifications from the local SQLite helper and lets the user delete them. onCreate
 * sets the stored notification count to 0, reads the filter extras and calls loadList. When
 * filtered is 1001, loadList shows only the notifications grouped under hydrantId; otherwise it
 * merges all news items and notifications into one list sorted by getComparacion. The delete menu
 * item opens listDialog, whose choice goes to borrarDatos, and borrarDatos deletes rows and then
 * reloads so the list and empty view stay in step.
 */
package com.dornenor.miriego.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.AdaptadorNotificaciones;
import com.dornenor.miriego.adapters.AdaptadorNotificiasNotificaciones;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.Noticia;
import com.dornenor.miriego.model.NoticiaNotificacion;
import com.dornenor.miriego.model.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ActivityNotifications extends AppCompatActivity {

    // Datos de la toolbar
    private Toolbar toolbar;
    private ActionBar mActionBar;
    private ListView lista;
    private SQLiteHelper helper;
    private RelativeLayout emptyView;

    private long hydrantId;
    /**
     * 1001 selects the single-hydrant mode in loadList and borrarDatos. Any other value, including
     * the default 0 when no extras arrive, selects the merged list.
     */
    private int filtered;
    private int tipoEquipo;
    private int idEquipo;

    /**
     * Day-level format for the date strings passed to the date-based deletes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private Date today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listado_notificaciones);
        lista = (ListView) findViewById(R.id.listaNotificaciones); //Listado donde se mostraran los datos.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);//Sets the toolbar
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);//Set the button to go to the parent
        }
        // Opening the list zeroes the stored notification count.
        MyPreferences.setNotifCount(this, 0);
        mActionBar.setTitle("Listado");

        Bundle extras = getIntent().getExtras();

        // Without extras, every filter field keeps its default and the merged list is shown.
        if (extras != null) {
            tipoEquipo = extras.getInt("tipoEquipo");
            idEquipo = extras.getInt("idEquipo");
            hydrantId = extras.getLong("hydrantId");
            filtered = extras.getInt("filtered");
        }

        emptyView = (RelativeLayout) findViewById(R.id.emptyMain);
        helper = new SQLiteHelper(getApplicationContext());

        loadList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notificaciones, menu);
        return true;
    }

    //Opciones de click en la toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //Flecha de volver atrás. El id es por defecto...
                this.finish();//..por lo tanto se sale de la actividad.
                return true;

            case R.id.action_delete:
                listDialog().show();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadList() {
        // A new helper is created on each load and kept in the field; borrarDatos uses that field
        // for its deletes.
        helper = new SQLiteHelper(getApplicationContext());
        if (filtered == 1001) {
            AdaptadorNotificaciones adapter = new AdaptadorNotificaciones(this, helper.getAllNotificationsByGroup(hydrantId), helper);
            lista.setAdapter(adapter);
        } else {
            ArrayList<Notification> notifications = helper.getAllNotifications();
            ArrayList<Noticia> noticias = helper.getAllNoticias();

            ArrayList<NoticiaNotificacion> ambosDatos = new ArrayList<>();
            // News items and notifications are wrapped in one type so a single adapter and a
            // single sort can handle both.
            for (Noticia noticia : noticias) {
                ambosDatos.add(new NoticiaNotificacion(noticia));
            }

            for (Notification notificacion : notifications) {
                ambosDatos.add(new NoticiaNotificacion(notificacion));
            }
            // Sorts in descending order of getComparacion, so the largest values come first.
            Collections.sort(ambosDatos, (notificacion, notificacion2) -> Long.compare(notificacion2.getComparacion(), notificacion.getComparacion()));

            AdaptadorNotificiasNotificaciones adapter = new AdaptadorNotificiasNotificaciones(this, ambosDatos, helper);
            lista.setAdapter(adapter);
        }

        // Uses the adapter's row count to choose between the list and the empty-state layout.
        if (lista.getCount() <= 0) {
            //Si no hay notificaciones guardadas mostramos un layout con un mensaje
            emptyView.setVisibility(View.VISIBLE);
            emptyView.invalidate();
            lista.setVisibility(View.GONE);
        } else {
            //Aqui ocultamos de nuevo el layout emptyView
            emptyView.setVisibility(View.GONE);
            lista.setVisibility(View.VISIBLE);
        }
    }

    /**
     * which is the index of the tapped item in the borrado array. 0 deletes everything in the
     * current scope, and 1 deletes entries matching the last seven dates. Any other index deletes
     * nothing but still reloads.
     */
    public void borrarDatos(int which) {
        if (which == 0) {
            if (filtered == 1001) {
                helper.deleteAllNotificationsByGroup(hydrantId);
            } else {
                helper.deleteAllNotifications();
            }
        } else if (which == 1) {
            Calendar calendar = Calendar.getInstance();
            today = calendar.getTime();
            // Holds seven dd/MM/yyyy strings: today first, then each earlier day in turn, with
            // month and year rollover handled by Calendar.add.
            String lastWeek[] = new String[7];
            for (int i = 0; i < 7; i++) {
                lastWeek[i] = sdf.format(today);
                Log.e("DATES", " "+lastWeek[i]);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                today = calendar.getTime();
            }
            if (filtered == 1001) {
                helper.deleteAllNotificationsByGroupAndDate(hydrantId, lastWeek);
            } else {
                helper.deleteAllNotificationsByDate(lastWeek);
            }
        }
        loadList();
    }

    //Dialogo con las opciones disponibles al pulsar el icono de borrar quedando formado un listado..
    public Dialog listDialog() {
        // Builds the dialog without showing it; the caller shows it. The item order in the borrado
        // array decides which index borrarDatos receives.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the dialog title
        builder.setTitle(R.string.pick_option)
                // Specify the list array and the listener through which to receive
                // callbacks when an item is selected
                .setItems(R.array.borrado, (dialog, which) -> borrarDatos(which));
        return builder.create();
    }
}
