/*
 * Supplies the four pages of a hydrant screen's tab pager: a calendar, a query page, an irrigation
 * list and a shifts page. The constructor builds every fragment up front with its own argument
 * Bundle, and getItem hands back those same instances by position. When an irrigation is chosen in
 * the irrigation fragment, its data goes to the query fragment and any registered OnRiegosChange
 * hears 1. getCount hides the fourth page unless one of two EndPoints flags is set.
 */
package com.dornenor.miriego.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dornenor.miriego.Listeners.OnRiegosChange;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.fragments.CalendarViewFragmentv2;
import com.dornenor.miriego.fragments.ConsultaFragment;
import com.dornenor.miriego.fragments.FragmentIrrigations;
import com.dornenor.miriego.fragments.FragmentTurnos;

import java.util.Calendar;

public class HidranteViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read by position in getPageTitle, so it needs at least getCount entries.
     */
    CharSequence titles[];
    public int consumo, cuota;
    public long hydrantId;
    public String nombreEquipo;
    public float superficie;
    public Context context;
    private FragmentIrrigations fragmentProgamDanube;
    private ConsultaFragment consultaFragment;
    private CalendarViewFragmentv2 fragmentCalendar;
    private FragmentTurnos fragmentTurnos;
    OnRiegosChange onRiegosChange;

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public HidranteViewPagerAdapter(Context context, CharSequence mTitles[], FragmentManager fm, long hydrantId,
                                    float superficie, int consumo, int cuota, String nombreEquipo, boolean conectado,
                                    boolean esGsm) {
        super(fm);

        this.context = context;
        this.titles = mTitles;
        this.hydrantId = hydrantId;
        this.superficie = superficie;
        this.consumo = consumo;
        this.cuota = cuota;
        this.nombreEquipo = nombreEquipo;

        // Only this fragment receives the connection flags conectado and esGsm; they are kept in
        // its arguments and not in fields.
        fragmentProgamDanube = new FragmentIrrigations();
        Bundle bundle = new Bundle();
        bundle.putLong("hydrantId", hydrantId);
        bundle.putString("nombreEquipo", nombreEquipo);
        bundle.putFloat("superficie", superficie);
        bundle.putInt("consumo", consumo);
        bundle.putInt("cuota", cuota);
        bundle.putBoolean("conectado", conectado);
        bundle.putBoolean("esGsm", esGsm);

        fragmentProgamDanube.setArguments(bundle);

        consultaFragment = new ConsultaFragment();
        bundle = new Bundle();
        // The query fragment reads the id under "DeviceId", while the others use "hydrantId".
        bundle.putLong("DeviceId", hydrantId);
        consultaFragment.setArguments(bundle);

        // The calendar opens on the current month and year, with ItemId 0.
        Calendar now = Calendar.getInstance();

        fragmentCalendar = new CalendarViewFragmentv2();
        bundle = new Bundle();
        bundle.putInt("Month", now.get(Calendar.MONTH));
        bundle.putInt("Year", now.get(Calendar.YEAR));
        bundle.putLong("hydrantId", hydrantId);
        bundle.putInt("ItemId", 0);
        fragmentCalendar.setArguments(bundle);

        fragmentTurnos = new FragmentTurnos();
        bundle = new Bundle();
        bundle.putLong("hydrantId", hydrantId);
        fragmentTurnos.setArguments(bundle);

        // The value 1 passed to the listener equals the position getItem gives consultaFragment;
        // the listener may be unset, hence the null check.
        fragmentProgamDanube.setOnRiegoSelectEnd((id, hora, dia, mes, anyo, consRiego) -> {
            consultaFragment.setDatos(id, hora, dia, mes, anyo, consRiego, true);
            if (onRiegosChange != null)
                onRiegosChange.onChange(1);
        });
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    // This method return the Fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return fragmentCalendar;
            case 1:
                return consultaFragment;
            case 2:
                return fragmentProgamDanube;
            case 3:
                return fragmentTurnos;
            default:
                // Positions outside 0..3 return null.
                return null;
        }
    }

    // This method return the No of Tabs
    @Override
    public int getCount() {
        // With 3 pages, position 3 is never requested and fragmentTurnos stays off screen.
        if (EndPoints.isCanalParamo() || EndPoints.isGuma()) {
            return 4;
        } else {
            return 3;
        }
    }

    public FragmentTurnos getFragmentTurnos() {
        return fragmentTurnos;
    }

    public CalendarViewFragmentv2 getFragmentCalendar() {
        return fragmentCalendar;
    }

    public ConsultaFragment getConsultaFragment() {
        return consultaFragment;
    }

    public FragmentIrrigations getFragmentProgamDanube() {
        return fragmentProgamDanube;
    }

    public void setOnRiegosChange(OnRiegosChange onRiegosChange) {
        this.onRiegosChange = onRiegosChange;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so it
        // destroys and re-requests them all through getItem.
        return POSITION_NONE;
    }
}
