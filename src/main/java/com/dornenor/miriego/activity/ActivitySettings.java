/*
 * Settings screen that binds four switches to stored notification preferences and offers password
 * change and logout. Each switch starts from the stored value and writes every toggle straight
 * back through MyPreferences, so there is no separate save step.
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;

public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SwitchCompat switchNotif = (SwitchCompat) findViewById(R.id.switchNotifications);
        switchNotif.setChecked(MyPreferences.getNotifActive(this));
        // The listener is attached after setChecked, so loading the initial value does not write
        // it back.
        switchNotif.setOnCheckedChangeListener((compoundButton, b) -> MyPreferences.setNotifActive(ActivitySettings.this, b));

        SwitchCompat switchNotifMetAlert = (SwitchCompat) findViewById(R.id.switchNotificationsMetAlert);
        switchNotifMetAlert.setChecked(MyPreferences.getNotifMetAlertActive(this));
        switchNotifMetAlert.setOnCheckedChangeListener((compoundButton, b) -> MyPreferences.setNotifMetAlertActive(ActivitySettings.this, b));

        SwitchCompat switchNotifVibrate = (SwitchCompat) findViewById(R.id.switchNotificationVibrate);
        switchNotifVibrate.setChecked(MyPreferences.getNotifVibration(this));
        switchNotifVibrate.setOnCheckedChangeListener((compoundButton, b) -> MyPreferences.setNotifVibration(ActivitySettings.this, b));

        SwitchCompat switchNotifSound = (SwitchCompat) findViewById(R.id.switchNotificationSound);
        switchNotifSound.setChecked(MyPreferences.getNotifSound(this));
        switchNotifSound.setOnCheckedChangeListener((compoundButton, b) -> MyPreferences.setNotifSound(ActivitySettings.this, b));

        TextView textViewPassword = (TextView) findViewById(R.id.textViewSettingsPassword);
        textViewPassword.setOnClickListener(view -> {
            // Password change is handled in its own screen; this one stays on the back stack
            // beneath it.
            Intent intent = new Intent(ActivitySettings.this, PasswordActivity.class);
            startActivity(intent);
        });

        TextView textViewLogOut = (TextView) findViewById(R.id.textViewLogOut);
        textViewLogOut.setOnClickListener(view -> {
            // Calls logout, resets the token-to-server flag, then starts login in a new task with
            // the old task cleared, so Back cannot return to signed-in screens.
            MyPreferences.logout(ActivitySettings.this);
            MyPreferences.setTokenToServer(this, false);
            Intent launcher = new Intent(getApplicationContext(), LoginActivity.class);
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launcher);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back and returns to the previous screen rather than a fixed parent.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
