/*
 * Runs the legal-texts client RGPD against the "rgpd" data in server.data: comprobarTextosLegales
 * asks which texts the user has not accepted, starts the notice screen when some are pending, and
 * otherwise ends through the OK callback. Every callback appends its result to fin, so a non-empty
 * fin is the signal that await waits for. Screens the client starts are read from the plain host
 * activity's shadow and built with Robolectric.
 */
package com.dornenor.rgpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornenor.rgpd.Activitys.ActivityAvisoRGPD;
import com.dornenor.rgpd.Activitys.LeerTextosActivityRGPD;
import com.dornenor.miriego.StandInTest;
import com.example.rgpd.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class RGPDTest extends StandInTest {
    private Activity activity;
    /**
     * Collects what the callbacks report: OK, KO plus its message, or ERROR, whose message is
     * dropped.
     */
    private final StringBuilder fin = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RGPD rgpd(String usuario) {
        RGPD rgpd = new RGPD(activity, "MiRiego", 2L, usuario, "es");
        rgpd.setComprobacionTextosEndOK(() -> fin.append("OK"));
        rgpd.setComprobacionTextosEndKO(m -> fin.append("KO ").append(m));
        rgpd.setComprobacionTextosEndError(m -> fin.append("ERROR"));
        return rgpd;
    }

    /** Runs the check for the user and opens the notice screen it asks for. */
    private ActivityAvisoRGPD aviso(RGPD rgpd) throws InterruptedException {
        rgpd.comprobarTextosLegales();
        // peekNextStartedActivity leaves the intent queued so the next line can take it with
        // getNextStartedActivity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ActivityAvisoRGPD.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private int aceptados() {
        // Counts the acceptance records of all users, so tests compare totals before and after.
        return server.data.getAsJsonObject("rgpd").getAsJsonArray("aceptados").size();
    }

    @Test
    public void avisoAceptadoConCasillaYLuegoNadaPendiente() throws Exception {
        RGPD rgpd = rgpd("5");
        ActivityAvisoRGPD aviso = aviso(rgpd);
        assertEquals("Hemos actualizado nuestros Aviso legal , Política de privacidad y Política de cookies"
                        + " que explican exactamente cómo se utilizan tus datos.",
                ((TextView) aviso.findViewById(R.id.primer_texto)).getText().toString());

        aviso.findViewById(R.id.boton_aceptar).performClick();
        // Accepting without ticking the box only shows a dialog; the short sleep gives any request
        // time to reach the server before the count is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(200);
        assertEquals(0, aceptados());

        ((CheckBox) aviso.findViewById(R.id.checkbox_aviso)).setChecked(true);
        aviso.findViewById(R.id.boton_aceptar).performClick();
        await(() -> fin.length() > 0);
        assertEquals("OK", fin.toString());
        // One record for each of the three texts named in the notice.
        assertEquals(3, aceptados());
        // The request log shows the user's code masked, in the query and in the form
        StringBuilder log = new StringBuilder();
        // ShadowLog keeps the app's log calls made during the test, including the request logging.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) log.append(l.msg).append('\n');
        assertTrue(log.indexOf("codigo_usuario=***") >= 0 && log.indexOf("codigo_usuario = ***") >= 0);
        // The raw code 5 must appear in neither the query nor the form.
        assertTrue(log.indexOf("codigo_usuario=5") < 0 && log.indexOf("codigo_usuario = 5") < 0);

        fin.setLength(0);
        // A second check with the same object finds nothing pending, so it ends OK and starts no
        // screen.
        rgpd.comprobarTextosLegales();
        await(() -> fin.length() > 0);
        assertEquals("OK", fin.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void atrasConObligatorioEsKOYServidorCaidoEsError() throws Exception {
        // Backing out of the notice with a mandatory text pending ends through KO, with the
        // message OnBackPressed.
        aviso(rgpd("6")).onBackPressed();
        assertEquals("KO OnBackPressed", fin.toString());

        fin.setLength(0);
        // A local port with nothing listening refuses the connection, so the client ends through
        // the error callback.
        com.dornenor.rgpd.Config.RAIZ_API = "http://127.0.0.1:1/";
        rgpd("6").comprobarTextosLegales();
        await(() -> fin.length() > 0);
        assertEquals("ERROR", fin.toString());
    }

    @Test
    @Config(qualifiers = "h160dp")
    public void lecturaConCabecerasQueSeAbrenYSePegan() throws Exception {
        rgpd("5").abrirLecturaTextos();
        LeerTextosActivityRGPD leer = Robolectric.buildActivity(LeerTextosActivityRGPD.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        RecyclerView lista = leer.findViewById(R.id.recycler_info);
        await(() -> lista.getChildCount() > 0);
        // Row 0 is a header and row 1 holds its content, which starts collapsed.
        assertEquals(6, lista.getAdapter().getItemCount());
        TextView contenido = lista.getChildAt(1).findViewById(R.id.descripcion);
        assertEquals(View.GONE, contenido.getVisibility());

        lista.getChildAt(0).performClick();
        // The expanded row is fetched again after idle, since rebinding can replace the child
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        contenido = lista.getChildAt(1).findViewById(R.id.descripcion);
        assertEquals(View.VISIBLE, contenido.getVisibility());
        assertTrue(contenido.getText().toString().startsWith("La aplicación la ofrece"));

        // Scrolling by the header's height plus 5 pixels pushes it fully off the top.
        lista.scrollBy(0, lista.getChildAt(0).getHeight() + 5);
        shadowOf(Looper.getMainLooper()).idle();
        // The real header row has scrolled off; its copy is stuck at the top of the list.
        assertEquals(1, lista.getChildAdapterPosition(lista.getChildAt(0)));
        ViewGroup marco = (ViewGroup) lista.getParent();
        assertEquals(2, marco.getChildCount());
        View pegada = marco.getChildAt(1);
        assertEquals("Aviso legal", ((TextView) pegada.findViewById(R.id.txt_titulo)).getText().toString());
        // The stuck copy sits exactly at the list's top, with zero tolerance.
        assertEquals(lista.getTop(), pegada.getY(), 0);
    }
}
