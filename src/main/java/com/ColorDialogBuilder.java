/*
 * Wraps AlertDialog.Builder with chainable setters that configure a ColorWheelView; build() then
 * sets the wheel as the dialog's view. The builder registers itself as the positive button's
 * handler, so it reads the wheel's colour at click time and passes it to the OnColorOkListener.
 * Live previews go straight from the wheel to its own listener, separate from this ok path.
 */
package com;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds an alert dialog showing a ColorWheelView. The positive button hands the picked colour
 * (the initial one until a dot is touched) to its listener.
 */
public class ColorDialogBuilder implements DialogInterface.OnClickListener {

    public interface OnColorOkListener {
        void onClick(DialogInterface dialog, int color);
    }

    public AlertDialog.Builder builder;
    public ColorWheelView wheel;
    public OnColorOkListener okListener;

    public ColorDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
        this.wheel = new ColorWheelView(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        this.builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        // Sets only the reported colour. No dot is marked, since selected stays -1 until a touch.
        this.wheel.color = color;
        return this;
    }

    /**
     * FLOWER is the only wheel there is.
     */
    public ColorDialogBuilder wheelType(ColorWheelView.WheelType type) {
        return this;
    }

    public ColorDialogBuilder density(int density) {
        // Read in the wheel's onSizeChanged, so it must be set before the dialog is first laid
        // out. Values below 2 act as 2.
        this.wheel.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorWheelView.OnColorSelectedListener listener) {
        this.wheel.listener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, OnColorOkListener listener) {
        this.okListener = listener;
        // The builder itself is the button's listener; see onClick.
        this.builder.setPositiveButton(text, this);
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        this.builder.setView(this.wheel);
        return this.builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the wheel's colour at click time, so the latest touch wins.
        this.okListener.onClick(dialog, this.wheel.color);
    }
}
