/*
 * Builds rows for a mixed list in which each entry is either a news item or a device notification,
 * both using the notification row layout. News rows load an image from a URL with Picasso, show
 * the text and title, open the news link in a browser when tapped, and hide the delete button.
 * Notification rows show the received time, a type icon and a delete button. That button removes
 * the record through SQLiteHelper and reloads the list in ActivityNotifications. Because rows are
 * recycled through the ViewHolder tag between both kinds, each branch resets what the other one
 * sets.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.dornenor.miriego.model.NoticiaNotificacion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdaptadorNotificiasNotificaciones extends ArrayAdapter<NoticiaNotificacion> {

    private Activity contexto;
    /**
     * Set by the constructor's cast. Used both to start the browser intent and to reload the list
     * after a delete.
     */
    private ActivityNotifications activity;
    private ArrayList<NoticiaNotificacion> noticiaNotificacions;
    /**
     * In this class, only the delete button of notification rows uses it.
     */
    private SQLiteHelper mHelper;
    private int idEquipo;

    public AdaptadorNotificiasNotificaciones(Activity context, ArrayList<NoticiaNotificacion> noticiaNotificacions, SQLiteHelper mHelper) {
        super(context, R.layout.item_notificacion, noticiaNotificacions);
        this.contexto = context;
        this.noticiaNotificacions = noticiaNotificacions;
        this.mHelper = mHelper;
        this.activity = (ActivityNotifications) context;
    }

    @Override
    public View getView(final int posicion, View convertView, ViewGroup parent) {
        final View item;
        final NoticiaNotificacion noticiaNotificacion;
        noticiaNotificacion = noticiaNotificacions.get(posicion);
        final ViewHolder viewHolder;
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

        // Each branch sets clickability and delete-button visibility, because recycled rows move
        // between news and notification items.
        // A news image still loading for this recycled row must not land on what it shows now.
        Picasso.get().cancelRequest(viewHolder.imgType);
        // isNoticia decides which of the two layouts of content the whole row receives.
        if (noticiaNotificacion.isNoticia()) {
            // configurar toda la informacion que va a aparecer
            // A row recycled from a notification drops its type icon and circle.
            viewHolder.imgType.setBackgroundResource(0);
            // A null or whitespace-only URL clears the image instead of calling Picasso; for
            // example, "  " trims to length 0.
            if (noticiaNotificacion.getUrlNoticia() != null && noticiaNotificacion.getUrlNoticia().trim().length() > 0) {
                Picasso.get().load(noticiaNotificacion.getUrlNoticia()).into(viewHolder.imgType);
            } else {
                viewHolder.imgType.setImageDrawable(null);
            }
            if (noticiaNotificacion.getLinkNoticia() != null && noticiaNotificacion.getLinkNoticia().trim().length() > 0) {
                viewHolder.linLayNotif.setClickable(true);
                // The lambda reads the link when tapped, from the entry captured at bind time.
                viewHolder.linLayNotif.setOnClickListener(view -> {
                    String url = noticiaNotificacion.getLinkNoticia();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                });
            } else {
                // Not clickable, so a listener left from an earlier news entry on this row does
                // not fire.
                viewHolder.linLayNotif.setClickable(false);
            }
            // Blank news text or title clears the view, which may show a recycled row's text.
            if (noticiaNotificacion.getTextoNoticia() != null && noticiaNotificacion.getTextoNoticia().trim().length() > 0) {
                viewHolder.txtFecha.setText(noticiaNotificacion.getTextoNoticia());
            } else {
                viewHolder.txtFecha.setText("");
            }
            if (noticiaNotificacion.getTituloNoticia() != null && noticiaNotificacion.getTituloNoticia().trim().length() > 0) {
                viewHolder.txtMensaje.setText(noticiaNotificacion.getTituloNoticia());
            } else {
                viewHolder.txtMensaje.setText("");
            }
            // News rows hide the delete button; the notification branch makes it visible again.
            viewHolder.imgBtnDelete.setVisibility(View.GONE);
        } else {
            // Notification rows are made non-clickable, so a link listener left by a news entry
            // cannot open a page.
            viewHolder.linLayNotif.setClickable(false);

            viewHolder.txtFecha.setText("Recibido: " + noticiaNotificacion.getDateReceived());
            // Same mapping as the plain notification list: types 1 to 3 get their own icon and
            // circle, and any other type gets intrusion on purple.
            if (noticiaNotificacion.getType() == 1) {
                viewHolder.imgType.setImageResource(R.drawable.ic_drop_white);
                viewHolder.imgType.setBackgroundResource(R.drawable.circle_blue);
            } else if (noticiaNotificacion.getType() == 2) {
                viewHolder.imgType.setImageResource(R.drawable.ic_battery_notif);
                viewHolder.imgType.setBackgroundResource(R.drawable.circle_orange);
            } else if (noticiaNotificacion.getType() == 3) {
                viewHolder.imgType.setImageResource(R.drawable.ic_com_on);
                viewHolder.imgType.setBackgroundResource(R.drawable.circle_green);
            } else {
                viewHolder.imgType.setImageResource(R.drawable.ic_intrusion_white);
                viewHolder.imgType.setBackgroundResource(R.drawable.circle_purple);
            }
            viewHolder.txtMensaje.setSingleLine(false);
            viewHolder.txtMensaje.setText(noticiaNotificacion.getMessage());
            viewHolder.imgBtnDelete.setVisibility(View.VISIBLE);
            // Deletes the wrapped Notification record, reloads the list so the row disappears,
            // then shows a toast.
            viewHolder.imgBtnDelete.setOnClickListener(view -> {
                mHelper.deleteNotification(noticiaNotificacion.getNotification());
                activity.loadList();
                Toast.makeText(contexto, "Notificacion borrada", Toast.LENGTH_SHORT).show();
            });
        }
        return item;
    }

    /**
     * Child views of one row, shared by news and notification content.
     */
    static class ViewHolder {
        protected LinearLayout linLayNotif;
        protected ImageButton imgBtnDelete;
        protected ImageView imgType;
        protected TextView txtFecha;
        protected TextView txtMensaje;
    }
}
