package com.tornelio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.MinoMex.works.ui.CameraZFragment;
import com.MinoMex.works.ui.WorkActivity20;
import com.MinoMex.works.ui.WorkVideoCameraView;
import com.comm.IniHelper;
import com.tornelio.dialogs.Dialog_Fragment_getPermiss;
import com.tornelio.libbb.BebirdTubeEx;
import com.tornelio.libbb.StreamSelf;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.dataConfig.driveInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import devicestandin.BebirdDevice;
import host.ShadowLiveSurfaceView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the launcher does, with the device stand-in on 127.0.0.1 sending a
 * generated picture, and writes a PNG of each screen it shows into target/screens/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final File screens = new File("target", "screens");
    private BebirdDevice device;

    @After
    public void tearDown() throws Exception {
        // The home page timer task is a private static field, so it is read through reflection and
        // cancelled here so it stops firing after the test.
        Field task = activity_FragmentHomePage.class.getDeclaredField("showTimerTask");
        task.setAccessible(true);
        if (task.get(null) != null) {
            ((TimerTask) task.get(null)).cancel();
        }
        // The stream is destroyed and its static reference is cleared, so a later run creates a
        // new one.
        if (Configs.mStreamSelf != null) {
            Configs.mStreamSelf.destroy();
            Configs.mStreamSelf = null;
        }
        if (device != null) {
            device.close();
        }
        BebirdTubeEx.clearDrv_info();
        StreamSelf.updConnected = false;
        Configs.driveInfo = new driveInformation();
        Configs.driveMode = "";
        // Removes the config file written in start, so later tests do not inherit its hostIp.
        new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "config.ini").delete();
    }

    /** A picture of the kind the camera sends: a lit canal with a darker opening. */
    public static byte[] frame() throws Exception {
        // The picture is 640 x 480: a diagonal gradient background, a darker radial ellipse, and a
        // small half-transparent pale ellipse as a highlight.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, new Color(0xE8A48C), 640, 480, new Color(0xB86A5A)));
        g.fillRect(0, 0, 640, 480);
        g.setPaint(new RadialGradientPaint(350, 250, 170, new float[]{0f, 0.6f, 1f},
                new Color[]{new Color(0x3A1410), new Color(0x7A3428), new Color(0xC8806C)}));
        g.fill(new Ellipse2D.Float(180, 90, 340, 320));
        g.setColor(new Color(255, 240, 230, 160));
        g.fill(new Ellipse2D.Float(250, 140, 60, 30));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        // Returned as JPEG bytes, the form that setFrames is given in start.
        return out.toByteArray();
    }

    public static void idle() {
        // Advances the looper clock by 300 ms and runs everything that falls due, so delayed posts
        // and timers move on as well as work that is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Unlike a failing wait, this one just returns after 15 s when the condition never holds.
     * Because it is a do-while, it always idles once before the first check.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        do {
            idle();
            Thread.sleep(50);
        } while (!condition.call() && System.currentTimeMillis() < end);
    }

    /** Lets the screen run for a while, as a user looking at it would. */
    public static void pause(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Built on await so the looper keeps running while real time passes. Because of await's
        // limit, pause(20000) returns after about 15 s.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** Draws a window's views as they are on the screen into name.png. */
    private void shot(View decor, String name) throws Exception {
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        // The window's own size is used only when it has been laid out and is not match-parent
        // (-1); otherwise the display size is used, about 720 x 1440 pixels for the 360 x 720 dp
        // xhdpi qualifiers set in start.
        int width = decor.getWidth() > 0 && decor.getLayoutParams().width != -1 ? decor.getWidth() : metrics.widthPixels;
        int height = decor.getHeight() > 0 && decor.getLayoutParams().height != -1 ? decor.getHeight() : metrics.heightPixels;
        // Measuring and laying out at that size before drawing gives a size to windows such as
        // dialogs that may never have been laid out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // a SurfaceView's place shows its surface's last picture (host.ShadowLiveSurfaceView)
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + new File(screens, name + ".png").getPath());
    }

    private void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    /**
     * Only the manager's own fragments are searched, not nested ones. It returns the first
     * fragment of the type, or null if there is none.
     */
    private static <T extends Fragment> T find(activity_fragment_main main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        // A fixed screen size and density give every screenshot the same dimensions.
        RuntimeEnvironment.setQualifiers("w360dp-h720dp-xhdpi");
        device = new BebirdDevice("127.0.0.1", "T15", "1.0.5");
        // The battery value packs 1 into the upper 16 bits and 3830 into the lower 16 bits: 65536
        // + 3830 = 69366.
        device.battery = (1 << 16) | 3830;
        device.setFrames(Collections.singletonList(frame()));
        Context context = RuntimeEnvironment.getApplication();
        // Points the app at the loopback address, under key hostIp in section setting, before the
        // splash screen starts.
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", "127.0.0.1", "setting");

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity_StartPage splash = Robolectric.buildActivity(activity_StartPage.class, launcher).setup().get();
        shot(splash, "1-splash");
        // Robolectric records the intent the splash screen starts without opening a new activity,
        // so the test builds the main screen from that recorded intent.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        activity_fragment_main main = Robolectric.buildActivity(activity_fragment_main.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();

        DialogFragment permiss = find(main, Dialog_Fragment_getPermiss.class);
        // The permission dialog is captured and confirmed only when it is shown.
        if (permiss != null) {
            shot(permiss.getDialog().getWindow().getDecorView(), "2-main-permission-dialog");
            permiss.getView().findViewById(R.id.tv_sure).performClick();
            // Permissions are granted directly on the application.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
            idle();
        }
        // Waits until the battery label ends in a percent sign, which marks that the battery
        // reading from the device has been shown.
        await(() -> ((TextView) main.findViewById(R.id.tv_Battery)).getText().toString().endsWith("%"));
        shot(main, "3-main-home");

        main.findViewById(R.id.rd_selector_min_menu2).performClick();
        pause(1000);
        shot(main, "4-main-gallery");
        main.findViewById(R.id.rd_selector_min_menu3).performClick();
        idle();
        shot(main, "5-main-help");
        main.findViewById(R.id.rd_selector_min_menu4).performClick();
        idle();
        shot(main, "6-main-mycentre");

        main.findViewById(R.id.rd_selector_min_menu1).performClick();
        idle();
        // The click is expected to start the work screen, which the test builds from the recorded
        // intent.
        main.findViewById(R.id.lv_bak_1).performClick();
        idle();
        Intent work = shadowOf(main).getNextStartedActivity();
        WorkActivity20 workScreen = Robolectric.buildActivity(WorkActivity20.class, work).setup().get();
        // Gives frames from the device time to arrive and be drawn before the shot.
        pause(3000);
        shot(workScreen, "7-work");

        // acne mode: the front camera's preview on a TextureView, which a phone makes available
        ShadowLiveSurfaceView.phoneCameras();
        ArrayList<View> acne = new ArrayList<>();
        // The acne mode entry is found by its label text inside hv_mode_top.
        workScreen.findViewById(R.id.hv_mode_top).findViewsWithText(acne, workScreen.getString(R.string.work_type_acen), View.FIND_VIEWS_WITH_TEXT);
        acne.get(0).performClick();
        pause(1000);
        CameraZFragment camera = (CameraZFragment) workScreen.getSupportFragmentManager().findFragmentByTag(WorkVideoCameraView.FRAGMENT_TAG);
        // Reports the fragment's texture view as available, after which the assertion below
        // expects camera 1 to be open and previewing.
        ShadowLiveSurfaceView.textureAvailable(camera.texture_view);
        // mCamera is private, so it is read through reflection.
        Camera front = ReflectionHelpers.getField(camera, "mCamera");
        assertTrue(ShadowCamera.getLastOpenedCameraId() == 1 && shadowOf(front).isPreviewing());
        pause(1000);
        shot(workScreen, "8-work-acne");
    }
}
