/*
 * Started with a "VideoName" extra, the service posts a progress notification and runs the export
 * on its own thread. That thread polls until ImageCreatorService has stopped and app.imagePaths
 * holds every expected frame, then passes a snapshot of the paths, the overlay and the MP3 path to
 * encode. encode draws each frame plus overlay into one reused bitmap and has addFrame convert it
 * to YUV and H.264. It then has addAudio add trimmed MP3 frames before finishing the MP4. The
 * static progress field and MyApplication.isVideoCreated drive showProgress, which rewrites one
 * notification.
 */
package com.melvozo.slideshow.photoslideshowsmusic.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.AppPaths;
import com.SongInfo;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports the rendered frames, with the overlay and the song, as an MP4 (H.264 + MP3) into
 * AppPaths.videoFolder, once the image creator has rendered them all.
 */
public class CreateVideoService extends Service implements Runnable {
    // percent done, read by ProgressActivity
    public static volatile int progress;
    public static final int NOTIFICATION_ID = 307;
    // the MP4 timescale: ticks per second
    public static final int TIMESCALE = 600;
    public String videoName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        videoName = intent.getStringExtra("VideoName");
        // Reset before the thread starts, so readers never see the previous export's 100.
        progress = 0;
        MyApplication.isVideoCreated = false;
        showProgress(this);
        new Thread(this).start();
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        MyApplication app = MyApplication.getInstance();
        // Frames expected: FRAMES per photo change, e.g. 4 photos give 3 x 30 = 90 paths.
        int total = (app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES;
        try {
            // Polls every 200 ms, because paths are appended on the main thread and nothing
            // notifies this thread when they arrive.
            while (ImageCreatorService.running || app.imagePaths.size() < total) {
                Thread.sleep(200);
            }
            SongInfo song = app.getSongInfo();
            // Only an .mp3 song gets an audio track, because addAudio reads it with an MPEG audio
            // demuxer; any other song yields a silent video.
            String mp3 = song != null && song.getPath().toLowerCase().endsWith(".mp3") ? song.getPath() : null;
            // A copy of imagePaths is encoded, so additions on the main thread cannot change the
            // list mid-loop. fps is 30 frames over secondsPerImage seconds: 2 seconds gives 15
            // fps, so each 30-frame change lasts 2 seconds.
            encode(this, new ArrayList<>(app.imagePaths), loadOverlay(this, app.getBackgroundRes()), mp3,
                    30 / app.getSecondsPerImage(), new File(AppPaths.videoFolder, videoName));
            MyApplication.isVideoCreated = true;
            progress = 100;
            showProgress(this);
        } catch (Exception e) {
            // Any failure, including an interrupted wait, leaves isVideoCreated false and falls
            // through to stopSelf.
            e.printStackTrace();
        }
        stopSelf();
    }

    /**
     * The overlay for backgroundRes: 1 the captured PNG at AppPaths.previewPath, -1 none, else
     * that frame drawable.
     */
    public static Bitmap loadOverlay(Context context, int backgroundRes) {
        if (backgroundRes == 1) {
            return BitmapFactory.decodeFile(AppPaths.previewPath);
        }
        return backgroundRes == -1 ? null : BitmapFactory.decodeResource(context.getResources(), backgroundRes);
    }

