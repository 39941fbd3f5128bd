/*
 * Starts LauncherActivity in a fresh task when the receiver fires. The clear-task flag removes any
 * existing task, so the launcher starts alone.
 */
package com.dornenor.miriego.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornenor.miriego.activity.LauncherActivity;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, LauncherActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK empties
        // that task first.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
