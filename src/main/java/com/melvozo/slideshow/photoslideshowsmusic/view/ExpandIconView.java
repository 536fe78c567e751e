/*
 * Draws a two-segment chevron whose middle point moves vertically with progress. setExpandProgress
 * triggers a redraw through invalidate, and the paint and path are built once and reused in every
 * onDraw.
 */
package com.melvozo.slideshow.photoslideshowsmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small arrow: up at progress 0, down at 1, bent flat half way.
 */
public class ExpandIconView extends View {
    // the panel starts collapsed, at slide offset 1
    public float progress = 1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp converted to pixels, e.g. 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * The arrow follows at once; animate is not used.
     */
    public void setExpandProgress(float progress, boolean animate) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // the tip is above the ends at 0 and below them at 1
        float d = h / 4 * (1 - 2 * progress);
        // With h = 40, progress 0 gives d = 10: the ends sit at y 30 and the tip at 10, pointing
        // up. At 0.5, d = 0 and the line is flat; at 1 the tip drops to 30.
        path.reset();
        path.moveTo(w / 4, h / 2 + d);
        path.lineTo(w / 2, h / 2 - d);
        path.lineTo(w * 3 / 4, h / 2 + d);
        canvas.drawPath(path, paint);
    }
}
