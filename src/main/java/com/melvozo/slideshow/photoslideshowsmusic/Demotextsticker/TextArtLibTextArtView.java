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
    public int curveseekbarvalue;
    public int curvingAngle = 0;
    public Path curvingPath = new Path();
    public int mShadowColor;
    public int textSizeSeekBarValue;

    public int getCurveseekbarvalue() {
        return this.curveseekbarvalue;
    }

    public void setCurveseekbarvalue(int i) {
        this.curveseekbarvalue = i;
    }

    public int getTextSizeSeekBarValue() {
        return this.textSizeSeekBarValue;
    }

    public void setTextSizeSeekBarValue(int i) {
        this.textSizeSeekBarValue = i;
    }

    public TextArtLibTextArtView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextArtLibTextArtView(Context context) {
        super(context);
    }

    public TextArtLibTextArtView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @TargetApi(21)
    public TextArtLibTextArtView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    // Draws the text along an arc whose sweep follows the curving angle
    public final void drawCurvedText(Canvas canvas, float f, float f2, float f3) {
        // Newlines become spaces because drawTextOnPath lays out a single line.
        String replace = getText().toString().replace("\n", " ");
        int i2 = this.curvingAngle;
        // The sweep is the angle moved 6 further from 0, so it is never 0. At 360 or more it is
        // held at 359, and at -360 or less at -359. An angle of 90 gives a sweep of 96, and -6 one
        // of -12.
        int i = i2 < 0 ? i2 - 6 : i2 + 6;
        if (i2 >= 360) {
            i = 359;
        } else if (i2 <= -360) {
            i = -359;
        }
        float measureText = getPaint().measureText(replace);
        float f4 = 0.0f;
        if (getPaint().getStrokeWidth() > 0.0f) {
            // A stroke widens the text on both sides, and the path offset starts the text one
            // stroke width in.
            measureText += getPaint().getStrokeWidth() * 2.0f;
            f4 = 0.0f + getPaint().getStrokeWidth();
        }
        // The arc length must equal the text width, so the diameter is 360 * width / (|sweep| *
        // pi). Text 300 px wide on a 96 degree sweep gives 1125 / pi, about 358 px.
        double d = (double) ((360.0f * measureText) / ((float) Math.abs(i)));
        float f5 = (float) (d / 3.141592653589793d);
        // The oval is centered horizontally with a 1 px margin on each side, then shifted by f.
        float width = ((((float) (getWidth() - 2)) - f5) / 2.0f) + ((float) ((int) f));
        float f6 = (float) ((int) f2);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float top;
        int baseAngle;
        if (i > 0) {
            top = f6 - fontMetrics.ascent;
            if (getPaint().getStrokeWidth() > 0.0f) {
                top += getPaint().getStrokeWidth();
            }
            // A positive sweep uses the top of the circle, so the text bows upward. A negative
            // sweep uses the bottom at 90.
            baseAngle = 270;
        } else {
            top = f6 + ((((float) getHeight()) * f3 - 2.0f - f5) - fontMetrics.descent);
            if (getPaint().getStrokeWidth() > 0.0f) {
                top -= getPaint().getStrokeWidth();
            }
            baseAngle = 90;
        }
        this.curvingPath.reset();
        // The start angle is the base minus half the sweep, using integer division. A 96 degree
        // sweep from 270 runs from 222 to 318, centered on the base.
        this.curvingPath.addArc(new RectF(width, top, width + f5, f5 + top), (float) (baseAngle - i / 2), (float) i);
        canvas.drawTextOnPath(replace, this.curvingPath, f4, 0.0f, getPaint());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Angle 0 falls through to normal TextView drawing. Any other angle skips super.onDraw
        // entirely.
        if (this.curvingAngle != 0) {
            canvas.save();
            drawCurvedText(canvas, 0.0f, 0.0f, 1.0f);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }

    public void setCurvingAngle(int i) {
        this.curvingAngle = i;
    }

    public int getCurvingAngle() {
        return this.curvingAngle;
    }

    @Override
    public void setShadowLayer(float f, float f2, float f3, int i) {
        getPaint().setShadowLayer(f, f2, f3, i);
        if (Build.VERSION.SDK_INT >= 11) {
            // Layer type 1 is software rendering.
            setLayerType(1, getPaint());
        }
        invalidate();
        super.setShadowLayer(f, f2, f3, i);
    }

    public void setmShadowColor(int i) {
        this.mShadowColor = i;
    }

    public int getmShadowColor() {
        return this.mShadowColor;
    }
}
