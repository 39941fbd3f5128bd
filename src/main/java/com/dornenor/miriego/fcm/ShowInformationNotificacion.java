/*
 * Shows a news notification with a picture. doInBackground downloads the image named by the
 * payload's url key. onPostExecute passes the bitmap, or null after any failure, to
 * showNotificationInformation. A tap opens the payload's link in a viewer when there is one;
 * otherwise it broadcasts to MyBroadcastReceiver, which relaunches the app.
 */
package com.dornenor.miriego.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

public class ShowInformationNotificacion extends AsyncTask<String, Void, Bitmap> {

    Context context;
    /**
     * FCM data payload. The keys read are url, link, new_title and body.
     */
    Map<String, String> modelInformation;

    public ShowInformationNotificacion(Context context, Map<String, String> modelInformation) {
        this.context = context;
        this.modelInformation = modelInformation;
    }

    /**
     * params are not used; the URL comes from the payload. A malformed URL or any I/O failure
     * returns null, and that null reaches onPostExecute as the bitmap.
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            URL url = new URL(modelInformation.get("url"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the downloaded bytes are not a decodable image.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        showNotificationInformation(bitmap);
    }

     /**
      * Public, so it can also be called directly with a bitmap. A null payload returns without
      * posting anything.
      */
     public void showNotificationInformation(Bitmap bitmap) {

        if (modelInformation == null) {
            return;
        }

        PendingIntent pendingIntent;
        // A link that is only whitespace counts as absent, so the broadcast path is used.
        if (modelInformation.get("link") != null && modelInformation.get("link").trim().length() > 0) {

            Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
            openUrlIntent.setData(Uri.parse(modelInformation.get("link")));
            openUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_CANCEL_CURRENT means each news item cancels the previous
            // item's tap intent and creates a fresh one.
            pendingIntent = PendingIntent.getActivity(context, 0, openUrlIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MyBroadcastReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling createNotificationChannel with an ID that already exists does not create a
        // second channel, so repeating it for each notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "channel-01 MiRiego app info";
            String channelName = "Channel Name MiRiego app info";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            Objects.requireNonNull(mNotificationManager).createNotificationChannel(notificationChannel);
        }

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        Intent deleteIntent = new Intent();
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        inboxStyle.setBigContentTitle(context.getString(R.string.app_name));

        NotificationCompat.Builder
                mBuilder = new NotificationCompat.Builder(context, "channel-01 MiRiego app info");

        mBuilder
                .setSmallIcon(R.drawable.ic_push_notification)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setTicker(modelInformation.get("new_title"))
                .setAutoCancel(true)
                .setDeleteIntent(pendingDeleteIntent)
                .setStyle(inboxStyle)
                .setContentTitle(modelInformation.get("new_title"))
                .setGroup(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setContentText(modelInformation.get("body"));

        // setStyle replaces the style, so on Jelly Bean and later BigPictureStyle takes the place
        // of the InboxStyle and its big content title.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap));
        }

        if (MyPreferences.getNotifSound(context)) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (MyPreferences.getNotifVibration(context)) {
            // setDefaults with DEFAULT_VIBRATE makes vibration the only default, and only when the
            // vibration preference is on.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        }


        // Posted with a fixed tag and ID, the app name and 300. A new news item therefore replaces
        // the previous one, and cancelling it needs that same pair.
        mNotificationManager.notify(context.getString(R.string.app_name), 300, mBuilder.build());

    }
}
