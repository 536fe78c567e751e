/*
 * Item-touch listener that feeds the RecyclerView's touch stream to a GestureDetector. When the
 * detector reports a single tap over a child view, it calls ClickListener.onClick with that child
 * and its adapter position. Scrolling and other gestures pass through untouched.
 */
package com;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a list item into the listener's click with the item's position.
 */
public class RecyclerTouchListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
    public interface ClickListener {
        void onClick(View view, int position);
    }

    public GestureDetector gestureDetector;
    public ClickListener listener;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener listener) {
        this.listener = listener;
        // The detector reports to this object, so the onSingleTapUp override below decides what
        // counts as a tap.
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes gestureDetector.onTouchEvent return true on the up event of a tap.
        // That is what triggers the click.
        return true;
    }

    // Only watches; scrolling stays with the list.
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child, so touches on empty space never
        // produce a click.
        if (child != null && this.gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can be RecyclerView.NO_POSITION while the adapter has
            // pending changes.
            this.listener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
