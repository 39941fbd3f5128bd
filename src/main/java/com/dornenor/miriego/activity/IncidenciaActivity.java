/*
 * Shows the activity_incidencia layout and does nothing else.
 */
package com.dornenor.miriego.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornenor.miriego.R;

public class IncidenciaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencia);
    }
}
