/*
 * Shows weather stations as cards in a RecyclerView, each with the station name plus the first
 * sensor's last date and value in l/m2. The adapter listens for clicks on every card it inflates
 * and forwards them to one listener set from outside. addAll and clear change the list and refresh
 * the view.
 */
package com.dornenor.miriego.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.MeteoActivity;
import com.dornenor.miriego.model.MeteoStation;

import java.util.List;

public class MeteoAdapter extends RecyclerView.Adapter<MeteoAdapter.ValvesViewHolder> implements View
        .OnClickListener {

    /**
     * The caller's list itself is stored, so addAll and clear also change the caller's list.
     */
    private List<MeteoStation> mDataset;
    private MeteoActivity Context;
    private View.OnClickListener listener;

    public static class ValvesViewHolder extends RecyclerView.ViewHolder {

        public TextView txtEMName;
        public TextView txtLastDate;

        public TextView txtVolume;

        public ValvesViewHolder(View v) {
            super(v);
            txtEMName = (TextView) v.findViewById(R.id.textViewMeteoName);
            txtLastDate = (TextView) v.findViewById(R.id.textViewLastDate);
            txtVolume = (TextView) v.findViewById(R.id.textViewVolume);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks before a listener is set are dropped.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public MeteoAdapter(List<MeteoStation> myDataset, MeteoActivity context) {
        mDataset = myDataset;
        Context = context;
    }

    public void addAll(List<MeteoStation> stations) {
        mDataset.addAll(stations);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public ValvesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_meteo, parent, false);
        ValvesViewHolder vh = new ValvesViewHolder(v);
        // The adapter is the click target for every card, and the card view is what reaches the
        // outside listener.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ValvesViewHolder holder, int position) {
        MeteoStation station = mDataset.get(position);

        // - get element from your dataset at this position
        if (station.getSensors() != null && station.getSensors().size() > 0 && station.getSensors().get(0) != null) {
            // Only the first sensor is shown; a null last date becomes empty text.
            holder.txtLastDate.setText(station.getSensors().get(0).getLastDate() != null ? station.getSensors().get(0)
                    .getLastDate() : "");
            // The value and its unit go through Html.fromHtml rather than being set as plain text.
            holder.txtVolume.setText(Html.fromHtml(String.valueOf(station.getSensors().get(0).getValue()) + " l/m2"));
        } else {
            // A recycled card must not keep the previous station's values.
            holder.txtLastDate.setText("");
            holder.txtVolume.setText("");
        }
        // The name is set in both branches, so a recycled card always shows its own station.
        holder.txtEMName.setText(station.getName());

    }
}
