/*
 * Checks the two ways the splash screen can end. With no saved user it opens the login screen.
 * After login() it saves the sponsor image URL into preferences, shows that image through Picasso
 * and opens the loading screen. Both cases run in one test, and each ends through siguiente, which
 * also checks that the splash finishes itself.
 */
package com.dornenor.miriego.activity;

import android.os.Looper;
import android.widget.ImageView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.helpers.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends StandInTest {

    /** The screen the splash opens once its 3 s wait is over. */
    private String siguiente(LauncherActivity splash) throws Exception {
        // This is a real sleep, not looper time, so the splash's 3 s wait is over before polling
        // for the started activity begins.
        Thread.sleep(3000);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity consumes the intent, so a later call sees only newer starts.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sinUsuarioAbreLoginYConTokenLaCargaConLaImagenDelPatrocinador() throws Exception {
        LauncherActivity splash = Robolectric.setupActivity(LauncherActivity.class);
        ImageView logo = splash.findViewById(R.id.img_logo_patrocinador);
        // Before any login the logo shows the bundled drawable resource.
        assertEquals(R.drawable.dornenor_publi, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(LoginActivity.class.getName(), siguiente(splash));

        login(1, "Ana", "ana@example.com", "tok-ana", false);
        splash = Robolectric.setupActivity(LauncherActivity.class);
        ImageView patrocinador = splash.findViewById(R.id.img_logo_patrocinador);
        await(() -> MyPreferences.getPrincipalPubli(context) != null);
        assertEquals(server.fileUrl("publi_inicio.png"), MyPreferences.getPrincipalPubli(context));
        // Picasso clears the view, then hands the image over after its own short delays.
        for (int i = 0; i < 50 && patrocinador.getDrawable() == null; i++) {
            // The loop runs at most 50 rounds of 50 ms real sleep plus 100 ms of main-looper time,
            // about 2.5 s of wall time, and stops as soon as a drawable is set.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("PicassoDrawable", patrocinador.getDrawable().getClass().getSimpleName());
        assertEquals(LoadActivity.class.getName(), siguiente(splash));
    }
}
