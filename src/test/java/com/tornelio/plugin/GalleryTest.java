/*
 * Runs the photo and video gallery screens against real files written under the external cache's
 * MoView folder. Photos are solid JPEGs named by capture time, and videos are recorded through
 * MjpegView. Each test builds an activity, clicks or touches its views, and checks grid contents,
 * the static selection list Configs.selectedPhotoList, the intents started for sharing or opening,
 * and the files left on disk. Much of the screens' state lives in static fields, so tearDown
 * resets it along with the files. Activities started by the screens are never launched
 * automatically: a test pops the started intent and builds the next activity from it.
 */
package com.tornelio.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.MinoMex.mjpegviews.mjpegviewer.MjpegView;
import com.comm.IniHelper;
import com.config.PathConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.dataConfig.driveInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery tab, the standalone gallery, the photo and video pagers and the video player, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Context context;
    /**
     * Root of every fixture file; tearDown deletes it recursively.
     */
    private File moView;
    /**
     * Set from ShadowMediaPlayer's create listener in the player tests, so the test can read the
     * shadow's playing state and position.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache, and every test has its own
        // external cache dir: the roots of an earlier test would not contain this test's files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read with get(null) once made accessible.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The main screen starts the device link: no device here, looked for on this loopback address only.
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", "127.0.0.23", "setting");
        // config.ini is written first so initConfig picks up the loopback host.
        Configs.initConfig(context, new Handler(Looper.getMainLooper()));
        // The photo and video helpers write here, and tearDown removes it.
        moView = new File(Configs.sdcard_cache_path, "MoView");
    }

    @After
    public void tearDown() throws Exception {
        // the home tab's poll timer is static and outlives its fragment
        Field poll = activity_FragmentHomePage.class.getDeclaredField("showTimerTask");
        // The field is static, so it is read with get(null); cancel only stops the pending task.
        poll.setAccessible(true);
        if (poll.get(null) != null) {
            ((TimerTask) poll.get(null)).cancel();
        }
        if (Configs.mStreamSelf != null) {
            // The stream object is destroyed and cleared so the next test's main screen does not
            // find this one's.
            Configs.mStreamSelf.destroy();
            Configs.mStreamSelf = null;
        }
        // Static fields keep their values from one test to the next in the same process, so the
        // device info, selection, lists and adapters are all reset here.
        Configs.driveInfo = new driveInformation();
        Configs.swch = false;
        Configs.selectedPhotoList = new ArrayList<>();
        activity_fragment_ImagePage.photoList = new ArrayList<>();
        activity_fragment_ImagePage.videoList = new ArrayList<>();
        activity_fragment_ImagePage.mPhotosAdapter = null;
        activity_fragment_ImagePage.mVideosAdapter = null;
        activity_no_fragment_ImagePage.mPhotosAdapter = null;
        activity_no_fragment_ImagePage.mVideosAdapter = null;
        // The loader is a singleton, and it is destroyed only when it was initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        delete(moView);
        // Removing config.ini leaves the next setUp to write it again.
        new File(context.getExternalCacheDir(), "config.ini").delete();
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete does not remove a non-empty directory.
        file.delete();
    }

    private static Bitmap frame(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A photo as the work screen takes it: MoView/Photos/<capture time>.jpg. */
    private String photo(String time, int width, int height) throws Exception {
        // The name is the capture-time stamp, and the gallery's order follows it, as
        // theGalleryOrdersByCaptureTimeNewestFirst checks.
        File file = new File(moView, "Photos/" + time + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The size given here is what the viewer's info popup reports, for example 400 × 300.
            frame(width, height, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** A video as the work screen records it: a Motion-JPEG AVI from MjpegView and its first frame beside it. */
    private String video(String time) {
        File file = new File(moView, "Videos/" + time + ".mp4");
        file.getParentFile().mkdirs();
        MjpegView recorder = new MjpegView(context);
        // A red frame is set before capture starts, and the same red frame is saved as the
        // thumbnail under the same stamp. showsFirstFrame later looks for red.
        recorder.setBitmap(frame(320, 240, Color.RED), false);
        PathConfig.savePhoto(time, frame(320, 240, Color.RED));
        recorder.startCapturing(file);
        // This green frame arrives after capture started, so a page that shows red is showing the
        // saved first frame and not a later one.
        recorder.setBitmap(frame(320, 240, Color.GREEN), false);
        recorder.stopRecorder();
        return file.getPath();
    }

    private static Uri shared(String path) {
        // Share intents are compared against URIs built with the same authority, which is why
        // setUp clears FileProvider's cached roots.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.tornelio.isee.fileprovider", new File(path));
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click lets posted UI work finish before the caller asserts.
        idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            // Unlike the firmware test, this wait does not advance the looper clock. It only
            // sleeps so background scans can run, then runs whatever they posted.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The grid once the gallery's scans have shown the files (the tab scans twice when first opened). */
    private static GridView awaitGrid(Activity screen, int id, int count) throws Exception {
        GridView grid = screen.findViewById(id);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        // A matching count can come from the first scan, so a further short wait and idle lets a
        // later scan's update land before the caller reads the grid.
        Thread.sleep(200);
        idle();
        return grid;
    }

    private static List<Object> items(GridView grid) {
        List<Object> items = new ArrayList<>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The items are file paths, which is why tests compare them with the paths the fixture
            // helpers return.
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static void tap(GridView grid, int position) {
        // getChildAt(position) finds the right cell only while the grid is scrolled to the top,
        // with its first visible cell at index 0. The position also serves as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private static void longPress(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock a full second between down and up goes past the long-press
        // timeout, so the long-press handler fires rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The chooser the screen started, and the share intent inside it. */
    private static Intent sharedIntent(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each share can be read only
        // once.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent itself rides inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void confirm(FragmentActivity screen, String tag) {
        // The photo screens confirm through a DialogFragment found by tag, and the viewer uses the
        // same "PHOTO" tag.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        click(dialog.getView().findViewById(R.id.tv_sure));
    }

    private static void confirmLatestDialog() {
        // The video screens confirm through a plain Dialog, so the latest one shown is taken from
        // ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_sure));
    }

    /** The info popup's rows, as "title: info". */
    private static List<String> infoRows() {
        // The popup is the latest one the application shadow recorded, so infoRows must be called
        // right after the info click.
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_Popup_Photoinfo);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) rows.getAdapter().getItem(i);
            // Each row is a map with "title" and "info" keys, giving rows such as the resolution
            // label followed by ": 400 × 300".
            texts.add(row.get("title") + ": " + row.get("info"));
        }
        return texts;
    }

    /** A page shows the recording's first frame (red), not the loader's failure image. */
    private static boolean showsFirstFrame(ImageView page) {
        // While the page is still loading, or shows a drawable that is not a bitmap, this is
        // false, so await keeps polling.
        if (!(page.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // Only the centre pixel is sampled, and it must be exactly opaque red.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The standalone gallery, as the work screen opens it. */
    private static activity_no_fragment_ImagePage openGallery() {
        // setup() runs create, start and resume, which starts the scan of MoView.
        return Robolectric.buildActivity(activity_no_fragment_ImagePage.class).setup().get();
    }

    /** The video pager, opened by a tap on the position-th video of the standalone gallery. */
    private static Activity_video_zoom openVideoPager(int count, int position) throws Exception {
        activity_no_fragment_ImagePage gallery = openGallery();
        // Switches to the videos tab before waiting on its grid.
        click(gallery.findViewById(R.id.bu_videos));
        tap(awaitGrid(gallery, R.id.gd_Videos, count), position);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Activity_video_zoom.class.getName(), open.getComponent().getClassName());
        // The started intent, with its extras, is passed on so the pager opens on the tapped
        // video.
        return Robolectric.buildActivity(Activity_video_zoom.class, open).setup().get();
    }

    @Test
    public void theGalleryTabListsNewestFirstAndSharesAndDeletesTheSelectedPhotos() throws Exception {
        String older = photo("20240101090000000", 64, 48);
        String newer = photo("20240102090000000", 64, 48);
        String newest = photo("20240103090000000", 64, 48);
        String firstVideo = video("20240101100000");
        String lastVideo = video("20240102100000");
        activity_fragment_main main = Robolectric.buildActivity(activity_fragment_main.class).setup().get();

        click(main.findViewById(R.id.rd_selector_min_menu2));
        // The menu2 button switches the main screen to its gallery tab.
        GridView grid = awaitGrid(main, R.id.gd_Photos, 3);
        // The grid lists newest first, the reverse of the order the files were written in.
        assertEquals(Arrays.asList(newest, newer, older), items(grid));
        assertEquals(Arrays.asList(lastVideo, firstVideo), items(main.findViewById(R.id.gd_Videos)));

        click(main.findViewById(R.id.tv_select_all));
        tap(grid, 0);
        tap(grid, 2);
        // After the select-all button, taps on cells 0 and 2 leave exactly those two paths
        // selected, in tap order.
        assertEquals(Arrays.asList(newest, older), Configs.selectedPhotoList);
        // The home bottom bar is hidden while a selection is open.
        assertEquals(View.GONE, main.lv_home_boom.getVisibility());

        click(main.findViewById(R.id.tv_share));
        Intent share = sharedIntent(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Several selected photos go out as one ACTION_SEND_MULTIPLE with a URI for each, in
        // selection order.
        assertEquals(Arrays.asList(shared(newest), shared(older)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        click(main.findViewById(R.id.iv_Actionbar_Bottom_Delete));
        confirm(main, "PHOTO");
        assertFalse(new File(newest).exists());
        assertFalse(new File(older).exists());
        // The same grid object now holds only the one photo that was not selected.
        assertEquals(Arrays.asList(newer), items(grid));
        assertTrue(Configs.selectedPhotoList.isEmpty());
        // The bottom bar comes back once the selection has been deleted.
        assertEquals(View.VISIBLE, main.lv_home_boom.getVisibility());
    }

    @Test
    public void theStandaloneGallerySelectsAllVideosSharesTheFirstAndCancels() throws Exception {
        // Written out of stamp order, so the grid's order cannot come from creation order.
        String first = video("20240101100000");
        String last = video("20240103100000");
        String middle = video("20240102100000");
        activity_no_fragment_ImagePage gallery = openGallery();
        click(gallery.findViewById(R.id.bu_videos));
        GridView grid = awaitGrid(gallery, R.id.gd_Videos, 3);
        assertEquals(Arrays.asList(last, middle, first), items(grid));

        click(gallery.findViewById(R.id.tv_select_all));
        // The button is pressed twice on this screen, and the list then holds all three videos,
        // newest first.
        click(gallery.findViewById(R.id.tv_select_all));
        assertEquals(Arrays.asList(last, middle, first), Configs.selectedPhotoList);

        click(gallery.findViewById(R.id.tv_share));
        Intent share = sharedIntent(gallery);
        assertEquals("video/mp4", share.getType());
        // With three videos selected, the share is a single video/mp4 stream of the first
        // selected, which is the newest.
        assertEquals(shared(last), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A toast tip appears alongside that share.
        assertEquals(gallery.getString(R.string.product_share_tip), ShadowToast.getTextOfLatestToast());

        click(gallery.findViewById(R.id.tv_select_cancel));
        assertTrue(Configs.selectedPhotoList.isEmpty());
        // Cancel empties the selection, hides the delete bar and turns the button's label back to
        // select all.
        assertEquals(View.GONE, gallery.findViewById(R.id.layout_delect_Bottom).getVisibility());
        assertEquals(gallery.getString(R.string.select_all), text(gallery, R.id.tv_select_all));
    }

    @Test
    public void aPhotoTapOpensTheViewerWhichShowsInfoSharesAndDeletes() throws Exception {
        String older = photo("20240101090000000", 400, 300);
        String newer = photo("20240102090000000", 640, 480);
        activity_no_fragment_ImagePage gallery = openGallery();
        GridView grid = awaitGrid(gallery, R.id.gd_Photos, 2);

        // Position 1 is the older photo, because the grid is newest first.
        tap(grid, 1);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Activity_image_zoom.class.getName(), open.getComponent().getClassName());
        Activity_image_zoom viewer = Robolectric.buildActivity(Activity_image_zoom.class, open).setup().get();
        // "2/2" shows the viewer opened on the item the tap chose, as the second of two.
        assertEquals("2/2", text(viewer, R.id.txt_imagecount));

        click(viewer.findViewById(R.id.iv_Actionbar_Bottom_Info));
        List<String> rows = infoRows();
        assertTrue(rows.contains(viewer.getString(R.string.str_imagepager_filename) + ": 20240101090000000.jpg"));
        // The resolution shown matches the older photo's 400 × 300, so the popup describes the
        // current item.
        assertTrue(rows.contains(viewer.getString(R.string.str_imagepager_resolution) + ": 400 × 300"));

        click(viewer.findViewById(R.id.tv_share));
        Intent share = sharedIntent(viewer);
        assertEquals("image/jpeg", share.getType());
        assertEquals(shared(older), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(viewer.findViewById(R.id.iv_Actionbar_Bottom_Delete));
        confirm(viewer, "PHOTO");
        assertFalse(new File(older).exists());
        // The viewer's count drops to 1/1 after the delete.
        assertEquals("1/1", text(viewer, R.id.txt_imagecount));
        // The gallery grid that is still open updates as well, holding only the newer photo.
        assertEquals(Arrays.asList(newer), items(grid));
    }

    @Test
    public void theVideoPagerSwipesShowsInfoDeletesSharesAndPlays() throws Exception {
        String first = video("20240101100000");
        String middle = video("20240102100000");
        video("20240103100000");
        // Position 0 is the newest of the three videos.
        Activity_video_zoom pager = openVideoPager(3, 0);
        assertEquals("1/3", text(pager, R.id.txt_imagecount));
        ViewGroup pages = pager.findViewById(R.id.viewpager);
        // Page 0 is checked only once its image has loaded, because loading runs off the main
        // thread.
        await(() -> showsFirstFrame((ImageView) pages.getChildAt(0).findViewById(R.id.image)));

        ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        assertEquals("2/3", text(pager, R.id.txt_imagecount));
        click(pager.findViewById(R.id.iv_Actionbar_Bottom_Info));
        List<String> rows = infoRows();
        // 320 × 240 is the frame size the video helper records.
        assertTrue(rows.contains(pager.getString(R.string.str_imagepager_resolution) + ": 320 × 240"));
        assertTrue(rows.contains(pager.getString(R.string.str_imagepager_filetype) + ": MJPEG/.mp4"));

        click(pager.findViewById(R.id.iv_Actionbar_Bottom_Delete));
        confirmLatestDialog();
        assertFalse(new File(middle).exists());
        // Deleting the middle video leaves two, and the count reads 2/2.
        assertEquals("2/2", text(pager, R.id.txt_imagecount));

        click(pager.findViewById(R.id.tv_share));
        // The share now names the oldest video, so after the delete the pager stands on the video
        // that followed the deleted one.
        assertEquals(shared(first), sharedIntent(pager).getParcelableExtra(Intent.EXTRA_STREAM));

        click(pager.findViewById(R.id.img_videoPlay));
        Intent play = shadowOf(pager).getNextStartedActivity();
        assertEquals(Activity_VideoPlayer.class.getName(), play.getComponent().getClassName());
        // The player receives the file path under the "videoPath" extra.
        assertEquals(first, play.getStringExtra("videoPath"));
    }

    @Test
    public void afterDeletingTheOnlyVideoThePagerPlaysNothing() throws Exception {
        String only = video("20240101100000");
        Activity_video_zoom pager = openVideoPager(1, 0);
        click(pager.findViewById(R.id.iv_Actionbar_Bottom_Delete));
        confirmLatestDialog();
        assertFalse(new File(only).exists());

        click(pager.findViewById(R.id.img_videoPlay));
        // With no video left, the play button starts no activity.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void theVideoPlayerPlaysPausesSeeksSharesAndDeletes() throws Exception {
        String first = video("20240101100000");
        String last = video("20240102100000");
        // Position 1 is the older video, which is the one played.
        Activity_video_zoom pager = openVideoPager(2, 1);
        click(pager.findViewById(R.id.img_videoPlay));
        Intent play = shadowOf(pager).getNextStartedActivity();
        // The media info (10,000 ms long, with no preparation delay) and the create listener must
        // be registered before the player activity is built, or its MediaPlayer would not see
        // them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);

        Activity_VideoPlayer screen = Robolectric.buildActivity(Activity_VideoPlayer.class, play).setup().get();
        await(() -> player != null && player.isReallyPlaying());
        assertEquals("20240101100000.mp4", text(screen, R.id.tv_file_path));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds on the looper clock move the playback position to at least 2000 ms.
        assertTrue(player.getCurrentPositionRaw() >= 2000);

        click(screen.findViewById(R.id.iv_player_play));
        assertFalse(player.isReallyPlaying());
        int paused = player.getCurrentPositionRaw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While paused, a further second of clock time leaves the position unchanged.
        assertEquals(paused, player.getCurrentPositionRaw());

        SeekBar seekbar = screen.findViewById(R.id.seekbar);
        // The touch lands 60% of the way across the track between the paddings, so on a 10,000 ms
        // video the seek goes to about 6000 ms, checked within 100 ms.
        float x = seekbar.getPaddingLeft() + (seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight()) * 0.6f;
        long now = SystemClock.uptimeMillis();
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekbar.getHeight() / 2f, 0));
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seekbar.getHeight() / 2f, 0));
        idle();
        assertEquals(6000, player.getCurrentPositionRaw(), 100);

        click(screen.findViewById(R.id.iv_player_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second of playback after the seek reaches about 7 s, which the elapsed label
        // shows as "0:7", with no zero padding on the seconds.
        await(() -> text(screen, R.id.tv_start).equals("0:7"));
        assertEquals("0:10", text(screen, R.id.tv_end));

        click(screen.findViewById(R.id.tv_share));
        assertEquals(shared(first), sharedIntent(screen).getParcelableExtra(Intent.EXTRA_STREAM));

        click(screen.findViewById(R.id.iv_Actionbar_Bottom_Delete));
        confirmLatestDialog();
        assertFalse(new File(first).exists());
        // The static video list, not only the disk, loses the deleted file, and the player then
        // closes.
        assertEquals(Arrays.asList(last), activity_fragment_ImagePage.videoList);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoThePlayerCannotOpenClosesThePlayer() throws Exception {
        String broken = video("20240101100000");
        Activity_video_zoom pager = openVideoPager(1, 0);
        click(pager.findViewById(R.id.img_videoPlay));
        Intent play = shadowOf(pager).getNextStartedActivity();
        // Preparing this file throws, so the screen gets no playable media.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unsupported format"));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);

        Activity_VideoPlayer screen = Robolectric.buildActivity(Activity_VideoPlayer.class, play).setup().get();
        // The player must have been created before finishing is checked, so the failure path has
        // run.
        await(() -> player != null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theGalleryOrdersByCaptureTimeNewestFirst() throws Exception {
        // written out of order, across a year, a month and a day boundary
        String jan10 = photo("20240110080000000", 8, 8);
        String dec31 = photo("20231231235959999", 8, 8);
        String jan1 = photo("20240101000000000", 8, 8);
        // This stamp differs from the one before it only in its last digit, so the order is taken
        // from the full stamp, milliseconds included.
        String jan1Later = photo("20240101000000001", 8, 8);
        String feb1 = photo("20240201000000000", 8, 8);
        activity_no_fragment_ImagePage gallery = openGallery();
        assertEquals(Arrays.asList(feb1, jan10, jan1Later, jan1, dec31), items(awaitGrid(gallery, R.id.gd_Photos, 5)));
    }

    @Test
    public void theSelectionFollowsTapsAndIsDroppedOnATabChange() throws Exception {
        String a = photo("20240101090000000", 8, 8);
        String b = photo("20240102090000000", 8, 8);
        video("20240101100000");
        activity_no_fragment_ImagePage gallery = openGallery();
        GridView grid = awaitGrid(gallery, R.id.gd_Photos, 2);
        View deleteBar = gallery.findViewById(R.id.layout_delect_Bottom);

        // a long press selects and enters selection mode, where taps toggle
        longPress(grid, 0);
        // Cell 0 is b, the newer photo, because the grid is newest first.
        assertEquals(Arrays.asList(b), Configs.selectedPhotoList);
        tap(grid, 1);
        assertEquals(Arrays.asList(b, a), Configs.selectedPhotoList);
        tap(grid, 0);
        tap(grid, 1);
        assertTrue(Configs.selectedPhotoList.isEmpty());
        // Toggling the last selected item off leaves selection mode and hides the delete bar.
        assertEquals(View.GONE, deleteBar.getVisibility());

        // "Select all" selects every photo, and pressed again with all selected clears them
        click(gallery.findViewById(R.id.tv_select_all));
        assertEquals(Arrays.asList(b, a), Configs.selectedPhotoList);
        click(gallery.findViewById(R.id.tv_select_all));
        assertTrue(Configs.selectedPhotoList.isEmpty());

        // the videos tab starts with nothing selected
        longPress(grid, 0);
        click(gallery.findViewById(R.id.bu_videos));
        // Switching to the videos tab drops the photo selection and hides the delete bar again.
        assertTrue(Configs.selectedPhotoList.isEmpty());
        assertEquals(View.GONE, deleteBar.getVisibility());
    }
}
