/*
 * Drives PreviewActivity under Robolectric against a fake media store and checks playback, themes,
 * frames, duration, stickers, photo changes, music and leaving. setUp selects four photos, starts
 * the activity, then runs the ImageCreatorService the activity asked for until 90 frames exist, so
 * every test begins from a fully rendered preview. Time only moves when a test calls idle, which
 * steps the main looper clock; render alone also sleeps in real time while frames are made.
 * Service starts and stops are read from the application shadow's queues, and each read consumes
 * the entry it returns.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import static android.Manifest.permission.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.CheckedTextView;

import com.*;
import com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker.TextActivity;
import com.melvozo.slideshow.photoslideshowsmusic.activity.*;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.service.ImageCreatorService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    MyApplication app;
    PreviewActivity a;
    List<String> photos;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // running is static, so a value left by an earlier test would stall render's wait loop or
        // end it early; every test starts it at false.
        ImageCreatorService.running = false;
        app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        TestMedia.install();
        // Five photos exist but only the first four are selected; photo 4 is kept back for tests
        // that append it or swap it in.
        photos = TestMedia.addPhotos("Cam", 5, 0xff3060c0);
        app.prepareSession();
        for (int i = 0; i < 4; i++) app.addSelectedImage(item(i));
        a = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)).setup().get();
        // The expected counts fit 30 frames for each gap between photos at 2 s a photo: four
        // photos give 3 × 30 = 90 frames, which the tests also read as 00:06, 15 frames a second.
        render(Integer.MAX_VALUE, 90);
        assertEquals(90, AppPaths.framesFolder.list().length);
        for (String p : app.imagePaths) assertTrue(new File(p).exists());
    }

    ImageItem item(int n) {
        ImageItem i = new ImageItem();
        i.path = photos.get(n);
        return i;
    }

    static void is(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /**
     * Takes the next queued service start, which the activity must already have issued, sets the
     * application's frame limit and runs the service by hand; the limit caps how many frames get
     * made, as render(45, 45) relies on.
     */
    void render(int limit, int frames) throws Exception {
        Intent si = shadowOf(app).getNextStartedService();
        is(ImageCreatorService.class, si);
        app.limit = limit;
        Robolectric.buildService(ImageCreatorService.class, si).create().startCommand(0, 1);
        // Waits until enough frames exist, the service has stopped and playback has moved, for at
        // most 400 rounds of 10 ms looper time plus 50 ms real sleep, about 20 s; if it gives up,
        // the assert below fails with the count reached.
        for (int i = 0; i < 400 && (app.imagePaths.size() < frames || ImageCreatorService.running || a.playPosition == 0); i++) {
            idle(10);
            Thread.sleep(50);
        }
        assertEquals(frames, app.imagePaths.size());
    }

    static void idle(long ms) {
        // Steps the main looper 5 ms at a time so delayed posts run in time order; a span that is
        // not a multiple of 5 rounds up, as 12 ms runs three steps, 15 ms.
        for (long t = 0; t < ms; t += 5) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    String end() {
        return a.endTimeText.getText() + "";
    }

    int progress() {
        return a.seekBar.getProgress();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle(20);
    }

    void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(20);
    }

    IntentForResult start(int id, int code) {
        click(id);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r;
    }

    void ok(IntentForResult r) {
        shadowOf(a).receiveResult(r.intent, -1, null);
    }

    @Test // job 1: rendered frames play at 2 s a photo, with no fade; a tap pauses and plays
    public void slideshowPlays() {
        assertEquals(90, a.seekBar.getMax());
        assertEquals(90, a.seekBar.getSecondaryProgress());
        assertEquals("00:06", end());
        int p = progress();
        idle(3000);
        // Three seconds of looper time should move playback 30 steps, give or take one; the time
        // label shows progress / 15 as seconds.
        assertEquals(p + 30, p = progress(), 1);
        assertNull(a.previewImage.getAnimation());
        assertEquals(String.format("00:%02d", p / 15), a.timeText.getText() + "");
        click(R.id.video_clicker);
        idle(500);
        p = progress();
        idle(1000);
        assertEquals(p, progress());
        assertEquals(View.VISIBLE, a.playPauseButton.getVisibility());
        click(R.id.video_clicker);
        idle(1000);
        assertEquals(p + 10, progress(), 1);
        assertEquals(View.INVISIBLE, a.playPauseButton.getVisibility());
    }

    @Test // job 2: a theme tap selects it and re-renders with it after 1 s
    public void themeReRenders() {
        click(R.id.imgeffect);
        RecyclerView rv = a.themeRecycler;
        assertTrue(rv.getAdapter().getItemCount() >= 3);
        rv.getChildAt(1).performClick();
        assertEquals(1, app.getThemeIndex());
        // Selecting a theme stops the running creator at once, but the restart waits: nothing is
        // started at 900 ms, and a start has come by 1100 ms.
        is(ImageCreatorService.class, shadowOf(app).getNextStoppedService());
        idle(900);
        assertNull(shadowOf(app).getNextStartedService());
        idle(200);
        assertEquals(Theme.SLIDE, shadowOf(app).getNextStartedService().getSerializableExtra("selected_theme"));
        assertTrue(((CheckedTextView) rv.getChildAt(1)).isChecked());
    }

    @Test // job 3: a frame tap lays it over the preview; "no frame" clears it
    public void frameOverlay() {
        a.frameRecycler.getChildAt(1).performClick();
        assertEquals(R.drawable.frame1, app.getBackgroundRes());
        assertNotNull(a.frameImage.getDrawable());
        // Item 0 is the no-frame entry, which sets the background to -1 and empties the overlay.
        a.frameRecycler.getChildAt(0).performClick();
        assertEquals(-1, app.getBackgroundRes());
        assertNull(a.frameImage.getDrawable());
    }

    @Test // job 4: 3.0 s a photo: checked; end time and ticks follow
    public void durationChanges() {
        click(R.id.imgEditSetTime);
        RecyclerView rv = a.durationRecycler;
        // Scrolling first makes sure position 4 is laid out, since
        // findViewHolderForAdapterPosition gives null for items that are not on screen; position 4
        // is the 3.0 s entry.
        rv.scrollToPosition(4);
        idle(20);
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(3f, app.getSecondsPerImage(), 0);
        assertEquals("00:09", end());
        idle(150);
        int p = progress();
        idle(1500);
        // At 3 s a photo the bar moves about 10 steps in 1.5 s, two thirds of the rate checked at
        // 2 s.
        assertEquals(p + 10, progress(), 1);
        assertTrue(((CheckedTextView) rv.findViewHolderForAdapterPosition(4).itemView).isChecked());
    }

    @Test // job 5: strip taps add stickers, one in edit; a drag moves; the handle deletes
    public void stickers() {
        click(R.id.imgSticker);
        RecyclerView rv = a.stickerRecycler;
        for (int i = 0; i < 2; i++) {
            View c = rv.getChildAt(i);
            float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
            // Taps go as raw touch events to the recycler itself, at each child's centre in the
            // recycler's coordinates, rather than as clicks on the child.
            touch(rv, ACTION_DOWN, x, y);
            touch(rv, ACTION_UP, x, y);
        }
        idle(20);
        StickerView s1 = (StickerView) a.stickerViews.get(0), s2 = a.activeSticker;
        assertEquals(3, a.frameMain.getChildCount());
        assertTrue(s2.inEdit);
        assertFalse(s1.inEdit);
        // A touch at the active sticker's top-left corner hits its delete handle, which removes it
        // from frameMain and clears activeSticker.
        touch(a.frameMain, ACTION_DOWN, s2.left, s2.top);
        assertEquals(2, a.frameMain.getChildCount());
        assertNull(a.activeSticker);
        float x = s1.left + 5, y = s1.top + 5, l = s1.left;
        // Touching inside s1 puts it in edit; a 10 px move then shifts its left edge by exactly
        // 10.
        touch(a.frameMain, ACTION_DOWN, x, y);
        touch(a.frameMain, ACTION_MOVE, x + 10, y);
        assertTrue(s1.inEdit);
        assertEquals(l + 10, s1.left, 0.01);
    }

    @Test // job 6: the text screen's result becomes a sticker
    public void textSticker() {
        IntentForResult r = start(R.id.imgText, 100);
        is(TextActivity.class, r.intent);
        // The test fills the static field before delivering the result, and assertSame shows the
        // new sticker uses that very object.
        TextActivity.trimmedBitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ok(r);
        assertSame(TextActivity.trimmedBitmap, a.activeSticker.bitmap);
        assertSame(a.frameMain, a.activeSticker.getParent());
    }

    IntentForResult pick() {
        IntentForResult r = start(R.id.imgEditAddImage, 102);
        is(ImageSelectionActivity.class, r.intent);
        assertTrue(r.intent.getBooleanExtra("extra_from_preview", false));
        return r;
    }

    @Test // job 7: unchanged selection goes on; an appended photo is rendered; a changed one re-renders after 1 s;
    // seeking stops at rendered frames
    public void addPhotos() throws Exception {
        ok(pick());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(90, app.imagePaths.size());
        IntentForResult r = pick();
        // The photo is appended while the picker is open, so the result sees five photos: four
        // gaps give 120 frames.
        app.addSelectedImage(item(4));
        ok(r);
        render(Integer.MAX_VALUE, 120);
        assertEquals(120, a.seekBar.getMax());
        r = pick();
        // Removing index 0 twice drops the first two photos and leaves three: two gaps, 60 frames,
        // 00:04.
        app.removeSelectedImage(0);
        app.removeSelectedImage(0);
        ok(r);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());
        // Past the 1 s delay the creator is started again; render(45, 45) caps it at 45 of the 60
        // frames.
        idle(1100);
        render(45, 45);
        assertEquals(45, a.seekBar.getSecondaryProgress());
        assertEquals(60, a.seekBar.getMax());
        assertEquals("00:04", end());
        a.onStartTrackingTouch(a.seekBar);
        // While the user drags, progress is held at the 45 rendered frames even when 59 is asked
        // for.
        a.seekBar.setProgress(59);
        assertEquals(45, progress());
    }

    @Test // job 8: Back (and home) asks; stay here stays; yes stops the creator and leaves
    public void backDialog() {
        a.onBackPressed();
        button(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        button(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        is(ImageCreatorService.class, shadowOf(app).getNextStoppedService());
    }

    @Test // no storage: home opens and the preview closes
    public void noStorage() {
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertTrue(a.isFinishing());
        is(LauncherActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test // job 9: the banner lands in its container
    public void banner() {
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.native_banner_ad_container)).getChildCount());
    }

    @Test // rule: imagesChanged: shorter or another path -> changed; same start, longer -> unchanged
    public void imagesChangedRule() {
        a.previousImages = new ArrayList<>(app.getSelectedImages());
        assertFalse(a.imagesChanged());
        app.addSelectedImage(item(4));
        assertFalse(a.imagesChanged());
        app.getSelectedImages().set(1, item(4));
        assertTrue(a.imagesChanged());
        app.getSelectedImages().set(1, a.previousImages.get(1));
        // Doubling previousImages to eight makes the current five shorter, which counts as changed
        // even though the first paths match.
        a.previousImages.addAll(a.previousImages);
        assertTrue(a.imagesChanged());
    }

    @Test // rule: 103 resets seek bar, end time and frames; 104 rebuilds the looping player, none for an unreadable song
    public void requestCodeBranches() throws Exception {
        // Three photos remain, so the 103 result is expected to give 60 frames and 00:04, put
        // progress back at 0, clear the frames and start the creator again.
        app.removeSelectedImage(3);
        ok(start(R.id.imgEditImage, 103));
        assertEquals(60, a.seekBar.getMax());
        assertEquals(0, progress());
        assertEquals("00:04", end());
        assertTrue(app.imagePaths.isEmpty());
        assertNotNull(shadowOf(app).getNextStartedService());
        SongInfo s = new SongInfo();
        s.path = TestMedia.addSong("tone");
        app.setSongInfo(s);
        ok(start(R.id.imgEditAddMusic, 104));
        // No media info is registered for the song yet, and in that case the 104 result is
        // expected to leave no player.
        assertNull(a.mediaPlayer);
        // MediaInfo(1000, 0) registers a 1000 ms song with no preparation delay, after which the
        // 104 result builds a looping player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(s.path)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ok(start(R.id.imgEditAddMusic, 104));
        assertTrue(app.audioChanged);
        assertTrue(a.mediaPlayer.isLooping());
        assertNotNull(shadowOf(app).getNextStartedService());
    }
}
