/*
 * Seeds three meteorological alerts into the SQLite store, then opens the alert screen. It checks
 * how many rows the list shows and the first row's colour strip and type icon. Finally it deletes
 * all alerts through the menu and the confirm dialog, then checks the empty view and the stored
 * alert counter.
 */
package com.dornenor.miriego.activity;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.MetAlert;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMetAlertTest extends StandInTest {

    /**
     * Every alert starts at the same fixed time; only the level, type and end date vary, plus a
     * message naming the level.
     */
    private static void alerta(SQLiteHelper db, int nivel, int tipo, String fin) {
        MetAlert alerta = new MetAlert();
        alerta.setMessage("Aviso " + nivel);
        alerta.setAlertLevelNum(nivel);
        alerta.setAlertTypeNum(tipo);
        alerta.setStartDate("Jun 15 2024 8:00AM");
        alerta.setEndDate(fin);
        db.addMetAlert(alerta);
    }

    @Test
    public void levelColourTypeIconExpiredDroppedDeleteAll() {
        SQLiteHelper db = new SQLiteHelper(context);
        // This alert's end date is already past, and the list count below shows three stored
        // alerts but two rows.
        alerta(db, 4, 1, "Jun 15 2024 8:00PM");
        alerta(db, 2, 2, "Jun 15 2099 8:00PM");
        alerta(db, 3, 10, "Jun 16 2099 8:00PM");
        // The counter is set to match the stored alerts so its reset to 0 after deleting can be
        // seen.
        MyPreferences.setMetAlertCount(context, 3);

        ActivityMetAlert activity = Robolectric.buildActivity(ActivityMetAlert.class).setup().get();
        ListView lista = activity.findViewById(R.id.listaMetAlerts);
        assertEquals(2, lista.getCount());
        // A null convertView builds a fresh row from the adapter, with no layout pass of the list
        // needed.
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals(context.getResources().getColor(R.color.metAlertOrange), ((ColorDrawable) fila.findViewById(R.id.alertColor).getBackground()).getColor());
        assertEquals(R.drawable.ic_met_alert_rain, shadowOf(((ImageView) fila.findViewById(R.id.alertImage)).getDrawable()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work the confirm button posts runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyMain).getVisibility());
        assertEquals(0, MyPreferences.getMetAlertCount(context));
    }
}
