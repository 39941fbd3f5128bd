/*
 * Lists the products of the inherited anuncio in a vertical RecyclerView on the activity_publi_3
 * layout, with one AdapterRecyclerProductos row per product and a divider between rows. When
 * anuncio or its product list is null, no adapter is set and the list shows nothing.
 */
package com.dornenor.publicidad.Activitys;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dornenor.publicidad.Adapters.AdapterRecyclerProductos;
import com.dornenor.publicidad.R;

public class ActivityPubli3 extends ActivityPubli {
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publi_3);

        // findViewById only finds the view after setContentView has inflated the layout.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_productos_activity_publi);

        if (anuncio != null && anuncio.getProductos() != null) {

            AdapterRecyclerProductos adapterRecyclerProductos = new AdapterRecyclerProductos(ActivityPubli3.this, anuncio.getProductos());
            LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityPubli3.this);
            // The divider follows the layout manager's orientation, vertical by default, so the
            // lines fall between stacked rows.
            RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(ActivityPubli3.this, layoutManager.getOrientation());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapterRecyclerProductos);
        }


    }

}
