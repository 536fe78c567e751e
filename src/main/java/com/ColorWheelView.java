/*
 * The view is measured as a square and lays out its dots only in onSizeChanged. That step fills
 * parallel arrays of positions and colours shared by onDraw and onTouchEvent, and both do nothing
 * until then. A touch finds the nearest dot by squared distance, stores its index and colour,
 * redraws and tells the listener. The color field is also set from outside, to give the dialog a
 * starting value.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of colour dots in `density` rings: the hue goes round the circle and the saturation
 * grows ring by ring, from white in the centre. A touch picks the nearest dot.
 */
public class ColorWheelView extends View {

    public enum WheelType {
        FLOWER
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Ring count. It takes effect only on the next size change.
     */
    public int density = 10;
    public int color;
    /**
     * Index into the dot arrays, or -1 when no dot is picked.
     */
    public int selected = -1;
    public float dotRadius;
    public float[] dotX;
    public float[] dotY;
    public int[] dotColor;
    public OnColorSelectedListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A square as wide as the dialog allows.
        int size = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Ring i holds 6 * i dots (one in the centre), so the dots pack about evenly.
        int rings = Math.max(2, this.density);
        // Example: density 10 gives 1 + 3 * 10 * 9 = 271 dots. The minimum of 2 rings keeps rings
        // - 1 in the saturation from being zero.
        int count = 1 + 3 * rings * (rings - 1);
        this.dotX = new float[count];
        this.dotY = new float[count];
        this.dotColor = new int[count];
        // Rings are step apart from the centre. A 600 px square with 10 rings gives step 30 and a
        // dot radius of 13.5, leaving a gap between neighbours.
        float step = (Math.min(w, h) / 2.0f) / rings;
        this.dotRadius = step * 0.45f;
        int n = 0;
        for (int i = 0; i < rings; i++) {
            // Ring 0 has a single dot, the centre, at angle 0.
            int dots = Math.max(1, 6 * i);
            for (int j = 0; j < dots; j++) {
                double angle = 2.0d * Math.PI * j / dots;
                this.dotX[n] = w / 2.0f + (float) (step * i * Math.cos(angle));
                this.dotY[n] = h / 2.0f + (float) (step * i * Math.sin(angle));
                // Hue follows the angle, saturation is i / (rings - 1) and value is full. So the
                // centre is white and the outer ring is fully saturated.
                this.dotColor[n] = Color.HSVToColor(new float[]{360.0f * j / dots, (float) i / (rings - 1), 1.0f});
                n++;
            }
        }
        // Old indices no longer match the new layout. The colour field is kept.
        this.selected = -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // There is no layout yet before the first size change.
        if (this.dotX == null) {
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < this.dotX.length; i++) {
            this.paint.setColor(this.dotColor[i]);
            canvas.drawCircle(this.dotX[i], this.dotY[i], this.dotRadius, this.paint);
        }
        // The picked dot gets a dark ring; the white centre dot also gets a faint outline.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setColor(Color.LTGRAY);
        // Index 0 is always the centre dot.
        canvas.drawCircle(this.dotX[0], this.dotY[0], this.dotRadius, this.paint);
        if (this.selected >= 0) {
            this.paint.setStrokeWidth(this.dotRadius / 3.0f);
            this.paint.setColor(Color.DKGRAY);
            canvas.drawCircle(this.dotX[this.selected], this.dotY[this.selected], this.dotRadius * 1.2f, this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.dotX == null) {
            return false;
        }
        // Searches all dots in a linear pass. Comparing squared distances avoids square roots.
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < this.dotX.length; i++) {
            float dx = this.dotX[i] - event.getX();
            float dy = this.dotY[i] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        // Only a change of dot notifies, so dragging over one dot reports it once.
        if (nearest != this.selected) {
            this.selected = nearest;
            this.color = this.dotColor[nearest];
            invalidate();
            if (this.listener != null) {
                this.listener.onColorSelected(this.color);
            }
        }
        // Returning true on every event keeps the gesture, so the moves after the down still reach
        // this view.
        return true;
    }
}
