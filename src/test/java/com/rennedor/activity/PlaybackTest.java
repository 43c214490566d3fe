/*
 * Tests the playback tab (PlaybackActivity) and its photo pager (ImagePagerActivity) against real
 * JPEG and AVI files written under PathConfig's root, in DCIM/Photos and DCIM/Videos. Each test
 * writes its files with set modification times and opens MainInterfaceActivity with "toplay" so it
 * starts on the tab. grid() then waits for the tab's scan to fill a grid, and the test clicks,
 * long-presses and confirms dialogs as a user would. It checks both the files on disk and what the
 * tab shows. Sharing goes through FileProvider, whose cached roots setUp clears. tearDown removes
 * the DCIM tree and resets the tab's static lists and the device and model state, because those
 * outlive a test.
 */
package com.rennedor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.MinoMex.mjpegviews.mjpegviewer.MjpegView;
import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.config.PhotosList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import devicestandin.MlDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other version's playback tab (PlaybackActivity) and its photo pager (ImagePagerActivity),
 * over real files in PathConfig's DCIM/Photos and DCIM/Videos, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Context context;
    private File root;
    private MlDevice device;
    /**
     * Set by openTab() and used by every helper that looks up the tab's views or started intents.
     */
    private MainInterfaceActivity host;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and every test has its own
        // external files dir: the roots of an earlier test would not contain this test's files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection; emptying it makes the
        // next getUriForFile rebuild the roots from this test's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
        // the device of this half is looked for on this loopback address only
        context.getSharedPreferences("deviceIp", Context.MODE_PRIVATE).edit().putString("deviceIp", "127.0.0.19").commit();
        // The device listens on the same address the preference names, so the main screen's
        // recognition finds it.
        device = new MlDevice("127.0.0.19");
        root = new File(PathConfig.getRootPath());
    }

    @After
    public void tearDown() {
        // The whole DCIM tree is removed so that the next test's scans see only the files it
        // writes itself.
        delete(new File(root, "DCIM"));
        // The tab's scans fill these static lists, so they are replaced with empty ones rather
        // than left holding this test's items.
        PlaybackActivity.photoList = new ArrayList<>();
        PlaybackActivity.photosLists = new ArrayList<>();
        Apps.cmdSocket.setHandler(null);
        device.close();
        // what the main screen's device recognition set
        Apps.gIpAddr = null;
        Apps.ML_DEVICE_TYPE_M9 = false;
        Apps.ML_DEVICE_TYPE_X7 = false;
        HomepageActivity.logo = 0;
        HomepageActivity.tvMin1 = false;
        context.getSharedPreferences("deviceIp", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("bebird_logo", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Deletes depth-first, children before parents. listFiles() is null for a plain file or a
     * missing path, which ends the recursion, and a failed delete() is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static Bitmap frame(int color) {
        // A 64 by 48 bitmap filled with one colour is enough for the app to decode and show.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void jpeg(File file, int color) throws IOException {
        // The parent folders are created first, so a new DCIM/Photos or video folder needs no
        // other setup.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A photo as the live view takes it: DCIM/Photos/<name>.jpg; a later time lists it first. */
    private File photo(String name, long time) throws IOException {
        File file = new File(root, "DCIM/Photos/" + name + ".jpg");
        jpeg(file, Color.BLUE);
        // The modification time sets the listing order. For example, 1000000100000 is 100 seconds
        // after 1000000000000, so a file with the first time lists before a file with the second.
        file.setLastModified(time);
        return file;
    }

    /** A recording as the live view leaves it: DCIM/Videos/<name>/<name>.avi (Motion-JPEG) and its first frame <name>.jpg. */
    private File video(String name, long time) throws IOException {
        File avi = new File(root, "DCIM/Videos/" + name + "/" + name + ".avi");
        avi.getParentFile().mkdirs();
        // The first frame is set before capture starts and a second is set before stopRecorder, so
        // the AVI is written with real frames rather than empty.
        MjpegView recorder = new MjpegView(context);
        recorder.setBitmap(frame(Color.RED), false);
        recorder.startCapturing(avi);
        recorder.setBitmap(frame(Color.GREEN), false);
        recorder.stopRecorder();
        jpeg(new File(avi.getParentFile(), name + ".jpg"), Color.RED);
        // The time is set on the .avi after its picture is written beside it; a video is ordered
        // by this file.
        avi.setLastModified(time);
        return avi;
    }

    private static void idle() {
        // Unlike idleFor, this runs only tasks already due and does not move the clock ahead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The condition is polled against real wall-clock time for up to 8 seconds. The main looper is
     * idled on each 20 ms pass so results posted from background threads get applied, and the
     * assert fails once the deadline passes.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The main screen on its playback tab, as the live view's playback button opens it. */
    private void openTab() {
        // The "toplay" extra of 1 makes the main screen open on its playback tab instead of home.
        Intent intent = new Intent(context, MainInterfaceActivity.class).putExtra("toplay", 1);
        host = Robolectric.buildActivity(MainInterfaceActivity.class, intent).setup().get();
        idle();
    }

    /** The grid once the tab's scan has shown count files. */
    private GridView grid(int id, int count) throws Exception {
        GridView grid = host.findViewById(id);
        // Both the adapter count and the laid-out child count are checked, because path(), tap()
        // and longPress() read child views, which exist only after layout.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count && grid.getChildCount() == count);
        return grid;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private static void longPress(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        // The touch goes to the centre of the cell, so the grid maps it to that position.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for one second of looper time is longer than the system long-press
        // timeout, so the long click fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String path(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.child_tv)).getText().toString();
    }

    private void confirmDelete() {
        // Only the newest alert dialog is checked, and its positive button confirms the delete.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** How a file is handed to the app it is shared with. */
    private static Uri shared(File file) {
        // The authority must match the app's FileProvider so the expected URIs equal those the tab
        // puts in its share intent.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.tornelio.isee.fileprovider", file);
    }

    /** The chooser the tab started, and the share intent in it. */
    private Intent shared() {
        // The tab starts a chooser that carries the actual share intent in EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsPhotosAndVideos() throws Exception {
        photo("20261214_100000", 1000000000000L);
        photo("20261214_110000", 1000000100000L);
        video("20261214_120000", 1000000000000L);
        openTab();

        GridView photos = grid(R.id.gd_Photos, 2);
        assertEquals("20261214_110000.jpg", path(photos, 0)); // newest first
        assertEquals("20261214_100000.jpg", path(photos, 1));
        assertEquals(View.GONE, host.findViewById(R.id.no_poots).getVisibility());
        // The tab's title reads "Phone storage" when it lists the files on the phone.
        assertEquals("Phone storage", ((TextView) host.findViewById(R.id.txt_Playback_Actionbar)).getText().toString());

        // text2 switches the tab to its videos grid.
        click(host.findViewById(R.id.text2));
        GridView videos = grid(R.id.gd_Videos, 1);
        assertEquals("20261214_120000.jpg", path(videos, 0)); // the recording, shown by its first frame
    }

    @Test
    public void selectSelectAllAndDelete() throws Exception {
        File older = photo("20261214_100000", 1000000000000L);
        File newer = photo("20261214_110000", 1000000100000L);
        File third = photo("20261214_120000", 1000000200000L);
        openTab();
        GridView photos = grid(R.id.gd_Photos, 3);
        View bar = host.findViewById(R.id.delete);

        // In select mode a tap toggles an item's checkbox instead of opening it, and the delete
        // bar is visible only while some item is ticked.
        click(host.findViewById(R.id.iv_playback_Batchdelete)); // "Select"
        tap(photos, 1);
        assertTrue(PlaybackActivity.photosLists.get(1).isChecbox());
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(photos, 1); // untick
        assertEquals(View.GONE, bar.getVisibility());
        // Newest first, position 2 is the oldest of the three files, so only older is deleted.
        tap(photos, 2);
        click(host.findViewById(R.id.iv_playback_confirmdelete));
        confirmDelete();
        assertFalse(older.exists());
        assertTrue(newer.exists() && third.exists());
        assertEquals(2, photos.getAdapter().getCount());

        click(host.findViewById(R.id.iv_playback_Batchdelete));
        click(host.findViewById(R.id.iv_playback_deleteall)); // "All"
        for (PhotosList item : PlaybackActivity.photosLists) {
            assertTrue(item.isChecbox());
        }
        click(host.findViewById(R.id.iv_playback_confirmdelete));
        confirmDelete();
        assertFalse(newer.exists() || third.exists());
        assertEquals(0, photos.getAdapter().getCount());
        // no_poots is the empty view the photos grid shows once nothing is left.
        assertEquals(View.VISIBLE, host.findViewById(R.id.no_poots).getVisibility());
    }

    @Test
    public void sharesTheSelectedPhotosAndVideo() throws Exception {
        File older = photo("20261214_100000", 1000000000000L);
        File newer = photo("20261214_110000", 1000000100000L);
        File avi = video("20261214_120000", 1000000000000L);
        openTab();
        GridView photos = grid(R.id.gd_Photos, 2);

        click(host.findViewById(R.id.iv_playback_Batchdelete));
        click(host.findViewById(R.id.iv_playback_deleteall));
        click(host.findViewById(R.id.iv_playback_share));
        Intent photosShared = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, photosShared.getAction());
        assertEquals("image/*", photosShared.getType());
        // The stream list follows the grid order, newest first.
        assertEquals(Arrays.asList(shared(newer), shared(older)), photosShared.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        click(host.findViewById(R.id.text2));
        GridView videos = grid(R.id.gd_Videos, 1);
        // Select mode carries over from the photos grid, so one click leaves it and the next
        // enters it again with nothing ticked.
        click(host.findViewById(R.id.iv_playback_Batchdelete)); // leaves select mode
        click(host.findViewById(R.id.iv_playback_Batchdelete));
        tap(videos, 0);
        click(host.findViewById(R.id.iv_playback_share));
        Intent videoShared = shared();
        assertEquals(Intent.ACTION_SEND, videoShared.getAction()); // just the one video
        assertEquals("video/*", videoShared.getType());
        assertEquals(shared(avi), videoShared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** With no videos, "All" still shows the bar: its share button then opens nothing. */
    @Test
    public void sharingAllOfNoVideosOpensNothing() throws Exception {
        openTab();
        click(host.findViewById(R.id.text2));
        grid(R.id.gd_Videos, 0);
        click(host.findViewById(R.id.iv_playback_Batchdelete));
        click(host.findViewById(R.id.iv_playback_deleteall));
        assertTrue(host.findViewById(R.id.iv_playback_share).isShown());
        click(host.findViewById(R.id.iv_playback_share));
        // No chooser is started, because nothing was selected to share.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** On the device's network the phone has no internet: the popup offers to power the device off, then shares. */
    @Test
    public void sharesAfterPoweringTheDeviceOff() throws Exception {
        File photo = photo("20261214_100000", 1000000000000L);
        // Setting this static makes the tab treat the device as connected, so sharing shows the
        // popup first instead of the chooser.
        HomepageActivity.tvMin1 = true; // the home tab hears the device
        openTab();
        GridView photos = grid(R.id.gd_Photos, 1);
        click(host.findViewById(R.id.iv_playback_Batchdelete));
        tap(photos, 0);
        click(host.findViewById(R.id.iv_playback_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        // iv_to_bebird sends the power-off to the device; the chooser appears only after the
        // device has taken it.
        click(popup.getContentView().findViewById(R.id.iv_to_bebird));
        assertFalse(popup.isShowing());
        await(() -> !device.poweredOn);
        // A one-element array lets the lambda keep the intent it pulled off the queue, since
        // getNextStartedActivity removes it.
        Intent[] chooser = new Intent[1]; // sent when the device took the power-off
        await(() -> (chooser[0] = shadowOf(host).getNextStartedActivity()) != null);
        Intent shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(shared(photo)), shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void opensAPhotoSwipesAndDeletesIt() throws Exception {
        photo("20261214_100000", 1000000000000L);
        File middle = photo("20261214_110000", 1000000100000L);
        photo("20261214_120000", 1000000200000L);
        openTab();
        GridView photos = grid(R.id.gd_Photos, 3);

        tap(photos, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), open.getComponent().getClassName());
        // Position 0 is the newest photo, so the pager opens at "1/3".
        assertEquals(0, open.getIntExtra("position", -1));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        androidx.viewpager.widget.ViewPager pages = pager.findViewById(R.id.vp_imagepager);
        TextView count = pager.findViewById(R.id.tv_imagepager_count);
        assertEquals("1/3", count.getText().toString());

        // swipe to the next photo
        pages.beginFakeDrag();
        // A drag of 70% of the page width to the left is enough for the pager to settle on the
        // next page.
        pages.fakeDragBy(-pages.getWidth() * 0.7f);
        pages.endFakeDrag();
        idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", count.getText().toString());

        // Deleting the middle photo leaves two items while the pager stays on index 1, which now
        // holds the oldest photo, so the count reads "2/2".
        click(pager.findViewById(R.id.iv_imagepager_delete));
        assertFalse(middle.exists());
        assertEquals(2, PlaybackActivity.photoList.size());
        assertEquals("2/2", count.getText().toString());
        await(() -> photos.getChildCount() == 2); // the tab heard the broadcast and redrew its grid
        assertEquals("20261214_120000.jpg", path(photos, 0));
        assertEquals("20261214_100000.jpg", path(photos, 1));

        click(pager.findViewById(R.id.iv_imagepager_back));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void playsAVideo() throws Exception {
        File avi = video("20261214_120000", 1000000000000L);
        openTab();
        click(host.findViewById(R.id.text2));
        tap(grid(R.id.gd_Videos, 1), 0);

        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(avi.getPath(), play.getStringExtra("videoPath")); // the .avi, not its picture
    }

    /** The delete rule: a photo is its file; a recording goes with its folder (the .avi and its picture). */
    @Test
    public void deletingRemovesThePhotoFileAndTheVideoFolder() throws Exception {
        File kept = photo("20261214_100000", 1000000000000L);
        File photo = photo("20261214_110000", 1000000100000L);
        File first = video("20261214_120000", 1000000000000L);
        File second = video("20261214_130000", 1000000100000L);
        openTab();
        // Position 0 is the newer photo, so a long press and a confirm delete that photo and keep
        // the older one.
        longPress(grid(R.id.gd_Photos, 2), 0);
        confirmDelete();
        assertFalse(photo.exists());
        assertTrue(kept.exists());

        click(host.findViewById(R.id.text2));
        GridView videos = grid(R.id.gd_Videos, 2);

        click(host.findViewById(R.id.iv_playback_Batchdelete));
        // Newest first, position 1 is the older recording, first, whose whole folder must go.
        tap(videos, 1);
        click(host.findViewById(R.id.iv_playback_confirmdelete));
        confirmDelete();
        assertFalse(first.getParentFile().exists());
        assertTrue(second.exists());

        // a long press deletes the one video the same way
        longPress(videos, 0);
        confirmDelete();
        assertFalse(second.getParentFile().exists());
        // PathConfig lists no videos once both folders are gone, and the tab shows no_video.
        assertEquals(0, PathConfig.getVideosList(new File(root, "DCIM/Videos")).size());
        assertEquals(View.VISIBLE, host.findViewById(R.id.no_video).getVisibility());
    }
}
