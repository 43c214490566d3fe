package com.tornelio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.MinoMex.works.ui.SurfaceView;
import com.MinoMex.works.ui.WorkActivity20;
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
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import devicestandin.BebirdDevice;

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
        Field task = activity_FragmentHomePage.class.getDeclaredField("showTimerTask");
        task.setAccessible(true);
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
        BebirdTubeEx.clearDrv_info();
        StreamSelf.updConnected = false;
        Configs.driveInfo = new driveInformation();
        Configs.driveMode = "";
        new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "config.ini").delete();
    }

    /** A picture of the kind the camera sends: a lit canal with a darker opening. */
    public static byte[] frame() throws Exception {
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
        return out.toByteArray();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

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
        await(() -> System.currentTimeMillis() >= end);
    }

    /** Draws a window's views as they are on the screen into name.png. */
    private void shot(View decor, String name) throws Exception {
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        int width = decor.getWidth() > 0 && decor.getLayoutParams().width != -1 ? decor.getWidth() : metrics.widthPixels;
        int height = decor.getHeight() > 0 && decor.getLayoutParams().height != -1 ? decor.getHeight() : metrics.heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A SurfaceView's picture is not drawn with the window's views: the screen shows it through
        // a hole in them. So the views under it are drawn, then its last frame, then the views above.
        SurfaceView surface = surface(decor);
        List<View> above = surface == null ? new ArrayList<>() : above(surface);
        for (View view : above) {
            view.setVisibility(View.INVISIBLE);
        }
        decor.draw(canvas);
        if (surface != null) {
            int[] at = new int[2];
            surface.getLocationInWindow(at);
            canvas.drawBitmap(surface.getBitmap(), null,
                    new Rect(at[0], at[1], at[0] + surface.getWidth(), at[1] + surface.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        for (View view : above) {
            view.setVisibility(View.VISIBLE);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.save();
            canvas.translate(at[0] - view.getScrollX(), at[1] - view.getScrollY());
            view.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + new File(screens, name + ".png").getPath());
    }

    /** The SurfaceView showing a picture in this window, if there is one. */
    private static SurfaceView surface(View view) {
        if (view instanceof SurfaceView && ((SurfaceView) view).getBitmap() != null) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views drawn after the SurfaceView (the later children of its parents): those lie above it. */
    private static List<View> above(SurfaceView surface) {
        List<View> views = new ArrayList<>();
        View child = surface;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                    views.add(parent.getChildAt(i));
                }
            }
            child = parent;
        }
        return views;
    }

    private void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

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
        RuntimeEnvironment.setQualifiers("w360dp-h720dp-xhdpi");
        device = new BebirdDevice("127.0.0.1", "T15", "1.0.5");
        device.battery = (1 << 16) | 3830;
        device.setFrames(Collections.singletonList(frame()));
        Context context = RuntimeEnvironment.getApplication();
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", "127.0.0.1", "setting");

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity_StartPage splash = Robolectric.buildActivity(activity_StartPage.class, launcher).setup().get();
        shot(splash, "1-splash");
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        activity_fragment_main main = Robolectric.buildActivity(activity_fragment_main.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();

        DialogFragment permiss = find(main, Dialog_Fragment_getPermiss.class);
        if (permiss != null) {
            shot(permiss.getDialog().getWindow().getDecorView(), "2-main-permission-dialog");
            permiss.getView().findViewById(R.id.tv_sure).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
            idle();
        }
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
        main.findViewById(R.id.lv_bak_1).performClick();
        idle();
        Intent work = shadowOf(main).getNextStartedActivity();
        WorkActivity20 workScreen = Robolectric.buildActivity(WorkActivity20.class, work).setup().get();
        pause(3000);
        shot(workScreen, "7-work");
    }
}
