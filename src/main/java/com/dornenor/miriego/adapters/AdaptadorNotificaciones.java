/*
 * Builds rows for stored device notifications. Each row shows the received time, the message, a
 * type icon on a coloured circle, and a delete button. getView reuses rows through the ViewHolder
 * tag and rebinds every shown field. Pressing delete removes that notification through the
 * SQLiteHelper and then asks ActivityNotifications to reload its list. The adapter therefore
 * depends on both objects, and its constructor cast ties it to that activity.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.ActivityNotifications;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.Notification;

import java.util.ArrayList;

public class AdaptadorNotificaciones extends ArrayAdapter<Notification> {

    private Activity contexto;
    /**
     * Used to reload the list after a delete; the constructor cast throws ClassCastException for
     * any other activity.
     */
    private ActivityNotifications activity;
    private ArrayList<Notification> notificaciones;
    /**
     * Database helper that the delete button uses to remove the row's notification.
     */
    private SQLiteHelper mHelper;
    private int idEquipo;

    public AdaptadorNotificaciones(Activity context, ArrayList<Notification> notificaciones, SQLiteHelper mHelper) {
        super(context, R.layout.item_notificacion, notificaciones);
        this.contexto = context;
        this.notificaciones = notificaciones;
        this.mHelper = mHelper;
        this.activity = (ActivityNotifications) context;
    }

    @Override
    public View getView(final int posicion, View convertView, ViewGroup parent) {
        final View item;
        final Notification notificacion;
        notificacion = notificaciones.get(posicion);
        final ViewHolder viewHolder;
        // A new row inflates the notification layout and caches its five child views in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = contexto.getLayoutInflater();
            item = inflater.inflate(R.layout.item_notificacion, null);
            viewHolder.txtFecha = (TextView) item.findViewById(R.id.txtNotRecibida);
            viewHolder.txtMensaje = (TextView) item.findViewById(R.id.txtNotMensaje);
            viewHolder.imgBtnDelete = (ImageButton) item.findViewById(R.id.imageButtonDelete);
            viewHolder.linLayNotif = (LinearLayout) item.findViewById(R.id.linearLayoutNotificaciones);
            viewHolder.imgType = (ImageView) item.findViewById(R.id.imageViewNotificationType);
            item.setTag(viewHolder);
        } else {
            item = convertView;
            viewHolder = (ViewHolder) item.getTag();
        }

        // configurar toda la informacion que va a aparecer
        viewHolder.txtFecha.setText("Recibido: " + notificacion.getDateReceived());
        // Types 1, 2 and 3 give drop on blue, battery on orange and connection on green. Every
        // other type, for example 0 or 7, falls to the intrusion icon on purple.
        if (notificacion.getType() == 1) {
            viewHolder.imgType.setImageResource(R.drawable.ic_drop_white);
            viewHolder.imgType.setBackgroundResource(R.drawable.circle_blue);
        } else if (notificacion.getType() == 2) {
            viewHolder.imgType.setImageResource(R.drawable.ic_battery_notif);
            viewHolder.imgType.setBackgroundResource(R.drawable.circle_orange);
        } else if (notificacion.getType() == 3) {
            viewHolder.imgType.setImageResource(R.drawable.ic_com_on);
            viewHolder.imgType.setBackgroundResource(R.drawable.circle_green);
        } else  {
            viewHolder.imgType.setImageResource(R.drawable.ic_intrusion_white);
            viewHolder.imgType.setBackgroundResource(R.drawable.circle_purple);
        }
        // Multi-line, so long messages wrap instead of being cut to a single line.
        viewHolder.txtMensaje.setSingleLine(false);
        viewHolder.txtMensaje.setText(notificacion.getMessage());
        // Each bind replaces the listener, so on a recycled row the button acts on the
        // notification now shown, captured through the final local.
        viewHolder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is deleted before loadList runs, so the reloaded list no longer
                // contains it; the toast then confirms.
                mHelper.deleteNotification(notificacion);
                activity.loadList();
                Toast.makeText(contexto, "Notificacion borrada", Toast.LENGTH_SHORT).show();
            }
        });
        return item;
    }

    /**
     * Child views of one row, cached in the row's tag so later binds skip findViewById.
     */
    static class ViewHolder {
        protected LinearLayout linLayNotif;
        protected ImageButton imgBtnDelete;
        protected ImageView imgType;
        protected TextView txtFecha;
        protected TextView txtMensaje;
    }
}
