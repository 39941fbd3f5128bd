// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A chart that keeps the data and settings it is given and draws nothing. A tap at x picks the
 * entry whose x index is nearest to the label under x and hands it to the listener.
 */
public class BarLineChartBase<T extends ChartData<?>> extends View {

    public T data;
    public String description;
    public OnChartValueSelectedListener listener;
    public boolean highlightPerTap = true;
    public boolean highlightPerDrag = true;
    public boolean scaleEnabled = true;
    public boolean doubleTapToZoom = true;
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Only the lifting of a finger is handled, with the tap mapped linearly over the whole width.
     * In MPAndroidChart, every touch goes to the chart's touch listener, which also moves the
     * highlight while dragging, pinch-zooms and zooms on a double tap. Here highlightPerDrag,
     * scaleEnabled and doubleTapToZoom are stored but change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap && listener != null && data != null) {
            int n = data.xVals.size();
            float x = n < 2 ? 0 : event.getX() * (n - 1) / Math.max(1, getWidth());
            Entry best = null;
            int bestSet = -1;
            for (int s = 0; s < data.dataSets.size(); s++) {
                for (Entry e : data.dataSets.get(s).entries) {
                    if (best == null || Math.abs(e.getXIndex() - x) < Math.abs(best.getXIndex() - x)) {
                        best = e;
                        bestSet = s;
                    }
                }
            }
            if (best == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(best, bestSet, new Highlight(best.getXIndex(), bestSet));
            }
        }
        return super.onTouchEvent(event) || listener != null;
    }
}
