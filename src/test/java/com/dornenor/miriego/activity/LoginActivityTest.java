/*
 * Exercises the login form end to end: field validation, a wrong password, two kinds of failed
 * connection, and a good login that stores the token and user and opens the loading screen. entrar
 * fills both fields and presses the button. The failed connections come from pointing the static
 * base URL elsewhere and then putting it back.
 */
package com.dornenor.miriego.activity;

import android.widget.EditText;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.helpers.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends StandInTest {

    private LoginActivity login;

    private void entrar(String usuario, String clave) {
        ((EditText) login.findViewById(R.id.input_email)).setText(usuario);
        ((EditText) login.findViewById(R.id.input_password)).setText(clave);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void formularioRechazaClaveIncorrectaYEntraConLaBuena() throws Exception {
        login = Robolectric.setupActivity(LoginActivity.class);
        // An empty email and a one-character password both get field errors, and the button stays
        // enabled for another try.
        entrar("", "a");
        assertNotNull(((EditText) login.findViewById(R.id.input_email)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.input_password)).getError());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        entrar("ana@example.com", "mala1234");
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Conraseña incorrecta", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves no token saved.
        assertNull(MyPreferences.getToken(context));

        // A status not listed (404) and no answer at all: the message shows and the button works again
        String base = EndPoints.BASE_URL_PARAMO_MEDIO;
        for (String url : new String[]{server.url("nada"), "http://127.0.0.1:1/api/"}) {
            EndPoints.BASE_URL_PARAMO_MEDIO = url;
            // Clearing the last toast makes the wait see this round's message and not the previous
            // round's identical one.
            ShadowToast.reset();
            entrar("ana@example.com", "ana1234");
            assertTrue(await(() -> "Conexión no disponible, vuelva a intentarlo".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        }
        // Restoring the static URL matters beyond this loop, because every later request in the
        // same process reads that field.
        EndPoints.BASE_URL_PARAMO_MEDIO = base;

        entrar("ana@example.com", "ana1234");
        assertTrue(await(login::isFinishing));
        assertEquals("tok-ana", MyPreferences.getToken(context));
        assertEquals("Ana", MyPreferences.getUser(context).getName());
        assertEquals(LoadActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
