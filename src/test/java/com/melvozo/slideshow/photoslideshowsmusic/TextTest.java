/*
 * Tests TextActivity, the screen that turns entered text into a trimmed bitmap, under Robolectric.
 * setUp clears the static TextActivity.trimmedBitmap and starts the activity, which is expected to
 * open the enter-text dialog at once, so the helpers read ShadowDialog.getLatestDialog without a
 * click first. Every helper idles the main looper after clicking so that posted work has run
 * before the asserts.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;
import com.ColorWheelView;
import com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker.TextActivity;
import java.util.TreeSet;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    TextActivity a;
    static final String E = "Please Add Text First";

    @Before
    public void setUp() {
        // The field is static, so a bitmap left by an earlier test would let the Done checks pass
        // without a new one being made.
        TextActivity.trimmedBitmap = null;
        a = Robolectric.buildActivity(TextActivity.class, new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)).setup().get();
    }

    void click(int id) { a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    Dialog enter(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etForEnterText)).setText(s);
        d.findViewById(R.id.ivDoneForEnterText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    int vis(int id) { return a.findViewById(id).getVisibility(); }

    /**
     * Searches the view tree depth first for the first ColorWheelView; it gives null if there is
     * none, and pick would then fail on it.
     */
    static View find(View v) {
        if (v instanceof ColorWheelView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    void pick(int id) {
        click(id);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View w = find(d.getWindow().getDecorView());
        // Action 0 is ACTION_DOWN, placed at the wheel's right edge half way down, which the
        // asserts expect to pick Color.RED; button -1 is DialogInterface.BUTTON_POSITIVE.
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, w.getWidth() - 1, w.getHeight() / 2f, 0));
        d.getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // job 1: the add-text dialog with the screen, empty entry refused, text shown, clear reopens
    @Test
    public void enterText() {
        Dialog d = enter("");
        assertTrue(d.isShowing());
        assertEquals(E, a.edittext.getError().toString());
        enter("Hi");
        assertFalse(d.isShowing());
        assertEquals("Hi", a.mTextView.getText().toString());
        click(R.id.ivClearText);
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // job 2: panels one at a time, shadow then text colour from the wheel, fonts, curve, spacing
    @Test
    public void styles() {
        enter("Hi");
        int[] ids = {R.id.ll_textsize, R.id.sbOpacity, R.id.llShadowContainer}, btn = {R.id.ivSize, R.id.ivOpacity, R.id.ivShadow};
        for (int i = 0; i < 3; i++) {
            click(btn[i]);
            for (int j = 0; j < 3; j++) assertEquals(i == j ? View.VISIBLE : View.GONE, vis(ids[j]));
        }
        // Shadow colour is picked first, so the text colour staying black shows that the two
        // pickers are kept apart.
        pick(R.id.ivShadowColor);
        assertEquals(Color.RED, a.mTextView.getShadowColor());
        assertEquals(Color.BLACK, a.mTextView.getCurrentTextColor());
        pick(R.id.ivTextColor);
        assertEquals(Color.RED, a.mTextView.getCurrentTextColor());
        click(R.id.ivFont);
        GridView g = a.gvFonts;
        assertEquals(3, g.getAdapter().getCount());
        // Compared as a sorted set, so the order of fontPaths does not matter.
        assertEquals("[fonts/DejaVuSans-ExtraLight.ttf, fonts/DejaVuSansMono.ttf, fonts/DejaVuSerif-Italic.ttf]", new TreeSet<>(a.fontPaths).toString());
        g.performItemClick(null, 1, 1);
        Paint p = new Paint(a.mTextView.getPaint());
        p.setTypeface(Typeface.createFromAsset(a.getAssets(), a.fontPaths.get(1)));
        // Position 1 is chosen; matching the width of "Wil" against a paint set to that typeface
        // shows the font was applied.
        assertEquals(p.measureText("Wil"), a.mTextView.getPaint().measureText("Wil"), 0);
        assertFalse(a.dialogFont.isShowing());
        // Opacity progress counts tenths, so 5 gives alpha 0.5; curve progress 400 gives an angle
        // of 40, while spacing 3 gives letter spacing 3.
        a.seekBarOpacity.setProgress(5);
        assertEquals(.5f, a.mTextView.getAlpha(), 0);
        a.seekBarCurve.setProgress(400);
        assertEquals(40, a.mTextView.getCurvingAngle());
        a.seekBarSpacing.setProgress(3);
        assertEquals(3f, a.mTextView.getLetterSpacing(), 0);
    }

    static void edges(Bitmap b) {
        // m collects one bit for each edge that has a non-transparent pixel: top 1, bottom 2, left
        // 4, right 8. 15 means the content reaches all four edges, so no empty margin is left.
        int w = b.getWidth(), h = b.getHeight(), m = 0;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (b.getPixel(x, y) != 0) m |= (y == 0 ? 1 : 0) | (y == h - 1 ? 2 : 0) | (x == 0 ? 4 : 0) | (x == w - 1 ? 8 : 0);
        assertEquals(15, m);
    }

    // job 3: Done with text hands back the trimmed bitmap; Back returns with none
    @Test
    public void done() {
        enter("Hi");
        click(R.id.ivDone);
        assertEquals(-1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Bitmap b = TextActivity.trimmedBitmap;
        assertTrue(b.getWidth() < a.mTextView.getWidth() && b.getHeight() < a.mTextView.getHeight());
        edges(b);
        // setUp builds a fresh activity, so Back is checked with nothing entered; it gives
        // RESULT_CANCELED (0) and starts nothing.
        setUp();
        click(R.id.ivBack);
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // rules: no-text guard on every style button and Done; blank text kept whole; trim margins on a known drawing
    @Test
    public void rules() {
        int[] btn = {R.id.ivSize, R.id.ivFont, R.id.ivOpacity, R.id.ivShadow, R.id.ivShadowColor, R.id.ivTextColor, R.id.ivDone};
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : btn) {
            // Resetting before each click means a toast left by the previous button cannot satisfy
            // the check.
            ShadowToast.reset();
            click(id);
            assertEquals(E, ShadowToast.getTextOfLatestToast());
        }
        assertSame(d, ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, vis(R.id.ll_textsize));
        a.mTextView.setText("  ");
        click(R.id.ivDone);
        // Blank text has no visible pixels, so the bitmap keeps the view's full height rather than
        // shrinking.
        assertEquals(a.mTextView.getHeight(), TextActivity.trimmedBitmap.getHeight());
        a.mTextView.setText("x");
        a.mTextView.setTextColor(0);
        // With the text transparent, the only drawing is red inset 10 px on each side, so trimming
        // should give a width and height 20 less than the view's.
        a.mTextView.setBackground(new InsetDrawable(new ColorDrawable(Color.RED), 10));
        shadowOf(Looper.getMainLooper()).idle();
        int w = a.mTextView.getWidth(), h = a.mTextView.getHeight();
        click(R.id.ivDone);
        Bitmap b = TextActivity.trimmedBitmap;
        assertEquals(w - 20, b.getWidth());
        assertEquals(h - 20, b.getHeight());
        edges(b);
    }
}
