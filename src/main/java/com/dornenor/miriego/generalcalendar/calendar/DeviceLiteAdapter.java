/*
 * Fills a RecyclerView with one row per AllIrrigationHydrantDay in the list it is given.
 * onCreateViewHolder inflates item_hydrant_lite, and the ViewHolder looks up the row's text views
 * once. onBindViewHolder then fills those views from the item at that position and, if a listener
 * has been set, passes the same item to it.
 */
package com.dornenor.miriego.generalcalendar.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenor.miriego.Listeners.OnClickDeviceLiteEnd;
import com.dornenor.miriego.R;
import com.dornenor.miriego.model.generalcalendar.AllIrrigationHydrantDay;

import java.util.List;

/**ADAPTADOR DEL RECYCLERVIEW DEL CALENDARIO GENERAL*/
public class DeviceLiteAdapter extends RecyclerView.Adapter<DeviceLiteAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Changes the caller makes to this list show only after the
     * adapter is notified, and getItemCount reads its current size.
     */
    private final List<AllIrrigationHydrantDay> mDataset;
    /**
     * Stays null until setOnClickDeviceLiteEnd is called, and binding skips the callback while it
     * is null.
     */
    OnClickDeviceLiteEnd onClickDeviceLiteEnd;
    public DeviceLiteAdapter(List<AllIrrigationHydrantDay> mDataset) {
        this.mDataset = mDataset;
    }

    @Override
    public DeviceLiteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hydrant_lite, parent, false);
        return new DeviceLiteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Labels are built by adding a prefix or suffix: a name of 7 shows as "H7", a duration of
        // 3 as "3h", and the irrigation number follows "UdR ".
        holder.txt_name.setText("H"+mDataset.get(position).getName());
        holder.txt_sector.setText(mDataset.get(position).getSector());
        holder.txt_udr.setText("UdR "+mDataset.get(position).getNuRiego());
        holder.txt_start.setText(mDataset.get(position).getStart());
        holder.txt_duration.setText(Integer.toString(mDataset.get(position).getDuration())+"h");

        // onEnd runs on every bind, not on a tap, so it fires again each time a row is rebound
        // while scrolling or after a data change.
        if(onClickDeviceLiteEnd!=null){
            onClickDeviceLiteEnd.onEnd(mDataset.get(position));
        }
    }
    public void setOnClickDeviceLiteEnd(OnClickDeviceLiteEnd onClickDeviceLiteEnd){
        this.onClickDeviceLiteEnd=onClickDeviceLiteEnd;
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_sector;
        TextView txt_udr;
        TextView txt_start;
        TextView txt_duration;
        LinearLayout llContainer;
        /**
         * These lookups run once per created view, so a later bind only sets text on the cached
         * fields.
         */
        public ViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_device_name);
            txt_sector=(TextView) view.findViewById(R.id.txt_sector_name);
            txt_udr = (TextView) view.findViewById(R.id.txt_program_name);
            txt_start= (TextView) view.findViewById(R.id.txt_hour_init);
            txt_duration= (TextView)view.findViewById(R.id.txt_duration);
            llContainer=(LinearLayout)view.findViewById(R.id.ll_container);
        }
    }

}
