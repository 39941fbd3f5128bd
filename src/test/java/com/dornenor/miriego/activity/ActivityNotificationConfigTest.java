/*
 * Drives the alarm settings screen for hydrant 1 as a logged-in user. The first test checks that
 * the server's current settings fill the fields and check boxes. It also checks that a pressure
 * over the limit gets a field error, and that a valid change closes the screen with a toast and
 * lands in the server's data. The second test opens and destroys the screen inside a block
 * synchronized on the server object. It then checks that the progress dialog is gone and that the
 * late answer still fills the field.
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivityNotificationConfigTest extends StandInTest {

    private ActivityNotificationConfig activity;

    /**
     * Works for any TextView subclass, EditText included.
     */
    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean marcada(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void configurarAlarmas() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        // As the hydrant screen's menu starts it
        activity = Robolectric.buildActivity(ActivityNotificationConfig.class, new Intent(context, ActivityNotificationConfig.class)
                .putExtra("hydrantId", 1L)).setup().get();
        // The fields stay empty until the answer arrives, so the first non-empty pressure marks
        // the load as done.
        assertTrue(await(() -> !texto(R.id.editTextNotifPres).isEmpty()));
        // Pressure 2, minimum 15 and a window from 07:30 to 22:00, as the server's data holds for
        // this hydrant.
        assertEquals("2 15 07:30 22:00", texto(R.id.editTextNotifPres) + " " + texto(R.id.editTextNotifMin) + " "
                + texto(R.id.textViewFrom) + " " + texto(R.id.textViewTo));
        assertEquals("true false true true", marcada(R.id.checkboxPresion) + " " + marcada(R.id.checkBoxCierre) + " "
                + marcada(R.id.checkBoxCompuerta) + " " + marcada(R.id.checkBoxHourConfirmar));

        EditText presion = activity.findViewById(R.id.editTextNotifPres);
        presion.setText("5");
        activity.findViewById(R.id.buttonAceptarNotif).performClick();
        // 5 is over the limit, so the click only sets this error on the field.
        assertEquals("debe de ser menor que 4", presion.getError().toString());

        presion.setText("3");
        ((CheckBox) activity.findViewById(R.id.checkBoxCierre)).setChecked(true);
        activity.findViewById(R.id.buttonAceptarNotif).performClick();
        // The screen finishes once the send is answered, and await polls until it does.
        assertTrue(await(activity::isFinishing));
        assertEquals("Configuración enviada con éxito", ShadowToast.getTextOfLatestToast());
        JsonObject cnf = server.data.getAsJsonObject("riego").getAsJsonArray("hidrantes").get(0).getAsJsonObject().getAsJsonObject("cnfAlarm");
        // The 07:30 start time is stored split into horaIni 7 and minIni 30.
        assertEquals("3 true 7 30", cnf.get("presionLimite") + " " + cnf.get("enviarAlarmaCierre") + " " + cnf.get("horaIni") + " " + cnf.get("minIni"));
    }

    @Test
    public void cerradaAntesDeLaRespuestaNoDejaElDialogo() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        ActivityController<ActivityNotificationConfig> c;
        // The server answers only once the screen is gone
        synchronized (server) {
            c = Robolectric.buildActivity(ActivityNotificationConfig.class, new Intent(context, ActivityNotificationConfig.class)
                    .putExtra("hydrantId", 1L)).setup();
            // The dialog shows while the request is pending.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            c.pause().stop().destroy();
        }
        // Destroying the screen must dismiss the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity = c.get();
        // After the lock is released, the late answer still fills the field of the destroyed
        // screen.
        assertTrue(await(() -> !texto(R.id.editTextNotifPres).isEmpty()));
    }
}
