/*
 * Handles incoming FCM messages for a logged-in user and routes each one by its data payload. An
 * id_type of 301 marks a news item, a not_type of "alert" marks a weather alert, and a not_type of
 * "notification" marks a general notification. News items are displayed by the
 * ShowInformationNotificacion task and stored as Noticia rows. Alerts and notifications are each
 * displayed by their own builder method, then stored through SQLiteHelper while a counter in
 * MyPreferences is bumped. Display depends on per-type preference switches, but saving happens
 * whether or not anything was shown.
 */
package com.dornenor.miriego.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.LauncherActivity;
import com.dornenor.miriego.activity.MainActivity;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.MetAlert;
import com.dornenor.miriego.model.Noticia;
import com.dornenor.miriego.model.Notification;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Rebuilt on each display call. On Android O and later, processNotification swaps it for a new
     * channel-bound builder, while processMetAlert keeps the first builder and rebinds it.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Shared by getFecha. The pattern puts a single space between the dd/MM/yyyy date part and the
     * HH:mm:ss time part, and saveNotification splits on that space.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private String TAG = "MRFirebase";
    /**
     * Set from the millisecond clock cast to int, which keeps only the low 32 bits and can be
     * negative. It is used as the notify ID and is also passed as the "id" extra.
     */
    private int notificationID;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null session token is the same logged-out test used by MyFirebaseInstanceIDService.
        if (MyPreferences.getUser(this).getToken() == null) {
            //Si el usuario no está identificado, no proceso la notificación
            Log.e(TAG, "user is not logged in, skipping push notification");
            return;
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // The branches are checked in order, so a payload with id_type 301 counts as news even if
        // it also carries not_type. parseInt throws NumberFormatException when id_type is not
        // integer text.
        if (remoteMessage.getData().containsKey("id_type") &&  Integer.parseInt(remoteMessage.getData().get("id_type")) == 301) {
            Log.d(TAG, "Message Notification Type: NOTICIA");
            // Display runs asynchronously through the AsyncTask, while saveNew stores the item
            // synchronously right here.
            new ShowInformationNotificacion(this, remoteMessage.getData()).execute();
            saveNew(remoteMessage.getData());
        } else if (remoteMessage.getData().containsKey("not_type") &&  Objects.requireNonNull(remoteMessage.getData().get("not_type")).equals("alert")) {
            Log.d(TAG, "Message Notification Type: " + remoteMessage.getData().get("not_type"));
            Log.d(TAG, "Proceso alerta meteorológica...");
            processMetAlert(remoteMessage.getData());
            saveMetAlert(remoteMessage.getData());
        } else if (remoteMessage.getData().containsKey("not_type") &&  Objects.requireNonNull(remoteMessage.getData().get("not_type")).equals("notification")) {
            Log.d(TAG, "Message Notification Type: " + remoteMessage.getData().get("not_type"));
            Log.d(TAG, "Proceso notificación...");
            processNotification(remoteMessage.getData());
            saveNotification(remoteMessage.getData());
        } else { //en cualquier otro caso, no proceso la notificación
            Log.d(TAG, "Message Notification Type: " + (remoteMessage.getData().containsKey("not_type") ? remoteMessage.getData().get("not_type") : "No viene not_type"));
            Log.d(TAG, "Descarto notificación por tipo desconocido.");
        }


    }

    /**
     * Shows a general notification when the notification switch is on; saving is done separately
     * by the caller.
     */
    private void processNotification(Map<String, String> data) {
        // Each call reads the clock again, so request codes differ between calls and each
        // notification gets its own PendingIntent instead of reusing an earlier one.
        int requestCode = (int) System.currentTimeMillis();
        notificationID = (int) System.currentTimeMillis();

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // ------------------------- notification -----------------------------------
        // Send notification.
        String sMessage = Html.fromHtml(data.get("message")).toString();

        // With the switch off the method returns having shown nothing, yet onMessageReceived still
        // calls saveNotification.
        if (MyPreferences.getNotifActive(this)) {

            // Below Android O this builder is used as is. On O and later it is replaced by a
            // channel-bound builder that does not set the colour, content title or timestamp given
            // here.
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_drop_white)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setContentText(sMessage)
                    .setTicker(sMessage)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setPriority(4)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(sMessage));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android fixes a channel's sound and vibration once the channel is created. The
                // old channel ID is therefore deleted and a new ID is used to get the
                // high-importance, vibrating settings.
                if (notificationManager.getNotificationChannel("miRiegoParamoMedioChannel") != null) {
                    notificationManager.deleteNotificationChannel("miRiegoParamoMedioChannel");
                }
                // The channel is created only on the first call; later calls find it and reuse it.
                if (notificationManager.getNotificationChannel("miRiegoParamoMedioChannelAll") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("miRiegoParamoMedioChannelAll",
                            "Notificaciones con sonido y vibración",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription("Notificaciones con sonido y vibración");
                    notificationChannel.enableVibration(true);
                    // The pattern alternates wait and vibrate times in milliseconds: wait 100,
                    // vibrate 200, wait 300, vibrate 400, and so on.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                mBuilder = new NotificationCompat.Builder(this, "miRiegoParamoMedioChannelAll");
                mBuilder.setContentText(sMessage)
                        .setSmallIcon(R.drawable.ic_drop_white)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setTicker(sMessage)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(sMessage));
            }

            // A tap opens LauncherActivity in a new, cleared task, with the payload's title under
            // "hid" and the notification ID under "id".
            Intent intent = new Intent(this, LauncherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("hid", data.get("title"));
            bundle.putInt("id", notificationID);
            intent.putExtras(bundle);
            // FLAG_CANCEL_CURRENT cancels any PendingIntent with the same request code before
            // creating the new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode/* Request code */, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);


            mBuilder.setContentIntent(pendingIntent);
            // The sound and vibration preferences are applied after the channel setup, so on
            // Android O and later they change the channel-bound builder.
            if (MyPreferences.getNotifSound(this)) {
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder.setSound(notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (MyPreferences.getNotifVibration(this)) {
                // setDefaults replaces the whole defaults mask. On Android O and later this turns
                // the DEFAULT_ALL set above into vibration only.
                mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            }

            notificationManager.notify(notificationID, mBuilder.build());
        }
    }

    /**
     * Follows the same display flow as processNotification, with four differences. It is gated by
     * the weather-alert switch, uses a fixed title and opens MainActivity. On Android O and later
     * it rebinds the existing builder to the alert channel instead of replacing it.
     */
    private void processMetAlert(Map<String, String> data) {
        int requestCode = (int) System.currentTimeMillis();
        notificationID = (int) System.currentTimeMillis();

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // ------------------------- notification -----------------------------------
        // Send notification.
        String sMessage = Html.fromHtml(data.get("message")).toString();

        // With the alert switch off nothing is shown, but onMessageReceived still calls
        // saveMetAlert.
        if (MyPreferences.getNotifMetAlertActive(this)) {

            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_drop_white)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentTitle("Alerta meteorológica en León")
                    .setAutoCancel(true)
                    .setContentText(sMessage)
                    .setTicker(sMessage)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setPriority(4)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(sMessage));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // As in processNotification, the old alert channel is deleted and replaced by a
                // new ID carrying high importance and vibration.
                if (notificationManager.getNotificationChannel("miRiegoParamoMedioMetAlertChannel") != null) {
                    notificationManager.deleteNotificationChannel("miRiegoParamoMedioMetAlertChannel");
                }
                if (notificationManager.getNotificationChannel("miRiegoParamoMedioMetAlertAll") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("miRiegoParamoMedioMetAlertAll",
                            "Alertas meteorológicas con sonido y vibración",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription("Alertas meteorológicas con sonido y vibración");
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // Bound to the channel in place, so the weather-alert title, colour and time stay.
                mBuilder.setChannelId("miRiegoParamoMedioMetAlertAll");
                mBuilder.setContentText(sMessage)
                        .setSmallIcon(R.drawable.ic_drop_white)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setTicker(sMessage)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(sMessage));
            }

            // A tap opens MainActivity, not LauncherActivity, with the same "hid" and "id" extras.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("hid", data.get("title"));
            bundle.putInt("id", notificationID);
            intent.putExtras(bundle);
            // FLAG_UPDATE_CURRENT keeps a matching PendingIntent and replaces its extras with
            // these.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode/* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);


            mBuilder.setContentIntent(pendingIntent);
            if (MyPreferences.getNotifSound(this)) {
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder.setSound(notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (MyPreferences.getNotifVibration(this)) {
                // As above, this mask replaces DEFAULT_ALL with vibration only.
                mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            }

            notificationManager.notify(notificationID, mBuilder.build());
        }
    }

    /**
     * Counts the news item in the counter it shares with saveNotification. It then stores a
     * Noticia built from the payload's body, new_title, link and url keys.
     */
    private void saveNew(Map<String, String> data) {

        // Both branches give count + 1: a stored 0 becomes 1, and a stored 4 becomes 5.
        if (MyPreferences.getNotifCount(this) != 0) {
            MyPreferences.setNotifCount(this, MyPreferences.getNotifCount(this) + 1);
        } else {
            MyPreferences.setNotifCount(this, 1);
        }

        //almaceno la nueva noticia recibida
        SQLiteHelper sqLiteHelper = new SQLiteHelper(this);
        Noticia nuevaNoticia = new Noticia();
        // Html.fromHtml removes the markup, so "<b>Hi</b>" is stored as "Hi".
        nuevaNoticia.setTextoNoticia(Html.fromHtml(data.get("body")).toString());
        nuevaNoticia.setTituloNoticia(data.get("new_title"));
        nuevaNoticia.setLinkNoticia(data.get("link"));
        nuevaNoticia.setUrlNoticia(data.get("url"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The like field holds the receive time as a fourteen-digit number in year-first order, so
        // later items get larger values.
        nuevaNoticia.setLikeNoticia(Long.parseLong(simpleDateFormat.format(new Date())));
        sqLiteHelper.addNoticia(nuevaNoticia);
    }

    /**
     * Stores a general notification with its type, hydrant ID, plain-text message and receive
     * time, counted in the counter shared with saveNew.
     */
    private void saveNotification(Map<String, String> data) {

        //extraigo fecha y hora del sistema para disponer de ella en la notificación
        String[] aFecha = getFecha().split(" ");

        // The same increment as in saveNew, starting from 1 when the stored count is 0.
        if (MyPreferences.getNotifCount(this) != 0) {
            MyPreferences.setNotifCount(this, MyPreferences.getNotifCount(this) + 1);
        } else {
            MyPreferences.setNotifCount(this, 1);
        }

        //almaceno la nueva notificación recibida
        SQLiteHelper sqLiteHelper = new SQLiteHelper(this);
        Notification nuevaNotificacion = new Notification();
        String sMessage = Html.fromHtml(data.get("message")).toString();
        nuevaNotificacion.setMessage(sMessage);
        // type and hydrantId must be present as integer text. A missing key throws
        // NullPointerException and non-numeric text throws NumberFormatException, both before
        // anything is stored.
        nuevaNotificacion.setType(Integer.parseInt(Objects.requireNonNull(data.get("type"))));
        nuevaNotificacion.setHydrantId(Integer.parseInt(Objects.requireNonNull(data.get("hydrantId"))));
        nuevaNotificacion.setMessage(sMessage);
        nuevaNotificacion.setDateReceived(getFecha());
        // aFecha[0] is the dd/MM/yyyy part before the space in getFecha's output.
        nuevaNotificacion.setDayReceived(aFecha[0]);

        sqLiteHelper.addNotification(nuevaNotificacion);
    }


    /**
     * Counts the alert in its own counter, separate from news and notifications, and stores a
     * MetAlert built from the payload's fields.
     */
    private void saveMetAlert(Map<String, String> data) {

        //extraigo fecha y hora del sistema para disponer de ella en la notificación
        String[] aFecha = getFecha().split(" ");

        // The same count + 1 rule as the notification counter, applied to the alert counter.
        if (MyPreferences.getMetAlertCount(this) != 0) {
            MyPreferences.setMetAlertCount(this, MyPreferences.getMetAlertCount(this) + 1);
        } else {
            MyPreferences.setMetAlertCount(this, 1);
        }

        //almaceno la nueva alerta meteorológica recibida
        SQLiteHelper sqLiteHelper = new SQLiteHelper(this);
        MetAlert nuevaAlertaMeteorologica = new MetAlert();
        nuevaAlertaMeteorologica.setMessage(Html.fromHtml(data.get("message")).toString());
        nuevaAlertaMeteorologica.setAlertLevel(data.get("levAlert"));
        // levAlertNum and typeAlertNum must be present as integer text, otherwise parsing throws
        // and no row is added.
        nuevaAlertaMeteorologica.setAlertLevelNum(Integer.parseInt(Objects.requireNonNull(data.get("levAlertNum"))));
        nuevaAlertaMeteorologica.setAlertTypeNum(Integer.parseInt(Objects.requireNonNull(data.get("typeAlertNum"))));
        nuevaAlertaMeteorologica.setStartDate(data.get("dateStart"));
        nuevaAlertaMeteorologica.setEndDate(data.get("dateEnd"));
        // The received date comes from the payload's dateSend, not from the device clock as in
        // saveNotification.
        nuevaAlertaMeteorologica.setReceivedDate(data.get("dateSend"));

        Log.e(TAG, nuevaAlertaMeteorologica.toString());
        sqLiteHelper.addMetAlert(nuevaAlertaMeteorologica);
    }


    /**
     * Formats the current device time with the shared sdf, which was built with the default
     * locale.
     */
    private String getFecha() {
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }


}
