/*
 * Measures and lays out exactly two children. Child 0, the content, is shortened by the drag
 * view's height; child 1, the panel, is full height and sits slideOffset x slideRange below the
 * top. All movement goes through setSlideOffset, which clamps, moves the panel and reports to the
 * listener; expandPanel and collapsePanel add the end callbacks. onInterceptTouchEvent records
 * where a gesture began and decides when to take it from the panel's children, and onTouchEvent
 * then drives the panel. A listener must be set before any offset change, and a drag view before
 * measuring and touches.
 */
package com.melvozo.slideshow.photoslideshowsmusic.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two children: the content, and a panel over it whose drag view (its header) stays in sight
 * when collapsed. A tap on the drag view opens or shuts the panel; a vertical drag moves it, and
 * it settles on the nearer end. The slide offset runs from 0 (expanded) to 1 (collapsed).
 */
public class VerticalSlidingPanel extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    public View dragView;
    public boolean dragViewTouchEvents;
    public PanelSlideListener listener;
    /**
     * Starts at 1, so the panel is collapsed until moved.
     */
    public float slideOffset = 1;
    public int collapsedHeight;
    public int slideRange;
    public int touchSlop;

    // the touch going on
    public float downY;
    public float downOffset;
    public boolean inDragView;
    public boolean dragging;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    /**
     * true lets the drag view's children (a button) have their taps; false takes all of its touches.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isPanelExpanded() {
        return slideOffset == 0;
    }

    public void collapsePanel() {
        setSlideOffset(1);
        listener.onPanelCollapsed(getChildAt(1));
    }

    public void expandPanel() {
        setSlideOffset(0);
        listener.onPanelExpanded(getChildAt(1));
    }

    public void setSlideOffset(float offset) {
        slideOffset = Math.max(0, Math.min(1, offset));
        View panel = getChildAt(1);
        // offsetTopAndBottom takes a delta, so the current top is subtracted to land at offset x
        // range; e.g. range 1480 and offset 0.25 put the top at 370.
        panel.offsetTopAndBottom((int) (slideOffset * slideRange) - panel.getTop());
        listener.onPanelSlide(panel, slideOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The panel is measured first: the drag view lies inside it, and its measured height sets
        // collapsedHeight.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        collapsedHeight = dragView == null ? 0 : dragView.getMeasuredHeight();
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - collapsedHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // E.g. a height of 1600 with a 120-pixel header gives a range of 1480; collapsed, the
        // panel's top sits at 1480 and only the header shows.
        slideRange = b - t - collapsedHeight;
        getChildAt(0).layout(0, 0, r - l, slideRange);
        int top = (int) (slideOffset * slideRange);
        // The panel keeps its full height and runs past the bottom edge whenever it is not
        // expanded.
        getChildAt(1).layout(0, top, r - l, top + b - t);
    }

    public boolean isInDragView(MotionEvent event) {
        Rect rect = new Rect();
        dragView.getDrawingRect(rect);
        // Maps the drag view's rectangle into this view's coordinates so it can be compared with
        // the event's x and y.
        offsetDescendantRectToMyCoords(dragView, rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = slideOffset;
                dragging = false;
                inDragView = isInDragView(event);
                // Taking the DOWN at once gives this view the whole gesture when the drag view's
                // children are not to get touches.
                return inDragView && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                // a vertical drag that starts on the drag view is taken from its children
                dragging = inDragView && Math.abs(event.getY() - downY) > touchSlop;
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a gesture that began on the drag view is consumed; others are declined
                // here.
                return inDragView;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop)
                    dragging = true;
                if (dragging)
                    setSlideOffset(downOffset + (event.getY() - downY) / slideRange);
                break;
            case MotionEvent.ACTION_UP:
                // a drag settles on the nearer end, a tap toggles
                if (dragging ? slideOffset < .5f : slideOffset != 0)
                    expandPanel();
                else
                    collapsePanel();
                break;
        }
        return true;
    }
}
