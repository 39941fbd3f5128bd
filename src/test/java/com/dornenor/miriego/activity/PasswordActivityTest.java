package com.dornenor.miriego.activity;

import android.widget.EditText;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.helpers.MyPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PasswordActivityTest extends StandInTest {

    /** Fills the form as the user types it and presses the button. */
    private static void cambiar(PasswordActivity p, String actual, String nueva, String repetida) {
        ((EditText) p.findViewById(R.id.editTextOldPassword)).setText(actual);
        ((EditText) p.findViewById(R.id.editTextPassword1)).setText(nueva);
        ((EditText) p.findViewById(R.id.editTextPassword2)).setText(repetida);
        p.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Logging in before the build makes tok-ana the stored token, which the second test later
     * compares against.
     */
    private PasswordActivity abrir() {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        return Robolectric.buildActivity(PasswordActivity.class).setup().get();
    }

    @Test
    public void elFormularioRechazaClavesNoValidas() {
        PasswordActivity p = abrir();
        // Each row holds the current password, the new one, the repeated one and then the expected
        // error text.
        String[][] casos = {{"ana", "nueva123", "nueva123", "mínimo  5 caracteres"},
                {"ana1234", "corta", "corta", "entre 6 y 15 caracteres alfanuméricos"},
                {"ana1234", "nueva123", "nueva124", "las contraseñas no coinciden"}};
        int[] campos = {R.id.editTextOldPassword, R.id.editTextPassword1, R.id.editTextPassword2};
        for (int i = 0; i < casos.length; i++) {
            cambiar(p, casos[i][0], casos[i][1], casos[i][2]);
            for (int c = 0; c < campos.length; c++) {
                CharSequence error = ((EditText) p.findViewById(campos[c])).getError();
                // Both new fields are too short in the second case, and each says so.
                assertEquals(c == i || i == 1 && c == 2 ? casos[i][3] : null, error == null ? null : error.toString());
            }
        }
        // None of the three rejections may show a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void elServidorRechazaLaClaveMalaYLaBuenaGuardaElTokenNuevo() throws Exception {
        PasswordActivity p = abrir();
        JsonObject ana = server.data.getAsJsonObject("riego").getAsJsonArray("usuarios").get(0).getAsJsonObject();
        cambiar(p, "ana9999", "nueva123", "nueva123");
        assertTrue(await(() -> "No se ha podido cambiar la contraseña".equals(ShadowToast.getTextOfLatestToast())));
        // A refused change leaves the token saved at login in place.
        assertEquals("tok-ana", MyPreferences.getToken(context));
        cambiar(p, "ana1234", "nueva123", "nueva123");
        // await polls until the activity is finishing, which the accepted change causes.
        assertTrue(await(p::isFinishing));
        assertEquals("Contraseña cambiada", ShadowToast.getTextOfLatestToast());
        assertEquals("nueva123", ana.get("pass").getAsString());
        // The stored token must match the token the server now holds for the user, not tok-ana.
        assertEquals(ana.get("token").getAsString(), MyPreferences.getToken(context));
        // Neither the old token (sent) nor the new one (answered) reaches the log
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            assertFalse(l.msg.contains("tok-ana") || l.msg.contains(ana.get("token").getAsString()));
        }
    }
}
