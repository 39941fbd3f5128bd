package com.dornenor.miriego.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.activity.LauncherActivity;
import com.dornenor.miriego.activity.MainActivity;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends StandInTest {

    /**
     * Builds the data map from alternating keys and values: push("a", "1", "b", "2") gives {a=1,
     * b=2}. An odd count of arguments throws at kv[i + 1].
     */
    private static Map<String, String> push(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        return data;
    }

    /** What a tap on the shown notification of that channel opens. */
    private static Intent tap(NotificationManager nm, String channel) {
        // Returns the saved intent of the first notification on that channel, or null when none is
        // shown.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.getChannelId().equals(channel)) return shadowOf(n.contentIntent).getSavedIntent();
        }
        return null;
    }

    @Test
    public void eachKindIsStoredNotifiedCountedAndOpens() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> aviso = push("not_type", "notification", "message", "Riego <b>iniciado</b>", "type", "1", "hydrantId", "1", "title", "101");

        // Settings off: stored and counted, no system notification
        service.onMessageReceived(new RemoteMessage("push", aviso, null));
        // With the settings off, the first push shows nothing, yet it is still stored, as the
        // count of 2 below proves.
        assertEquals(0, shadowOf(nm).size());

        // Turns on both the general notifications and the meteorological alerts.
        MyPreferences.setNotifActive(context, true);
        MyPreferences.setNotifMetAlertActive(context, true);
        service.onMessageReceived(new RemoteMessage("push", aviso, null));
        Thread.sleep(2); // notification ids are the time in ms
        service.onMessageReceived(new RemoteMessage("push", push("not_type", "alert", "message", "Lluvias fuertes",
                "levAlert", "Naranja", "levAlertNum", "3", "typeAlertNum", "10", "dateStart", "Jun 15 2024 8:00AM",
                "dateEnd", "Jun 15 2099 8:00PM", "dateSend", "Jun 15 2024 7:00AM", "title", "León"), null));
        service.onMessageReceived(new RemoteMessage("push", push("id_type", "301", "new_title", "Corte de agua",
                "body", "El <i>lunes</i>", "link", "https://example.com/corte", "url", server.fileUrl("publi_icono.png")), null));
        // The three shown are the second plain push, the alert and the news; the first push came
        // while the settings were off.
        assertEquals(true, await(() -> shadowOf(nm).size() == 3));

        SQLiteHelper db = new SQLiteHelper(context);
        // The stored message has its HTML tags removed.
        assertEquals("Riego iniciado", db.getAllNotifications().get(0).getMessage());
        // Both plain pushes are stored, including the one that came while the settings were off.
        assertEquals(2, db.getAllNotifications().size());
        assertEquals("Naranja", db.getAllMetAlerts().get(0).getAlertLevel());
        assertEquals("El lunes", db.getAllNoticias().get(0).getTextoNoticia());

        assertEquals(LauncherActivity.class.getName(), tap(nm, "miRiegoParamoMedioChannelAll").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tap(nm, "miRiegoParamoMedioMetAlertAll").getComponent().getClassName());
        // The news notification opens its link, carried as the intent's data.
        assertEquals("https://example.com/corte", tap(nm, "channel-01 MiRiego app info").getDataString());

        // The main screen's badges: three in the bell, a mark on the alert icon
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted main-thread work, so the badges are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        TextView hot = MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_push_notif)).findViewById(R.id.hotlist_hot);
        TextView met = MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_metalarm)).findViewById(R.id.metalarm_count);
        assertEquals("3", hot.getText().toString());
        assertEquals("*", met.getText().toString());
    }

    @Test
    public void tokenRefreshIsSentWithRegistroCliente() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        // Calls onTokenRefresh directly on the created service.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        JsonObject ana = server.data.getAsJsonObject("riego").getAsJsonArray("usuarios").get(0).getAsJsonObject();
        // The upload is asynchronous, so this waits until the server's user record gains a
        // dispositivo object.
        assertEquals(true, await(() -> ana.has("dispositivo")));
        // The code sent is the current FirebaseInstanceId token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ana.getAsJsonObject("dispositivo").get("codigo").getAsString());
    }
}