    /**
     * Writes the frames in order, each with the overlay (or null) drawn over it, at fps frames a
     * second, and the MP3's audio (or null) cut at the video's end, as an MP4 file. The video is
     * the first frame's size rounded down to even numbers.
     */
    public static void encode(Context context, List<String> framePaths, Bitmap overlay, String mp3Path, float fps,
                              File out) throws IOException {
        Bitmap first = BitmapFactory.decodeFile(framePaths.get(0));
        // & ~1 clears the lowest bit, e.g. 1081 becomes 1080, so the half-size chroma planes of
        // 4:2:0 divide evenly.
        int w = first.getWidth() & ~1;
        int h = first.getHeight() & ~1;
        first.recycle();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, w, h);
        // One bitmap, canvas and pixel buffer serve every frame, and each decoded frame is drawn
        // over the whole rect before the overlay.
        int[] argb = new int[w * h];
        SeekableByteChannel channel = NIOUtils.writableChannel(out);
        MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
        MuxerTrack track = muxer.addVideoTrack(Codec.H264,
                VideoCodecMeta.createSimpleVideoCodecMeta(new Size(w, h), ColorSpace.YUV420J));
        H264Encoder encoder = H264Encoder.createH264Encoder();
        for (int i = 0; i < framePaths.size(); i++) {
            Bitmap frame = BitmapFactory.decodeFile(framePaths.get(i));
            // A null source rect with this destination scales the whole frame to w x h, so a frame
            // of another size is stretched to fit.
            canvas.drawBitmap(frame, null, rect, null);
            frame.recycle();
            if (overlay != null) {
                canvas.drawBitmap(overlay, null, rect, null);
            }
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            addFrame(track, encoder, argb, w, h, i, fps);
            // Integer percent of frames done, e.g. index 30 of 60 gives 50. The loop tops out at
            // 99, and 100 is set only after encode returns; the notification is touched only when
            // the value changes.
            int percent = i * 100 / framePaths.size();
            if (percent != progress) {
                progress = percent;
                showProgress(context);
            }
        }
        if (mp3Path != null) {
            // Audio is cut at the video's length, frames over fps, e.g. 60 frames at 15 fps is 4
            // seconds.
            addAudio(muxer, mp3Path, framePaths.size() / fps);
        }
        // finish writes the MP4's header and index after all tracks are complete, so it must come
        // after addAudio.
        muxer.finish();
        channel.close();
    }

    /**
     * Encodes w x h ARGB pixels as video frame frameNo of a video at fps frames a second.
     */
    public static void addFrame(MuxerTrack track, H264Encoder encoder, int[] argb, int w, int h, int frameNo, float fps)
            throws IOException {
        Picture rgb = Picture.create(w, h, ColorSpace.RGB);
        byte[] data = rgb.getPlaneData(0);
        for (int i = 0; i < argb.length; i++) {
            // jcodec's samples are signed: 0..255 stored as -128..127
            data[3 * i] = (byte) (((argb[i] >> 16) & 0xff) - 128);
            data[3 * i + 1] = (byte) (((argb[i] >> 8) & 0xff) - 128);
            data[3 * i + 2] = (byte) ((argb[i] & 0xff) - 128);
        }
        // limited range (16-235), as players read an H.264 stream with no range flag; the encoder
        // takes only YUV420J pictures
        Picture yuv = Picture.create(w, h, ColorSpace.YUV420);
        ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420).transform(rgb, yuv);
        yuv = Picture.createPicture(w, h, yuv.getData(), ColorSpace.YUV420J);
        VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(yuv, ByteBuffer.allocate(encoder.estimateBufferSize(yuv)));
        // Each frame lasts round(600 / fps) ticks: at 15 fps that is 40 ticks, so frame 3 starts
        // at tick 120, 0.2 seconds in. A rate that does not divide 600 is rounded, e.g. 7 fps
        // gives 86 ticks.
        long ticks = Math.round(TIMESCALE / fps);
        track.addFrame(Packet.createPacket(encoded.getData(), frameNo * ticks, TIMESCALE, ticks, frameNo,
                encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
    }

    /**
     * Adds the MP3's frames as an audio track, as many as fit in `seconds`.
     */
    public static void addAudio(MP4Muxer muxer, String mp3Path, double seconds) throws IOException {
        MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(NIOUtils.readableChannel(new File(mp3Path)));
        AudioCodecMeta meta = demuxer.getMeta().getAudioCodecMeta();
        MuxerTrack track = muxer.addAudioTrack(Codec.MP3, meta);
        int rate = meta.getSampleRate();
        // pts counts samples with the sample rate as timescale, so pts / rate is the time in
        // seconds.
        long pts = 0;
        Packet packet;
        while ((packet = demuxer.nextFrame()) != null) {
            // samples a frame: 1152 in MPEG-1 (header bit 19 set), 576 in MPEG-2 and 2.5
            int samples = (packet.data.get(1) & 8) != 0 ? 1152 : 576;
            // Stops at the first frame that would end past the video. At 44100 Hz and 4 seconds
            // the cap is 176400 samples, so 153 MPEG-1 frames (176256 samples) fit and the 154th
            // is dropped.
            if (pts + samples > seconds * rate) {
                break;
            }
            track.addFrame(Packet.createPacket(packet.data, pts, rate, samples, packet.frameNo, Packet.FrameType.KEY, null));
            pts += samples;
        }
        demuxer.close();
    }

    /**
     * Notification 307 with the export's percent, or that it is done.
     */
    public static void showProgress(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; re-creating an existing channel with the same values does
        // nothing, so this can run on every update.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("export",
                    context.getString(R.string.export_channel), NotificationManager.IMPORTANCE_LOW));
        }
        boolean done = MyApplication.isVideoCreated;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "export")
                .setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(done ? context.getString(R.string.video_saved) : progress + " %")
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false);
        // Posting under the same id replaces the earlier notification, and setOnlyAlertOnce keeps
        // the updates silent.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
