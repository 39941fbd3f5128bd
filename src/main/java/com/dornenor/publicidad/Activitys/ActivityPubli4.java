/*
 * Shows the inherited anuncio's products as swipeable pages, one FragmentProducto per product
 * through AdapterPagerProductos. A TabLayout shows dots that follow the current page. If anuncio
 * or its products are null, neither the pager nor the dots are set up.
 */
package com.dornenor.publicidad.Activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dornenor.publicidad.Adapters.AdapterPagerProductos;
import com.dornenor.publicidad.R;

public class ActivityPubli4 extends ActivityPubli {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publi_4);

        if (anuncio != null && anuncio.getProductos() != null) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_productos_activity_publi);
            AdapterPagerProductos adapterPagerProductos = new AdapterPagerProductos(ActivityPubli4.this, getSupportFragmentManager(), anuncio.getProductos());
            viewPager.setAdapter(adapterPagerProductos);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabDots);
            // With autoRefresh set to true, the tabs are rebuilt whenever the adapter's data
            // changes, so there is one dot per page.
            tabLayout.setupWithViewPager(viewPager, true);

        }


    }

}
