/*
 * Builds the empty station list and its adapter first, then starts one request for the stations,
 * whose answer is added to the adapter when it arrives. A click finds its station by the tapped
 * view's adapter position in the same list object that was given to the adapter. That station goes
 * to MeteoGraphActivity as the serializable extra "station".
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.MeteoAdapter;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.MeteoStation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's weather stations with their last reading; a tap opens the station's rain graph.
 */
public class MeteoActivity extends AppCompatActivity {

    /**
     * The one list handed to the adapter and read by the click listener; it is final, so both keep
     * the same object for the activity's life.
     */
    private final ArrayList<MeteoStation> stations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meteo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screens_titulo_meteo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView lista = findViewById(R.id.meteo_lista);
        lista.setLayoutManager(new LinearLayoutManager(this));
        MeteoAdapter adapter = new MeteoAdapter(stations, this);
        // getChildAdapterPosition gives the tapped row's position in the adapter, and the lambda
        // reads it at click time.
        adapter.setOnClickListener(v -> startActivity(new Intent(this, MeteoGraphActivity.class)
                .putExtra("station", stations.get(lista.getChildAdapterPosition(v)))));
        lista.setAdapter(adapter);

        // The stored token goes as the request's argument. The request runs on each onCreate, so a
        // recreated activity asks again.
        Api.RaizApi.Normal.post(this).getEstacionesHidrante(MyPreferences.getToken(this))
                .enqueue(new LaravelCallback<ArrayList<MeteoStation>>() {
                    @Override
                    public void onResponse(ApiCode apiCode, Call<ArrayList<MeteoStation>> call, Response<ArrayList<MeteoStation>> response, Throwable t, String message) {
                        // Only an OK code with a body adds stations, and an OK empty list shows
                        // nothing and no message. Any other code, a failure or a null body shows
                        // the connection toast.
                        if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                            adapter.addAll(response.body());
                        } else {
                            Toast.makeText(MeteoActivity.this, "Conexión no disponible, vuelva a intentarlo", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
