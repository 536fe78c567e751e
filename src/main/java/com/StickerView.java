/*
 * Custom View that draws one sticker bitmap at the offset left/top and moves it by the drag delta
 * between touch events. In edit mode it draws a white border, plus a red delete handle with a
 * white cross centred on the bitmap's top-left corner. Touches go to the OperationListener: a
 * touch on the handle means delete, and a touch on the bitmap means edit. setBitmap and
 * setOperationListener must be called before the view is laid out or touched.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the preview: its bitmap, first centred, moved by dragging. In edit mode a border
 * and a delete handle at the bitmap's top-left corner show.
 */
public class StickerView extends View implements EditableView {
    public interface OperationListener {
        void onEdit(StickerView stickerView);

        void onDeleteClick();
    }

    public Bitmap bitmap;
    public boolean inEdit;
    public OperationListener operationListener;
    // The bitmap's top-left corner.
    public float left;
    public float top;
    public float lastX;
    public float lastY;
    /**
     * Radius of the delete handle in pixels, used both for drawing and for hit testing.
     */
    public float handleRadius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // 12 density-independent pixels: at density 2.0 the radius is 24 px and the stroke is 4
        // px.
        this.handleRadius = 12 * getResources().getDisplayMetrics().density;
        this.paint.setStrokeWidth(this.handleRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // The first layout centres the bitmap.
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only the first size change, from 0x0, centres the bitmap. Later size changes keep the
        // dragged position. For example, a 1080x1920 view with a 200x100 bitmap gives left 440 and
        // top 910.
        if (oldWidth == 0 && oldHeight == 0) {
            this.left = (width - this.bitmap.getWidth()) / 2f;
            this.top = (height - this.bitmap.getHeight()) / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn unscaled at its natural size, with no clipping to the view.
        canvas.drawBitmap(this.bitmap, this.left, this.top, null);
        if (this.inEdit) {
            float r = this.handleRadius;
            this.paint.setColor(Color.WHITE);
            this.paint.setStyle(Paint.Style.STROKE);
            // Border around the bitmap's current bounds.
            canvas.drawRect(this.left, this.top, this.left + this.bitmap.getWidth(), this.top + this.bitmap.getHeight(), this.paint);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(Color.RED);
            // Handle centred on the top-left corner, so it sticks out by one radius on two sides.
            canvas.drawCircle(this.left, this.top, r, this.paint);
            this.paint.setColor(Color.WHITE);
            // The two lines each span half the radius from the centre, forming an X inside the red
            // circle.
            canvas.drawLine(this.left - r / 2, this.top - r / 2, this.left + r / 2, this.top + r / 2, this.paint);
            canvas.drawLine(this.left - r / 2, this.top + r / 2, this.left + r / 2, this.top - r / 2, this.paint);
        }
    }

    /**
     * A touch outside the bitmap (and its handle in edit mode) returns false, so it reaches the
     * views beneath: other stickers and the preview's tap area.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Hit test against the handle circle. With radius 24, a touch at (left+10, top+20) is
            // about 22.4 px away, so it counts as delete.
            if (this.inEdit && Math.hypot(x - this.left, y - this.top) <= this.handleRadius) {
                this.operationListener.onDeleteClick();
                return true;
            }
            // Outside the bitmap's rectangle the touch is declined, so later moves of that gesture
            // are not delivered here.
            if (x < this.left || y < this.top || x > this.left + this.bitmap.getWidth() || y > this.top + this.bitmap.getHeight()) {
                return false;
            }
            // Accepted touches make this sticker the active one.
            this.operationListener.onEdit(this);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moves by the distance since the previous event. For example, moving from x 100 to x
            // 130 shifts left by 30.
            this.left += x - this.lastX;
            this.top += y - this.lastY;
            invalidate();
        }
        // Stored on every handled event. The down event sets the baseline for the first move.
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
