/*
 * Tests the main screen against the test server's data: the hydrant list with its ad row, search
 * and filter, map markers and their info window, call requests, service rating, menu dialogs and
 * screens, settings, legal texts, and an admin switching user. Most tests start through main(),
 * which logs in, grants location and waits for the first download. Helpers read what is on screen.
 * visibles and nombres give the named rows, filas and textos give the texts of laid-out list rows,
 * and dialogo waits for a dialog that shows a given text.
 */
package com.dornenor.miriego.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.fragments.MyMapFragment;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.Hydrant;
import com.dornenor.publicidad.Activitys.ActivityPubli1;
import com.dornenor.rgpd.Activitys.LeerTextosActivityRGPD;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends StandInTest {

    /** Opens the main screen as LoadActivity does, for a user who granted location; waits for the list. */
    private MainActivity main(long id, String name, String token, boolean admin) throws Exception {
        // The email is derived from the name, lowercased, with the example domain.
        login(id, name, name.toLowerCase() + "@example.com", token, admin);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("id", 0)).setup().get();
        // Both conditions are needed: a non-null mSwiper means the list fragment has built its
        // view, and downloading false means the first load has ended.
        assertTrue(await(() -> a.mainListFragment.mSwiper != null && !a.downloading));
        return a;
    }

    private static List<String> nombres(List<Hydrant> hidrantes) {
        List<String> l = new ArrayList<>();
        // Rows with no name, such as the ad row, are left out, so only hydrant names remain.
        for (Hydrant h : hidrantes) if (h.getName() != null) l.add(h.getName());
        return l;
    }

    private static List<String> visibles(MainActivity a) {
        List<Hydrant> l = new ArrayList<>();
        // Reads the adapter's groups, which reflect a search, rather than mHydrants.
        for (int i = 0; i < a.mainListFragment.mExpandableAdapter.getGroupCount(); i++) l.add((Hydrant) a.mainListFragment.mExpandableAdapter.getGroup(i));
        return nombres(l);
    }

    /** The next activity started, of that class, opened with its intent. */
    private static <T extends Activity> T abrir(Activity desde, Class<T> c) {
        // Consumes the next started intent, so it has to be called right after the action that
        // starts the activity.
        Intent i = shadowOf(desde).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static boolean muestra(Dialog d, String texto) {
        ArrayList<View> v = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case, so the
        // opening words of a question are enough.
        d.getWindow().getDecorView().findViewsWithText(v, texto, View.FIND_VIEWS_WITH_TEXT);
        return !v.isEmpty();
    }

    /** Waits for the latest dialog to show the text. */
    private static AlertDialog dialogo(String texto) throws InterruptedException {
        // The text doubles as the failure message, naming the dialog that never appeared.
        assertTrue(texto, await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && muestra(ShadowAlertDialog.getLatestAlertDialog(), texto)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private JsonArray riego(String lista) {
        return server.data.getAsJsonObject("riego").getAsJsonArray(lista);
    }

    @Test
    public void buscarMuestraSoloLosQueCoinciden() throws Exception {
        MainActivity a = main(1, "Ana", "tok-ana", false);
        // Query "102" leaves only that hydrant; clearing the query brings back all four named
        // rows.
        a.mSearchView.setQuery("102", false);
        assertTrue(await(() -> visibles(a).equals(asList("102"))));
        a.mSearchView.setQuery("", false);
        assertTrue(await(() -> visibles(a).size() == 4));
        // After a cleared search the list still follows reloads, here the filter's.
        shadowOf(a).clickMenuItem(R.id.action_filter);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the filter dialog is picked and confirmed, after which the list holds 101, 102
        // and 104, leaving 103 out.
        d.getListView().performItemClick(null, 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> visibles(a).equals(asList("101", "102", "104")) && !a.downloading));
    }

    @Test
    public void filtroSeGuardaYRecargaLaLista() throws Exception {
        MainActivity a = main(1, "Ana", "tok-ana", false);
        shadowOf(a).clickMenuItem(R.id.action_filter);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> nombres(a.mHydrants).equals(asList("101", "102", "104")) && !a.downloading));
        // Preferences keep the chosen position, 1.
        assertEquals(1, MyPreferences.getFilter(context));
    }

    @Test
    public void mapaMuestraLosHidrantesConPosicionYAbreElTocado() throws Exception {
        MainActivity a = main(1, "Ana", "tok-ana", false);
        shadowOf(a).clickMenuItem(R.id.action_map);
        // Page 1 of the pager is the map.
        assertEquals(1, a.mPager.getCurrentItem());
        MyMapFragment m = a.mapFragment;
        List<String> titulos = new ArrayList<>();
        for (Marker k : m.mMarkers) titulos.add(k.getTitle());
        // Markers follow list order but only for hydrants with a position, so 104 gets none.
        assertEquals(asList("101", "103", "102"), titulos);
        // Marker 1 is 103; its info window shows the communication-off and irrigating icons.
        m.mMap.markerClickListener.onMarkerClick(m.mMarkers.get(1));
        View w = m.mMap.infoWindow;
        assertEquals("103", ((TextView) w.findViewById(R.id.textViewMapHidName)).getText().toString());
        assertEquals(R.drawable.ic_com_off, shadowOf(((ImageView) w.findViewById(R.id.imageViewInfoCom)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_irrigating, shadowOf(((ImageView) w.findViewById(R.id.imageViewInfoIrr)).getDrawable()).getCreatedFromResId());
        // Searching "102" and picking its one suggestion shows that hydrant
        m.populateAdapter("102");
        m.updateCamera(0);
        assertEquals("102", ((TextView) m.mMap.infoWindow.findViewById(R.id.textViewMapHidName)).getText().toString());
        // 102 comes after an ad row in the list
        m.mMap.markerClickListener.onMarkerClick(m.mMarkers.get(2));
        // Here the icon is irrigating-off, where 103 showed irrigating.
        assertEquals(R.drawable.ic_irrigating_off, shadowOf(((ImageView) m.mMap.infoWindow.findViewById(R.id.imageViewInfoIrr)).getDrawable()).getCreatedFromResId());
        m.mMap.infoWindow.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowHydrantActivity.class.getName(), i.getComponent().getClassName());
        // Clicking the info window opens the hydrant screen with id 2 and the name as extras.
        assertEquals(2L, i.getLongExtra("hydrantId", 0));
        assertEquals("102", i.getStringExtra("HydrantName"));
    }

    @Test
    public void peticionDeLlamadaSeEnviaYSeCancela() throws Exception {
        MainActivity a = main(1, "Ana", "tok-ana", false);
        a.findViewById(R.id.img_llamar).performClick();
        // Item 0 is the first call reason. By the time the answer dialog shows the phone number,
        // the server holds the call with full name, community code and reason.
        shadowOf(dialogo("¿Para que deseas")).clickOnItem(0);
        AlertDialog respuesta = dialogo("600111222");
        JsonObject llamada = riego("llamadas").get(0).getAsJsonObject();
        assertEquals(asList("Ana García Ruiz", "PM", "RIEGOS"), asList(llamada.get("nombre").getAsString(), llamada.get("comunidad").getAsString(), llamada.get("motivo").getAsString()));
        // Cancelling from the answer dialog removes the stored call again.
        respuesta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialogo("Se ha cancelado su solicitud");
        assertEquals(0, riego("llamadas").size());
    }

    @Test
    public void peticionDeLlamadaSinTelefonosMuestraElError() throws Exception {
        MainActivity a = main(2, "Luis", "tok-luis", false);
        a.findViewById(R.id.img_llamar).performClick();
        // For user 2, reason 2 ends in the error dialog and no call is stored.
        shadowOf(dialogo("¿Para que deseas")).clickOnItem(2);
        dialogo("No se ha podido poner en contacto");
        assertEquals(0, riego("llamadas").size());
    }

    @Test
    public void incidenciaResueltaSeValora() throws Exception {
        main(1, "Ana", "tok-ana", false);
        // The rating dialog opens by itself when user 1's main screen starts, asking about hydrant
        // 102.
        AlertDialog d = dialogo("Valore el servicio recibido en el hidrante 102");
        d.findViewById(R.id.img_estrella_4).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject incidencia = riego("incidencias").get(0).getAsJsonObject();
        // The rating reaches the server asynchronously, so the test waits for the key before
        // reading it.
        assertTrue(await(() -> incidencia.has("valor")));
        assertEquals(4, incidencia.get("valor").getAsInt());
    }

    @Test
    public void misDatosInformacionYAcercaDe() throws Exception {
        MainActivity a = main(1, "Ana", "tok-ana", false);
        shadowOf(a).clickMenuItem(R.id.action_datos);
        AlertDialog d = dialogo("ana@example.com");
        assertTrue(muestra(d, "Ana"));
        shadowOf(a).clickMenuItem(R.id.action_info);
        d = dialogo("Regando");
        // A non-admin's info dialog lacks the line about users that the admin sees in
        // adminCambiaDeUsuario.
        assertFalse(muestra(d, "Desde Usuarios"));
        shadowOf(a).clickMenuItem(R.id.action_about);
        ActivityAbout about = abrir(a, ActivityAbout.class);
        // Version name followed by version code 109 in brackets.
        assertEquals("4.15.0 (109)", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());
        about.findViewById(R.id.privacy_policy).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The privacy link opens a view intent on an https address.
        assertEquals("https", web.getData().getScheme());
    }

    @Test
    public void ajustesGuardanLosInterruptoresYCierranSesion() throws Exception {
        MainActivity a = main(3, "Marta", "tok-admin", true);
        shadowOf(a).clickMenuItem(R.id.action_settings);
        ActivitySettings s = abrir(a, ActivitySettings.class);
        // The four switches, in the same order as the preference getters checked below.
        int[] ids = {R.id.switchNotifications, R.id.switchNotificationsMetAlert, R.id.switchNotificationVibrate, R.id.switchNotificationSound};
        boolean[] antes = new boolean[4];
        for (int i = 0; i < 4; i++) {
            SwitchCompat sw = s.findViewById(ids[i]);
            antes[i] = sw.isChecked();
            // Each switch is flipped once by a click, so every stored value must end up the
            // opposite of its starting state.
            sw.performClick();
        }
        assertEquals(asList(!antes[0], !antes[1], !antes[2], !antes[3]), asList(MyPreferences.getNotifActive(context),
                MyPreferences.getNotifMetAlertActive(context), MyPreferences.getNotifVibration(context), MyPreferences.getNotifSound(context)));
        // A fresh settings screen must read the stored values back into its switches.
        ActivitySettings otra = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        for (int i = 0; i < 4; i++) assertEquals(!antes[i], ((SwitchCompat) otra.findViewById(ids[i])).isChecked());
        s.findViewById(R.id.textViewSettingsPassword).performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.textViewLogOut).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the name, the token and the admin flag, while getUser still returns an
        // object.
        assertNull(MyPreferences.getUser(context).getName());
        assertNull(MyPreferences.getToken(context));
        assertFalse(MyPreferences.getUser(context).getAdmin());
    }

    @Test
    public void textosLegalesAbreLaLecturaDeEstaApp() throws Exception {
        MainActivity a = main(1, "Ana", "tok-ana", false);
        shadowOf(a).clickMenuItem(R.id.action_legal);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LeerTextosActivityRGPD.class.getName(), i.getComponent().getClassName());
        assertEquals(2L, i.getLongExtra("id_app", 0));
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, i.getIntExtra("tipo_pantalla", -1));
    }

    @Test
    public void adminCambiaDeUsuario() throws Exception {
        MainActivity a = main(3, "Marta", "tok-admin", true);
        shadowOf(a).clickMenuItem(R.id.action_info);
        // Only the admin's info dialog shows this line.
        dialogo("Desde Usuarios");
        shadowOf(a).clickMenuItem(R.id.action_users);
        // The user list is started for a result, so the test must hand that result back itself.
        assertTrue(await(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult lanzada = shadowOf(a).getNextStartedActivityForResult();
        UserListActivity u = Robolectric.buildActivity(UserListActivity.class, lanzada.intent).setup().get();
        RecyclerView lista = u.findViewById(R.id.usuarios_lista);
        assertEquals(2, lista.getAdapter().getItemCount());
        ((EditText) u.findViewById(R.id.usuarios_filtro)).setText("luis");
        // The filter, typed in lowercase, must match the capitalised name. Waiting on the child
        // count as well gives the RecyclerView time to lay out the filtered row.
        assertTrue(await(() -> lista.getAdapter().getItemCount() == 1 && lista.getChildCount() == 1));
        assertEquals("Luis", ((TextView) lista.getChildAt(0).findViewById(R.id.txt_user_u)).getText().toString());
        lista.getChildAt(0).performClick();
        // Robolectric does not carry results between activities, so the user list's result code
        // and intent are passed to the main screen directly.
        shadowOf(a).receiveResult(lanzada.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals("tok-luis", MyPreferences.getToken(context));
        assertTrue(await(() -> !a.downloading));
        // With the switched user's token the list reloads to that user's single hydrant, 201.
        assertEquals(asList("201"), nombres(a.mHydrants));
    }

    /** The texts a view shows, in order. */
    private static List<String> textos(View v, List<String> into) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return into;
        // Only non-empty texts are kept, collected depth-first in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** The rows of the list, each as the texts it shows. */
    private static List<List<String>> filas(ExpandableListView lista) {
        // Measuring and laying out at 480 by 4000 px makes the list create a child for every row
        // that fits; rows below 4000 px would not be returned.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        List<List<String>> filas = new ArrayList<>();
        // Each child is one shown row, either a group or an expanded child, in screen order.
        for (int i = 0; i < lista.getChildCount(); i++) filas.add(textos(lista.getChildAt(i), new ArrayList<>()));
        return filas;
    }

    @Test
    public void listadoConCabeceraAnunciosYRiegosAlDesplegar() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        // Built directly rather than through main(), so location is not granted in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 0)).setup().get();
        assertTrue(await(() -> !main.downloading && main.mHydrants.size() > 0));
        TextView acumulado = main.findViewById(R.id.txt_acum);
        assertTrue(await(() -> acumulado.getText().length() > 0));
        // 1250 m3 over 12,5 ha gives the shown average of 100 m3/ha.
        assertEquals("1.250 m3", acumulado.getText().toString());
        assertEquals("12,5 ha", ((TextView) main.findViewById(R.id.txt_area)).getText().toString());
        assertEquals("100 m3/ha", ((TextView) main.findViewById(R.id.txt_average)).getText().toString());
        assertEquals("42 %", ((TextView) main.findViewById(R.id.txt_percent)).getText().toString());

        ExpandableListView lista = main.findViewById(R.id.expandableListViewMain);
        List<String> nombres = new ArrayList<>();
        for (List<String> fila : filas(lista)) nombres.add(fila.get(0));
        // The ad row shows the ad alone, none of a hydrant's rows (weekdays).
        assertFalse(filas(lista).get(2).contains("L"));
        assertEquals(Arrays.asList("H101", "H103", "Riegos del Páramo", "H102", "H104"), nombres);

        // Expanding H101 inserts its current and next irrigation as rows 1 and 2. That moves H103
        // to row 3, the ad to row 4, H102 to row 5 and H104 to row 6.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        List<List<String>> filas = filas(lista);
        assertEquals(Arrays.asList("Actual: UDR 11", "Duracion: 4h 0min"), filas.get(1).subList(0, 2));
        assertEquals(Arrays.asList("Siguiente: UDR 12", "16/06/2024 08:00", "Duracion: 3h 0min"), filas.get(2).subList(0, 3));
        assertEquals("H103", filas.get(3).get(0));

        // H104 has an open incident, H101 none.
        assertTrue(lista.getChildAt(6).findViewById(R.id.imgEstadoIncidencia).isShown());
        assertFalse(lista.getChildAt(0).findViewById(R.id.imgEstadoIncidencia).isShown());
        // Its next irrigation is years ahead: the time left shows the true days.
        long antes = System.currentTimeMillis();
        // Row 6 is now H104. Expanding it puts its first child at row 7, whose fourth text starts
        // with the days left, followed by "d".
        lista.performItemClick(lista.getChildAt(6), 6, 6);
        String faltan = filas(lista).get(7).get(3);
        long despues = System.currentTimeMillis();
        long inicio = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("01/06/2050 08:00").getTime();
        // The clock is read before and after the click and either day count is accepted, because
        // the text may have been built on either side of a day boundary.
        assertTrue(faltan, asList(dias(inicio - antes), dias(inicio - despues)).contains(faltan.substring(0, faltan.indexOf('d'))));

        // The ad card of the list opens its screen with the ad's position: the address opens the map.
        ((ViewGroup) lista.getChildAt(4).findViewById(R.id.linLayAd)).getChildAt(0).performClick();
        Activity publi = Robolectric.buildActivity(ActivityPubli1.class, shadowOf(main).getNextStartedActivity()).setup().get();
        publi.findViewById(R.id.contenedor_desc_2_activity_publi).performClick();
        // The expected geo URI carries the ad's latitude and longitude as its query.
        assertEquals("geo:(0,0)?q=42.5987,-5.5671", shadowOf(publi).getNextStartedActivity().getDataString());
    }

    /** Whole days in that many ms, as the list counts them. */
    private static String dias(long ms) {
        // ms is cut to whole seconds as an int, then divided as a float and truncated. For
        // example, 90,000,000 ms is 90,000 s, and 90,000 / 86,400 = 1.04, which gives "1".
        return String.valueOf((int) ((int) (ms / 1000) / 86400.0f));
    }
}
