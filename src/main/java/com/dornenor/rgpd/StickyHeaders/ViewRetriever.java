package com.dornenor.rgpd.StickyHeaders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Provides view holders for adapter positions.
 */
abstract class ViewRetriever {
    public static final class RecyclerViewRetriever extends ViewRetriever {
        private final RecyclerView recyclerView;
        private RecyclerView.ViewHolder currentViewHolder;
        private int currentViewType;

        RecyclerViewRetriever(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // -1 acts as the "no holder yet" marker, so the first call always creates one.
            this.currentViewType = -1;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolderForPosition(int position) {
            // Reuses the cached holder while the view type stays the same.
            if (currentViewType != recyclerView.getAdapter().getItemViewType(position)) {
                currentViewType = recyclerView.getAdapter().getItemViewType(position);
                // One holder is shared by every position of the same view type, and it is never
                // bound here. Callers must bind it for each position before reading its views.
                currentViewHolder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), currentViewType);
            }

            return currentViewHolder;
        }
    }

    /**
     * Retrieves a {@link android.support.v7.widget.RecyclerView.ViewHolder} for a given position.
     * @param position An adapter position.
     * @return The ViewHolder for the given position
     */
    public abstract RecyclerView.ViewHolder getViewHolderForPosition(int position);
}
