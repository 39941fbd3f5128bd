/*
 * Shows the activity_publi_2 layout on the ActivityPubli base screen and adds no behaviour of its
 * own.
 */
package com.dornenor.publicidad.Activitys;

import android.os.Bundle;

import com.dornenor.publicidad.R;

public class ActivityPubli2 extends ActivityPubli {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publi_2);

    }

}
