package com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
    public static Bitmap trimmedBitmap = null;
    public ImageView backbtn;

    public Dialog dialogFont;
    public ImageView donebtn;
    public ImageView edittectbtn;
    public EditText edittext;
    public ArrayList<String> fontPaths;
    public GridView gvFonts;

    public TextView ivDone;

    public LinearLayout llTextSize;
    public LinearLayout mShadow;
    public TextArtLibTextArtView mTextView;
    public int maxDistance = 15;
    public int defaultCurveAngle = 360;
    public Dialog dialog;
    public FontAdapter fontAdapter;
    public ImageView fontbtn;

    public boolean ISCOLORPICK = false;

    public ImageView opicitybtn;
    public ImageView shadowTextColorbtn;
    public ImageView shdowbtn;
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
     * These static accessors expose fields to callers that hold an instance. Each setter returns
     * the value just assigned.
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

    public final void showColorPickemEdittext() {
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

    public final void showFontDialog() {
        this.dialogFont = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.dialogFont.requestWindowFeature(1);
        this.dialogFont.setContentView(R.layout.dialog_font);
        this.gvFonts = (GridView) this.dialogFont.findViewById(R.id.gvFontList);
        this.gvFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The current size bar value is pushed to the view before the typeface is swapped.
                TextActivity.this.mTextView.setTextSizeSeekBarValue(TextActivity.this.seekBarSize.getProgress());
                // Grid position i indexes fontPaths directly, so the adapter must be built from
                // this same list in the same order.
                TextActivity.this.mTextView.setTypeface(Typeface.createFromAsset(TextActivity.this.getAssets(), TextActivity.this.fontPaths.get(i)));
                TextActivity.this.dialogFont.cancel();
            }
        });
        // The font list is read again from the assets folder each time the dialog opens.
        loadFontPaths("fonts");
        this.fontAdapter = new FontAdapter(this.fontPaths, this);
        this.gvFonts.setAdapter(this.fontAdapter);
        this.dialogFont.show();
    }

    public final void showDailogAddText() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.dialog_for_add_text);
        this.edittext = (EditText) this.dialog.findViewById(R.id.etForEnterText);
        this.ivDone = (TextView) this.dialog.findViewById(R.id.ivDoneForEnterText);
        this.ivDone.setOnClickListener(this);
        this.dialog.show();
    }

    public final Bitmap createTrimmedBitmap() {
        this.mTextView.setDrawingCacheEnabled(true);
        // The copy is taken while the drawing cache is enabled, before the cache is switched off
        // again below.
        Bitmap createBitmap = Bitmap.createBitmap(this.mTextView.getDrawingCache());
        if (Build.VERSION.SDK_INT >= 19) {
            createBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        this.mTextView.setDrawingCacheEnabled(false);
        int height = createBitmap.getHeight();
        int width = createBitmap.getWidth();
        // All four margins start at the full width or height, so the first opaque pixel found
        // lowers each of them.
        int i = width;
        int i2 = i;
        int i3 = height;
        int i4 = i3;
        // Find the margins around the non-transparent pixels
        for (int i6 = 0; i6 < width; i6++) {
            for (int i7 = 0; i7 < height; i7++) {
                // Only a pixel whose ARGB value is exactly 0 counts as empty. A fully transparent
                // pixel with nonzero color bits still counts as content.
                if (createBitmap.getPixel(i6, i7) != 0) {
                    int i8 = i6 + 0;
                    if (i8 < i) {
                        i = i8;
                    }
                    int i9 = width - i6 - 1;
                    if (i9 < i2) {
                        i2 = i9;
                    }
                    int i10 = i7 + 0;
                    if (i10 < i3) {
                        i3 = i10;
                    }
                    int i11 = height - i7 - 1;
                    if (i11 < i4) {
                        i4 = i11;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("left:");
        sb.append(i);
        sb.append(" right:");
        sb.append(i2);
        sb.append(" top:");
        sb.append(i3);
        sb.append(" bottom:");
        sb.append(i4);
        Log.d("Trimed bitmap", sb.toString());
        // The crop box is the opaque bounds. Left and top are the smallest opaque x and y. Right
        // and bottom are the width or height minus one more than the largest opaque x or y. For a
        // 100x50 bitmap with opaque pixels in columns 10 to 89 and rows 5 to 44, that gives left
        // 10, right 10, top 5, bottom 5, and an 80x40 crop. With no opaque pixel at all, such as
        // text of only spaces, there is nothing to trim and the bitmap is returned whole.
        if (i == width) {
            return createBitmap;
        }
        return Bitmap.createBitmap(createBitmap, i, i3, (width - i) - i2, (height - i3) - i4);
    }

    public void applyCurvingAngle(int i) {
        this.mTextView.setCurvingAngle(i);
        this.mTextView.invalidate();
    }

    public final void loadFontPaths(String str) {
        // A new list is made before the try block. An IOException or an empty folder therefore
        // leaves an empty list and an empty grid rather than null.
        this.fontPaths = new ArrayList<>();
        this.fontPaths.clear();
        try {
            String[] list = getResources().getAssets().list(str);
            if (list != null) {
                for (String str2 : list) {
                    StringBuilder sb = new StringBuilder();
                    // AssetManager.list returns bare file names, so the folder is prefixed to give
                    // paths of the form folder/name that createFromAsset accepts.
                    sb.append(str);
                    sb.append("/");
                    sb.append(str2);
                    this.fontPaths.add(sb.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This must run after setContentView, because every later handler assumes these fields are
     * bound.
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
        this.edittectbtn = (ImageView) findViewById(R.id.ivSize);
        this.edittectbtn.setOnClickListener(this);
        this.fontbtn = (ImageView) findViewById(R.id.ivFont);
        this.fontbtn.setOnClickListener(this);
        this.opicitybtn = (ImageView) findViewById(R.id.ivOpacity);
        this.opicitybtn.setOnClickListener(this);
        this.seekBarSize = (SeekBar) findViewById(R.id.sbSize);
        this.seekBarOpacity = (SeekBar) findViewById(R.id.sbOpacity);
        this.shdowbtn = (ImageView) findViewById(R.id.ivShadow);
        this.shdowbtn.setOnClickListener(this);
        this.mShadow = (LinearLayout) findViewById(R.id.llShadowContainer);
        this.shadowTextColorbtn = (ImageView) findViewById(R.id.ivShadowColor);
        this.shadowTextColorbtn.setOnClickListener(this);
        this.seekBarOpacityShadow = (SeekBar) findViewById(R.id.sbTextShadow);
        this.textcolorbtn = (ImageView) findViewById(R.id.ivTextColor);
        this.textcolorbtn.setOnClickListener(this);
    }

    public void applyLetterSpacing(float f) {
        // Below API 21 the view is only redrawn and no spacing is applied.
        if (Build.VERSION.SDK_INT >= 21) {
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
            case R.id.ivClearText:
                showDailogAddText();
                return;
            case R.id.ivDone:
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                }
                // The trimmed bitmap is handed back through this static field, then RESULT_OK (-1)
                // is set before finishing.
                trimmedBitmap = createTrimmedBitmap();
                setResult(-1);
                finish();
                return;
            case R.id.ivDoneForEnterText:
                // Empty input keeps the dialog open with an error on the field. The view text is
                // replaced only on non-empty input.
                if (this.edittext.getText().toString().equals("")) {
                    this.edittext.setError("Please Add Text First");
                    return;
                }
                this.mTextView.setText(this.edittext.getText().toString());
                this.dialog.dismiss();
                return;
            case R.id.ivFont:
                // The size, opacity and shadow panels are mutually exclusive. Each button hides
                // the others first, even when the empty-text toast then stops it.
                this.mShadow.setVisibility(8);
                this.seekBarOpacity.setVisibility(8);
                this.llTextSize.setVisibility(8);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                }
                showFontDialog();
                return;
            case R.id.ivOpacity:
                this.mShadow.setVisibility(8);
                this.llTextSize.setVisibility(8);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                } else if (this.seekBarOpacity.getVisibility() == 0) {
                    this.seekBarOpacity.setVisibility(8);
                    return;
                } else {
                    this.seekBarOpacity.setVisibility(0);
                    return;
                }
            case R.id.ivShadow:
                this.llTextSize.setVisibility(8);
                this.seekBarOpacity.setVisibility(8);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                } else if (this.mShadow.getVisibility() == 0) {
                    this.mShadow.setVisibility(8);
                    return;
                } else {
                    this.mShadow.setVisibility(0);
                    return;
                }
            case R.id.ivShadowColor:
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                } else {
                    showColorPickemEdittext();
                    return;
                }
            case R.id.ivSize:
                this.mShadow.setVisibility(8);
                this.seekBarOpacity.setVisibility(8);
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                } else if (this.llTextSize.getVisibility() == 0) {
                    this.llTextSize.setVisibility(8);
                    return;
                } else {
                    this.llTextSize.setVisibility(0);
                    return;
                }
            case R.id.ivTextColor:
                this.seekBarOpacity.setVisibility(8);
                this.llTextSize.setVisibility(8);
                this.mShadow.setVisibility(8);
                // ISCOLORPICK is raised here, before the empty-text check. Only onCreate lowers
                // it, and the shadow color button leaves it unchanged.
                this.ISCOLORPICK = true;
                if (this.mTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Add Text First", 0).show();
                    return;
                } else {
                    showColorPickemEdittext();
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
        this.ISCOLORPICK = false;
        // The add-text dialog opens as soon as the screen is created. Every styling button refuses
        // to act until the view holds text.
        showDailogAddText();
        this.seekBarCurve = (SeekBar) findViewById(R.id.seekbar_curve);
        // Progress 0 to 720 maps to a curving angle of -360 to 360. Starting at 360 leaves the
        // text flat, since angle 0 draws as a plain TextView.
        this.seekBarCurve.setMax(720);
        this.seekBarCurve.setProgress(360);
        this.seekBarCurve.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            public void onProgressChanged(SeekBar seekbar, int angle, boolean fromUser) {
                TextActivity.this.mTextView.setCurveseekbarvalue(TextActivity.this.seekBarCurve.getProgress());
                TextActivity.this.mTextView.setCurvingAngle(seekbar.getProgress() - 360);
                TextActivity.this.mTextView.invalidate();
                // This keeps the raw progress, not the offset angle. Progress 400 stores 400 while
                // the view curves by 40.
                TextActivity.this.defaultCurveAngle = angle;
            }
        });
        this.seekBarSpacing = (SeekBar) findViewById(R.id.seekbar_spacing);
        // setLetterSpacing exists only from API 21, so on older devices the spacing bar gets
        // neither a max nor a listener.
        if (Build.VERSION.SDK_INT >= 21) {
            // The max equals maxDistance, 15. Letter spacing is measured in ems, so the top value
            // adds 15 em between letters.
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

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                TextActivity.this.textSize = progress;
                // The text is set again as spannable before the size changes. setTextSize(float)
                // takes sp units.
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

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                TextActivity.this.mTextView.setTextSizeSeekBarValue(TextActivity.this.seekBarSize.getProgress());
                TextActivity.this.mTextView.setAlpha(((float) progress) / 10.0f);
                // This uses the same white-to-black blend as the shadow bar. The result is only
                // stored on the view with setmShadowColor, not applied as a shadow.
                TextActivity.this.mTextView.setmShadowColor(((Integer) new ArgbEvaluator().evaluate(((float) progress) / 10.0f, Integer.valueOf(-1), Integer.valueOf(-16777216))).intValue());
            }
        });
        this.seekBarOpacityShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                TextActivity.this.shadowTextColorbtn.setClickable(true);
                Context context = TextActivity.this;
                StringBuilder sb = new StringBuilder();
                sb.append("shadow : ");
                sb.append(progress);
                // A toast is shown on every progress change, including each step of a drag.
                Toast.makeText(context, sb.toString(), 0).show();
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                // On API 21 and later the blur stays at 5 and progress drives elevation instead.
                // Below 21, progress becomes the blur radius. The x and y offsets both equal
                // progress.
                float f = 5.0f;
                if (Build.VERSION.SDK_INT >= 21) {
                    TextActivity.this.mTextView.setElevation((float) progress);
                } else {
                    f = (float) progress;
                }
                // The color fraction is progress / 10. Progress 0 gives white (-1), 5 a mid grey,
                // and 10 black (-16777216).
                TextActivity.this.mTextView.setShadowLayer(f, (float) progress, (float) progress, ((Integer) argbEvaluator.evaluate(((float) progress) / 10.0f, Integer.valueOf(-1), Integer.valueOf(-16777216))).intValue());
                TextActivity.this.mTextView.invalidate();
            }
        });
    }
}
