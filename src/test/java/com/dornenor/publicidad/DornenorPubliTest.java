/*
 * Exercises the ads library DornenorPubli against the data in server.data: a DornenorPubli is made
 * for a user, answers through the callbacks set before each request, and the tests then inflate ad
 * cards, tap them and follow the intents they start. Clicks are checked by reading the list the
 * server fills on each click request, so every click assertion waits with await until the count
 * reaches that click's number. The card test also advances the main looper so that delayed view
 * changes run.
 */
package com.dornenor.publicidad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenor.publicidad.Activitys.*;
import com.dornenor.publicidad.Objetos.Anuncios;
import com.dornenor.publicidad.Objetos.MiniAnuncio;
import com.dornenor.miriego.StandInTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DornenorPubliTest extends StandInTest {

    /**
     * Plain activity used as the context for card views and as the starter of ad screens, whose
     * intents are read from its shadow.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Rebuilt before every test, so started-activity queues from one test never reach the
        // next.
        activity = Robolectric.setupActivity(Activity.class);
    }

    private Object[] principal(long idUsuario) throws Exception {
        // Slot 0 gets the URL and slot 1 the flag passed to the callback; the wait ends on slot 1
        // because the URL can come back null.
        Object[] fin = new Object[2];
        DornenorPubli publi = new DornenorPubli(activity, 3, idUsuario);
        publi.setOnAnuncioPrincipalEnd((url, autorizacion) -> { fin[0] = url; fin[1] = autorizacion; });
        publi.getPrincipal();
        await(() -> fin[1] != null);
        return fin;
    }

    private List<MiniAnuncio> anuncios(int n) throws Exception {
        Anuncios[] fin = new Anuncios[1];
        DornenorPubli publi = new DornenorPubli(activity, 3, 1);
        // The callback receives the whole Anuncios object; fin[0] stays null until it fires, which
        // is what await polls.
        publi.setOnAnunciosEnd(anuncios -> fin[0] = anuncios);
        publi.getAnuncios(n);
        await(() -> fin[0] != null);
        return fin[0].getListaMiniAnuncios();
    }

    /** The n-th click the server recorded (1 = first). */
    private JsonObject click(int n) throws Exception {
        // The array is the live one the server appends to, so size() grows while await polls.
        JsonArray clicks = server.data.getAsJsonObject("publi").getAsJsonArray("clicks");
        await(() -> clicks.size() >= n);
        return clicks.get(n - 1).getAsJsonObject();
    }

    private static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void principalConUsuarioDesconocidoDaElAviso401() throws Exception {
        // User 99 is not a known user of the app, so the request is refused and the callback gets
        // no URL with the flag set to true.
        assertArrayEquals(new Object[]{null, true}, principal(99));
    }

    @Test
    public void principalSinDetallesNoTieneImagen() throws Exception {
        // An empty details list leaves the start ad with nothing to show, giving no URL with the
        // flag false.
        server.data.getAsJsonObject("publi").getAsJsonObject("anuncio_inicio").add("detalles", new JsonArray());
        assertArrayEquals(new Object[]{null, false}, principal(1));
    }

    @Test
    public void tarjetasDeAnuncios() throws Exception {
        List<MiniAnuncio> anuncios = anuncios(4);
        assertEquals(4, anuncios.size());
        View tarjeta = anuncios.get(0).getItemView(activity);
        assertEquals("Riegos del Páramo", texto(tarjeta, R.id.txt_tit_item_publi_1));
        // Each card layout puts its first description in a view with a different id, listed in the
        // order of the four ads.
        int[] descripcion = {R.id.txt_desc_item_publi_1, R.id.txt_desc_1_item_publi_2, R.id.txt_desc_1_item_publi_3, R.id.txt_desc_item_publi_4};
        for (int i = 0; i < 4; i++) {
            View vista = i == 0 ? tarjeta : anuncios.get(i).getItemView(activity);
            assertEquals(anuncios.get(i).getDescripciones().get(0).getTexto(), texto(vista, descripcion[i]));
        }
        View cerrar = tarjeta.findViewById(R.id.exit_button);
        assertEquals(View.GONE, cerrar.getVisibility());
        // The close button only shows after a delay; advancing the main looper 5 seconds runs that
        // delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, cerrar.getVisibility());
        cerrar.performClick();
        // Closing records click type 13 for ad 100 and hides the whole card.
        assertEquals(13, click(1).get("idTipoClick").getAsInt());
        assertEquals(100, click(1).get("idAnuncio").getAsInt());
        assertEquals(View.GONE, tarjeta.getVisibility());
    }

    @Test
    public void sinRedesSocialesConComaEnLasCoordenadasYDePlantillaDesconocida() throws Exception {
        JsonArray datos = server.data.getAsJsonObject("publi").getAsJsonArray("anuncios");
        JsonObject primero = datos.get(0).getAsJsonObject();
        primero.getAsJsonObject("anuncio_grande").remove("redes_sociales");
        primero.addProperty("latitud", "42,5987");
        primero.addProperty("longitud", "-5,5671");
        // The second ad gets a type the library builds no card for, so getItemView returns null
        // below.
        datos.get(1).getAsJsonObject().addProperty("tipo", 5);
        List<MiniAnuncio> anuncios = anuncios(2);
        assertNull(anuncios.get(1).getItemView(activity));
        anuncios.get(0).getItemView(activity).performClick();
        // The screen is built as ActivityPubli1 from the intent the card tap started.
        ActivityPubli pantalla = Robolectric.buildActivity(ActivityPubli1.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, pantalla.findViewById(R.id.contenedor_redes_sociales_activity_publi).getVisibility());
        pantalla.findViewById(R.id.contenedor_desc_2_activity_publi).performClick();
        // The decimal commas come out as points, and the map intent carries the latitude, then the
        // longitude.
        assertEquals("geo:(0,0)?q=42.5987,-5.5671", shadowOf(pantalla).getNextStartedActivity().getDataString());
    }

    @Test
    public void pantallasDeAnuncioPorTipo() throws Exception {
        List<MiniAnuncio> anuncios = anuncios(5);
        List<Class<? extends ActivityPubli>> pantallas = Arrays.asList(ActivityPubli1.class, ActivityPubli2.class, ActivityPubli3.class, ActivityPubli4.class, ActivityPubli5.class);
        ActivityPubli[] abiertas = new ActivityPubli[5];
        for (int i = 0; i < 5; i++) {
            anuncios.get(i).getItemView(activity).performClick();
            // Every card tap is recorded as click type 1, and numbering goes up by one per pass
            // because clicks accumulate across the loop.
            assertEquals(1, click(i + 1).get("idTipoClick").getAsInt());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(pantallas.get(i).getName(), intent.getComponent().getClassName());
            abiertas[i] = Robolectric.buildActivity(pantallas.get(i), intent).setup().get();
            // Every screen shows the ad's short text in a view with the same id.
            assertEquals(anuncios.get(i).getAnuncio().getTextoCorto(), texto(abiertas[i].getWindow().getDecorView(), R.id.txt_desc_activity_publi));
        }
        // The fifth screen's product pager holds two pages.
        assertEquals(2, ((ViewPager) abiertas[4].findViewById(R.id.viewpager_productos_activity_publi)).getAdapter().getCount());

        ActivityPubli3 pantalla = (ActivityPubli3) abiertas[2];
        assertEquals("Talleres Órbigo", texto(pantalla.getWindow().getDecorView(), R.id.txt_tit_activity_publi));
        pantalla.findViewById(R.id.contenedor_desc_1_activity_publi).performClick();
        // Clicks 1 to 5 were the card taps, so the phone tap is click 6, recorded as type 2.
        assertEquals(2, click(6).get("idTipoClick").getAsInt());
        assertEquals("tel:+34 987 00 00 02", shadowOf(pantalla).getNextStartedActivity().getDataString());
        pantalla.findViewById(R.id.btn_red_social_1_activity_publi).performClick();
        // The social-network button records type 8, and the intent it starts carries the profile
        // link.
        assertEquals(8, click(7).get("idTipoClick").getAsInt());
        assertEquals("https://www.instagram.com/riegos_paramo", shadowOf(pantalla).getNextStartedActivity().getDataString());
        RecyclerView productos = pantalla.findViewById(R.id.recycler_productos_activity_publi);
        // Measuring and laying the list out by hand makes it create child rows; without this,
        // getChildAt(0) would be null.
        productos.measure(0, 0);
        productos.layout(0, 0, 480, 800);
        productos.getChildAt(0).performClick();
        // A product row's click records the product id, 31 here, and opens the product's web
        // address.
        assertEquals(31, click(8).get("idProducto").getAsInt());
        assertEquals("http://www.riegosparamo.example/aspersor", shadowOf(pantalla).getNextStartedActivity().getDataString());
    }
}
