/*
 * Backs a font grid. paths holds asset-relative font files, and each cell is a TextView with a
 * fixed sample text, so only the typeface changes by position.
 */
package com;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font grid: one cell per font file in the assets, a sample text in that typeface.
 */
public class FontAdapter extends BaseAdapter {
    public ArrayList<String> paths;
    public Context context;

    public FontAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int i) {
        return this.paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are TextViews made by this method, so the cast holds, and the setup below
        // runs only for new cells.
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = new TextView(this.context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(24.0f);
            textView.setPadding(8, 24, 8, 24);
            textView.setText("Abc");
        }
        // A new Typeface is loaded from the assets on every bind, including for recycled cells.
        textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.paths.get(i)));
        return textView;
    }
}
