/*
 * Splash screen that shows a sponsor image for about three seconds, then opens the load screen if
 * the stored user has a token or the login screen if not. onCreate starts crash reporting, logs
 * the SHA hash of a package's signing certificates and starts a background timer thread. It then
 * shows a cached image URL or a built-in drawable and asks the helper created at the end of
 * onCreate for a newer image. The flags activo and salir are shared by the timer thread, the image
 * callback and onDestroy, so a destroyed splash opens no screen and late images are skipped.
 */
package com.dornenor.miriego.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.publicidad.DornenorPubli;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LauncherActivity extends Activity {

    /**
     * Cleared by onDestroy or when the timer ends; it stops the wait loop.
     */
    private boolean activo = true;
    /**
     * Wait in milliseconds; 3000 gives 30 steps of 100 ms.
     */
    private int esperar = 3000;
    /**
     * Set when navigation starts or the screen is destroyed; it guards both navigation and image
     * loads.
     */
    public boolean salir = false;

    private ImageView imgLogo;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is being created.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_launcher);

        // Logs the Base64 of a SHA digest of each signing certificate of the named package. A
        // missing package or algorithm is ignored and start-up continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.dornenor.crparamomedio",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Waits up to esperar ms in 100 ms steps. The finally block navigates even if the sleep is
        // interrupted, unless the screen was destroyed meanwhile.
        Thread espera = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (activo && (waited < esperar)) {
                        sleep(100);
                        // If activo is false after a sleep, onDestroy ran, so waited stops growing
                        // and the loop exits on its next check.
                        if (activo) {
                            waited += 100;
                        }
                    }
                } catch (Exception e) {

                } finally {

                    activo = false;
                    // Navigates only if neither onDestroy nor an earlier navigation has set salir.
                    if (!salir) salir();
                    activo = false;
                }
            }
        };
        espera.start();

        imgLogo = (ImageView) findViewById(R.id.img_logo_patrocinador);

        // Without a token the default image is shown and no image request is made.
        if (MyPreferences.getToken(this) != null) {

            // salir is set once navigation starts or the screen is destroyed. The check skips
            // loading an image into a finishing screen.
            if (!salir) {
                String urlImgPrincipal = MyPreferences.getPrincipalPubli(this);
                if (urlImgPrincipal == null) {
                    imgLogo.setImageResource(R.drawable.dornenor_publi);
                } else {
                    Picasso.get().load(urlImgPrincipal).into(imgLogo);
                }
            }

            // The helper takes the integer stored in the id_publi string resource and the user id;
            // that string must hold digits or parseInt throws.
            DornenorPubli screen = new DornenorPubli(
                    LauncherActivity.this,
                    Integer.parseInt(getString(R.string.id_publi)),
                    MyPreferences.getUser(this).getId());
            // The view work is posted with runOnUiThread, so the image is set on the main thread.
            // A returned url is cached for the next launch and shown; with no url, the default
            // image appears only when mensajeAutorizacion is true, otherwise the current image
            // stays.
            screen.setOnAnuncioPrincipalEnd((url, mensajeAutorizacion) -> {
                runOnUiThread(() -> {
                    if (!salir) {
                        if (url != null) {
                            MyPreferences.setPrincipalPubli(this, url);
                            Picasso.get().load(url).into(imgLogo);
                        } else {
                            if (mensajeAutorizacion) {
                                imgLogo.setImageResource(R.drawable.dornenor_publi);
                            }
                        }
                    }
                });
            });
            screen.getPrincipal();
        } else {
            imgLogo.setImageResource(R.drawable.dornenor_publi);
        }
    }

    /**
     * Picks the next screen from the stored user's token and finishes the splash, so Back cannot
     * return to it.
     */
    private void salir() {
        salir = true;
        if (MyPreferences.getUser(this).getToken() != null) {
            startActivity(new Intent(this, LoadActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    /**
     * Ends the wait; a recreated splash runs its own, so this one opens no screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        salir = true;
        activo = false;
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the splash screen
    }


}
