/*
 * Tests saving a slideshow as video: the PreviewActivity Done flow, the name dialog, the start of
 * CreateVideoService, and the MP4 it writes, read back with jcodec. Before each test, setUp grants
 * storage, reports plenty of free space, selects four photos and a song, opens the preview and
 * runs the ImageCreatorService it queued until 90 frame images exist. Static fields such as
 * MyApplication.isVideoCreated and CreateVideoService.progress carry state between the services
 * and the test, so the flag is reset before each run.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.*;

import com.*;
import com.melvozo.slideshow.photoslideshowsmusic.activity.*;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.service.*;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.*;
import org.jcodec.common.model.*;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static com.melvozo.slideshow.photoslideshowsmusic.service.CreateVideoService.*;
import static org.jcodec.common.io.NIOUtils.readableChannel;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    MyApplication app;
    PreviewActivity act;
    ShadowApplication sa;

    @Before
    public void setUp() throws Exception {
        sa = shadowOf(RuntimeEnvironment.getApplication());
        sa.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        storage(1 << 20);
        TestMedia.install();
        app = MyApplication.getInstance();
        app.prepareSession();
        for (String p : TestMedia.addPhotos("Cam", 4, 0xff3060c0)) {
            ImageItem i = new ImageItem();
            i.path = p;
            app.addSelectedImage(i);
        }
        SongInfo s = new SongInfo();
        s.path = TestMedia.addSong("tune");
        app.setSongInfo(s);
        // run() waits for this static flag to become true, so a value left over from an earlier
        // test would let it return before anything is encoded.
        MyApplication.isVideoCreated = false;
        act = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The preview only queued the service start; the test builds the service from that intent
        // and waits for 90 image paths with the service no longer running.
        Robolectric.buildService(ImageCreatorService.class, sa.getNextStartedService()).create().startCommand(0, 1);
        until(() -> app.imagePaths.size() == 90 && !ImageCreatorService.running);
    }

    /**
     * The total block count stays at 1 << 20, and the free and available counts both take the
     * argument, so a smaller value reports less free space.
     */
    static void storage(int blocks) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, blocks, blocks);
    }

    /**
     * Polls up to 2400 times, running main-looper tasks and sleeping 50 ms each round, about two
     * minutes in all, then fails if the condition still does not hold.
     */
    static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 2400 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(c.getAsBoolean());
    }

    Dialog next() {
        shadowOf(act).clickMenuItem(R.id.menu_done);
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int b) {
        ((AlertDialog) d).getButton(b).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Bitmap sticker() {
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(-65536);
        return b;
    }

    /**
     * Done pauses playback and shows a "Loading Ad.." dialog, which closes when the looper idles
     * and leaves the name dialog, its focused field prefilled with a Slideshow_ name made of eight
     * digits, an underscore and four digits. The name typed here has no suffix; the service intent
     * carries it with .mp4 added.
     */
    Intent save(String name) {
        PreviewActivity.addStickerFor(act, sticker());
        Dialog load = next();
        assertTrue(PreviewActivity.getPlaybackController(act).isPaused());
        assertEquals("Loading Ad..", ((TextView) load.findViewById(R.id.title)).getText().toString());
        shadowOf(getMainLooper()).idle();
        assertFalse(load.isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        EditText e = (EditText) d.getCurrentFocus();
        assertTrue(e.getText().toString().matches("Slideshow_\\d{8}_\\d{4}\\.mp4"));
        e.setText(name);
        click(d, BUTTON_POSITIVE);
        return sa.getNextStartedService();
    }

    static void run(Intent i) throws Exception {
        Robolectric.buildService(CreateVideoService.class, i).create().startCommand(0, 1);
        until(() -> MyApplication.isVideoCreated);
    }

    /**
     * Requires exactly one video track; the second entry is null when the file has no audio track.
     */
    static DemuxerTrackMeta[] tracks(File f) throws Exception {
        MP4Demuxer d = MP4Demuxer.createMP4Demuxer(readableChannel(f));
        assertEquals(1, d.getVideoTracks().size());
        return new DemuxerTrackMeta[]{d.getVideoTracks().get(0).getMeta(),
                d.getAudioTracks().isEmpty() ? null : d.getAudioTracks().get(0).getMeta()};
    }

    @Test
    public void lowStorageDialog() {
        // With 25600 free blocks, Done shows the storage warning instead of the loading dialog.
        storage(25600);
        click(next(), BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        Dialog d = next();
        click(d, BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
    }

    @Test
    public void saveStartsExport() {
        Intent s = save("trip");
        assertEquals(CreateVideoService.class.getName(), s.getComponent().getClassName());
        assertEquals("trip.mp4", s.getStringExtra("VideoName"));
        assertEquals(ProgressActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, app.getBackgroundRes());
        assertTrue(new File(AppPaths.previewPath).exists());
    }

    @Test
    public void serviceWritesMp4() throws Exception {
        run(save("trip"));
        File f = new File(AppPaths.videoFolder, "trip.mp4");
        DemuxerTrackMeta[] t = tracks(f);
        assertEquals(Codec.H264, t[0].getCodec());
        // 90 frames at 15 frames per second make a track 6 seconds long.
        assertEquals(90, t[0].getTotalFrames());
        assertEquals(15, t[0].getTotalFrames() / t[0].getTotalDuration(), 0.01);
        // Clearing the lowest bit keeps the width even: 721 would give 720, and 720 stays 720.
        assertEquals(MyApplication.screenWidth & ~1, t[0].getVideoCodecMeta().getSize().getWidth());
        assertTrue(t[1].getTotalDuration() <= t[0].getTotalDuration());
        Picture p = FrameGrab.createFrameGrab(readableChannel(f)).getNativeFrame();
        // Plane 2 holds 4:2:0 chroma, whose rows come to half the picture height, and the index
        // picks its centre sample.
        int w = p.getPlaneWidth(2), h = p.getHeight() / 2;
        assertTrue(p.getPlaneData(2)[h / 2 * w + w / 2] > 80);
        // the first photo's colour, read as limited range as players do
        w = p.getPlaneWidth(0);
        Picture rgb = Picture.create(w, p.getPlaneHeight(0), ColorSpace.RGB);
        ColorUtil.getTransform(ColorSpace.YUV420, ColorSpace.RGB).transform(Picture.createPicture(w, p.getPlaneHeight(0), p.getData(), ColorSpace.YUV420), rgb);
        // Channel c shifts the colour right by 16 - 8c, so the expected values are 0x30, 0x60 and
        // 0xc0. The actual value is the pixel at row 2, column 2 of a three-byte-per-pixel plane,
        // plus 128 to undo jcodec's signed storage, within 8.
        for (int c = 0; c < 3; c++)
            assertEquals(0x3060c0 >> (16 - 8 * c) & 0xff, rgb.getPlaneData(0)[3 * (2 * w + 2) + c] + 128, 8);
        assertNotNull(shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(307));
    }

    @Test
    public void progressOpensVideoList() throws Exception {
        Intent s = save("trip");
        ProgressActivity p = Robolectric.buildActivity(ProgressActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // Advancing the clock 200 ms lets ProgressActivity's periodic update show the static
        // progress value.
        progress = 42;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("42 %", p.progressText.getText().toString());
        run(s);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the service sets isVideoCreated, the progress screen finishes and opens the video
        // list, whose first entry is the file just written.
        Intent v = shadowOf(p).getNextStartedActivity();
        assertTrue(p.isFinishing());
        assertEquals("trip.mp4", Robolectric.buildActivity(VideoListActivity.class, v).setup().get().videos.get(0).getName());
    }

    @Test
    public void suffixOverlayAndAudioRules() throws Exception {
        PreviewActivity.addStickerFor(act, sticker());
        // A name that already ends in .mp4 is passed through unchanged.
        act.videoName = "a.mp4";
        PreviewActivity.startVideoExportFor(act);
        assertEquals("a.mp4", sa.getNextStartedService().getStringExtra("VideoName"));
        PreviewActivity.showVideoNameDialogFor(act);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertNull(sa.getNextStartedService());
        // Overlay 1 is scaled to the screen width, -1 means no overlay, and a frame drawable id
        // yields a bitmap.
        assertEquals(MyApplication.screenWidth, loadOverlay(app, 1).getWidth());
        assertNull(loadOverlay(app, -1));
        assertNotNull(loadOverlay(app, R.drawable.frame1));
        File f = new File(AppPaths.videoFolder, "x.mp4");
        // Three frame images with the song give an audio track no longer than the video; with no
        // song the file has no audio track.
        encode(app, app.imagePaths.subList(0, 3), null, app.getSongInfo().getPath(), 30, f);
        DemuxerTrackMeta[] t = tracks(f);
        assertTrue(t[1].getTotalDuration() > 0 && t[1].getTotalDuration() <= t[0].getTotalDuration());
        encode(app, app.imagePaths.subList(0, 3), null, null, 30, f);
        assertNull(tracks(f)[1]);
    }
}
