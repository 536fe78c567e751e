/*
 * Checks the launcher screen under Robolectric: the storage permission request, the Create Video
 * and View Video buttons, the share, rate and privacy links, the more-apps strip, the native ad
 * area, Back handling, and the jump to the progress screen while a service runs. setUp grants
 * storage, empties the static more-apps list and sets both static mode flags to true, so tests can
 * see the screen reset them. Each home() call builds a fresh LauncherActivity from the manifest
 * launch intent and keeps it in h.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.TextView;
import com.*;
import com.melvozo.slideshow.photoslideshowsmusic.activity.*;
import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.service.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  Application app = RuntimeEnvironment.getApplication();
  MyApplication my;

  @Before
  public void setUp() {
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    TestMedia.install();
    my = MyApplication.getInstance();
    LauncherActivity.moreAppsList.clear();
    MyApplication.isVideoCreated = MyApplication.isPreviewMode = true;
  }

  <T extends Activity> T make(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }
  LauncherActivity h;
  void home() { h = make(LauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())); }
  String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
  Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }
  void click(Activity a, int id) { a.findViewById(id).performClick(); }

  void idle(int n) throws Exception {
    // Each round runs pending main-thread tasks and then sleeps 50 ms in the loop's update step,
    // giving background threads time to work.
    for (int i = 0; i < n; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle();
  }

  Intent opened(Activity a, Class<?> c) {
    Intent i = next(a);
    assertEquals(c.getName(), i.getComponent().getClassName());
    return i;
  }

  /**
   * Two idle rounds let the list lay out its children before child i is clicked.
   */
  View tap(ViewGroup r, int i) throws Exception { idle(2); r.getChildAt(i).performClick(); return r.getChildAt(i); }

  // 1: storage asked, 307 cleared; granted -> photos loaded, a tap made before it goes on
  @Test
  public void start() throws Exception {
    // With write access denied, home requests it with code 222. A Create Video tap made meanwhile
    // loads no photos, but once the result arrives the photos load and the picker opens without a
    // second tap.
    shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
    TestMedia.addPhotos("A", 2, -1);
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    nm.notify(307, new Notification());
    home();
    assertEquals(222, shadowOf(h).getLastRequestedPermission().requestCode);
    assertNull(shadowOf(nm).getNotification(307));
    click(h, R.id.btnCreateVideo);
    assertEquals(0, my.getAllImages().size());
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    h.onRequestPermissionsResult(222, new String[2], new int[2]);
    assertEquals(2, my.getAllImages().size());
    opened(h, ImageSelectionActivity.class);
  }

  // code 222 only; refused -> asks again only while the rationale is allowed
  @Test
  public void permissionRules() throws Exception {
    shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
    TestMedia.addPhotos("A", 1, -1);
    home();
    String[] p = new String[2];
    // A result with another request code changes nothing; the request recorded here is the
    // baseline for the checks below.
    h.onRequestPermissionsResult(111, p, new int[2]);
    Object last = shadowOf(h).getLastRequestedPermission();
    // One grant and one denial: with the rationale off the screen does not ask again, and with it
    // on a new request is made.
    int[] no = {0, -1};
    h.onRequestPermissionsResult(222, p, no);
    assertSame(last, shadowOf(h).getLastRequestedPermission());
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
    h.onRequestPermissionsResult(222, p, no);
    assertNotSame(last, shadowOf(h).getLastRequestedPermission());
    assertEquals(0, my.getAllImages().size());
  }

  // 2: no photos -> toast; photos -> picker, song cleared, flags reset
  @Test
  public void createVideo() throws Exception {
    home();
    click(h, R.id.btnCreateVideo);
    // With no photos the button shows a toast and starts nothing.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No images"));
    assertNull(next(h));
    TestMedia.addPhotos("A", 3, -1);
    my.setSongInfo(new SongInfo());
    click(h, R.id.btnCreateVideo);
    opened(h, ImageSelectionActivity.class);
    assertNull(shadowOf(h).getLastRequestedPermission());
    assertNull(my.getSongInfo());
    // Opening the picker clears the song and resets both flags that setUp set.
    assertFalse(MyApplication.isVideoCreated || MyApplication.isPreviewMode);
  }

  // 3: loading dialog, interstitial, video list newest first, tap plays
  @Test
  public void viewVideo() throws Exception {
    home();
    click(h, R.id.btnViewVideo);
    Dialog d = ShadowDialog.getLatestDialog();
    assertEquals("Loading Ad..", text(d.getWindow().getDecorView(), R.id.title));
    idle(2);
    assertFalse(d.isShowing());
    Intent i = opened(h, VideoListActivity.class);
    for (String n : new String[]{"b.mp4", "a.mp4", "c.txt"}) {
      File f = new File(AppPaths.videoFolder, n);
      f.createNewFile();
      // Times come from the first letter: 'b' (98) gives 9,800,000 and 'a' (97) gives 9,700,000,
      // so b.mp4 lists first. c.txt has the newest time but is left out, because only .mp4 files
      // are listed.
      f.setLastModified(n.charAt(0) * 100000L);
    }
    VideoListActivity v = make(VideoListActivity.class, i);
    // The regex strips the directory part of each path before the compare.
    assertEquals("[b.mp4, a.mp4]", v.videos.toString().replaceAll("[^\\[, ]*/", ""));
    tap(v.findViewById(R.id.video_list), 0);
    Intent p = next(v);
    assertTrue(p.getAction().endsWith("VIEW") && p.getDataString().matches("content://.*/b.mp4"));
  }

  @Test
  public void shareRatePrivacy() {
    home();
    String id = "id=" + app.getPackageName();
    click(h, R.id.imgShare);
    Intent s = next(h);
    assertTrue(s.getAction().endsWith("SEND") && s.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)Photo Slideshow With Music.*google.*" + id));
    click(h, R.id.imgRateUs);
    assertEquals("market://details?" + id, next(h).getDataString());
    click(h, R.id.imgPrivacy);
    assertEquals(LauncherActivity.privacyPolicyUrl, next(h).getDataString());
    // With activity checking on, an intent with no handler fails; only the web store page is
    // registered, so Rate Us falls back to it.
    shadowOf(app).checkActivities(true); // no store app: its web page
    Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?" + id));
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
    click(h, R.id.imgRateUs);
    assertEquals(web.getData(), next(h).getData());
  }

  // 5: server down -> empty strip; up -> names shown, a tap opens the link
  @Test
  public void moreApps() throws Exception {
    home();
    idle(20);
    // With no server running, the strip is still empty after 20 idle rounds.
    assertEquals(0, h.moreAppsAdapter.getItemCount());
    MoreAppsServer.start();
    try {
      home();
      // A new home screen is built while the server is up and gets up to 100 idle rounds to
      // receive three entries; the server is stopped even if this fails.
      for (int i = 0; i < 100 && LauncherActivity.moreAppsList.size() < 3; i++) idle(1);
    } finally {
      MoreAppsServer.stop();
    }
    assertEquals("Video Cutter", text(tap(h.moreAppsRecyclerView, 1), R.id.more_app_name));
    assertTrue(next(h).getDataString().endsWith("id=com.cutter.example"));
  }

  @Test
  public void nativeAd() throws Exception {
    home();
    idle(1);
    ViewGroup c = h.findViewById(R.id.native_ad_container);
    assertEquals(1, c.getChildCount());
    assertEquals(1, ((ViewGroup) c.findViewById(R.id.ad_choices_container)).getChildCount());
    assertNotNull(c.findViewById(R.id.native_ad_call_to_action));
  }

  /**
   * Presses Back and returns the newest dialog; when Back leaves at once, callers ignore it.
   */
  AlertDialog bk() {
    h.onBackPressed();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  // 7: more apps -> exit screen (home / exit); none -> dialog (No stays, yes leaves)
  @Test
  public void back() throws Exception {
    // A non-empty more-apps list makes Back finish home and open the exit screen instead of a
    // dialog.
    LauncherActivity.moreAppsList.add(new MoreAppItem("a", "", "x"));
    home();
    bk();
    assertTrue(h.isFinishing());
    Intent i = opened(h, Back_Screen_Activity.class);
    Back_Screen_Activity b = make(Back_Screen_Activity.class, i);
    click(b, R.id.btnHome);
    opened(b, LauncherActivity.class);
    // The same intent builds a fresh exit screen to test the Exit button.
    b = make(Back_Screen_Activity.class, i);
    click(b, R.id.btnExit);
    assertTrue(b.isFinishing());
    LauncherActivity.moreAppsList.clear();
    home();
    AlertDialog d = bk();
    // With the list empty, Back asks for confirmation: No closes the dialog and keeps the screen,
    // and Yes finishes it.
    assertEquals("Are you sure to leave App ?", text(d.getWindow().getDecorView(), android.R.id.message));
    d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(1);
    assertFalse(h.isFinishing() || d.isShowing());
    bk().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(1);
    assertTrue(h.isFinishing());
  }

  @Test
  public void serviceRunning() {
    for (Class<?> c : new Class<?>[]{ImageCreatorService.class, CreateVideoService.class}) {
      ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
      s.service = new ComponentName(app, c);
      // The activity manager reports this service as running, so the new home screen opens
      // ProgressActivity and finishes at once, for either service.
      shadowOf(app.getSystemService(ActivityManager.class)).setServices(java.util.List.of(s));
      home();
      opened(h, ProgressActivity.class);
      assertTrue(h.isFinishing());
    }
  }
}
