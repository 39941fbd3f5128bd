/*
 * Sticky-header placement happens in colocarCabecera, which runs after every layout pass that is
 * not a pre-layout and after every scroll that actually moves the list. It walks the handler's
 * data back from the first visible position to the nearest StickyHeader item. It gets a holder for
 * that position through ViewRetriever, binds it with the adapter and adds its view to the
 * RecyclerView's parent. It then measures and places that view over the list's top edge, and
 * shifts it up by its overlap with the next header on screen. onAttachedToWindow must run first to
 * set the list and retriever, and detaching removes the copy.
 */
package com.dornenor.rgpd.StickyHeaders;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenor.rgpd.StickyHeaders.exposed.StickyHeader;
import com.dornenor.rgpd.StickyHeaders.exposed.StickyHeaderHandler;

import java.util.List;

/**
 * A vertical LinearLayoutManager that keeps a copy of the header of the rows on screen stuck at
 * the top of the list; the next header pushes it up as it arrives. The copy lives in the
 * RecyclerView's parent, which must be a FrameLayout or a CoordinatorLayout.
 */
public class StickyLayoutManager extends LinearLayoutManager {
    /**
     * Gives the adapter items; any item implementing StickyHeader counts as a header.
     */
    private final StickyHeaderHandler headerHandler;
    private RecyclerView recyclerView;
    /**
     * Created on attach; while it is null, colocarCabecera removes any header and returns.
     */
    private ViewRetriever viewRetriever;
    /**
     * The header view now added to the parent, or null; it is swapped only when the retrieved
     * holder's view differs.
     */
    private View cabecera;
    private boolean elevar;

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context);
        this.headerHandler = Preconditions.checkNotNull(headerHandler, "StickyHeaderHandler == null");
    }

    /** Whether the stuck header casts a shadow on the rows under it. */
    public void elevateHeaders(boolean elevar) {
        this.elevar = elevar;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        Preconditions.validateParentView(view);
        recyclerView = view;
        viewRetriever = new ViewRetriever.RecyclerViewRetriever(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removes the copy so the parent holds no header after the list leaves the window.
        quitarCabecera();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout lays items out at their old positions for animations, so placing the header
        // then would use stale positions.
        if (!state.isPreLayout()) colocarCabecera();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int desplazado = super.scrollVerticallyBy(dy, recycler, state);
        // Zero means nothing moved, so the header stays where it is.
        if (desplazado != 0) colocarCabecera();
        return desplazado;
    }

    private void colocarCabecera() {
        List<?> datos = headerHandler.getAdapterData();
        int posicion = RecyclerView.NO_POSITION;
        // Clamped to the last data index and walking back, e.g. first visible 7 with headers at 0
        // and 5 picks 5; empty data or NO_POSITION (-1) skips the loop.
        for (int i = Math.min(findFirstVisibleItemPosition(), datos.size() - 1); i >= 0; i--) {
            if (datos.get(i) instanceof StickyHeader) {
                posicion = i;
                break;
            }
        }
        if (posicion == RecyclerView.NO_POSITION || viewRetriever == null) {
            quitarCabecera();
            return;
        }
        RecyclerView.ViewHolder holder = viewRetriever.getViewHolderForPosition(posicion);
        // Binding through the adapter itself gives the copy the same content the row would show.
        recyclerView.getAdapter().onBindViewHolder(holder, posicion);
        if (cabecera != holder.itemView) {
            quitarCabecera();
            cabecera = holder.itemView;
            ((ViewGroup) recyclerView.getParent()).addView(cabecera, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A 4 dp shadow converted to pixels, e.g. 8 px at density 2.
        ViewCompat.setElevation(cabecera, elevar ? 4 * recyclerView.getResources().getDisplayMetrics().density : 0);
        // Exactly the list's width and the height the header asks for, measured now so the push
        // below can use it.
        cabecera.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Placed at the list's own left and top inside the parent, covering its top edge.
        cabecera.layout(recyclerView.getLeft(), recyclerView.getTop(),
                recyclerView.getLeft() + cabecera.getMeasuredWidth(), recyclerView.getTop() + cabecera.getMeasuredHeight());

        // The next header on screen pushes the stuck one up as it reaches it.
        float empuje = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View hijo = getChildAt(i);
            int p = getPosition(hijo);
            // The size check skips children whose position lies past the handler's data.
            if (p > posicion && p < datos.size() && datos.get(p) instanceof StickyHeader) {
                // Negative only when the next header's top is above the stuck one's bottom, e.g.
                // height 60 and top 40 gives -20, while top 80 gives 0.
                empuje = Math.min(0, hijo.getTop() - cabecera.getMeasuredHeight());
                break;
            }
        }
        cabecera.setTranslationY(empuje);
    }

    private void quitarCabecera() {
        if (cabecera != null && cabecera.getParent() != null) {
            ((ViewGroup) cabecera.getParent()).removeView(cabecera);
        }
        // Cleared even when the view had no parent, so the next placement adds the view again.
        cabecera = null;
    }
}
