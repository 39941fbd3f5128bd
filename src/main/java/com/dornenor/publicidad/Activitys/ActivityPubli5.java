/*
 * Pages through the inherited anuncio's products on the activity_publi_5 layout, one fragment per
 * product, with a dot indicator in the TabLayout. Nothing is wired when anuncio or its product
 * list is null.
 */
package com.dornenor.publicidad.Activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dornenor.publicidad.Adapters.AdapterPagerProductos;
import com.dornenor.publicidad.R;

public class ActivityPubli5 extends ActivityPubli {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publi_5);

        if (anuncio != null && anuncio.getProductos() != null) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_productos_activity_publi);
            // The support fragment manager hosts the product fragments that the adapter creates.
            AdapterPagerProductos adapterPagerProductos = new AdapterPagerProductos(ActivityPubli5.this, getSupportFragmentManager(), anuncio.getProductos());
            viewPager.setAdapter(adapterPagerProductos);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabDots);
            tabLayout.setupWithViewPager(viewPager, true);

        }


    }

}
