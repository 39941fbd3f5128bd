/*
 * Lists the host MainActivity's hydrants in an expandable list with pull to refresh, a consumption
 * summary and, for some endpoints, a button to request a phone call. The list object is
 * MainActivity.mHydrants itself, shared with the adapter, so clearing or refilling it changes what
 * is shown. Each refresh goes through mainActivity.downladDevicesData. updateList resets the
 * totals, optionally empties the list and starts a download, then sums the hydrants and fills the
 * summary from a downloaded resumen. A call request runs llamar, then PhoneLookupCallback,
 * InsertCallCallback and CancelCallCallback in turn.
 */
package com.dornenor.miriego.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Downloads.DownloadResumenAsync;
import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.MainActivity;
import com.dornenor.miriego.adapters.HydrantsExpandableAdapter;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.Hydrant;

public class MainListFragment extends Fragment {

    /**
     * Holds the host as listener from onAttach until onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    private TextView ui_hot;
    private MainActivity mainActivity;

    public ExpandableListView mExpListView;
    public HydrantsExpandableAdapter mExpandableAdapter;

    /**
     * Totals reset to zero on each updateList pass and summed from every hydrant's accumulated
     * value and area.
     */
    private int acum = 0;
    private float superficie =0;

    private TextView txtAcum, txtPercent, txtArea, txtAverage, txt_decor, txt_decor_percent;
    private ImageView imgLLamar;

    public SwipeRefreshLayout mSwiper;
    /**
     * Set to true at the end of every updateList pass.
     */
    private boolean descargado = false;

    /**
     * Pulling the list and the adapter's end-of-actions callback both lead here. Either one only
     * asks the activity to download the device data again.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mainActivity.downladDevicesData();
        }
    };

    public MainListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MainListFragment.
     */
    public static MainListFragment newInstance() {
        MainListFragment fragment = new MainListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails at once rather than
            // later.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);

        mSwiper = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayoutMain);
        mSwiper.setOnRefreshListener(onRefreshListener);

        txtAcum = (TextView)view.findViewById(R.id.txt_acum);
        txtArea = (TextView)view.findViewById(R.id.txt_area);
        txtAverage = (TextView)view.findViewById(R.id.txt_average);
        txtPercent = (TextView)view.findViewById(R.id.txt_percent);

        txt_decor = (TextView)view.findViewById(R.id.txt_decor);
        // The label depends on which endpoint the app runs against.
        txt_decor.setText(EndPoints.isCanalParamo() ? "Consumo cupo:" : "Consumo total:");
        txt_decor_percent = (TextView)view.findViewById(R.id.txt_decor_percent);

        imgLLamar = (ImageView)view.findViewById(R.id.img_llamar);
        // The call button is shown only for the two endpoints tested here and stays hidden
        // otherwise.
        imgLLamar.setVisibility(EndPoints.isCanalParamo() || EndPoints.isParamoMedio() ? View.VISIBLE : View.GONE);

        imgLLamar.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle("¿Para que deseas que te llamemos?");
            String[] motivos = {"Riegos", "Turnos", "Otros"};

            // which is the index into motivos, so 0, 1 and 2 map to the motives in the same order.
            // For example, tapping "Turnos" gives which = 1 and sends "TURNOS".
            builder.setItems(motivos,  (dialog, which) -> {
                switch (which) {
                    case 0: // riegos
                        llamar("RIEGOS");
                        break;
                    case 1: // Turnos
                        llamar("TURNOS");
                        break;
                    case 2: // otros
                        llamar("OTROS");
                        break;
                    default:
                        break;
                }


            });

            builder.setNegativeButton(R.string.cancelar, (dialog, which) -> dialog.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();


        });

        // Relies on mainActivity, which onCreate sets before onCreateView runs. The adapter is
        // handed the activity's own list, not a copy made here.
        mExpandableAdapter = new HydrantsExpandableAdapter(getActivity(), mainActivity.mHydrants, (MainActivity) getActivity());

        mExpandableAdapter.setOnAccionesRiegosAsyncEnd(() -> {
            // Hacemos un refresco
            onRefreshListener.onRefresh();
        });

        mExpListView = (ExpandableListView)view.findViewById(R.id.expandableListViewMain);

        mExpListView.setAdapter(mExpandableAdapter);

        // Flips the tapped hydrant's open flag when the list has items. Returning false leaves the
        // click unconsumed, so the list still expands or collapses the group itself.
        mExpListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if((mainActivity != null) && (mainActivity.mHydrants != null)) {
                if(mainActivity.mHydrants.size() >0) {
                    Hydrant tocado = (Hydrant) mExpandableAdapter.getGroup(groupPosition);
                    tocado.setAbierto(!tocado.isAbierto());
                    mExpandableAdapter.notifyDataSetChanged();
                }
            }
            return  false;
        });

        // Building the view starts a download straight away.
        updateList(true);

        return view;
    }

    /**
     * Looks up the phone numbers using the stored token. The chosen motive travels in the callback
     * and is sent with the call request in the next step.
     */
    private void llamar(String fmotivo) {
        Api.RaizApi.Normal.post(getActivity()).getTelefonos(MyPreferences.getToken(getActivity()))
                .enqueue(new PhoneLookupCallback(this, fmotivo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be a MainActivity. Setting the field here makes it
        // available to onCreateView, which runs after onCreate.
        mainActivity = (MainActivity)getActivity();
        setHasOptionsMenu(true);



    }

    /**
     * Does all its work inside a UI-thread runnable, and only while the fragment has an activity.
     * With true it also empties the list and asks the activity to download again.
     */
    public void updateList(boolean downloadDevices ) {

        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {

                acum = 0;
                superficie = 0;

                // Stops the refresh spinner left running by a pull gesture.
                if (mSwiper.isRefreshing())
                    mSwiper.setRefreshing(false); // paramos la rueda (el swipe es circular a la izqda del titulo)

                mSwiper.bringToFront();

                // Aqui se descagan los datos del servidor
                if (downloadDevices) {
                    // The adapter shares this list, so it shows as empty right after the clear.
                    // The summary step below then runs only if downladDevicesData has refilled the
                    // list before returning.
                    mainActivity.mHydrants.clear();      // lo vaciamos para reasignar resultado de la descarga
                    mExpandableAdapter.notifyDataSetChanged();
                    mainActivity.downladDevicesData();
                }

                descargado = true;  // nos permite lanzar acciones o no

                Log.e("mHydrants", "mHydrants está vacio");

                if ((mainActivity.mHydrants != null) && (mainActivity.mHydrants.size() > 0)) {
                    for (Hydrant hyd : mainActivity.mHydrants) {
                        acum += hyd.getAcumulado();
                        superficie += hyd.getSuperficie();
                    }

                    // The text views are filled from the downloaded resumen, not from acum and
                    // superficie. The context check skips the update once the fragment is
                    // detached.
                    DownloadResumenAsync async = new DownloadResumenAsync(getContext());
                    async.setOnDownloadResumenAsynsEnd(resumen -> {
                        if(getContext() != null) {
                            // HTML superscript renders the cubic metre unit, as in "120 m³".
                            txtAcum.setText(Html.fromHtml(resumen.getConsumoTotal() + " m<sup><small>3</small></sup>"));
                            txtArea.setText(resumen.getSuperficieTotal() + " ha");
                            txtAverage.setText(Html.fromHtml(resumen.getMediaConsumo() + " m<sup><small>3</small></sup>/ha"));
                            txtPercent.setText(resumen.getAguaConsumida() + " %");
                            txt_decor_percent.setText("Agua consumida");
                        }
                    });
                    async.ejecutar();
                }
            });
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
