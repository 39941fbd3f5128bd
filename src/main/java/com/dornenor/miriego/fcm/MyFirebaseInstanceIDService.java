/*
 * Handles a refreshed Firebase instance ID token. The token is always saved to preferences. If a
 * user is logged in, the token is also posted to the backend together with the device's Android ID
 * and the app's version code. The callback body is empty, so the server's reply is not acted on.
 */
package com.dornenor.miriego.fcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.RespuestaRegistroCliente;

import retrofit2.Call;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "PMedioFirebaseIIDS";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The token is saved before the login check, so it is kept even when no user is logged in.
        storeRegIdInPref(MyFirebaseInstanceIDService.this, refreshedToken);

        // A non-null session token is the logged-in test. registroCliente receives the saved
        // session token, the Android ID, the new FCM token and the version code, in that order.
        if (MyPreferences.getUser(this).getToken() != null) {
            Api.RaizApi.Normal.post(this)
                    .registroCliente(MyPreferences.getToken(this), getAndroidId(), refreshedToken, getVersion())
                    .enqueue(new LaravelCallback<RespuestaRegistroCliente>() {
                        @Override
                        public void onResponse(ApiCode apiCode, Call<RespuestaRegistroCliente> call, Response<RespuestaRegistroCliente> response, Throwable t, String body) {
                        }
                    });
        }
    }

    private String getAndroidId() {
        // Settings.Secure.ANDROID_ID is the per-device identifier string sent with the
        // registration.
        return android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    private String getVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode is turned into text by concatenation, so a code of 42 is sent as "42".
        return packageInfo.versionCode + "";
    }

    private void storeRegIdInPref(final Context context, String refreshedToken) {
        MyPreferences.setRegId(context, refreshedToken);
    }
}
