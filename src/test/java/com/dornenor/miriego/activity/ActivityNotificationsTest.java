/*
 * Tests the notification list, which shows hydrant notifications, news and received pushes from
 * the SQLite store. The first test checks newest-first order, then deleting a row with its button
 * and using the delete menu's item 1 (last week) and item 0 (all). The second test reuses a news
 * row for a notification while the news image is still loading. It checks that the late image
 * doesn't overwrite the notification's icon. The third checks that a last-week deletion on one
 * hydrant's screen leaves another hydrant's entries.
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.fcm.MyFirebaseMessagingService;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.Noticia;
import com.dornenor.miriego.model.Notification;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityNotificationsTest extends StandInTest {

    /**
     * A null convertView builds a fresh row, so the message read doesn't depend on the list's
     * layout.
     */
    private static String texto(ListView lista, int fila) {
        return ((TextView) lista.getAdapter().getView(fila, null, lista).findViewById(R.id.txtNotMensaje)).getText().toString();
    }

    /** A hydrant notification of today, received as a push. */
    private static void push(String message, String hydrantId) {
        Map<String, String> data = new HashMap<>();
        data.put("not_type", "notification");
        data.put("message", message);
        data.put("type", "1");
        data.put("hydrantId", hydrantId);
        // setupService creates the service and runs its onCreate before the message is delivered,
        // as Android would.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("push", data, null));
    }

    @Test
    public void newestFirstThenDeleteOneLastWeekAndAll() {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        SQLiteHelper db = new SQLiteHelper(context);
        // Dated 2022, the oldest entry, so it sorts last.
        db.addNotification(new Notification(0, 1, 1, "15/06/2022 10:00:00", "Hace dos años", "15/06/2022"));
        db.addNotification(new Notification(0, 2, 1, "15/06/2024 10:00:00", "Batería baja", "15/06/2024"));
        Noticia noticia = new Noticia(0, "", "Corte de agua", "El lunes", "", 0);
        // This value places the news between the 2024 and 2022 notifications in the order checked
        // below.
        noticia.setLikeNoticia(20230615100000L);
        db.addNoticia(noticia);
        // The push is dated today, so it becomes the first row.
        push("Riego iniciado", "1");

        ActivityNotifications activity = Robolectric.buildActivity(ActivityNotifications.class,
                new Intent(context, ActivityNotifications.class).putExtra("idEquipo", -1).putExtra("tipoEquipo", -1)).setup().get();
        ListView lista = activity.findViewById(R.id.listaNotificaciones);
        assertEquals("Riego iniciado", texto(lista, 0));
        assertEquals("Batería baja", texto(lista, 1));
        assertEquals("Corte de agua", texto(lista, 2));
        assertEquals("Hace dos años", texto(lista, 3));

        // Deleting row 1, the 2024 notification, leaves three rows and moves the news up to index
        // 1.
        lista.getAdapter().getView(1, null, lista).findViewById(R.id.imageButtonDelete).performClick();
        assertEquals(3, lista.getCount());
        assertEquals("Corte de agua", texto(lista, 1));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Item 1 removes the last week's entries, so only today's push goes and the news becomes
        // row 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, lista.getCount());
        assertEquals("Corte de agua", texto(lista, 0));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Item 0 removes everything, so the empty view shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyMain).getVisibility());
    }

    @Test
    public void aRowReusedForANotificationWhileTheNewsImageLoads() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        push("Riego iniciado", "1");
        // The news image is served by the test server, so Picasso loads it in the background.
        Noticia noticia = new Noticia(0, server.fileUrl("publi_icono.png"), "Corte de agua", "El lunes", "", 0);
        noticia.setLikeNoticia(20230615100000L);
        new SQLiteHelper(context).addNoticia(noticia);
        ActivityNotifications activity = Robolectric.buildActivity(ActivityNotifications.class,
                new Intent(context, ActivityNotifications.class).putExtra("idEquipo", -1).putExtra("tipoEquipo", -1)).setup().get();
        ListView lista = activity.findViewById(R.id.listaNotificaciones);
        // Row 1 is the news, and fila keeps the first view built for it.
        View fila = lista.getAdapter().getView(1, null, lista);
        // A second view for the same row starts a second request for the same image.
        ImageView otra = lista.getAdapter().getView(1, null, lista).findViewById(R.id.imageViewNotificationType);
        // Reuses fila for row 0, the notification, while its image request is still pending.
        lista.getAdapter().getView(0, fila, lista);
        // Both rows asked for the same image, which comes to both at once.
        for (int i = 0; i < 50 && otra.getDrawable() == null; i++) {
            // Sleeping lets Picasso's threads fetch the image, and idleFor lets the main looper
            // deliver it, for up to 50 tries.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The untouched view received the loaded image.
        assertEquals("PicassoDrawable", otra.getDrawable().getClass().getSimpleName());
        // The reused row keeps the notification's icon rather than the image that arrived late.
        assertEquals(R.drawable.ic_drop_white, shadowOf(((ImageView) fila.findViewById(R.id.imageViewNotificationType)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lastWeekFromOneHydrantKeepsTheOthers() {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        push("Riego iniciado en 1", "1");
        push("Riego iniciado en 2", "2");
        ActivityNotifications uno = Robolectric.buildActivity(ActivityNotifications.class,
                new Intent(context, ActivityNotifications.class).putExtra("filtered", 1001).putExtra("hydrantId", 1L)).setup().get();
        shadowOf(uno).clickMenuItem(R.id.action_delete);
        // Deleting the last week from this screen empties its list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, ((ListView) uno.findViewById(R.id.listaNotificaciones)).getCount());
        ActivityNotifications dos = Robolectric.buildActivity(ActivityNotifications.class,
                new Intent(context, ActivityNotifications.class).putExtra("filtered", 1001).putExtra("hydrantId", 2L)).setup().get();
        ListView lista = dos.findViewById(R.id.listaNotificaciones);
        // Hydrant 2's push remains after the deletion made on hydrant 1's screen.
        assertEquals(1, lista.getCount());
        assertEquals("Riego iniciado en 2", texto(lista, 0));
    }
}
