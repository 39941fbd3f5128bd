package com.dornenor.miriego;

import android.content.Context;
import android.os.Looper;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.User;
import com.dornenor.standin.StandInServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on a free port, every base URL pointed at it,
 * and a way to wait for the app's calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, so tests never collide on a fixed one.
        server = StandInServer.start(0, new File("stubs/data/standin.json"));
        // Each module's static base URL points at its own path on the one server, and every test
        // sets them afresh.
        EndPoints.BASE_URL_PARAMO_MEDIO = server.url(StandInServer.RIEGO);
        Api.BASE_URL_CENTRALITA = server.url(StandInServer.CENTRALITA);
        com.dornenor.rgpd.Config.RAIZ_API = server.url(StandInServer.RGPD);
        com.dornenor.publicidad.Util.Config.RAIZ_API = server.url(StandInServer.PUBLI);
        context = RuntimeEnvironment.getApplication();
        // Android installs the libraries' content providers at start; Picasso gets its context so.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        // Stopped after every test. The next test starts a new server from the file.
        server.stop();
    }

    /** Runs the main looper until done holds, for 5 seconds at most. */
    protected static boolean await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of a 20 ms sleep plus idling the main looper, where the app's callbacks run,
        // give about 5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns false on timeout rather than throwing, so callers assert on it where it matters.
        return done.getAsBoolean();
    }

    /** Stores a user of the data as logged in, as LoginActivity does. */
    protected void login(long id, String name, String email, String token, boolean admin) {
        // Only the preferences are written. No login request is sent.
        MyPreferences.setUser(context, new User(id, name, email, token, admin));
    }
}
