/*
 * Feeds a ViewPager with one FragmentProducto per product. Each fragment receives its Producto as
 * a serializable argument under FragmentProducto.TAG_PRODUCTO. All fragments are built up front in
 * the constructor, and getItem returns the prebuilt fragment at the requested position.
 */
package com.dornenor.publicidad.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dornenor.publicidad.Fragments.FragmentProducto;
import com.dornenor.publicidad.Objetos.Producto;

import java.util.ArrayList;

public class AdapterPagerProductos extends FragmentStatePagerAdapter {

    Context context;
    ArrayList<Producto> lista;
    /**
     * Same order and length as lista, so index i holds the fragment for product i.
     */
    ArrayList<FragmentProducto> listaFragments;


    public AdapterPagerProductos(Context context, FragmentManager fm, ArrayList<Producto> lista) {
        super(fm);
        this.context = context;
        this.lista = lista;

        listaFragments=new ArrayList<>();
        // A null list would throw in this loop, so callers pass only non-null lists.
        for (Producto producto : lista) {
            FragmentProducto fragmentProducto = new FragmentProducto();
            Bundle bundle = new Bundle();
            bundle.putSerializable(FragmentProducto.TAG_PRODUCTO,producto);
            fragmentProducto.setArguments(bundle);
            listaFragments.add(fragmentProducto);
        }



    }

    @Override
    public Fragment getItem(int position) {
        return listaFragments.get(position);

    }

    @Override
    public int getCount() {
        // The count comes from lista; it equals the fragment list size because the constructor
        // builds exactly one fragment per product.
        return lista.size();
    }
}
