/*
 * Shows users in a RecyclerView, one row each with first and last name, and reports a tap on a row
 * to the listener given to the constructor. Filtering goes through UserFilter, which searches a
 * snapshot of the users, writes the matches back into the list the adapter displays and refreshes
 * the view. mDataset and filteredDataset point to the same list object, so a filter pass replaces
 * the contents of the list the caller handed in.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.model.UserData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UsersViewHolder> implements Filterable {
    private List<UserData> mDataset;
    private UserFilter userFilter;
    private Activity Context;
    /**
     * Same list object as mDataset, kept final so publishResults can refill it in place.
     */
    private final List<UserData> filteredDataset;
    private OnUserClickListener userClickListener;
    public interface OnUserClickListener{
         void onUserClicked(UserData userData);
    }

    public UsersAdapter(List<UserData> listado, Activity Context, OnUserClickListener listener) {
        this.mDataset=listado;
        this.Context=Context;
        this.filteredDataset = listado;
        this.userClickListener= listener;
    }
    @Override
    public int getItemCount() {
        // Counts the shared list, so after a filter pass only matching users are counted.
        return mDataset.size();
    }

    public static class UsersViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout ll_container;
        protected TextView txt_user_u;
        protected TextView txt_user_p;



        public UsersViewHolder(View itemView) {
            super(itemView);
            ll_container=(LinearLayout) itemView.findViewById(R.id.ll_container);
            txt_user_p = (TextView) itemView.findViewById(R.id.txt_user_p);
            txt_user_u = (TextView) itemView.findViewById(R.id.txt_user_u);


        }

    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);

        return new UsersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, int position) {
        final  UserData userD = mDataset.get(position);
        holder.txt_user_u.setText(userD.getName());
        holder.txt_user_p.setText(userD.getLastname());
        // A fresh listener on each bind captures this row's user, so a recycled holder reports the
        // user it now shows.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userClickListener.onUserClicked(userD);
            }
        });
    }




    @Override
    public Filter getFilter() {
        // Created lazily on first use, and its snapshot of the users is taken then, so users added
        // to the list later are not searched.
        if(userFilter == null) {
            userFilter = new UserFilter(this, mDataset);
        }
        return userFilter;
    }

    private static class UserFilter extends Filter {
        private final UsersAdapter adapter;
        private final List<UserData> originalList;
        private final List<UserData> filteredList;

        private UserFilter(UsersAdapter adapter, List<UserData> originalList ) {
            super();
            this.adapter = adapter;
            // Copied because publishResults clears and refills the adapter's list, which would
            // otherwise empty the very source being searched.
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            filteredList.clear();
            final FilterResults results = new FilterResults();

            String filtro ;
            // An empty query restores every user in the snapshot; any other query is lowercased
            // and trimmed, then matched as a substring of "name lastname", so it can span the
            // space between first and last name.
            if(charSequence.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                 filtro = charSequence.toString().toLowerCase().trim();
                for(UserData user : originalList) {
                    if((user.getName() + " " +user.getLastname())
                            .toLowerCase().contains(filtro)) {
                        filteredList.add(user);
                    }
                }
            }
            // A copy, because the next pass refills filteredList while this one may be publishing.
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread after performFiltering has finished on a worker thread, then
            // redraws from the refilled list.
            adapter.filteredDataset.clear();
            adapter.filteredDataset.addAll((ArrayList<UserData>)filterResults.values);
            adapter.notifyDataSetChanged();
        }
    }




}
