package com.dornenor.rgpd.StickyHeaders;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Commonly used preconditions.
 */

public class Preconditions {
    
    private Preconditions() {
        // No instances.
    }

    /**
     * Check that the argument reference passed as a parameter is not null.
     * 
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    static <T> T checkNotNull(T reference, String errorMessage) {
        // Throws with the caller's message, so the thrown exception names the missing argument.
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * Validate for proper RecyclerView parent view.
     * 
     * @param recyclerView The RecyclerView
     */
    static void validateParentView(View recyclerView) {
        // Casts the parent to View. A detached RecyclerView has a null parent, which fails both
        // instanceof checks and raises IllegalArgumentException.
        View parent = (View) recyclerView.getParent();

        if (!(parent instanceof FrameLayout)
                && !(parent instanceof CoordinatorLayout)) {
            throw new IllegalArgumentException("RecyclerView parent must be either a FrameLayout"
                    + " or CoordinatorLayout");
        }
    }
}
