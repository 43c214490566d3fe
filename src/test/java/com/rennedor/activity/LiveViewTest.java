/*
 * Runs MainActivity, the live view, under Robolectric against an MlDevice at HOST that serves a
 * two-colour JPEG. ShadowLiveSurfaceView captures what MySurfaceView draws, so tests check pixels
 * of the shown picture. Tests cover saved photos and AVI recordings under DCIM, the toolbar
 * buttons, the first-run guide, low-battery dialogs and the hand-offs to MainInterfaceActivity and
 * SetActivity. Every activity is started through start, so tearDown can destroy it. tearDown also
 * empties DCIM and resets the static state the screens share.
 */
package com.rennedor.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import devicestandin.MlDevice;
import host.ShadowLiveSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's live view (MainActivity) on the device stand-in, and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private static final String HOST = "127.0.0.18";
    /**
     * Each colour is far from the others in at least one channel, so assertColor's tolerance of 24
     * can't confuse them after JPEG loss.
     */
    private static final int RED = Color.rgb(220, 30, 30);
    private static final int BLUE = Color.rgb(30, 30, 220);
    private static final int GREEN = Color.rgb(30, 200, 30);

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Every controller from start is kept here, so tearDown destroys activities left open by
     * open() as well as ones a failing test never finished.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MlDevice device;
    private ActivityController<MainActivity> live;
    private MainActivity activity;
    /**
     * Replaced on each open(); it always belongs to the latest MainActivity.
     */
    private ShadowLiveSurfaceView surface;

    @Before
    public void setUp() throws Exception {
        context.getSharedPreferences("deviceIp", Context.MODE_PRIVATE).edit().putString("deviceIp", HOST).commit();
        device = new MlDevice(HOST);
        device.picture = jpeg(RED, BLUE);
        // Reads back the address stored just above, so the app's global address is HOST.
        Apps.gIpAddr = SwitchConfig.readDeviceIp(context, "192.168.10.123");
        // the user allowed storage earlier and has seen the first-run guide
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the first-run guide as seen; firstRunGuideShowsOnce clears this to see it again.
        context.getSharedPreferences("first3", 0).edit().putBoolean("first3", false).commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        device.close();
        // Emptying DCIM lets the photo and video tests expect exactly one file.
        PathConfig.deleteFiles(new File(PathConfig.getRootPath(), "DCIM"));
        Apps.gIpAddr = null;
        Apps.cmdSocket.setHandler(null);
        Apps.mSwitch = false;
        Apps.mIsNeedAccelerator = true;
        Apps.mLowPower = Apps.mLowPower2 = Apps.mLowPower10 = Apps.mLowPower20 = false;
        Apps.mReturnHome = 0;
        MainActivity.angle = false;
        MainActivity.isPhotograph = false;
        HomepageActivity.logo = 0;
        HomepageActivity.tvBattery = -2;
        HomepageActivity.tvMin = -2;
        CmdSocket.batVals.clear();
        CmdSocket.newEquipment = false;
        CmdSocket.tmpq = 0;
        StreamSelf.mVideoWidth = 0;
        // Closes the AVI that the recording test opens through NativeLibs.
        NativeLibs.nativeAVIClose();
    }

    /** A 64 x 48 JPEG, left half one colour, right half the other. */
    private static byte[] jpeg(int left, int right) {
        // The picture is 64 x 48 with the colours split at column 32, at JPEG quality 95 so the
        // halves stay within tolerance.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, 32, 48, paint);
        paint.setColor(right);
        canvas.drawRect(32, 0, 64, 48, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static void assertColor(int expected, int pixel) {
        // Each channel may differ by less than 24. The failure message shows the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel)) < 24
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 24);
    }

    private static void idle() {
        // Runs the tasks already due without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after eight seconds of wall time. Each check is preceded by an idle, so work
        // posted from device threads has run.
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

    private <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Registered before any lifecycle step, so even a half-started activity is torn down.
        controllers.add(controller);
        return controller;
    }

    /** Opens the live view as the home tab does, and waits for the device's first picture on it. */
    private void open() throws Exception {
        // Only create runs first, so the surface's shadow is in hand before the rest of the
        // lifecycle runs.
        live = start(MainActivity.class, new Intent(context, MainActivity.class)).create();
        activity = live.get();
        surface = Shadow.extract(activity.findViewById(R.id.surfaceView));
        live.start().postCreate(null).resume().visible().topActivityResumed(true);
        // Returns once the first picture has been drawn.
        await(() -> shown() != null);
    }

    /** The picture MySurfaceView drew on its surface. */
    private Bitmap shown() {
        return surface.picture();
    }

    /** The colour it drew at this share of its width, half way down. */
    private int shown(float x) {
        // x is a share of the drawn width: 0.25 of 64 is column 16, in the left half, and 0.75 is
        // column 48, in the right.
        return shown().getPixel((int) (x * shown().getWidth()), shown().getHeight() / 2);
    }

    private void tap(int id) {
        // performClick returns true only if a listener handled the tap.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** The caption under a button's icon. */
    private String caption(int id) {
        // The caption is the button group's second child, below the icon.
        return ((TextView) ((ViewGroup) view(id)).getChildAt(1)).getText().toString();
    }

    private File folder(String name) {
        return new File(PathConfig.getRootPath() + "/DCIM/" + name);
    }

    @Test
    public void theDevicesPicturesShowOnTheLiveView() throws Exception {
        open();
        assertColor(RED, shown(0.25f));
        assertColor(BLUE, shown(0.75f));
        // A black corner means the picture is drawn round, not filling the surface.
        assertEquals(Color.BLACK, shown().getPixel(2, 2)); // drawn round
        assertEquals(View.GONE, view(R.id.iv_main_background).getVisibility()); // the black cover went
        // The stream reports the JPEG's own width of 64.
        assertEquals(64, StreamSelf.mVideoWidth);

        device.picture = jpeg(GREEN, GREEN); // the camera moves
        // The device keeps sending pictures, so the new one appears without reopening; green above
        // 150 rules out the old red and blue, whose green was 30.
        await(() -> Color.green(shown(0.25f)) > 150);
        assertColor(GREEN, shown(0.75f));
    }

    @Test
    public void photoButtonSavesThePictureInThePhotosFolder() throws Exception {
        open();
        tap(R.id.iv_Main_TakePhoto);

        List<String> photos = PathConfig.getImagesList(folder("Photos"));
        // Exactly one photo, since tearDown emptied DCIM.
        assertEquals(1, photos.size());
        Bitmap photo = BitmapFactory.decodeFile(photos.get(0));
        assertEquals(64, photo.getWidth());
        // Column 10 lies in the red half and column 54 in the blue half, both on the middle row.
        assertColor(RED, photo.getPixel(10, 24));
        assertColor(BLUE, photo.getPixel(54, 24));
    }

    @Test
    public void recordButtonRecordsAnAviWhileItsTimerRuns() throws Exception {
        open();
        TextView time = (TextView) view(R.id.txt_Record_Time);
        // The first tap starts recording and shows the timer at zero; a second tap below stops it.
        tap(R.id.iv_Main_TakeVideo);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.text_rec).getVisibility());
        assertEquals("00:00:00", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the clock the timer reads
        await(() -> time.getText().toString().equals("00:00:01"));

        tap(R.id.iv_Main_TakeVideo);
        assertEquals(View.INVISIBLE, time.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.text_rec).getVisibility());

        // the gallery lists the recording by its picture beside it, and plays the AVI
        List<com.rennedor.config.VideoList> videos = PathConfig.getVideosList(folder("Videos"));
        assertEquals(1, videos.size());
        // The thumbnail sits beside the AVI under the same name, with .jpg in place of .avi.
        String thumbnail = videos.get(0).getPhotoPath();
        assertEquals(64, BitmapFactory.decodeFile(thumbnail).getWidth());
        assertTrue(NativeLibs.nativeAVIOpen(thumbnail.replace(".jpg", ".avi")));
        assertTrue(NativeLibs.nativeAVIGetTotalTime() > 0);
        // The frame at time 0 is JPEG data and decodes to the device's picture.
        byte[] frame = NativeLibs.nativeAVIGetFrameAtTime(0);
        Bitmap picture = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        assertColor(RED, picture.getPixel(10, 24));
        assertColor(BLUE, picture.getPixel(54, 24));
    }

    @Test
    public void rotateZoomMirrorRoundLockAndShowButtons() throws Exception {
        open();
        // rotate: the screen turns to landscape and stays so
        assertEquals("Portrait", caption(R.id.iv_Main_Rotate));
        tap(R.id.iv_Main_Rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The landscape choice is saved under ORIENTATION2, which is why it stays after the
        // configuration change.
        assertTrue(context.getSharedPreferences("ORIENTATION2", 0).getBoolean("ORIENTATION2", false));
        // Robolectric does not rotate by itself: the qualifiers change and the configuration
        // change let the activity rebuild as landscape.
        RuntimeEnvironment.setQualifiers("+land");
        live.configurationChange();
        assertEquals("Landscape", caption(R.id.iv_Main_Rotate));

        // zoom: the picture's crop window
        tap(R.id.iv_focusing);
        assertTrue(Apps.mSwitch);
        tap(R.id.iv_wideangle);
        assertFalse(Apps.mSwitch);

        // mirror
        tap(R.id.iv_image);
        assertTrue(MainActivity.angle);
        assertEquals("Mirrored", caption(R.id.iv_image));
        // Mirrored, the blue right half is drawn on the left, so the left quarter turns blue.
        await(() -> Color.blue(shown(0.25f)) > 150); // drawn mirrored
        tap(R.id.iv_image);
        assertFalse(MainActivity.angle);
        assertEquals("Mirror", caption(R.id.iv_image));

        // round or square picture
        boolean round = Apps.mIsNeedAccelerator;
        tap(R.id.iv_Main_iamge);
        assertEquals(!round, Apps.mIsNeedAccelerator);
        tap(R.id.iv_Main_iamge);
        assertEquals(round, Apps.mIsNeedAccelerator);

        // show/hide the buttons
        tap(R.id.iv_show_view);
        assertEquals(View.GONE, view(R.id.iv_Main_TakeVideo).getVisibility());
        tap(R.id.iv_show_view);
        assertEquals(View.VISIBLE, view(R.id.iv_Main_TakeVideo).getVisibility());

        // lock: the buttons go and can't be used until it is unlocked
        tap(R.id.iv_main_lock);
        // Locked, the buttons are disabled as well as hidden; only the lock stays visible to undo
        // it.
        assertFalse(view(R.id.iv_Main_TakePhoto).isEnabled());
        assertFalse(view(R.id.iv_Main_Rotate).isEnabled());
        assertEquals(View.GONE, view(R.id.iv_Main_TakePhoto).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_main_lock).getVisibility());
        tap(R.id.iv_main_lock);
        assertTrue(view(R.id.iv_Main_TakePhoto).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.iv_Main_TakePhoto).getVisibility());

        // left alone for 10 s, the buttons hide
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds on the looper clock with no tap hides the buttons again.
        assertEquals(View.GONE, view(R.id.iv_Main_TakePhoto).getVisibility());
    }

    @Test
    public void firstRunGuideShowsOnce() throws Exception {
        context.getSharedPreferences("first3", 0).edit().clear().commit();
        open();
        // Window focus is what adds the guide, as the last child of the content view.
        live.windowFocusChanged(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View first = content.getChildAt(content.getChildCount() - 1);
        assertTrue(first instanceof GuideView);
        assertEquals(View.VISIBLE, view(R.id.main_guide).getVisibility());
        // The first step hides the rotate button; the next step shows it again and hides the
        // mirror button instead.
        assertEquals(View.INVISIBLE, view(R.id.iv_Main_Rotate).getVisibility());

        first.performClick(); // on to the mirror button
        View second = content.getChildAt(content.getChildCount() - 1);
        assertTrue(second instanceof GuideView);
        assertTrue(second != first);
        assertEquals(View.VISIBLE, view(R.id.iv_Main_Rotate).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.iv_image).getVisibility());

        second.performClick();
        // After the second step no guide is left, and the tips layout takes its place until
        // iv_main_know closes it.
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof GuideView);
        assertEquals(View.VISIBLE, view(R.id.tips_layout).getVisibility());
        tap(R.id.iv_main_know);
        assertEquals(View.GONE, view(R.id.tips_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.main_guide).getVisibility());

        live.windowFocusChanged(false).windowFocusChanged(true); // not again
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof GuideView);
    }

    /** The home tab's status poll, answered by the device with the battery level given. */
    private void battery(int level) throws Exception {
        // batVals is cleared before each level, and the device is set to answer with the new
        // level.
        CmdSocket.batVals.clear();
        device.battery = level;
        CmdSocket.CmdParams poll = Apps.cmdSocket.new CmdParams();
        poll.cmdType = 4098;
        Apps.cmdSocket.sendCommand(poll);
        // tvBattery reaching the level shows that the answer went through the status handling the
        // live view warns from.
        await(() -> HomepageActivity.tvBattery == level);
    }

    @Test
    public void lowBatteryWarnings() throws Exception {
        // With older firmware the answers carry the battery only.
        device.newFirmware = false;
        open();
        battery(50);
        // No dialog at 50 %.
        assertNull(ShadowDialog.getLatestDialog());
        battery(10);
        // At 10 % a ConnectHUD is shown.
        Dialog ten = ShadowDialog.getLatestDialog();
        assertTrue(ten instanceof ConnectHUD);
        assertTrue(ten.isShowing());
        battery(9); // once only
        assertEquals(ten, ShadowDialog.getLatestDialog());
        battery(2);
        // At 2 % the warning is a ConnectHUD1.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectHUD1);

        // the R1 (logo 6) warns at 20%; the home tab armed it while the battery was above 30
        HomepageActivity.logo = 6;
        Apps.mLowPower20 = true;
        // At 21 % nothing new appears for the R1; the latest dialog is still the ConnectHUD1 from
        // 2 %.
        battery(21);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectHUD1);
        battery(20);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectHUD2);
    }

    @Test
    public void playbackSettingsAndBackOpenTheirScreens() throws Exception {
        open();
        tap(R.id.iv_Main_Playback);
        // The live view finishes and hands over to the host with toplay 1.
        assertTrue(activity.isFinishing());
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainInterfaceActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(1, playback.getIntExtra("toplay", 0)); // the host opens its gallery tab

        // The previous live view is finishing, so a fresh one is opened for the next button.
        open();
        tap(R.id.iv_Main_Setting);
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());

        // the settings screen puts the buttons on the left; back opens the live view again
        SetActivity set = start(SetActivity.class, settings).setup().get();
        // The left placement is chosen on the settings screen before leaving it.
        set.findViewById(R.id.cb_set_left).performClick();
        set.findViewById(R.id.iv_set_back).performClick();
        assertTrue(set.isFinishing());
        Intent live = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), live.getComponent().getClassName());
        // open() starts MainActivity with a plain intent, so the left placement checked below
        // comes from what SetActivity kept, not from the intent it sent.
        open();
        RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) view(R.id.layout_Left_Menubar).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, bar.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(0, bar.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        // the return button and the Back key both go back to the host's home
        tap(R.id.iv_main_return);
        assertEquals(MainInterfaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        open();
        // The Back key also finishes the live view and starts the host, like the return button.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainInterfaceActivity.class.getName(), home.getComponent().getClassName());
    }
}
