/*
 * Builds list rows for weather alerts. Each row has a coloured block chosen by alert level, an
 * icon chosen by alert type, the message, a level label, and start and end times split into day
 * and hour. getView recycles rows through a ViewHolder tag and then rebinds every field from the
 * alert at that position. Dates arrive as text; they are parsed with a fixed US-English pattern
 * and written out in short day and hour forms. The constructor casts its context to
 * ActivityMetAlert, so the adapter can only be built from that activity.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.ActivityMetAlert;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.MetAlert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdaptadorMetAlert extends ArrayAdapter<MetAlert> {

    /**
     * Source of the layout inflater and of the colour resources used for the level block.
     */
    private Activity contexto;
    private ActivityMetAlert activity;
    /**
     * Same list handed to the superclass; getView reads the alert at the requested position from
     * it.
     */
    private ArrayList<MetAlert> metAlerts;
    private SQLiteHelper mHelper;
    private int idEquipo;

    public AdaptadorMetAlert(Activity context, ArrayList<MetAlert> metAlerts, SQLiteHelper mHelper) {
        super(context, R.layout.item_notificacion, metAlerts);
        this.contexto = context;
        this.metAlerts = metAlerts;
        this.mHelper = mHelper;
        // The cast throws ClassCastException as soon as any other kind of Activity is passed in.
        this.activity = (ActivityMetAlert) context;
    }

    @Override
    public View getView(final int posicion, View convertView, ViewGroup parent) {
        final View item;
        final MetAlert metAlert;
        metAlert = metAlerts.get(posicion);
        final ViewHolder viewHolder;
        // A new row inflates the alert layout and caches its eight child views once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = contexto.getLayoutInflater();
            item = inflater.inflate(R.layout.item_metalert, null);
            viewHolder.alertImage = item.findViewById(R.id.alertImage);
            viewHolder.alertColor = item.findViewById(R.id.alertColor);
            viewHolder.alertTitle = item.findViewById(R.id.alertTitle);
            viewHolder.alertLevel = item.findViewById(R.id.alertLevel);
            viewHolder.alertStart = item.findViewById(R.id.alertStart);
            viewHolder.alertEnd = item.findViewById(R.id.alertEnd);
            viewHolder.alertHourStart = item.findViewById(R.id.alertHourStart);
            viewHolder.alertHourEnd = item.findViewById(R.id.alertHourEnd);
            item.setTag(viewHolder);
        } else {
            item = convertView;
            viewHolder = (ViewHolder) item.getTag();
        }

        // color
        if (metAlert.getAlertLevelNum() == 1) {
            // Levels 1 to 4 give green, yellow, orange and red. Any other value, for example 0 or
            // 5, gives white. Every path sets a colour, so a recycled row never keeps the old one.
            viewHolder.alertColor.setBackgroundColor(contexto.getResources().getColor(R.color.metAlertGreen));
        } else if (metAlert.getAlertLevelNum() == 2) {
            viewHolder.alertColor.setBackgroundColor(contexto.getResources().getColor(R.color.metAlertYellow));
        } else if (metAlert.getAlertLevelNum() == 3) {
            viewHolder.alertColor.setBackgroundColor(contexto.getResources().getColor(R.color.metAlertOrange));
        } else if (metAlert.getAlertLevelNum() == 4) {
            viewHolder.alertColor.setBackgroundColor(contexto.getResources().getColor(R.color.metAlertRed));
        } else {
            viewHolder.alertColor.setBackgroundColor(contexto.getResources().getColor(R.color.metAlertWhite));
        }

        // icon
        if (metAlert.getAlertTypeNum() == 1) {
            // Types 1 to 10, 12 and 13 each select a fixed icon; for example, type 3 shows the
            // storm icon.
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_wind);
        } else if (metAlert.getAlertTypeNum() == 2) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_snow_ice);
        } else if (metAlert.getAlertTypeNum() == 3) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_storm);
        } else if (metAlert.getAlertTypeNum() == 4) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_fog);
        } else if (metAlert.getAlertTypeNum() == 5) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_high_temp);
        } else if (metAlert.getAlertTypeNum() == 6) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_low_temp);
        } else if (metAlert.getAlertTypeNum() == 7) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_coastal_event);
        } else if (metAlert.getAlertTypeNum() == 8) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_forest_fire);
        } else if (metAlert.getAlertTypeNum() == 9) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_avalanches);
        } else if (metAlert.getAlertTypeNum() == 10) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_rain);
        } else if (metAlert.getAlertTypeNum() == 11) {
            // Resource 0 leaves the view without an image. Type 11 and the final else for unknown
            // types both use it, so a recycled row's icon is cleared.
            viewHolder.alertImage.setImageResource(0);
        } else if (metAlert.getAlertTypeNum() == 12) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_flood);
        } else if (metAlert.getAlertTypeNum() == 13) {
            viewHolder.alertImage.setImageResource(R.drawable.ic_met_alert_rain_flood);
        } else {
            viewHolder.alertImage.setImageResource(0);
        }
        viewHolder.alertTitle.setText(metAlert.getMessage());
        // The label uses the level text from getAlertLevel, while the colour above comes from the
        // separate numeric level.
        viewHolder.alertLevel.setText("Nivel: " + metAlert.getAlertLevel());

        // Input pattern: abbreviated English month name, day, four-digit year, then 12-hour time
        // with an AM/PM marker and no space before it. It is pinned to US locale so month names
        // parse on any device language.
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyyy h:mma", Locale.US);
        // Output formats use the device's default locale and time zone, which parsing also uses,
        // so clock times carry over unchanged; for example, 3:30PM becomes 15:30.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

        // If either date fails to parse, the date and hour texts are cleared, so a recycled row
        // does not keep the dates of the alert it showed before.
        try {
            // DateFormat.parse may match only the start of the string, so trailing characters
            // after the time do not cause an error.
            Date dateStart = format.parse(metAlert.getStartDate());
            Date dateEnd = format.parse(metAlert.getEndDate());
            // Only day and month are shown; the year is dropped.
            viewHolder.alertStart.setText("Fecha inicio: " + dayFormat.format(dateStart));
            viewHolder.alertEnd.setText("Fecha fin: " + dayFormat.format(dateEnd));
            viewHolder.alertHourStart.setText("Hora inicio: " + hourFormat.format(dateStart));
            viewHolder.alertHourEnd.setText("Hora fin: " + hourFormat.format(dateEnd));

        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.alertStart.setText("");
            viewHolder.alertEnd.setText("");
            viewHolder.alertHourStart.setText("");
            viewHolder.alertHourEnd.setText("");
        }

        return item;
    }

    /**
     * alertColor is a plain View that serves only as a coloured block.
     */
    static class ViewHolder {
        protected ImageView alertImage;
        protected View alertColor;
        protected TextView alertTitle;
        protected TextView alertLevel;
        protected TextView alertStart;
        protected TextView alertEnd;
        protected TextView alertHourStart;
        protected TextView alertHourEnd;
    }
}
