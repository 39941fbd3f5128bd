/*
 * Shows text items in the platform's select-dialog row, with an icon drawn to the left of each
 * text. The icon resource comes from a parallel list at the same position. Both constructors keep
 * items and icons matched by index, so the icon list needs an entry for every item position.
 */
package com.dornenor.miriego.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ArrayAdapterWithIcon extends ArrayAdapter<String>
    {

        private List<Integer> images;

        public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> images)
        {
            super(context, android.R.layout.select_dialog_item, items);
            this.images = images;
        }

        public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images)
        {
            super(context, android.R.layout.select_dialog_item, items);
            // Arrays.asList wraps the array as a fixed-size list that getView reads by index.
            this.images = Arrays.asList(images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The superclass inflates or reuses the row and sets its text before the icon is
            // added.
            View view = super.getView(position, convertView, parent);

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            // The Integer at the row's position is unboxed to a resource id; the icon goes on the
            // left and no other side gets one.
            textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);
            // A 12 dp gap converted to pixels for the screen's density; for example, 24 px at
            // density 2.0.
            textView.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

            return view;
        }
    }
