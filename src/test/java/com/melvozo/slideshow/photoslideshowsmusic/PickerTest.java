/*
 * Tests the photo picker, the arrange screen and the song picker against two albums, Camera with
 * four photos and Holidays with three. Most tests enter the picker as a user does, by tapping
 * Create Video on a LauncherActivity kept in a field, then follow the next started intent.
 * preview() instead loads images directly and opens the picker in preview mode. Selections live in
 * the shared MyApplication and are read back as path lists, so assertions compare them with the
 * paths TestMedia returned. Looper time is advanced after every start and tap so posted list and
 * panel updates apply.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.AppPaths;
import com.ImageItem;
import com.ImageMoveCallback;
import com.melvozo.slideshow.photoslideshowsmusic.activity.*;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static android.view.View.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    MyApplication app;
    List<String> cam, hol;

    @Before
    public void setUp() throws Exception {
        TestMedia.install();
        cam = TestMedia.addPhotos("Camera", 4, 0xff3060c0);
        hol = TestMedia.addPhotos("Holidays", 3, 0xffc06030);
        // The camera path is static and fromPreview sets it, so clearing it keeps it from
        // reordering photos in other tests.
        AppPaths.cameraFilePath = null;
        app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Kept across open() calls, so a second open taps Create Video on the same home screen and
     * reloads the photos.
     */
    LauncherActivity home;

    ImageSelectionActivity open() {
        if (home == null) home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.btnCreateVideo).performClick();
        return start(ImageSelectionActivity.class, next(ImageSelectionActivity.class));
    }

    ImageSelectionActivity preview() {
        // This path skips the home screen, so the images are loaded here; the extra marks the
        // picker as opened from the preview, which changes what Done and Back do.
        app.loadImages();
        return start(ImageSelectionActivity.class, new Intent(app, ImageSelectionActivity.class)
                .setFlags(4194304).putExtra("extra_from_preview", true));
    }

    <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // 50 ms of looper time lets posted loading and layout run before the activity is used.
        idle(50);
        return a;
    }

    Intent next(Class<?> c) {
        Intent i;
        // Drains the application's started-activity queue until an intent targets c, dropping
        // intents for other classes on the way.
        do i = shadowOf(app).getNextStartedActivity(); while (!(i.getComponent() + "").contains(c.getName()));
        return i;
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Works only for laid-out positions; findViewHolderForAdapterPosition returns null for the
     * others.
     */
    View item(RecyclerView rv, int p) {
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    String count(ImageSelectionActivity a) {
        return a.imageCountText.getText().toString();
    }

    View rm(ImageSelectionActivity a, int p) {
        return item(a.selectedImagesList, p).findViewById(R.id.tvRemove);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    void pick(ImageSelectionActivity a, int... ps) {
        for (int p : ps) {
            item(a.imageRecyclerView, p).performClick();
            idle(50);
        }
    }

    List<String> paths(List<ImageItem> l) {
        List<String> s = new ArrayList<>();
        for (ImageItem i : l) s.add(i.path);
        return s;
    }

    List<String> sel() {
        return paths(app.getSelectedImages());
    }

    void tapHeader(ImageSelectionActivity a) {
        // The touch lands 5 pixels below the top of the panel's second child, at x = 5.
        float y = a.slidingPanel.getChildAt(1).getTop() + 5;
        for (int act = 0; act < 2; act++) // down, up
            a.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 5, y, 0));
        idle(50);
    }

    // two albums read and listed (name, count); a tap shows its photos, then the list scrolls to it
    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void albums() {
        ImageSelectionActivity a = open();
        assertEquals(2, app.albums.size());
        View h = item(a.albumRecyclerView, 1);
        assertEquals("Holidays", text(h, R.id.tvAlbumName));
        assertEquals("3", text(h, R.id.tvAlbumCount));
        // The Camera album is shown when the picker opens.
        assertEquals(cam, paths(app.getSelectedAlbumImages()));
        assertEquals(4, a.imageRecyclerView.getChildCount());
        LinearLayoutManager lm = (LinearLayoutManager) a.albumRecyclerView.getLayoutManager();
        // On the 300dp-high screen only the first album fits fully, until tapping Holidays scrolls
        // the list to it.
        assertEquals(0, lm.findLastCompletelyVisibleItemPosition());
        h.performClick();
        idle(400);
        assertEquals(hol, paths(app.getSelectedAlbumImages()));
        assertEquals(3, a.imageRecyclerView.getChildCount());
        assertEquals(1, lm.findLastCompletelyVisibleItemPosition());
    }

    // taps add photos (twice counts twice); count, badge and empty view follow; remove in the open panel;
    // Create Video again (photos reloaded) keeps the badges; an edited photo's swap keeps remove working
    @Test
    public void selectAndRemove() {
        ImageSelectionActivity a = open();
        View empty = a.findViewById(R.id.list_empty);
        assertEquals(VISIBLE, empty.getVisibility());
        // Position 0 is tapped twice and added twice, so its badge shows 2 and the total count is
        // 4.
        pick(a, 0, 0, 1, 2);
        assertEquals(asList(cam.get(0), cam.get(0), cam.get(1), cam.get(2)), sel());
        assertEquals("4", count(a));
        assertEquals("2", text(item(a.imageRecyclerView, 0), R.id.tvSelectedCount));
        assertEquals(GONE, empty.getVisibility());
        // Remove buttons stay hidden until the header tap opens the panel.
        assertEquals(GONE, rm(a, 2).getVisibility());
        tapHeader(a);
        // Position 2 holds cam.get(1) in [cam0, cam0, cam1, cam2], so that photo is removed.
        rm(a, 2).performClick();
        assertEquals(asList(cam.get(0), cam.get(0), cam.get(2)), sel());
        assertEquals("3", count(a));
        a = open();
        assertEquals("2", text(item(a.imageRecyclerView, 0), R.id.tvSelectedCount));
        assertEquals("1", text(item(a.imageRecyclerView, 2), R.id.tvSelectedCount));
        // Request code 999 returns an edited photo that takes the place of one cam.get(0) entry.
        // The remove at position 1 must act on the updated list, leaving hol.get(0) and
        // cam.get(2).
        a.onActivityResult(999, RESULT_OK, new Intent().putExtra("ImgPath", hol.get(0)));
        idle(50);
        rm(a, 1).performClick();
        assertEquals(asList(hol.get(0), cam.get(2)), sel());
    }

    // the Clear button and the menu's clear empty the selection
    @Test
    public void clear() {
        ImageSelectionActivity a = open();
        pick(a, 0, 1);
        a.clearButton.performClick();
        assertEquals(0, sel().size());
        assertEquals("0", count(a));
        idle(50);
        assertEquals(VISIBLE, a.findViewById(R.id.list_empty).getVisibility());
        pick(a, 2);
        shadowOf(a).clickMenuItem(R.id.menu_clear);
        assertEquals(0, sel().size());
        assertEquals("0", count(a));
    }

    // header taps open and shut the panel, home panel hidden while open; Back shuts it, then clears and leaves
    @Test
    public void panelAndBack() {
        ImageSelectionActivity a = open();
        pick(a, 0, 1);
        tapHeader(a);
        assertTrue(a.slidingPanel.isPanelExpanded());
        assertEquals(GONE, a.defaultHomeScreenPanel.getVisibility());
        assertEquals(VISIBLE, rm(a, 0).getVisibility());
        tapHeader(a);
        assertFalse(a.slidingPanel.isPanelExpanded());
        assertEquals(VISIBLE, a.defaultHomeScreenPanel.getVisibility());
        tapHeader(a);
        // The first Back only closes the open panel and keeps the selection; the second clears it
        // and finishes.
        a.onBackPressed();
        assertFalse(a.slidingPanel.isPanelExpanded());
        assertFalse(a.isFinishing());
        assertEquals(2, sel().size());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(0, sel().size());
    }

    // Done: 2 photos -> toast, stays; 3+ -> arrange; a drag of 0 to 2 reorders; its Done opens the preview
    @Test
    public void doneAndArrange() {
        ImageSelectionActivity a = open();
        pick(a, 0, 1);
        // Two photos are too few, so Done shows a toast and starts nothing.
        shadowOf(a).clickMenuItem(R.id.menu_done);
        assertEquals(a.getString(R.string.select_more_than_2_images_for_create_video), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        pick(a, 2, 3);
        shadowOf(a).clickMenuItem(R.id.menu_done);
        assertTrue(a.isFinishing());
        Intent i = next(ImageEditActivity.class);
        assertEquals("FromImageSelection", i.getStringExtra("KEY"));
        ImageEditActivity e = start(ImageEditActivity.class, i);
        RecyclerView rv = e.imageList;
        assertEquals(4, rv.getChildCount());
        // Moving position 0 to 2 in [cam0, cam1, cam2, cam3] shifts cam1 and cam2 up one place,
        // giving [cam1, cam2, cam0, cam3].
        new ImageMoveCallback(e).onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(2));
        assertEquals(asList(cam.get(1), cam.get(2), cam.get(0), cam.get(3)), sel());
        shadowOf(e).clickMenuItem(R.id.menu_done);
        next(PreviewActivity.class);
        assertTrue(e.isFinishing());
    }

    // from the preview: no clear item; Done: OK, camera photo last; Back: OK, selection kept; arrange Done: OK
    @Test
    public void fromPreview() {
        ImageSelectionActivity a = preview();
        assertNull(a.toolbar.getMenu().findItem(R.id.menu_clear));
        pick(a, 0, 1, 2);
        // With a camera path set, Done from the preview moves that photo last: picking cam0, cam1,
        // cam2 yields cam0, cam2, cam1.
        AppPaths.cameraFilePath = cam.get(1);
        shadowOf(a).clickMenuItem(R.id.menu_done);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(asList(cam.get(0), cam.get(2), cam.get(1)), sel());
        a = preview();
        // Back in preview mode also returns OK and keeps all three photos.
        a.onBackPressed();
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(3, sel().size());
        ImageEditActivity e = start(ImageEditActivity.class, new Intent(app, ImageEditActivity.class)
                .putExtra("extra_from_preview", true).putExtra("KEY", "FromPreview"));
        shadowOf(e).clickMenuItem(R.id.menu_done);
        assertEquals(RESULT_OK, shadowOf(e).getResultCode());
        // From the preview, the arrange screen's Done returns OK and does not start the preview
        // again.
        assertNull(shadowOf(e).getNextStartedActivity());
    }

    // the song picker lists the device's songs; a tap makes it the app's song and returns OK
    @Test
    public void song() throws Exception {
        String path = TestMedia.addSong("Tone");
        SongEditActivity s = start(SongEditActivity.class, new Intent(app, SongEditActivity.class));
        ListView lv = s.findViewById(R.id.lvSongs);
        // The list shows the title that was passed to addSong.
        assertEquals("Tone", lv.getAdapter().getItem(0));
        shadowOf(lv).performItemClick(0);
        assertEquals(path, app.getSongInfo().path);
        assertEquals(RESULT_OK, shadowOf(s).getResultCode());
    }
}
