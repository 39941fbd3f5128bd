package com.dornenor.rgpd.StickyHeaders;

import android.content.Context;

import com.dornenor.rgpd.StickyHeaders.exposed.StickyHeaderHandler;

/**
 * A specialized version of {@link StickyLayoutManager} that places the
 * target item at the top when {@link #scrollToPosition(int)} is invoked.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManager {

    public TopSnappedStickyLayoutManager(Context context, StickyHeaderHandler stickyHeaderHandler) {
        super(context, stickyHeaderHandler);
    }

    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 aligns the target item's top edge with the top of the list, instead of
        // scrolling only until it becomes visible.
        super.scrollToPositionWithOffset(position, 0);
    }
}
