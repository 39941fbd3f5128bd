/*
 * Shows the about screen: an underlined button that opens the privacy policy page through an
 * ACTION_VIEW intent, and a text view with the app's version name followed by its version code in
 * parentheses.
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.dornenor.miriego.R;

public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView version = (TextView) findViewById(R.id.textViewVersion);
        Button policy = (Button) findViewById(R.id.privacy_policy);
        // OR-ing the underline flag into the current flags keeps any paint flags already set.
        policy.setPaintFlags(policy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        policy.setOnClickListener(view ->
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://irrigation-vendor.example/apps/privacy_policy.html")))
        );

        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // From API 28 (P) the long version code is used; older devices read the int
            // versionCode field. For example, name 1.2 and code 15 show as "1.2 (15)".
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                version.setText(pInfo.versionName + " (" + pInfo.getLongVersionCode() + ")");
            else
                version.setText(pInfo.versionName + " (" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged; the version text then keeps whatever the layout set.
            e.printStackTrace();
        }

    }
}
