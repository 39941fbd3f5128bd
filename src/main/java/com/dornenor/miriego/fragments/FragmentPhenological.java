/*
 * Shows a hydrant's phenological stages. onCreateView starts a download, and its callback stores
 * the list and calls iniciarElementos. iniciarElementos fills the header views from the entry
 * flagged as current, then sets a list adapter over all entries when the first one has a positive
 * idEtapa.
 */
package com.dornenor.miriego.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenor.miriego.Downloads.DownloadEstadoFenologicoAsync;
import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.AdaptadorEstadoFenologico;
import com.dornenor.miriego.model.ItemEstadoFenologico;

import java.util.ArrayList;

public class FragmentPhenological extends ListFragment {

    /**
     * Empty from onCreateView until the download callback replaces it with the downloaded list.
     */
    private ArrayList<ItemEstadoFenologico> listaEstados;

    private long hydrantId;

    public FragmentPhenological() {
    }

    /**
     * The id is stored in the arguments, which onCreateView reads for the download.
     */
    public static FragmentPhenological newInstance(long hydrantId) {
        FragmentPhenological fragment = new FragmentPhenological();
        Bundle args = new Bundle();
        args.putLong("hydrantId", hydrantId);
        fragment.setArguments(args);

        return fragment;
    }


    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_estado_c, container, false);

        listaEstados = new ArrayList<>();
        // setRetainInstance(true) keeps this fragment instance across configuration changes such
        // as rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);


        // With no arguments, hydrantId stays 0 and is still sent to the download.
        if (getArguments() != null) {
            hydrantId = getArguments().getLong("hydrantId");
        }

        DownloadEstadoFenologicoAsync descarga = new DownloadEstadoFenologicoAsync(hydrantId);
        descarga.setOnDownloadEstadoFenologicoAsyncEnd(descargado -> {
            // Each completed download replaces the list and rebuilds both the header and the
            // adapter.
            listaEstados = descargado;
            iniciarElementos();
        });
        descarga.execute();

        return view;
    }


    /**
     * The header is filled whatever the list holds. The adapter is set only when the list is
     * non-empty, its first entry has idEtapa above 0 and the fragment still has an activity;
     * otherwise the list stays without an adapter.
     */
    public void iniciarElementos() {
        mostrarDatosGenerales();

        if (listaEstados.size() > 0 && listaEstados.get(0).idEtapa > 0) {
            if (getActivity() != null)
                setListAdapter(new AdaptadorEstadoFenologico(getActivity(), listaEstados));
        }
    }


    private void mostrarDatosGenerales() {
        ItemEstadoFenologico itemActual = null;

        // The loop does not stop at a match, so when several entries have esActual set, the last
        // one fills the header; flags false, true, true pick index 2.
        for (int i = 0; i < listaEstados.size(); i++) {
            if (listaEstados.get(i).esActual)
                itemActual = listaEstados.get(i);
        }

        // With no current entry, or no activity, the header keeps its previous contents.
        if (itemActual != null && getActivity() != null) {
            // The header views are looked up through the activity rather than this fragment's
            // view, so they must be in the activity's view hierarchy when the callback runs.
            TextView txtCultivo = (TextView) getActivity().findViewById(R.id.txt_ef_cultivo);
            TextView txtCiclo = (TextView) getActivity().findViewById(R.id.txt_ef_ciclo);
            TextView txtSiembra = (TextView) getActivity().findViewById(R.id.txt_ef_siembra);
            TextView txtEstado = (TextView) getActivity().findViewById(R.id.txt_ef_estado);
            ImageView imgEstado = (ImageView) getActivity().findViewById(R.id.img_ef_estado);



            txtCultivo.setText(itemActual.cultivo);

            // codImagen values 1 to 11 select the matching maiz_est drawable; any other value
            // leaves 0, which is still passed to setImageResource.
            int codImagen = 0;
            switch (itemActual.codImagen) {
                case 1:
                    codImagen = R.drawable.maiz_est1;
                    break;
                case 2:
                    codImagen = R.drawable.maiz_est2;
                    break;
                case 3:
                    codImagen = R.drawable.maiz_est3;
                    break;
                case 4:
                    codImagen = R.drawable.maiz_est4;
                    break;
                case 5:
                    codImagen = R.drawable.maiz_est5;
                    break;
                case 6:
                    codImagen = R.drawable.maiz_est6;
                    break;
                case 7:
                    codImagen = R.drawable.maiz_est7;
                    break;
                case 8:
                    codImagen = R.drawable.maiz_est8;
                    break;
                case 9:
                    codImagen = R.drawable.maiz_est9;
                    break;
                case 10:
                    codImagen = R.drawable.maiz_est10;
                    break;
                case 11:
                    codImagen = R.drawable.maiz_est11;
                    break;
            }

            txtCiclo.setText(itemActual.ciclo);
            txtSiembra.setText(itemActual.fechaSiembra);
            txtEstado.setText(itemActual.etapa);
            imgEstado.setImageResource(codImagen);
        }
    }


}
