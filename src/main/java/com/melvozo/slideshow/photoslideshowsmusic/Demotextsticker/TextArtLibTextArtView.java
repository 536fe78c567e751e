/*
 * A TextView that draws its text along a circular arc when its curving angle is nonzero, and draws
 * normally when the angle is 0. drawCurvedText sizes the circle so that the arc's length fits the
 * measured text. A positive angle arches the text over the top of the circle; a negative one
 * curves it along the bottom. The setShadowLayer override applies the shadow to the paint and
 * switches the view to a software layer.
 */
package com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextArtLibTextArtView extends TextView {
    /**
     * These two values are recorded by the activity's seek bars. The drawing code here reads only
     * curvingAngle.
     */
    public int curveseekbarvalue;
    public int curvingAngle = 0;
    /**
     * Reused on every draw and reset before each new arc is added.
     */
    public Path curvingPath = new Path();
    public int mShadowColor;
    public int textSizeSeekBarValue;

    public int getCurveseekbarvalue() {
        return this.curveseekbarvalue;
    }

    public void setCurveseekbarvalue(int value) {
        this.curveseekbarvalue = value;
    }

    public int getTextSizeSeekBarValue() {
        return this.textSizeSeekBarValue;
    }

    public void setTextSizeSeekBarValue(int value) {
        this.textSizeSeekBarValue = value;
    }

    public TextArtLibTextArtView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextArtLibTextArtView(Context context) {
        super(context);
    }

    public TextArtLibTextArtView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(21)
    public TextArtLibTextArtView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    // Draws the text along an arc whose sweep follows the curving angle
    public final void drawCurvedText(Canvas canvas, float offsetX, float offsetY, float heightScale) {
        // Newlines are replaced with spaces because the text is drawn as a single run along one
        // path.
        String text = getText().toString().replace("\n", " ");
        // The sweep is the angle moved 6 further from 0, so it is never 0. At 360 or more it is
        // held at 359, and at -360 or less at -359. An angle of 90 gives a sweep of 96, and -6 one
        // of -12.
        int sweep = this.curvingAngle < 0 ? this.curvingAngle - 6 : this.curvingAngle + 6;
        if (this.curvingAngle >= 360) {
            sweep = 359;
        } else if (this.curvingAngle <= -360) {
            sweep = -359;
        }
        float textWidth = getPaint().measureText(text);
        float pathOffset = 0.0f;
        // A stroke widens the text by one stroke width on each side and shifts its start along the
        // path by one stroke width.
        if (getPaint().getStrokeWidth() > 0.0f) {
            textWidth += getPaint().getStrokeWidth() * 2.0f;
            pathOffset = getPaint().getStrokeWidth();
        }
        // The arc length pi times d times |sweep| / 360 is set equal to the text width. For a
        // width of 300 and a sweep of 96 this gives 108000 / 96 / pi, about 358 px. Near a full
        // circle (359) it gives about 96 px.
        float diameter = (float) ((360.0f * textWidth) / Math.abs(sweep) / Math.PI);
        // The oval is centered horizontally with a 1 px margin on each side, then shifted by offsetX.
        float left = ((getWidth() - 2 - diameter) / 2.0f) + (int) offsetX;
        float y = (int) offsetY;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float top;
        int baseAngle;
        // In Android arc angles, 270 is the top of the oval. The oval's top is pushed down by the
        // ascent so that the arching text stays inside the view.
        if (sweep > 0) {
            top = y - fontMetrics.ascent;
            if (getPaint().getStrokeWidth() > 0.0f) {
                top += getPaint().getStrokeWidth();
            }
            baseAngle = 270;
        } else {
            // The oval's bottom is placed near the view's bottom, above the descent. The arc is
            // centred on 90, the oval's bottom. A negative sweep runs counterclockwise there, so
            // the text still reads left to right.
            top = y + ((getHeight() * heightScale - 2.0f - diameter) - fontMetrics.descent);
            if (getPaint().getStrokeWidth() > 0.0f) {
                top -= getPaint().getStrokeWidth();
            }
            baseAngle = 90;
        }
        this.curvingPath.reset();
        // The arc starts half the sweep before the base angle, using integer division. A sweep of
        // 96 runs from 222 to 318, and -96 runs from 138 to 42.
        this.curvingPath.addArc(new RectF(left, top, left + diameter, diameter + top), baseAngle - sweep / 2, sweep);
        canvas.drawTextOnPath(text, this.curvingPath, pathOffset, 0.0f, getPaint());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Curved text replaces the normal TextView drawing entirely. save and restore keep any
        // canvas state changes from leaking out.
        if (this.curvingAngle != 0) {
            canvas.save();
            drawCurvedText(canvas, 0.0f, 0.0f, 1.0f);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }

    public void setCurvingAngle(int angle) {
        this.curvingAngle = angle;
    }

    public int getCurvingAngle() {
        return this.curvingAngle;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // The shadow goes straight onto the paint, and the software layer reuses that paint. super
        // then stores the same values in TextView's own shadow settings.
        getPaint().setShadowLayer(radius, dx, dy, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, getPaint());
        }
        invalidate();
        super.setShadowLayer(radius, dx, dy, color);
    }

    public void setmShadowColor(int color) {
        this.mShadowColor = color;
    }

    public int getmShadowColor() {
        return this.mShadowColor;
    }
}
