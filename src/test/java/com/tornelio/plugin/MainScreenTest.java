/*
 * Starts the program from its launcher entry, through the splash to the main screen, with a device
 * object or a library camera answering on local addresses, and checks the tabs, battery display,
 * low-battery warnings, live view and exit. Every test goes through launch, and its waits advance
 * the main looper while real time passes, because the device polls run on timers that post their
 * results to the main thread. Link, found devices, dialogs and flags live in statics of Configs,
 * StreamSelf and BebirdTubeEx, so setUp and tearDown reset them. Skipping tearDown would leave a
 * link and a poll timer running into the next test.
 */
package com.tornelio.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.MinoMex.works.ui.AdjustLineView;
import com.MinoMex.works.ui.SurfaceView;
import com.MinoMex.works.ui.WorkActivity20;
import com.comm.IniHelper;
import com.tornelio.dialogs.Dialog_Fragment_Howuser_T15;
import com.tornelio.dialogs.Dialog_Fragment_getPermiss;
import com.tornelio.dialogs.Dialog_Fragment_lowBattery;
import com.tornelio.dialogs.Dialog_Fragment_setWifi;
import com.tornelio.dialogs.version_DialogFragment;
import com.tornelio.libbb.BebirdTubeEx;
import com.tornelio.libbb.StreamSelf;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.dataConfig.driveInformation;
import com.tornelio.plugin.dataConfig.wifiInfomation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import devicestandin.BebirdDevice;
import devicestandin.NativeCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The program's start, its main screen and the home and my-centre tabs, started as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String HOST = "127.0.0.10";
    private Context context;
    private BebirdDevice device;
    private NativeCamera camera;
    /**
     * Set only by the camera test, so tearDown can close the work screen and stop its own battery
     * timer.
     */
    private ActivityController<WorkActivity20> workScreen;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // what earlier tests may have left: their link and the devices their scans found
        if (Configs.mStreamSelf != null) {
            Configs.mStreamSelf.destroy();
            Configs.mStreamSelf = null;
        }
        // Empties the list of found devices; the fresh driveInformation and wifiInfomation replace
        // objects an earlier test may have left saying connected.
        BebirdTubeEx.clearDrv_info();
        Configs.driveInfo = new driveInformation();
        Configs.wifiConfigs = new wifiInfomation();
        // the device is looked for on this test's own address only
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", HOST, "setting");
    }

    @After
    public void tearDown() throws Exception {
        if (workScreen != null) {
            workScreen.close();   // its battery poll runs on a timer of its own
        }
        // the home tab's poll timer is static and outlives its fragment
        Field task = activity_FragmentHomePage.class.getDeclaredField("showTimerTask");
        // getDeclaredField finds the field whatever its access, and setAccessible lets get read it
        // even if it is not public; null is passed because the field is static.
        task.setAccessible(true);
        // Null when no test in this run has shown the home tab.
        if (task.get(null) != null) {
            ((TimerTask) task.get(null)).cancel();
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
        // Resets every static the tests change: isAppExit is set by the exit test, and
        // lowBattery_dialogShow and the two dialogs are renewed so a dialog still added from one
        // test cannot count as shown in the next.
        BebirdTubeEx.clearDrv_info();
        StreamSelf.updConnected = false;
        Configs.driveInfo = new driveInformation();
        Configs.driveMode = "";
        Configs.isAppExit = false;
        Configs.lowBattery_dialogShow = 0;
        Configs.dialog_fragment_lowBattery = Dialog_Fragment_lowBattery.newInstance();
        Configs.dialog_fragment_t15 = Dialog_Fragment_Howuser_T15.newInstance();
        // Deleting config.ini keeps hostIp from carrying over to tests that never write it.
        new File(context.getExternalCacheDir(), "config.ini").delete();
    }

    private static void idle() {
        // idleFor moves the main looper's clock 300 ms ahead and runs what falls due, so delayed
        // posts such as the splash handover and toasts run without waiting for them in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Idles the main thread (where the timers' messages run) until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Twelve seconds of real time in all; each pass idles 300 ms of looper time and then
        // sleeps 50 ms of real time, so threads talking to the device get time to post their
        // results.
        long end = System.currentTimeMillis() + 12000;
        while (true) {
            idle();
            // Checked after idling, so results those threads have posted are run before the
            // condition is read.
            if (condition.call()) {
                return;
            }
            // Fails with "timed out" rather than looping forever when the condition never comes
            // true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(FragmentActivity activity, int id) {
        // The id must name a TextView on the shown screen; otherwise this throws instead of
        // returning text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Only fragments held directly by this manager are searched, not those of child managers;
        // the first match wins and null means none, so callers dereferencing the result fail on an
        // absent fragment.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Starts the program as the launcher does and lets the splash hand over to the main screen. */
    private activity_fragment_main launch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must be the splash screen, so the test starts the program
        // the way a phone would.
        assertEquals(activity_StartPage.class.getName(), launcher.getComponent().getClassName());
        long started = System.currentTimeMillis();
        // setup takes the splash through create, start and resume, which begins its countdown to
        // the main screen.
        activity_StartPage splash = Robolectric.buildActivity(activity_StartPage.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        await(() -> shadow.peekNextStartedActivity() != null);
        // The handover came only after at least 1000 ms of real time had passed since the splash
        // was built.
        assertTrue(System.currentTimeMillis() - started >= 1000);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, unlike the peek used in the wait
        // above.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(activity_fragment_main.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the very intent the splash sent, so any extras it carries
        // reach it.
        activity_fragment_main main = Robolectric.buildActivity(activity_fragment_main.class, next).setup().get();
        idle();
        return main;
    }

    private activity_fragment_main launchWithDevice() throws Exception {
        // Answers on HOST with the given model and firmware strings; tearDown closes it.
        device = new BebirdDevice(HOST, "T15", "1.0.5");
        // The tests read the low 16 bits as millivolts (3800 gives (3800 - 3500) / 6 = 50%) and a
        // high half of 2 instead of 1 as charging.
        device.battery = (1 << 16) | 3800;
        return launch();
    }

    /** Shows a tab and checks that its fragment, and only it, is shown in FrameLayout1. */
    private static <T extends Fragment> T tab(activity_fragment_main main, int button, Class<T> page) {
        click(main.findViewById(button));
        T fragment = find(main.getSupportFragmentManager(), page);
        // The page's class name is the failure message, so a failing check names the tab that was
        // not shown.
        assertTrue(page.getSimpleName(), fragment.isVisible());
        assertEquals(main.findViewById(R.id.FrameLayout1), fragment.getView().getParent());
        for (Fragment other : main.getSupportFragmentManager().getFragments()) {
            // Only other fragments placed in FrameLayout1 with a view are checked, so dialogs and
            // pages never created are skipped.
            if (other != fragment && other.getView() != null && other.getId() == R.id.FrameLayout1) {
                assertFalse(other.isVisible());
            }
        }
        return fragment;
    }

    @Test
    public void startAsksForPermissionsSwitchesTabsAndExitsOnBackTwice() throws Exception {
        activity_fragment_main main = launch();

        // The permission dialog is shown on the first start; its confirm button asks for storage
        // and camera, in that order, with request code 100.
        Dialog_Fragment_getPermiss permiss = find(main.getSupportFragmentManager(), Dialog_Fragment_getPermiss.class);
        click(permiss.getView().findViewById(R.id.tv_sure));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(request.requestedPermissions));

        // The home tab is the one shown first, before any tab button is pressed.
        assertTrue(find(main.getSupportFragmentManager(), activity_FragmentHomePage.class).isVisible());
        tab(main, R.id.rd_selector_min_menu2, activity_fragment_ImagePage.class);
        tab(main, R.id.rd_selector_min_menu3, activity_Fragment_helpPage.class);
        tab(main, R.id.rd_selector_min_menu4, activity_Fragment_mycentPage.class);
        tab(main, R.id.rd_selector_min_menu1, activity_FragmentHomePage.class);

        // The first back press only shows the exit toast and leaves the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // The second back press calls System.exit(0). This manager turns that into a
        // SecurityException the test can catch, while the empty checkPermission lets everything
        // else go on as before.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Two seconds of looper time let an exit that is posted with a delay run; reaching
            // fail means it never came.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored on every path, so later tests run under the earlier manager.
            System.setSecurityManager(before);
        }
        // The exit flag is set and the screen is finishing by the time exit is called.
        assertTrue(Configs.isAppExit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsTheDeviceOpensTheLiveViewAndResetsWhenItGoesAway() throws Exception {
        activity_fragment_main main = launchWithDevice();

        await(() -> "50%".equals(text(main, R.id.tv_Battery)));
        assertEquals("bebird-T15-1234", text(main, R.id.tv_wifiTotal));
        assertEquals("37min", text(main, R.id.tv_timeProgress)); // T15: 75 min at full charge

        // With a device connected, the first row opens WorkActivity20, passing the host address,
        // the device type and the model.
        click(main.findViewById(R.id.lv_bak_1));
        Intent work = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity20.class.getName(), work.getComponent().getClassName());
        assertTrue(work.hasExtra("bbHostAddress"));
        assertEquals(258, work.getIntExtra("deviceType", -1));
        assertEquals("T15", work.getStringExtra("model"));

        // A high half of 2 puts the charging text in both the battery and the time fields.
        device.battery = (2 << 16) | 3800;
        String charging = main.getString(R.string.work_charging_power);
        await(() -> charging.equals(text(main, R.id.tv_Battery)));
        assertEquals(charging, text(main, R.id.tv_timeProgress));

        activity_FragmentHomePage home = find(main.getSupportFragmentManager(), activity_FragmentHomePage.class);
        // 3560 mV gives (3560 - 3500) / 6 = 10%, which adds the low-battery dialog to the home
        // fragment's child manager with a message naming 10%.
        device.battery = (1 << 16) | 3560;
        await(() -> Configs.dialog_fragment_lowBattery.isAdded());
        assertEquals(home.getChildFragmentManager(), Configs.dialog_fragment_lowBattery.getParentFragmentManager());
        TextView message = Configs.dialog_fragment_lowBattery.getView().findViewById(R.id.tv_dialog_message);
        assertTrue(message.getText().toString().contains("10%"));

        // Once the device stops answering, the poll marks driveInfo disconnected and both texts
        // fall back to their no-device strings.
        device.close();
        await(() -> !Configs.driveInfo.isConnected());
        assertEquals(main.getString(R.string.tv_no_connect), text(main, R.id.tv_Battery));
        assertEquals(main.getString(R.string.tv_no_drive), text(main, R.id.tv_wifiTotal));

        // With no device, the same row shows the Wi-Fi dialog instead, whose confirm button opens
        // the system Wi-Fi settings.
        click(main.findViewById(R.id.lv_bak_1));
        Dialog_Fragment_setWifi setWifi = find(main.getSupportFragmentManager(), Dialog_Fragment_setWifi.class);
        click(setWifi.getView().findViewById(R.id.tv_sure));
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void myCentreShowsTheModelsGuidePrivacyVersionAndTheHiddenStyleEntry() throws Exception {
        activity_fragment_main main = launchWithDevice();
        // Waits for the link, so the my-centre rows act as they do with a device connected.
        await(() -> StreamSelf.updConnected);
        tab(main, R.id.rd_selector_min_menu4, activity_Fragment_mycentPage.class);

        // The guide dialog is shown with the connected model as its tag; it is dismissed so the
        // rows below can be clicked.
        click(main.findViewById(R.id.lv_mycenter_1));
        assertTrue(Configs.dialog_fragment_t15.isAdded());
        assertEquals("T15", Configs.dialog_fragment_t15.getTag());
        Configs.dialog_fragment_t15.dismiss();

        click(main.findViewById(R.id.lv_mycenter_2));
        assertEquals(privacy_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.findViewById(R.id.lv_mycenter_3));
        assertTrue(find(main.getSupportFragmentManager(), version_DialogFragment.class).isAdded());

        View hidden = main.findViewById(R.id.light_or_dark);
        // Five taps on the title are not enough; the hidden style entry appears on the sixth and
        // opens settings_activity.
        for (int i = 0; i < 5; i++) {
            click(main.findViewById(R.id.tv_myCent));
        }
        assertEquals(View.GONE, hidden.getVisibility());
        click(main.findViewById(R.id.tv_myCent));
        assertEquals(View.VISIBLE, hidden.getVisibility());
        click(hidden);
        assertEquals(settings_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryIsReadAsMillivoltsOrPercentAndLowBatteryWarnsOncePerLevel() throws Exception {
        activity_fragment_main main = launchWithDevice();
        await(() -> "50%".equals(text(main, R.id.tv_Battery)));           // 3800 mV: (3800-3500)/6
        device.battery = (1 << 16) | 4200;
        // 4200 mV is above 4100, so the screen shows 100% and the full 75 minutes.
        await(() -> "100%".equals(text(main, R.id.tv_Battery)));          // above 4100 mV: full
        assertEquals("75min", text(main, R.id.tv_timeProgress));
        // A low half from 1 to 100 is taken as a percentage: 57% of 75 minutes is 42.75, shown as
        // 42min.
        device.battery = (1 << 16) | 57;
        await(() -> "57%".equals(text(main, R.id.tv_Battery)));           // 1..100: a percentage
        assertEquals("42min", text(main, R.id.tv_timeProgress));

        // Traced: 3620 gives 20% and warns once, and repeating it adds nothing; 3560 gives 10% and
        // 3530 gives 5%, each warning; 3530 again adds nothing; 3680 gives 30%, no warning;
        // returning to 3620 warns at 20 again after the level was left.
        int[][] steps = {
                // millivolts, the warning expected (0: none)
                {3620, 20}, {3620, 0}, {3560, 10}, {3530, 5}, {3530, 0}, {3680, 0}, {3620, 20}};
        for (int[] step : steps) {
            device.battery = (1 << 16) | step[0];
            // Integer division as on the screen, e.g. 3530 gives 30 / 6 = 5%.
            String percent = String.valueOf((step[0] - 3500) / 6) + "%";
            await(() -> percent.equals(text(main, R.id.tv_Battery)));
            Thread.sleep(1100); // one more poll at this level
            idle();
            DialogFragment dialog = Configs.dialog_fragment_lowBattery;
            // The millivolts head the failure message, so a failing step names itself.
            assertEquals(step[0] + " mV", step[1] != 0, dialog.isAdded());
            if (dialog.isAdded()) {
                // The dialog's tag holds the level it warns about.
                assertEquals(String.valueOf(step[1]), dialog.getTag());
                // Dismissed so the next step's isAdded shows only that step's warning.
                dialog.dismiss();
                idle();
            }
        }
    }

    @Test
    public void aCameraOnTheDeviceLibraryConnectsReportsAndStreamsWhenNoBebirdDeviceAnswers() throws Exception {
        // Nothing answers on HOST, so the program reaches this camera through the device library
        // at 127.0.0.1.
        camera = new NativeCamera("127.0.0.1", "T5");   // the library's camera; no Bebird device on HOST
        camera.battery = (1 << 16) | 3800;
        // A red picture, then a blue one; pixels are checked against a threshold of 200 rather
        // than exactly, because JPEG is lossy.
        camera.setFrames(Arrays.asList(solid(0xFF0000), solid(0x0000FF)));
        activity_fragment_main main = launch();

        // 50% of 60 minutes gives 30min.
        await(() -> "30min".equals(text(main, R.id.tv_timeProgress)));   // T5: 60 min at full charge
        assertEquals("50%", text(main, R.id.tv_Battery));
        assertEquals("bebird-T5-60", text(main, R.id.tv_wifiTotal));   // brand-model-capacity
        assertFalse(Configs.driveInfo.isBebirdConnect());

        click(main.findViewById(R.id.lv_bak_1));
        // Held in workScreen so tearDown can close it.
        workScreen = Robolectric.buildActivity(WorkActivity20.class, shadowOf(main).getNextStartedActivity()).setup();
        WorkActivity20 work = workScreen.get();
        SurfaceView picture = work.work_view_camera_view.getSurfaceView();
        await(() -> picture.getBitmap() != null && Color.red(picture.getBitmap().getPixel(10, 10)) > 200);
        // The second wait shows that pictures keep arriving, not a single still frame.
        await(() -> Color.blue(picture.getBitmap().getPixel(10, 10)) > 200);   // and the camera's next picture

        click(work.findViewById(R.id.iv_to_set));
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        click(settings.findViewById(R.id.rl_camera_light));
        CameraLightActivity light = Robolectric.buildActivity(CameraLightActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View decor = light.getWindow().getDecorView();   // the slider measures itself when drawn
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        AdjustLineView slider = light.findViewById(R.id.adjust_camera_light);
        // A move then a release at 30% of the slider's width sets the camera's pwm to 30.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() * 0.3f, slider.getHeight() / 2f, 0));
        }
        assertEquals(30, camera.pwm);
    }

    private static byte[] solid(int rgb) throws Exception {
        // 64 by 48 pixels, each set to rgb, written as JPEG bytes through ImageIO, which the JVM
        // running these tests provides.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
