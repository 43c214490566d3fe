/*
 * Runs WorkActivity20 end to end under Robolectric against BebirdDevice and NativeCamera objects
 * on loopback. Each test opens the screen through open, acts on its buttons and checks the result
 * in several places: the picture drawn on the surface, files under MoView, stored settings,
 * requested orientation and started activities. Timers run on a TestScheduler hooked in as
 * RxJava's computation scheduler. Network work arrives in real time, so await polls while idling
 * the main looper. Many values are static in Configs, WorkParentActivity and GenerateWorkData, so
 * tearDown resets each one and deletes the files a test wrote, which keeps tests independent.
 */
package com.MinoMex.works.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.MinoMex.constant.EventCenter;
import com.MinoMex.works.bean.GenerateWorkData;
import com.comm.IniHelper;
import com.comm.screenHelper;
import com.orhanobut.hawk.Hawk;
import com.tornelio.libbb.BebirdTubeEx;
import com.tornelio.libbb.NativeLibs;
import com.tornelio.plugin.R;
import com.tornelio.plugin.SetActivity;
import com.tornelio.plugin.activity_no_fragment_ImagePage;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.dataConfig.driveInformation;
import com.tornelio.plugin.dataConfig.wifiInfomation;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import devicestandin.BebirdDevice;
import devicestandin.NativeCamera;
import host.ShadowLiveSurfaceView;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live work screen (WorkActivity20) as the home tab opens it, with the device stand-in on this
 * helper's loopback address streaming a picture of four coloured quarters.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkScreenTest {
    /**
     * The address is written to config.ini as hostIp in setUp and is also where the BebirdDevice
     * listens.
     */
    private static final String HOST = "127.0.0.12";
    /**
     * Reference colours for isColor. The streamed JPEG only comes close to them.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;

    private Context context;
    private BebirdDevice device;
    private NativeCamera camera;
    private ActivityController<WorkActivity20> controller;
    private WorkActivity20 screen;
    /** The screen's timers (1 s control countdown, 3 s battery poll) run on this clock. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set only by the mode bar test; tearDown unregisters it when it is not null.
     */
    private CrudeEvents crudeEvents;

    /** Takes the crude-type events the category strip sends to the picture. */
    public static class CrudeEvents {
        /**
         * Event data is kept in arrival order, so the test can compare the exact sequence.
         */
        final List<Object> ids = new ArrayList<>();

        @Subscribe
        public void onEvent(EventCenter event) {
            // Events with any other code are ignored.
            if (event.getEventCode() == 265) {
                ids.add(event.getData());
            }
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A 360x760 dp screen at xhdpi, so the layouts measure the same in every test.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-xhdpi");
        Hawk.init(context).build();
        // Replaces the computation scheduler, so interval timers fire only when
        // clock.advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", HOST, "setting");
        Configs.initConfig(context, new Handler(Looper.getMainLooper()));
        // A fresh driveInformation, so isBebirdConnect in open only becomes true after the device
        // here answers.
        Configs.driveInfo = new driveInformation();   // no device found yet
        BebirdTubeEx.clearDrv_info();
    }

    @After
    public void tearDown() {
        if (crudeEvents != null) {
            EventBus.getDefault().unregister(crudeEvents);
        }
        // The low battery dialog fragment is static, so a dialog left showing would still be added
        // in the next test.
        if (Configs.dialog_fragment_lowBattery.isAdded()) {
            Configs.dialog_fragment_lowBattery.dismissAllowingStateLoss();
        }
        // Closing the controller takes the activity through destroy before the stream and the
        // device are shut.
        if (controller != null) {
            controller.close();
        }
        if (Configs.mStreamSelf != null) {
            Configs.mStreamSelf.destroy();
            Configs.mStreamSelf = null;
        }
        if (device != null) {
            device.close();
        }
        if (camera != null) {
            camera.close();
        }
        BebirdTubeEx.clearDrv_info();
        Configs.driveInfo = new driveInformation();
        Configs.wifiConfigs = new wifiInfomation();
        // These statics start each test at the same values, whatever the last test changed.
        Configs.isLocked = false;
        Configs.SWITCH_NURSE = false;
        Configs.modeDefault = 1;
        Configs.lowBattery_dialogShow = 0;
        WorkParentActivity.userfulDevice = -1;
        WorkParentActivity.isTweezer = false;
        GenerateWorkData.MODE_List = new ArrayList<>();
        Hawk.deleteAll();
        // Passing null puts back RxJava's own computation scheduler.
        RxJavaHooks.setOnComputationScheduler(null);
        delete(new File(Configs.sdcard_cache_path, "MoView"));
        delete(new File(Configs.sdcard_cache_path, "config.ini"));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        // Children go first because File.delete does not remove a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 64x48: red, blue above (swapped: blue, red); green, black below. */
    private static byte[] quarters(boolean swapped) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // The top half uses (x < 32) != swapped. At x=10, y=10 that is true when not
                // swapped, so red, and false when swapped, so blue. The bottom half is green on
                // the left and black on the right either way.
                int rgb = y < 24 ? ((x < 32) != swapped ? 0xFF0000 : 0x0000FF) : (x < 32 ? 0x00FF00 : 0x000000);
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, which is why every colour check goes through isColor's tolerance.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets scrolls, layout passes and short delays run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Polls in real time for up to 8 s, because frames and replies come from loopback traffic.
     * Each pass idles the main looper so work posted back to it runs, then sleeps 20 ms. It fails
     * with "timed out" after the deadline.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Opens the work screen as the home tab does once the device (model) is connected. */
    private void open(String model) throws Exception {
        device = new BebirdDevice(HOST, model, "1.0.5");
        device.setFrames(Collections.singletonList(quarters(false)));
        Configs.initMStreamSelf();
        // Waits until the device has connected and getBattery has moved off -2.
        await(() -> Configs.driveInfo.isBebirdConnect() && Configs.getBattery() != -2);
        // the main screen measures the screen when it starts
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        // A separate Activity is used only to measure the screen, then closed.
        screenHelper.getScreenHeight(main.get());
        main.close();
        // The extras carry the address the connection found, deviceType 258 and the model the
        // device reported.
        Intent intent = new Intent(context, WorkActivity20.class)
                .putExtra("bbHostAddress", Configs.wifiConfigs.getIpAddress())
                .putExtra("deviceType", 258)
                .putExtra("model", Configs.driveInfo.getDriveNO());
        controller = Robolectric.buildActivity(WorkActivity20.class, intent).setup();
        screen = controller.get();
        settle();
        // The picture is null until the surface has drawn its first frame.
        await(() -> picture() != null);
    }

    private SurfaceView surface() {
        return screen.work_view_camera_view.getSurfaceView();
    }

    /** The picture the screen drew on its surface. */
    private Bitmap picture() {
        // The shadow keeps what was last drawn on the surface.
        return ((ShadowLiveSurfaceView) Shadow.extract(surface())).picture();
    }

    /** Its colour at this share of its width, a third down. */
    private int drawn(float x) {
        Bitmap picture = picture();
        // For a 200x150 picture, drawn(0.3f) reads the pixel at (60, 50).
        return picture.getPixel((int) (x * picture.getWidth()), picture.getHeight() / 3);
    }

    /** The device sends two pictures in turn, the top quarters swapped in the second. */
    private void twoPictures() throws Exception {
        device.setFrames(Arrays.asList(quarters(false), quarters(true)));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        View view = screen.findViewById(id);
        // Fails right away when the id is missing from the current layout, rather than later with
        // a null pointer.
        assertNotNull(view);
        return (T) view;
    }

    private static <T> T find(View root, Class<T> type) {
        // Depth-first and in child order; the first match wins and null means none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the tab of the top bar with this name. */
    private void pickMode(int nameRes) {
        String name = context.getString(nameRes);
        HorizontalView bar = view(R.id.hv_mode_top);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.type_name);
            // Matches the visible label text against the string resource, so it follows the
            // current locale.
            if (name.contentEquals(label.getText())) {
                tap(label);
                // Gives the tab strip time to scroll and the new mode time to lay out.
                settle();
                return;
            }
        }
        fail("no tab " + name);
    }

    private static boolean isColor(int expected, int actual) {
        // Each of red, green and blue must be within 40 and alpha is ignored. Expected red
        // (255,0,0) against (230,20,10) passes; against (200,0,0) it fails.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 40
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 40;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), isColor(expected, actual));
    }

    private File[] files(String folder, String suffix) {
        File[] found = new File(Configs.sdcard_cache_path, "MoView/" + folder).listFiles((dir, name) -> name.endsWith(suffix));
        // An empty array when the folder does not exist yet.
        return found == null ? new File[0] : found;
    }

    @Test
    public void showsTheDevicesPicture() throws Exception {
        open("T15");

        // getBitmap returns the frame as received, 64x48, before it is cut round.
        Bitmap frame = surface().getBitmap();
        assertEquals(64, frame.getWidth());
        assertEquals(48, frame.getHeight());
        assertColor(RED, frame.getPixel(10, 10));
        assertColor(BLUE, frame.getPixel(50, 10));

        twoPictures();   // the drawn picture follows them, cut round
        // Each await looks for the next swap, so it passes only while new frames keep being drawn.
        // Blue at 0.3 of the width comes with red at 0.7, and the other way round.
        for (int colour : new int[]{BLUE, RED, BLUE, RED}) {
            await(() -> isColor(colour, drawn(0.3f)) && isColor(colour == RED ? BLUE : RED, drawn(0.7f)));
        }
        // Near the left edge the circle leaves the picture black.
        assertColor(Color.BLACK, drawn(0.01f));
    }

    @Test
    public void photoButtonSavesTheRoundPictureAsJpeg() throws Exception {
        open("T15");

        tap(view(R.id.iv_take_photo));
        await(() -> files("Photos", ".jpg").length == 1);

        byte[] jpeg = Files.readAllBytes(files("Photos", ".jpg")[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(48, photo.getWidth());              // the picture's middle square
        assertEquals(48, photo.getHeight());
        // The 48x48 square is cut from x 8 to 56 of the frame. Pixel (14,14) comes from x 22,
        // which is red, and (34,14) from x 42, which is blue.
        assertColor(RED, photo.getPixel(14, 14));
        assertColor(BLUE, photo.getPixel(34, 14));
        assertColor(Color.BLACK, photo.getPixel(1, 1));   // cut round
        assertNotNull(((ImageView) view(R.id.circle_imageview)).getDrawable());
    }

    @Test
    public void recordButtonRecordsAnMjpegAviWithItsThumbnailWhileTheTimerRuns() throws Exception {
        open("T15");
        ImageView record = view(R.id.iv_record);
        TextView timer = view(R.id.tv_record_time_bottom);

        twoPictures();
        tap(record);
        assertTrue(timer.isShown());
        await(() -> timer.getText().toString().equals("● 00:02"));
        tap(record);
        assertFalse(timer.isShown());

        // The file is named .mp4, but its bytes are checked below as an AVI.
        File[] videos = files("Videos", ".mp4");
        assertEquals(1, videos.length);
        String name = videos[0].getName().replace(".mp4", "");
        assertTrue(new File(videos[0].getParentFile(), name + ".jpg").isFile());
        byte[] bytes = Files.readAllBytes(videos[0].toPath());
        ByteBuffer avi = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("AVI ", new String(bytes, 8, 4, StandardCharsets.US_ASCII));
        // In the RIFF AVI layout, offset 112 is the video stream's codec code, offset 48 the main
        // header's total frame count and offset 64 its width.
        assertEquals("MJPG", new String(bytes, 112, 4, StandardCharsets.US_ASCII));
        assertEquals(48, avi.getInt(64));
        int frames = avi.getInt(48), red = 0, blue = 0;
        assertTrue(frames + " frames", frames > 20);   // each one the screen drew
        // Walks the chunks that start at 224. Each has a 4-byte id, a 4-byte little-endian size
        // and the data, padded to an even length. A 1001-byte frame therefore moves the offset on
        // by 1010.
        for (int i = 0, at = 224; i < frames; i++, at += 8 + avi.getInt(at + 4) + (avi.getInt(at + 4) & 1)) {
            int pixel = BitmapFactory.decodeByteArray(bytes, at + 8, avi.getInt(at + 4)).getPixel(14, 14);
            red += isColor(RED, pixel) ? 1 : 0;
            blue += isColor(BLUE, pixel) ? 1 : 0;
        }
        // Every frame must be one of the two pictures, and both must appear more than 5 times.
        assertTrue(red + " red, " + blue + " blue", red > 5 && blue > 5 && red + blue == frames);
    }

    @Test
    public void plusButtonShowsTheZoomSliderWhichSetsTheZoomAndHidesItself() throws Exception {
        open("T15");
        ImageView plus = view(R.id.iv_plus_icon);
        TextView times = view(R.id.tv_scroll_times);
        ScrollSizeView slider = view(R.id.scroll_size);
        assertTrue(plus.isShown());
        assertEquals("1x", times.getText().toString());

        tap(plus);
        assertTrue(slider.getScrollVisible());
        assertFalse(plus.isShown());
        long down = SystemClock.uptimeMillis();
        float x = slider.getWidth() / 2f;
        // The drag starts 30 px above the slider's bottom and moves up 4 px per event to the top,
        // which is the largest zoom.
        slider.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, slider.getHeight() - 30, 0));
        for (int y = slider.getHeight() - 34; y > 0; y -= 4) {
            slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lets posted work from the moves run before the finger is lifted.
        idle();
        slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 0, 0));

        // Step 9 is stored and is also set on the surface, and the label shows the step plus one.
        assertEquals(9, HawkUtil.getScallTimes());
        assertEquals(9, surface().scallTimes);
        await(() -> !slider.getScrollVisible() && plus.isShown());
        assertEquals("10x", times.getText().toString());
    }

    @Test
    public void plusButtonShowsTheZoomSliderAtTheStoredZoomWithoutChangingIt() throws Exception {
        RuntimeEnvironment.setQualifiers("+xxhdpi");   // a 3x screen, where 9x sat near the 10x step
        HawkUtil.setScallTimes(8);
        open("T15");
        ImageView plus = view(R.id.iv_plus_icon);
        TextView times = view(R.id.tv_scroll_times);
        ScrollSizeView slider = view(R.id.scroll_size);
        assertEquals("9x", times.getText().toString());

        tap(plus);
        assertTrue(slider.getScrollVisible());
        // Only opening the slider must not write a new zoom step.
        assertEquals(8, HawkUtil.getScallTimes());
        await(() -> !slider.getScrollVisible() && plus.isShown());
        assertEquals("9x", times.getText().toString());
    }

    @Test
    public void earButtonMirrorsThePictureUnlessTheAngleIsLocked() throws Exception {
        open("T15");
        ImageView ear = view(R.id.iv_ear);
        // getPhoto is the surface's processed picture, so mirroring and rotation show up there.
        assertColor(RED, surface().getPhoto().getPixel(14, 14));

        tap(ear);
        // Mirrored, the pixel at (14,14) falls in the blue quarter.
        assertFalse(isColor(RED, surface().getPhoto().getPixel(14, 14)));
        assertEquals(R.drawable.work_ear_left2, shadowOf(ear.getDrawable()).getCreatedFromResId());

        tap(ear);
        assertColor(RED, surface().getPhoto().getPixel(14, 14));

        // With the angle locked, the ear button only shows a toast.
        HawkUtil.setSensorLocked(true);
        tap(ear);
        assertEquals(context.getString(R.string.tip_close_sensor), ShadowToast.getTextOfLatestToast());
        assertColor(RED, surface().getPhoto().getPixel(14, 14));
    }

    @Test
    public void acneModeShowsThePhoneCameraAndTheGalleryButton() throws Exception {
        open("T15");
        assertFalse(view(R.id.iv_to_photos).isShown());

        // Must run before the acne mode opens the phone camera.
        ShadowLiveSurfaceView.phoneCameras();
        pickMode(R.string.work_type_acen);
        Fragment camera = screen.getSupportFragmentManager().findFragmentByTag(WorkVideoCameraView.FRAGMENT_TAG);
        assertTrue(camera instanceof CameraZFragment);
        assertTrue(camera.isAdded());
        assertEquals(view(R.id.fl_camera2), camera.getView().getParent());
        // The camera preview starts only once the texture reports it is available.
        ShadowLiveSurfaceView.textureAvailable(((CameraZFragment) camera).texture_view);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());   // the front camera's preview
        Camera front = ReflectionHelpers.getField(camera, "mCamera");
        assertTrue(shadowOf(front).isPreviewing());

        tap(view(R.id.iv_to_photos));
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity_no_fragment_ImagePage.class.getName(), gallery.getComponent().getClassName());

        pickMode(R.string.work_type_ear_spoon);
        // Leaving acne mode removes the fragment and releases the camera it opened.
        assertFalse(camera.isAdded());
        assertTrue(shadowOf(front).isReleased());
        assertFalse(view(R.id.iv_to_photos).isShown());
    }

    @Test
    public void exchangeButtonMovesThePictureToTheOtherEnd() throws Exception {
        open("T15");
        pickMode(R.string.work_type_acen);
        View picture = view(R.id.ml_surfaceView);
        View area = view(R.id.cl_video);
        assertEquals(0, picture.getTop());

        tap(view(R.id.iv_exchange_screen));
        settle();
        // After the exchange, the picture's bottom sits on the bottom of the video area.
        assertEquals(area.getHeight(), picture.getBottom());
        assertTrue(picture.getTop() > 0);

        tap(view(R.id.iv_exchange_screen));
        settle();
        assertEquals(0, picture.getTop());
    }

    @Test
    public void rotateButtonTurnsTheScreenAndTheBarsFollow() throws Exception {
        open("T15");
        pickMode(R.string.work_type_acen);

        tap(view(R.id.iv_portrait_landscap));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Robolectric does not turn the screen by itself, so the test applies the landscape
        // qualifier and delivers the configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(context.getResources().getConfiguration()));
        settle();

        assertTrue(view(R.id.rl_content).isShown());          // the top bar is a column now
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(R.id.ll_bottom_tab)).getOrientation());
        // The phone camera fragment must still be attached after the change.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(WorkVideoCameraView.FRAGMENT_TAG).isAdded());

        tap(view(R.id.iv_portrait_landscap));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void tweezerButtonOpensAndClosesTheTweezersAndLeavingClosesThem() throws Exception {
        open("Note3");
        ImageView tweezer = view(R.id.iv_tweezer);
        // The tweezer button is hidden until tweezer mode is picked.
        assertFalse(tweezer.isShown());

        pickMode(R.string.work_type_tweezer);
        WorkBottomTabView bar = find(screen.baseVideoView, WorkBottomTabView.class);
        tap(tweezer);   // no answer from the device library: the tweezers stay as they are
        assertEquals(WorkBottomTabView.tweezerStatusClose, bar.tweezerStatus);

        // From here the device library answers, so taps change the tweezers.
        camera = new NativeCamera("127.0.0.1", "Note3");   // the tweezers are the device library's
        tap(tweezer);
        assertEquals(WorkBottomTabView.tweezerStatusMax, bar.tweezerStatus);
        assertEquals(WorkBottomTabView.tweezerStatusMax, camera.tweezer);
        assertEquals(R.drawable.work_tweezer_open_big2_top, shadowOf(tweezer.getDrawable()).getCreatedFromResId());
        tap(tweezer);
        assertEquals(WorkBottomTabView.tweezerStatusClose, camera.tweezer);
        assertEquals(R.drawable.work_tweezer_closed2_top, shadowOf(tweezer.getDrawable()).getCreatedFromResId());

        tap(tweezer);
        // The last tap opened the tweezers, and pausing and stopping the screen must close them on
        // both sides.
        controller.pause().stop();
        assertEquals(WorkBottomTabView.tweezerStatusClose, bar.tweezerStatus);
        assertEquals(WorkBottomTabView.tweezerStatusClose, camera.tweezer);
    }

    @Test
    public void longPressOnRecordPicksPhotoForTheButton() throws Exception {
        open("Note3");
        pickMode(R.string.work_type_tweezer);
        ImageView record = view(R.id.iv_record);

        // A long press asks the picker with the button's current type, record.
        assertTrue(record.performLongClick());
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WorkCoverSelectTakePhoto.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("record", asked.intent.getStringExtra("type"));
        WorkCoverSelectTakePhoto picker = Robolectric.buildActivity(WorkCoverSelectTakePhoto.class, asked.intent).setup().get();
        // The top view returns the other type, photo, which is then handed back to the screen as
        // its result.
        tap(picker.findViewById(R.id.iv_top));
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(R.drawable.work_take_photo_acen, shadowOf(record.getDrawable()).getCreatedFromResId());

        tap(record);
        await(() -> files("Photos", ".jpg").length == 1);
        // The record button now takes photos, so no video file is written.
        assertEquals(0, files("Videos", ".mp4").length);
    }

    @Test
    public void settingsOpenWithTheDeviceAndTheirAngleLockHoldsThePicture() throws Exception {
        open("T15");

        tap(view(R.id.iv_to_set));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SetActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Settings are opened with request code 257 and return result code 262 on back.
        assertEquals(257, asked.requestCode);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, asked.intent).setup().get();
        // Ticking cb_sensor stores the angle lock in the settings.
        settings.cb_sensor.performClick();
        assertTrue(settings.cb_sensor.isChecked());
        settings.onBackPressed();
        assertEquals(262, shadowOf(settings).getResultCode());
        shadowOf(screen).receiveResult(asked.intent, 262, shadowOf(settings).getResultIntent());

        // the device reports the picture turned (StreamSelf passes its angle with each frame)
        surface().setRotate(180);
        // With the lock on, turning by 180 leaves the picture as it was, so (14,14) stays red.
        assertColor(RED, surface().getPhoto().getPixel(14, 14));
        // The window brightness follows the stored backlight, which is still the 0.5 default here.
        assertEquals(HawkUtil.getBackLight(), screen.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void modeBarSwitchesModesAndTheCategoryStripItsPicture() throws Exception {
        open("T15");

        pickMode(R.string.work_type_oral);
        assertTrue(Configs.SWITCH_NURSE);
        // Brightness and light commands reach the device asynchronously, so the test waits for
        // them.
        await(() -> device.brightness == 100 && device.lightOn);   // the commands travel over UDP
        tap(view(R.id.iv_ear));
        // In Oral mode the ear button shows the mode's name instead of mirroring.
        assertEquals(context.getString(R.string.work_type_oral), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult cover = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WorkCoverActivity20.class.getName(), cover.intent.getComponent().getClassName());
        assertEquals(View.VISIBLE, view(R.id.lv_focus_and_lock).getVisibility());   // the Oral item's mode id is 3

        pickMode(R.string.work_type_ear_spoon);
        assertFalse(Configs.SWITCH_NURSE);
        await(() -> device.brightness == 70);
        pickMode(R.string.work_type_acen);   // mode id 2: no focus or lock for the phone's camera
        assertEquals(View.INVISIBLE, view(R.id.lv_focus_and_lock).getVisibility());
        pickMode(R.string.work_type_oral);
        // HawkUtil's showWorkCover is false after the first showing, so no guide starts this time.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());   // the cover guide shows once
        pickMode(R.string.work_type_ear_spoon);

        // Registered only now, so only the strip's events are recorded.
        crudeEvents = new CrudeEvents();
        EventBus.getDefault().register(crudeEvents);
        HorizontalView strip = view(R.id.hv_type_crude);
        TextView photos = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView label = strip.getChildAt(i).findViewById(R.id.type_name);
            if (context.getString(R.string.image_bu).contentEquals(label.getText())) {
                photos = label;
            }
        }
        assertNotNull(photos);
        tap(photos);
        settle();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity_no_fragment_ImagePage.class.getName(), gallery.getComponent().getClassName());
        settle();
        // Exactly two events arrive, the Photos one and then the return to Standard.
        assertEquals(Arrays.asList(207, 201), crudeEvents.ids);   // Photos, then back to Standard
        assertEquals(201, find(screen.baseVideoView, WorkModeBottomScrollView.class).getCurrentCrudeId());
    }

    @Test
    public void lensAndLockButtons() throws Exception {
        open("T15");
        TextView wide = view(R.id.camera_type_big);
        TextView macro = view(R.id.camera_type_small);
        assertTrue(macro.isShown());

        tap(macro);
        // Macro sets zoom 6 on the surface and wide sets 1. The chosen lens is shown in black and
        // the other in white.
        assertEquals(6, surface().scallTimes);
        assertEquals(context.getColor(R.color.black), macro.getCurrentTextColor());
        assertEquals(context.getColor(R.color.white), wide.getCurrentTextColor());
        tap(wide);
        assertEquals(1, surface().scallTimes);
        assertEquals(context.getColor(R.color.black), wide.getCurrentTextColor());

        ImageView lock = view(R.id.img_ImagePager_lock);
        tap(lock);
        assertTrue(Configs.isLocked);
        assertFalse(view(R.id.ll_bottom_tab).isShown());
        assertFalse(view(R.id.hv_mode_top).isShown());
        assertFalse(macro.isShown());
        assertTrue(lock.isShown());
        // Locking hides the bars and the lens buttons, keeps only the lock visible and holds
        // portrait from the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());

        tap(lock);
        assertFalse(Configs.isLocked);
        assertTrue(view(R.id.ll_bottom_tab).isShown());
        assertTrue(view(R.id.hv_mode_top).isShown());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, screen.getRequestedOrientation());
    }

    /** One battery poll of the screen with the device reporting this reading. */
    private void batteryReads(int reading) {
        device.battery = reading;
        // The battery poll runs every 3 s on the test clock, so one advance is exactly one
        // reading.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
    }

    private void assertLowBatteryDialog(String percent) {
        assertTrue(Configs.dialog_fragment_lowBattery.isAdded());
        // The dialog's tag is the percent it warned at.
        assertEquals(percent, Configs.dialog_fragment_lowBattery.getTag());
        tap(Configs.dialog_fragment_lowBattery.getDialog().findViewById(R.id.tv_sure));
        assertFalse(Configs.dialog_fragment_lowBattery.isAdded());
    }

    @Test
    public void batteryWarnsAt20And10And5OnBatteryAndLostReadingsCloseTheScreen() throws Exception {
        open("T15");
        final int[] destroyed = {0};
        Configs.mStreamSelf.mNativeLibs = new NativeLibs() {
            @Override
            public void destroyCamera() {
                destroyed[0]++;
                super.destroyCamera();
            }
        };
        // A reading carries the power state above bit 16 and the percent below it. onBattery | 20
        // is 65536 + 20 = 65556.
        int onBattery = 1 << 16, charging = 2 << 16;

        device.battery = onBattery | 20;
        await(() -> {   // the poll starts on the clock once subscribed
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            idle();
            return Configs.dialog_fragment_lowBattery.isAdded();
        });
        assertLowBatteryDialog("20");
        batteryReads(onBattery | 15);
        // 15 is between the warning levels, so no dialog is shown.
        assertFalse(Configs.dialog_fragment_lowBattery.isAdded());
        batteryReads(onBattery | 10);
        assertLowBatteryDialog("10");
        batteryReads(onBattery | 5);
        assertLowBatteryDialog("5");
        batteryReads(charging | 4);
        // While charging, even 4 percent shows no warning.
        assertFalse(Configs.dialog_fragment_lowBattery.isAdded());
        assertFalse(screen.isFinishing());

        // The first reading of 0 finishes the screen but does not destroy the camera.
        batteryReads(0);
        assertTrue(screen.isFinishing());
        // Six more readings alternate between -1 and 0, and destroyCamera is still not called.
        for (int i = 2; i <= 7; i++) {
            batteryReads(i % 2 == 0 ? -1 : 0);
        }
        assertEquals(0, destroyed[0]);
        // The eighth such reading since the charging one destroys the camera, exactly once.
        batteryReads(0);
        assertEquals(1, destroyed[0]);
    }
}
