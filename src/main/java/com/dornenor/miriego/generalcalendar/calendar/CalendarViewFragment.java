/*
 * Shows one month page: the month title, arrow buttons that move the host ViewPager, a day grid,
 * and a list of AllIrrigationHydrantDay entries for a chosen day. onCreateView reads the month and
 * year from the arguments, requests the month's per-day counts, and builds the CalendarViewAdapter
 * when the reply arrives. A tap on a day in that grid calls downloadDay, which fetches that day's
 * entries and refills the list behind the RecyclerView. Months are zero-based here and sent to the
 * server plus one.
 */
package com.dornenor.miriego.generalcalendar.calendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.generalcalendar.AllIrrigationHydrantDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class CalendarViewFragment extends Fragment {





    private static final String tag = "SimpleCalendarViewActivity";


    private ImageButton imgNext;
    private ImageButton imgBack;

    private CalendarViewAdapter adapter;

    private Calendar _calendar;

    private int Month;

    private int Year;

    private GridView calendarView;

    private ImageView prevMonth;

    private ImageView nextMonth;

    private TextView mMonth;

    private int ItemId;

    /**
     * Per-day counts for this month, with index 0 as day 1. The server reply replaces it before
     * the grid is built.
     */
    private ArrayList<Integer> events;

    RecyclerView rv_hydrants;
    DeviceLiteAdapter mAdapter;
    /**
     * Refilled in place by downloadDay. This same list object is the one handed to
     * DeviceLiteAdapter in setupRecyclerView.
     */
    List<AllIrrigationHydrantDay> mDevices;
    ProgressDialog pDialog;
    int devicesSuccess = 0;


    private final String[] months = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep",
            "Oct", "Nov", "Dic"};
    private String[] colors = { "#2196f3", "#ff9800","#004d40"};

    /**
     * Last day requested through downloadDay, 1-based, or 0 before any request.
     */
    int Day = 0;

    private String[] colorsBase = { "#2196f3", "#ff9800","#004d40","#e65100","#3e2723","#c6ff00","#311b92","#e91e63",};

    public CalendarViewFragment() {

    }


    /**
     * Arguments carry the zero-based month, the year and the pager position. Unlike constructor
     * parameters, they are restored when the framework re-creates the fragment.
     */
    public static CalendarViewFragment newInstance(int month,int year,int deviceType,int deviceId,int item) {
        CalendarViewFragment myFragment = new CalendarViewFragment();

        Bundle args = new Bundle();
        args.putInt("Month", month);
        args.putInt("Year", year);
        args.putInt("ItemId", item);
        myFragment.setArguments(args);

        return myFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so fields such as mDevices and events
        // survive with it. onDetach closes the dialog tied to the old activity.
        setRetainInstance(true);

        events =  new ArrayList<>();



        if (getArguments() != null) {
            Month = getArguments().getInt("Month");
            Year = getArguments().getInt("Year");
            ItemId = getArguments().getInt("ItemId");

        }
        mDevices = new ArrayList<>();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_calendar, container, false);

        _calendar = Calendar.getInstance(Locale.getDefault());

        Month = getArguments().getInt("Month");
        Year = getArguments().getInt("Year");

        mMonth = rootView.findViewById(R.id.textViewMonth);

        // months is indexed by the zero-based Month, 0 to 11.
        mMonth.setText(months[Month]+" "+String.valueOf(Year));

        calendarView = rootView.findViewById(R.id.calendar);

        CalendarViewActivity myActivity;

        // The cast requires the host to be CalendarViewActivity, whose public pager the arrow
        // buttons move.
        myActivity = (CalendarViewActivity) getActivity();
        imgBack = rootView.findViewById(R.id.imageButtonCalendarPrev);

        // The arrows move relative to the pager's current item, not to this page's ItemId.
        imgBack.setOnClickListener(v -> myActivity.mViewPager.setCurrentItem(myActivity.mViewPager.getCurrentItem() -1));
        imgNext = rootView.findViewById(R.id.imageButtonCalendarNext);

        imgNext.setOnClickListener(v -> myActivity.mViewPager.setCurrentItem(myActivity.mViewPager.getCurrentItem() + 1));

        setupRecyclerView(rootView);
        // Without a context no request is sent, and the grid is left with no adapter.
        if (this.getContext() != null) {
            // Month + 1 turns Calendar's zero-based month into 1 to 12 for the request.
            Api.RaizApi.Normal.post(this.getContext())
                    .getRiegosMesTodos(MyPreferences.getToken(this.getContext()), Month+1, Year)
                    .enqueue(new LaravelCallback<ArrayList<Integer>>() {
                        @Override
                        public void onResponse(ApiCode apiCode, Call<ArrayList<Integer>> call, Response<ArrayList<Integer>> response, Throwable throwable, String s) {
                            // Every reply builds the grid. On failure, events stays empty, so no
                            // day shows a count badge.
                            events = new ArrayList<>();
                            if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                                events = response.body();
                            }
                            // The adapter is created only now because its constructor and getView
                            // read events to place the badges.
                            adapter = new CalendarViewAdapter(getActivity(), Month, Year, events, (CalendarViewActivity) getActivity(), ItemId, CalendarViewFragment.this);
                            adapter.notifyDataSetChanged();
                            calendarView.setAdapter(adapter);
                        }
                    });
        }


        return rootView;

    }

    private void setupRecyclerView(View mView){
        Context context = mView.getContext();
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv_hydrants = mView.findViewById(R.id.rv_program_lite);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_hydrants.getContext(),llm.getOrientation());

        rv_hydrants.addItemDecoration(dividerItemDecoration);
        mAdapter = new DeviceLiteAdapter(mDevices);
        // A tap on a list item's end action has no effect on this page.
        mAdapter.setOnClickDeviceLiteEnd(day -> {

        });
        rv_hydrants.setLayoutManager(llm);
        rv_hydrants.setAdapter(mAdapter);
        rv_hydrants.setHasFixedSize(true);
        rv_hydrants.setNestedScrollingEnabled(false);
        rv_hydrants.setClickable(false);


    }





    /**
     * rDay 0 is ignored, matching the "nothing selected" value used by the grid adapter. The
     * dialog cannot be cancelled and is dismissed on both response paths, or earlier in onDetach
     * when the activity goes.
     */
    public void downloadDay(int rDay){
        // Day is stored even when it is 0, but only a non-zero day starts a request.
        Day = rDay;
        if(rDay != 0){
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Cargando datos...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

            // The request sends the 1-based day, the month as 1 to 12, and the year.
            Api.RaizApi.Normal.post(this.getContext())
                    .getRiegosDiaTodos(MyPreferences.getToken(this.getContext()), Day, Month+1, Year)
                    .enqueue(new LaravelCallback<ArrayList<AllIrrigationHydrantDay>>() {
                        @Override
                        public void onResponse(ApiCode apiCode, Call<ArrayList<AllIrrigationHydrantDay>> call, Response<ArrayList<AllIrrigationHydrantDay>> response, Throwable throwable, String s) {
                            if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                                // Cleared and refilled rather than reassigned, so the adapter
                                // keeps the same list object it was given.
                                mDevices.clear();
                                mDevices.addAll(response.body());
                                mAdapter.notifyDataSetChanged();
                                pDialog.dismiss();
                            }
                            else {
                                // The dialog closes before the toast. getActivity is checked
                                // because the page may already be detached when the reply arrives.
                                pDialog.dismiss();
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(),"Conexión no disponible, vuelva a intentarlo",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }

    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * The retained page outlives its activity, so the dialog tied to that activity is closed here.
     */
    @Override
    public void onDetach(){
        super.onDetach();
        if (pDialog != null)
            pDialog.dismiss();
    }

}
