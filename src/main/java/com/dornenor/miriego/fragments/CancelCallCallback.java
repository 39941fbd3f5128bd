/*
 * Shows the outcome of a request to cancel a call request, in a dialog the user must close with
 * its accept button. It reaches the activity through the insert callback and its phone lookup, and
 * drops the result when the fragment no longer has an activity.
 */
package com.dornenor.miriego.fragments;

import android.app.AlertDialog;

import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;

import retrofit2.Call;
import retrofit2.Response;

class CancelCallCallback extends LaravelCallback<Void> {

    final InsertCallCallback insertCallback;

    CancelCallCallback(InsertCallCallback insertCallback) {
        this.insertCallback = insertCallback;
    }

    @Override
    public void onResponse(ApiCode code, Call<Void> call, Response<Void> response,
                           Throwable error, String body) {

        if (insertCallback.phoneLookup.fragment.getActivity() == null) return;
        // The dialog is built inside a runnable posted to the UI thread, whatever thread delivers
        // the response. Any code other than OK, including a failed call, shows the failure
        // message.
        insertCallback.phoneLookup.fragment.getActivity().runOnUiThread(() ->
            new AlertDialog.Builder(insertCallback.phoneLookup.fragment.getActivity())
                .setCancelable(false)
                .setTitle(R.string.atencion)
                .setMessage(code == ApiCode.OK ? "Se ha cancelado su solicitud"
                        : "No se ha podido procesar su cancelación")
                .setPositiveButton(R.string.aceptar, (dialog, which) -> dialog.dismiss())
                .show());
    }
}
