/*
 * Tests the settings, camera light, privacy, style and help screens under Robolectric by clicking
 * and touching their views and then checking the values stored through HawkUtil, the static
 * Configs state and the fields of the device and camera objects the tests create. Tests that need
 * a live connection call connectDevice first, which writes the host into config.ini, initialises
 * Configs and polls until both connection flags are set. After every simulated input the main
 * looper is drained, so work posted by listeners and handlers has run before the assertions.
 * tearDown clears the static Configs state so no test sees another test's connection.
 */
package com.tornelio.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.MinoMex.works.ui.AdjustLineView;
import com.comm.ColorTheme;
import com.comm.IniHelper;
import com.orhanobut.hawk.Hawk;
import com.tornelio.libbb.StreamSelf;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.dataConfig.driveInformation;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.Callable;

import devicestandin.BebirdDevice;
import devicestandin.NativeCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, camera light, privacy, style and help screens, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The application context, set before each test and used for config.ini, preferences and
     * intents.
     */
    private Context context;
    /**
     * Created only by connectDevice, so it stays null in tests that never connect, and tearDown
     * closes it only then.
     */
    private BebirdDevice device;
    /**
     * Set only by the first test, whose reset is checked against this camera's pwm value.
     */
    private NativeCamera camera;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Hawk has to be built before any HawkUtil call, which the tests and the screens both
        // make.
        Hawk.init(context).build();
    }

    @After
    public void tearDown() {
        // Configs.mStreamSelf and Configs.driveInfo are static, so without this reset a connection
        // and its reported state would carry into the next test method.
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
        Configs.driveInfo = new driveInformation();
    }

    /** The stand-in device of this test class on 127.0.0.5, found through config.ini hostIp. */
    private void connectDevice(String model) throws Exception {
        device = new BebirdDevice("127.0.0.5", model, "1.0.5");
        // Writes hostIp under the setting section of config.ini in the external cache directory
        // before Configs.initConfig runs.
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", "127.0.0.5", "setting");
        Configs.initConfig(context, new Handler(Looper.getMainLooper()));
        Configs.initMStreamSelf();
        // The connection completes asynchronously, so this waits for both the drive-info connect
        // flag and StreamSelf.updConnected, failing after eight seconds.
        await(() -> Configs.driveInfo.isBebirdConnect() && StreamSelf.updConnected);
    }

    /**
     * Polls the condition every 20 ms against a deadline 8000 ms ahead. A condition that is
     * already true returns at once, and an exception thrown by the condition propagates to the
     * test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, including ones posted by click listeners and
        // Handler callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a screen with the extras SetActivity.open / CameraLightActivity.open give it. */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        Bundle bundle = new Bundle();
        bundle.putInt("device", 258);
        bundle.putString("hostAddress", "127.0.0.5");
        // setup() takes the activity through create, start and resume, and idle() then runs
        // anything those callbacks posted.
        T activity = Robolectric.buildActivity(screen, new Intent(context, screen).putExtras(bundle)).setup().get();
        idle();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the view's vertical middle, with x in the view's own
        // coordinates and the down time equal to the event time. The event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void settingsShowTheLightKeepTheSensorLockAndResetTheDefaultLight() throws Exception {
        camera = new NativeCamera("127.0.0.1", "T5");   // the device library's camera
        // With the stored light at 1, the mode row is expected to show the strong-light text.
        HawkUtil.setCameraLight(1f);
        SetActivity activity = open(SetActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_camera_light).getVisibility());
        TextView mode = activity.findViewById(R.id.tv_camera_right);
        assertEquals(activity.getString(R.string.set_camera_strong_light), mode.getText().toString());

        click(activity.findViewById(R.id.cb_sensor));
        assertTrue(HawkUtil.getSensorLocked());

        click(activity.findViewById(R.id.tv_reset_default));
        // The confirm dialog is looked up under the literal tag string "null".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("null");
        click(dialog.getView().findViewById(R.id.tv_sure));

        assertFalse(HawkUtil.getSensorLocked());
        // The stored 0.7 and the camera's pwm of 70 are the same level, a fraction here and a
        // percentage on the camera.
        assertEquals(0.7f, HawkUtil.getCameraLight(), 0f);
        assertEquals(70, camera.pwm);
        assertTrue(activity.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.startsWith("Could not dispatch"));   // the reset tells the screen its light mode
        }
    }

    @Test
    public void theLightRowOpensTheCameraLightScreen() {
        SetActivity activity = open(SetActivity.class);
        click(activity.findViewById(R.id.rl_camera_light));
        // Robolectric records the start request instead of launching the screen, so only the
        // intent and its hostAddress extra are checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraLightActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("127.0.0.5", started.getStringExtra("hostAddress"));
    }

    @Test
    public void theLightRowIsHiddenForANote3() throws Exception {
        connectDevice("Note3");
        SetActivity activity = open(SetActivity.class);
        // For this device model the light row is hidden even though it is shown for the default
        // case above.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_camera_light).getVisibility());
    }

    @Test
    public void theSliderAndAPresetSetTheDeviceBrightness() throws Exception {
        connectDevice("T15");
        CameraLightActivity activity = open(CameraLightActivity.class);
        // The slider measures itself when it is drawn, as on the screen.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        AdjustLineView slider = activity.findViewById(R.id.adjust_camera_light);

        // A move and then a release at 30% of the slider's width, with no down event first, are
        // expected to give a brightness of 30 on the device and 0.3 in preferences.
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() * 0.3f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.3f);
        // Brightness reaches the device over the connection, so it is polled and not read at once.
        await(() -> device.brightness == 30);
        assertEquals(0.3f, HawkUtil.getCameraLight(), 0f);

        click(activity.findViewById(R.id.tv_camera_stand));
        // The preset sets 70 and also switches the light on, and both are checked together.
        await(() -> device.brightness == 70 && device.lightOn);
        assertEquals(0.7f, HawkUtil.getCameraLight(), 0f);
    }

    @Test
    public void thePrivacyScreenShowsThePolicyAndCloses() {
        privacy_activity activity = Robolectric.buildActivity(privacy_activity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_privacy);
        assertEquals(activity.getString(R.string.privacy_text), text.getText().toString());
        assertTrue(text.isShown());
        // The back arrow finishes the screen.
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStyleScreenSwitchesToDarkForItselfAndLaterScreens() {
        ActivityController<settings_activity> controller = Robolectric.buildActivity(settings_activity.class).setup();
        assertTrue(Configs.isStyleLight);
        assertTrue(((RadioButton) controller.get().findViewById(R.id.rb_style_light)).isChecked());

        click(controller.get().findViewById(R.id.rb_style_dark));

        assertFalse(Configs.isStyleLight);
        settings_activity again = controller.get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_style_dark)).isChecked());
        // Once dark is chosen, ColorTheme returns the dark background value and the application
        // configuration reports night mode.
        assertEquals(0xFF1C1C1E, new ColorTheme(again).mobileTheme(again));
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Starting another screen afterwards must leave the dark choice in place.
        Robolectric.buildActivity(privacy_activity.class).setup();
        assertFalse(Configs.isStyleLight);
    }

    @Test
    public void theHelpTabShowsTheHelpText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The help fragment is hosted in a plain FragmentActivity's content container, and idle()
        // lets the commit run before the view is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new activity_Fragment_helpPage()).commit();
        idle();
        TextView text = host.findViewById(R.id.tv_help);
        assertEquals(host.getString(R.string.help_text), text.getText().toString());
        assertTrue(text.isShown());
    }
}
