/*
 * Hosts the text-sticker editor: the user types text into a dialog and styles it in a
 * TextArtLibTextArtView with a font, size, opacity, shadow, colour, curve and letter spacing. Done
 * then crops the rendered view to its opaque pixels and hands that bitmap back. onCreate binds the
 * views, opens the add-text dialog at once and attaches the seek-bar listeners. onClick routes
 * every button, and most style buttons refuse to act while the text is empty. The size, opacity
 * and shadow panels are toggled so that pressing one panel's button hides the other two. Colour
 * choices go through ColorDialogBuilder, whose listeners are handed this activity.
 */
package com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.ColorCancelListener;
import com.ColorDialogBuilder;
import com.ColorOkListener;
import com.ColorSelectedListener;
import com.ColorWheelView;
import com.FontAdapter;
import com.melvozo.slideshow.photoslideshowsmusic.R;

import java.io.IOException;
import java.util.ArrayList;

public class TextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until the first successful Done. After that it holds the most recent trimmed
     * result until a later Done overwrites it, because it is static and outlives the activity.
     */
    public static Bitmap trimmedBitmap = null;
    public ImageView backbtn;

    public Dialog dialogFont;
    public ImageView donebtn;
    public ImageView sizebtn;
    public EditText edittext;
    public ArrayList<String> fontPaths;
    public GridView gvFonts;

    public TextView ivDone;

    public LinearLayout llTextSize;
    public LinearLayout mShadow;
    public TextArtLibTextArtView mTextView;
    /**
     * The letter-spacing bar's maximum is set from this value. That happens only on API 21 and
     * above.
     */
    public int maxDistance = 15;
    /**
     * Starts at 360 to match the curve bar's centre position. Later it takes the bar's raw
     * progress (0 to 720), not the signed angle.
     */
    public int defaultCurveAngle = 360;
    public Dialog dialog;
    public FontAdapter fontAdapter;
    public ImageView fontbtn;

    /**
     * Reset to false in onCreate. The text-colour button sets it to true, even when the empty-text
     * toast then blocks the picker. The shadow-colour button leaves it unchanged.
     */
    public boolean ISCOLORPICK = false;

    public ImageView opacitybtn;
    public ImageView shadowTextColorbtn;
    public ImageView shadowbtn;
    /**
     * Mirrors the last letter-spacing bar progress as a float. valuePro below holds the same
     * progress as an int.
     */
    public float spacing = 0.0f;
    public ImageView textclearbtn;
    public ImageView textcolorbtn;
    public int valuePro = 0;
    public SeekBar seekBarCurve;
    public SeekBar seekBarOpacity;
    public SeekBar seekBarOpacityShadow;
    public SeekBar seekBarSize;
    public SeekBar seekBarSpacing;
    public int textSize;

    /**
     * These static accessors take the activity as an explicit argument so other classes can reach
     * its state. Each setter returns the value it just assigned.
     */
    public static float getSpacing(TextActivity textActivity) {
        return textActivity.spacing;
    }

    public static float setSpacing(TextActivity textActivity, float f) {
        textActivity.spacing = f;
        return f;
    }

    public static int getValuePro(TextActivity textActivity) {
        return textActivity.valuePro;
    }

    public static int setValuePro(TextActivity textActivity, int i) {
        textActivity.valuePro = i;
        return i;
    }

    public static Dialog getDialogFont(TextActivity textActivity) {
        return textActivity.dialogFont;
    }

    public static SeekBar getSeekBarSpacing(TextActivity textActivity) {
        return textActivity.seekBarSpacing;
    }

    public static TextArtLibTextArtView getTextView(TextActivity textActivity) {
        return textActivity.mTextView;
    }

    public static ArrayList getFontPaths(TextActivity textActivity) {
        return textActivity.fontPaths;
    }

    public static int getTextSize(TextActivity textActivity) {
        return textActivity.textSize;
    }

    public static int setTextSize(TextActivity textActivity, int i) {
        textActivity.textSize = i;
        return i;
    }

    /**
     * The wheel starts at white with the flower style and density 12. Selection, OK and cancel are
     * handled by separate listener classes, each built around this activity.
     */
    public final void showColorPickerDialog() {
        ColorDialogBuilder builder = ColorDialogBuilder.with(this);
        builder.setTitle("Choose color");
        builder.initialColor(getResources().getColor(R.color.white));
        builder.wheelType(ColorWheelView.WheelType.FLOWER);
        builder.density(12);
        builder.setOnColorSelectedListener(new ColorSelectedListener(this));
        builder.setPositiveButton("ok", new ColorOkListener(this));
        builder.setNegativeButton("cancel", new ColorCancelListener(this));
        builder.build().show();
    }

    /**
     * Creates a new dialog and reloads the font list every time it is opened.
     */
    public final void showFontDialog() {
        this.dialogFont = new Dialog(this);
        // The feature must be requested before setContentView.
        this.dialogFont.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogFont.setContentView(R.layout.dialog_font);
        this.gvFonts = (GridView) this.dialogFont.findViewById(R.id.gvFontList);
        this.gvFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Copies the size bar's current progress into the view before the typeface
                // changes, so the view's recorded size matches the bar.
                TextActivity.this.mTextView.setTextSizeSeekBarValue(TextActivity.this.seekBarSize.getProgress());
                // Grid position indexes fontPaths directly, so the adapter must be built from
                // this same list in the same order.
                TextActivity.this.mTextView.setTypeface(Typeface.createFromAsset(TextActivity.this.getAssets(), TextActivity.this.fontPaths.get(position)));
                // One pick applies the font and closes the dialog.
                TextActivity.this.dialogFont.cancel();
            }
        });
        // loadFontPaths must run before the adapter is built, because it replaces fontPaths with a
        // new list. The click listener reads fontPaths only when clicked, so it sees this newest
        // list.
        loadFontPaths("fonts");
        this.fontAdapter = new FontAdapter(this.fontPaths, this);
        this.gvFonts.setAdapter(this.fontAdapter);
        this.dialogFont.show();
    }

    /**
     * Each call makes a new dialog and repoints edittext and ivDone at its views. The ivDone field
     * is this dialog's confirm button (ivDoneForEnterText), not the toolbar's Done image. Its
     * click reaches onClick.
     */
    public final void showDialogAddText() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_for_add_text);
        this.edittext = (EditText) this.dialog.findViewById(R.id.etForEnterText);
        this.ivDone = (TextView) this.dialog.findViewById(R.id.ivDoneForEnterText);
        this.ivDone.setOnClickListener(this);
        this.dialog.show();
    }

    /**
     * Copies the view's drawing cache and crops it to the smallest box holding every pixel whose
     * colour int is not 0. It reads each pixel once with getPixel, so the cost grows with width
     * times height.
     */
    public final Bitmap createTrimmedBitmap() {
        this.mTextView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(this.mTextView.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bitmap.setConfig exists only from API 19, so older devices keep whatever config the
            // copy has.
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        // The cache is switched off again only after the copy, so the copy survives the cache
        // being released.
        this.mTextView.setDrawingCacheEnabled(false);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Every bound starts at the full width or height. Left can only stay equal to width when
        // the scan finds no qualifying pixel, and the check below relies on that.
        int left = width;
        int right = width;
        int top = height;
        int bottom = height;
        // Find the margins around the non-transparent pixels
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    int rightMargin = width - x - 1;
                    if (rightMargin < right) {
                        right = rightMargin;
                    }
                    if (y < top) {
                        top = y;
                    }
                    int bottomMargin = height - y - 1;
                    if (bottomMargin < bottom) {
                        bottom = bottomMargin;
                    }
                }
            }
        }
        // Logs the four margins, not coordinates: right and bottom are distances from the far
        // edges.
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // The crop box is the opaque bounds. Left and top are the smallest opaque x and y. Right
        // and bottom are the width or height minus one more than the largest opaque x or y. For a
        // 100x50 bitmap with opaque pixels in columns 10 to 89 and rows 5 to 44, that gives left
        // 10, right 10, top 5, bottom 5, and an 80x40 crop. With no opaque pixel at all, such as
        // text of only spaces, there is nothing to trim and the bitmap is returned whole.
        if (left == width) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width - left - right, height - top - bottom);
    }

    /**
     * Sets the signed angle and redraws. The curve bar's listener does the same inline rather than
     * calling this method.
     */
    public void applyCurvingAngle(int angle) {
        this.mTextView.setCurvingAngle(angle);
        this.mTextView.invalidate();
    }

    /**
     * Builds asset-relative paths such as folder/name, which is the form Typeface.createFromAsset
     * expects. They come in the order AssetManager.list returns. On a null listing or an
     * IOException, fontPaths is left empty.
     */
    public final void loadFontPaths(String folder) {
        this.fontPaths = new ArrayList<>();
        try {
            String[] names = getResources().getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    this.fontPaths.add(folder + "/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView. onCreate attaches listeners to seekBarSize, seekBarOpacity
     * and seekBarOpacityShadow, which are bound only here. The curve and spacing bars are bound in
     * onCreate instead.
     */
    public final void bindViews() {
        this.llTextSize = (LinearLayout) findViewById(R.id.ll_textsize);
        this.backbtn = (ImageView) findViewById(R.id.ivBack);
        this.backbtn.setOnClickListener(this);
        this.donebtn = (ImageView) findViewById(R.id.ivDone);
        this.donebtn.setOnClickListener(this);
        this.mTextView = (TextArtLibTextArtView) findViewById(R.id.tvEnterText);
        this.textclearbtn = (ImageView) findViewById(R.id.ivClearText);
        this.textclearbtn.setOnClickListener(this);
        this.sizebtn = (ImageView) findViewById(R.id.ivSize);
        this.sizebtn.setOnClickListener(this);
        this.fontbtn = (ImageView) findViewById(R.id.ivFont);
        this.fontbtn.setOnClickListener(this);
        this.opacitybtn = (ImageView) findViewById(R.id.ivOpacity);
        this.opacitybtn.setOnClickListener(this);
        this.seekBarSize = (SeekBar) findViewById(R.id.sbSize);
        this.seekBarOpacity = (SeekBar) findViewById(R.id.sbOpacity);
        this.shadowbtn = (ImageView) findViewById(R.id.ivShadow);
        this.shadowbtn.setOnClickListener(this);
        this.mShadow = (LinearLayout) findViewById(R.id.llShadowContainer);
        this.shadowTextColorbtn = (ImageView) findViewById(R.id.ivShadowColor);
        this.shadowTextColorbtn.setOnClickListener(this);
        this.seekBarOpacityShadow = (SeekBar) findViewById(R.id.sbTextShadow);
        this.textcolorbtn = (ImageView) findViewById(R.id.ivTextColor);
        this.textcolorbtn.setOnClickListener(this);
    }

    /**
     * setLetterSpacing exists only from API 21 and takes ems, so each spacing-bar step adds one
     * em. Below API 21 this only redraws.
     */
    public void applyLetterSpacing(float f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mTextView.setLetterSpacing(f);
        }
        this.mTextView.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Back returns to the preview that opened this screen, with no result.
                finish();
                return;
            // Opens the add-text dialog. The current text is replaced only when that dialog is
            // confirmed with a non-empty entry.
            case R.id.ivClearText:
                showDialogAddText();
                return;
            // With empty text a toast is shown and no result is set, so the activity stays open.
            case R.id.ivDone:
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed bitmap is handed back through this static field, then RESULT_OK
                // is set before finishing.
                trimmedBitmap = createTrimmedBitmap();
                setResult(RESULT_OK);
                finish();
                return;
            case R.id.ivDoneForEnterText:
                // setError keeps the dialog open until some text is entered.
                if (this.edittext.getText().toString().equals("")) {
                    this.edittext.setError("Please Add Text First");
                    return;
                }
                // The whole text is replaced, not appended.
                this.mTextView.setText(this.edittext.getText().toString());
                this.dialog.dismiss();
                return;
            case R.id.ivFont:
                // All three panels are hidden before the empty-text check, so they close even when
                // the font dialog is refused.
                this.mShadow.setVisibility(View.GONE);
                this.seekBarOpacity.setVisibility(View.GONE);
                this.llTextSize.setVisibility(View.GONE);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                showFontDialog();
                return;
            case R.id.ivOpacity:
                // Hides the other two panels, then toggles the opacity bar. The hiding runs even
                // when the text is empty.
                this.mShadow.setVisibility(View.GONE);
                this.llTextSize.setVisibility(View.GONE);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.seekBarOpacity.getVisibility() == View.VISIBLE) {
                    this.seekBarOpacity.setVisibility(View.GONE);
                    return;
                } else {
                    this.seekBarOpacity.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.ivShadow:
                // Hides the other two panels, then toggles the shadow container.
                this.llTextSize.setVisibility(View.GONE);
                this.seekBarOpacity.setVisibility(View.GONE);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.mShadow.getVisibility() == View.VISIBLE) {
                    this.mShadow.setVisibility(View.GONE);
                    return;
                } else {
                    this.mShadow.setVisibility(View.VISIBLE);
                    return;
                }
            // This button does not touch any panel's visibility. It only guards against empty text
            // before opening the picker.
            case R.id.ivShadowColor:
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showColorPickerDialog();
                    return;
                }
            case R.id.ivSize:
                // Hides the other two panels, then toggles the text-size panel.
                this.mShadow.setVisibility(View.GONE);
                this.seekBarOpacity.setVisibility(View.GONE);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.llTextSize.getVisibility() == View.VISIBLE) {
                    this.llTextSize.setVisibility(View.GONE);
                    return;
                } else {
                    this.llTextSize.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.ivTextColor:
                this.seekBarOpacity.setVisibility(View.GONE);
                this.llTextSize.setVisibility(View.GONE);
                this.mShadow.setVisibility(View.GONE);
                // This flag is set before the empty-text check, so it stays true even when the
                // toast blocks the picker.
                this.ISCOLORPICK = true;
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showColorPickerDialog();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text);
        bindViews();
        // Resets the colour-pick flag for each new screen before any button can be pressed.
        this.ISCOLORPICK = false;
        // The text dialog opens straight away, because every style button is blocked until some
        // text exists.
        showDialogAddText();
        this.seekBarCurve = (SeekBar) findViewById(R.id.seekbar_curve);
        // Progress p maps to the angle p - 360, giving -360 to 360 with 360 as no curve. For
        // example, 450 gives 90 and 300 gives -60. The progress is set before the listener is
        // attached, so setup does not trigger a redraw.
        this.seekBarCurve.setMax(720);
        this.seekBarCurve.setProgress(360);
        this.seekBarCurve.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            public void onProgressChanged(SeekBar seekbar, int angle, boolean fromUser) {
                // The raw progress is stored in the view for callers. Only the signed angle on the
                // next line affects drawing.
                TextActivity.this.mTextView.setCurveseekbarvalue(TextActivity.this.seekBarCurve.getProgress());
                TextActivity.this.mTextView.setCurvingAngle(seekbar.getProgress() - 360);
                TextActivity.this.mTextView.invalidate();
                TextActivity.this.defaultCurveAngle = angle;
            }
        });
        this.seekBarSpacing = (SeekBar) findViewById(R.id.seekbar_spacing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The expression reduces to maxDistance, so the bar runs 0 to 15. Below API 21 this
            // bar gets no maximum or listener here and changes nothing.
            this.seekBarSpacing.setMax((this.maxDistance + 0) / 1);
            this.seekBarSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                    float distance = (float) progress;
                    TextActivity.this.spacing = distance;
                    TextActivity.this.valuePro = seekbar.getProgress();
                    TextActivity.this.applyLetterSpacing(distance);
                }

                public void onStartTrackingTouch(SeekBar seekbar) {
                }

                public void onStopTrackingTouch(SeekBar seekbar) {
                }
            });
        }
        this.seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Progress is passed to setTextSize(float), which uses sp, so progress 24 gives 24sp
            // text. The value is also kept in textSize and recorded in the view.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                TextActivity.this.textSize = progress;
                // The current text is set again as a SPANNABLE buffer before the size changes.
                TextActivity.this.mTextView.setText(TextActivity.this.mTextView.getText(), TextView.BufferType.SPANNABLE);
                TextActivity.this.mTextView.setTextSize((float) progress);
                TextActivity.this.mTextView.setTextSizeSeekBarValue(seekbar.getProgress());
            }
        });
        this.seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Alpha is progress / 10, so 10 is fully opaque and 5 is half. The same fraction
            // blends white toward black, and the result is stored in the view's mShadowColor
            // field.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                TextActivity.this.mTextView.setTextSizeSeekBarValue(TextActivity.this.seekBarSize.getProgress());
                TextActivity.this.mTextView.setAlpha(((float) progress) / 10.0f);
                TextActivity.this.mTextView.setmShadowColor(((Integer) new ArgbEvaluator().evaluate(progress / 10.0f, Color.WHITE, Color.BLACK)).intValue());
            }
        });
        this.seekBarOpacityShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Moving the shadow bar makes the shadow-colour button clickable. Each change also
                // toasts the current value.
                TextActivity.this.shadowTextColorbtn.setClickable(true);
                Toast.makeText(TextActivity.this, "shadow : " + progress, Toast.LENGTH_SHORT).show();
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                // On API 21 and above the blur radius stays at 5 and progress drives the elevation
                // instead. Below that, progress becomes the radius. In both cases the x and y
                // offsets equal progress in pixels.
                float radius = 5.0f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TextActivity.this.mTextView.setElevation((float) progress);
                } else {
                    radius = progress;
                }
                // The color fraction is progress / 10. Progress 0 gives white, 5 a mid grey,
                // and 10 black.
                TextActivity.this.mTextView.setShadowLayer(radius, progress, progress, ((Integer) argbEvaluator.evaluate(progress / 10.0f, Color.WHITE, Color.BLACK)).intValue());
                TextActivity.this.mTextView.invalidate();
            }
        });
    }
}
