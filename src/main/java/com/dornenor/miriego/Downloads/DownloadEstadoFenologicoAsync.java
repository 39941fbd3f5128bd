/*
 * Runs as an AsyncTask whose background step returns a new empty list without using hydrantId.
 * onPostExecute then runs on the UI thread and passes that list to the listener, so the listener
 * receives an empty list whenever the task completes.
 */
package com.dornenor.miriego.Downloads;

import android.os.AsyncTask;

import com.dornenor.miriego.Listeners.OnDownloadEstadoFenologicoAsyncEnd;
import com.dornenor.miriego.model.ItemEstadoFenologico;

import java.util.ArrayList;

public class DownloadEstadoFenologicoAsync extends AsyncTask<Void, Void, ArrayList<ItemEstadoFenologico>> {
    private long hydrantId;
    OnDownloadEstadoFenologicoAsyncEnd onDownloadEstadoFenologicoAsyncEnd;

    public DownloadEstadoFenologicoAsync(long idHidrante) {
        this.hydrantId = idHidrante;
    }

    @Override
    protected ArrayList<ItemEstadoFenologico> doInBackground(Void... voids) {
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<ItemEstadoFenologico> itemEstadoFenologicos) {
        // The listener is read only at completion, so it must be set before the task finishes or
        // the result is dropped.
        if (onDownloadEstadoFenologicoAsyncEnd != null)
            onDownloadEstadoFenologicoAsyncEnd.onEnd(itemEstadoFenologicos);
    }

    public void setOnDownloadEstadoFenologicoAsyncEnd(OnDownloadEstadoFenologicoAsyncEnd onDownloadEstadoFenologicoAsyncEnd) {
        this.onDownloadEstadoFenologicoAsyncEnd = onDownloadEstadoFenologicoAsyncEnd;
    }
}
