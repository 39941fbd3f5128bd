/*
 * Drives the loading screen from the privacy notice, through the location permission, to the main
 * list, then checks what the server holds. The notice is accepted in its own activity, built from
 * the intent the loading screen started. The permission result is delivered by hand between pause
 * and resume. A second run, with the server's version raised, checks the update dialog. The other
 * test checks that leaving and returning after acceptance opens the list only once.
 */
package com.dornenor.miriego.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.rgpd.Activitys.ActivityAvisoRGPD;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoadActivityTest extends StandInTest {

    /**
     * Waits for a started activity and consumes it, so each call returns the next one in start
     * order.
     */
    private Intent siguiente(LoadActivity load) throws Exception {
        await(() -> shadowOf(load).peekNextStartedActivity() != null);
        return shadowOf(load).getNextStartedActivity();
    }

    @Test
    public void textosPermisoVersionYRegistroLlevanAlListado() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        ActivityController<LoadActivity> carga = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity load = carga.get();

        Intent aviso = siguiente(load);
        assertEquals(ActivityAvisoRGPD.class.getName(), aviso.getComponent().getClassName());
        ActivityAvisoRGPD textos = Robolectric.buildActivity(ActivityAvisoRGPD.class, aviso).setup().get();
        ((CheckBox) textos.findViewById(com.example.rgpd.R.id.checkbox_aviso)).setChecked(true);
        textos.findViewById(com.example.rgpd.R.id.boton_aceptar).performClick();

        // The permission is only requested after the notice is accepted, so the notice always
        // comes first.
        assertTrue(await(() -> shadowOf(load).getLastRequestedPermission() != null));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(load).getLastRequestedPermission().requestedPermissions[0]);
        carga.pause();
        // The grant is set before the callback so any later permission check agrees with the
        // result passed in; request code 123 is passed as it stands.
        shadowOf(load.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        load.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        carga.resume();

        // The permission request is itself recorded as a started activity with this action, so it
        // has to be consumed before the main screen's intent can be read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", siguiente(load).getAction());
        assertEquals(MainActivity.class.getName(), siguiente(load).getComponent().getClassName());
        JsonObject ana = server.data.getAsJsonObject("riego").getAsJsonArray("usuarios").get(0).getAsJsonObject();
        // The stored user version matches the app's version code, 109, the same number the about
        // screen shows in brackets.
        assertEquals("109", ana.get("version").getAsString());
        // The device code on the server must equal the register id saved on the phone.
        assertEquals(MyPreferences.getRegisterId(context), ana.getAsJsonObject("dispositivo").get("codigo").getAsString());

        // Raising the server version to 110, above the app's 109, makes a fresh loading screen
        // show the new-version dialog; its negative button then closes that screen.
        server.data.getAsJsonObject("riego").addProperty("version", 110);
        LoadActivity otra = Robolectric.setupActivity(LoadActivity.class);
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(otra.getString(R.string.nuevaVersion), shadowOf(dialogo).getTitle().toString());
        dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(await(otra::isFinishing));
    }

    @Test
    public void conElPermisoYaDadoElListadoSeAbreUnaVez() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<LoadActivity> carga = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity load = carga.get();
        ActivityAvisoRGPD textos = Robolectric.buildActivity(ActivityAvisoRGPD.class, siguiente(load)).setup().get();
        ((CheckBox) textos.findViewById(com.example.rgpd.R.id.checkbox_aviso)).setChecked(true);
        textos.findViewById(com.example.rgpd.R.id.boton_aceptar).performClick();
        // The texts are accepted and the loading has started; the user leaves and comes back
        assertTrue(await(() -> !ShadowLog.getLogsForTag("RGPD").isEmpty()));
        carga.pause().stop().restart().resume();

        assertEquals(MainActivity.class.getName(), siguiente(load).getComponent().getClassName());
        // The one start has already been consumed, so this await is expected to run out with
        // nothing new; a second launch from restart or resume would make it true.
        assertFalse(await(() -> shadowOf(load).peekNextStartedActivity() != null));
    }
}
