package com.rennedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.nativelibs.CmdSocket;

import com.tornelio.plugin.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import devicestandin.MlDevice;
import host.ShadowLiveSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the other version as the host does (SelectionActivity), with its device stand-in on
 * 127.0.0.1 sending a generated picture, follows the device picker to the main screen, switches its
 * tabs, opens the live view from the home tab, and writes a PNG of each screen it shows into
 * target/screens/other-*.png.
 * Run: mvn -q test -Dtest=OtherVersionStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionStart {
    /**
     * Both the MlDevice binding and the "deviceIp" preference use this address, so the two must
     * stay equal or the app polls an address nothing answers.
     */
    private static final String DEVICE_IP = "127.0.0.1";
    /** The M9 Pro tile of the device picker: the model the stand-in reports. */
    private static final int TILE_M9PRO = 0;

    /**
     * The path is relative to the working directory, so under Maven it lands in the module's
     * target folder; start() creates it before the first shot.
     */
    private final File screens = new File("target", "screens");
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * These two fields are kept so that tearDown can close and destroy them; each stays null if
     * start() failed before reaching it.
     */
    private MlDevice device;
    private ActivityController<MainActivity> live;

    /**
     * Everything that still uses the connection is stopped first: the live activity, the home
     * tab's timer and the command socket's key thread and handler. Only then is the device closed.
     */
    @After
    public void tearDown() {
        if (live != null) {
            live.pause().stop().destroy();
        }
        HomepageActivity.stopTimer();
        Apps.cmdSocket.stopRunKeyThread();
        Apps.cmdSocket.setHandler(null);
        if (device != null) {
            device.close();
        }
        // None of these statics are reset by any activity lifecycle, so without this a later test
        // would start with this run's address, battery values and model flags.
        Apps.gIpAddr = null;
        CmdSocket.batVals.clear();
        CmdSocket.tmpq = 0;
        CmdSocket.newEquipment = false;
        HomepageActivity.tvMin1 = false;
        Apps.ML_DEVICE_TYPE_B2 = Apps.ML_DEVICE_TYPE_M9 = Apps.ML_DEVICE_TYPE_T5 = Apps.ML_DEVICE_TYPE_X7 = false;
    }

    /** Draws windows, the lowest first (a screen, then a popup over it), into name.png. */
    private void shot(String name, View... windows) throws Exception {
        // The bitmap size comes from the qualifiers set in start(): w360dp-h720dp-xhdpi at xhdpi's
        // 2x density gives 720 by 1440 pixels.
        DisplayMetrics metrics = windows[0].getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            // Each window is measured and laid out to the full screen with EXACTLY specs, popups
            // included, so a later window is drawn over the earlier ones on the same canvas.
            window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            window.draw(canvas);
        }
        write(name, bitmap);
    }

    private void write(String name, Bitmap bitmap) throws Exception {
        File file = new File(screens, "other-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file.getPath());
    }

    private static View window(Activity activity) {
        // The decor view is the root of the activity's window, so the shot includes all of its
        // chrome, not only the content layout.
        return activity.getWindow().getDecorView();
    }

    private static View window(PopupWindow popup) {
        // getRootView climbs from the popup's content to the root of the popup's own window.
        return popup.getContentView().getRootView();
    }

    private PopupWindow latestPopup() {
        // Robolectric returns the most recently shown popup, which may already be dismissed, or
        // null if none was shown; callers check isShowing where that matters.
        return shadowOf(context).getLatestPopupWindow();
    }

    /**
     * Returns the first attached fragment of the given type, or null if the fragment manager holds
     * none.
     */
    private static <T extends Fragment> T tab(MainInterfaceActivity main, Class<T> type) {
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
        // The qualifiers are set before any activity is built, so every screen and shot uses this
        // size.
        RuntimeEnvironment.setQualifiers("w360dp-h720dp-xhdpi");
        device = new MlDevice(DEVICE_IP);
        device.picture = AppStart.frame();
        // commit() writes synchronously, so the preference is in place before any screen reads it.
        context.getSharedPreferences("deviceIp", Context.MODE_PRIVATE).edit().putString("deviceIp", DEVICE_IP).commit();
        // granted when the app is installed
        shadowOf(context).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE);

        // the host starts this half's entry; outside Korean it hands over to the device grid
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class,
                new Intent(context, SelectionActivity.class)).setup().get();
        SelectDeviceActivity picker = Robolectric.buildActivity(SelectDeviceActivity.class,
                shadowOf(selection).getNextStartedActivity()).setup().get();
        AppStart.idle();
        shot("1-device-picker", window(picker));

        GridView grid = picker.findViewById(R.id.gd_Device);
        // The tile index is passed as both the position and the id of the clicked item.
        grid.performItemClick(grid.getChildAt(TILE_M9PRO), TILE_M9PRO, TILE_M9PRO);
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        AppStart.idle();

        PopupWindow permissions = latestPopup();
        // This popup is not always shown, so the permission step and its shot happen only when it
        // is visible.
        if (permissions != null && permissions.isShowing()) {
            shot("2-home-permissions", window(main), window(permissions));
            permissions.getContentView().findViewById(R.id.iv_netx).performClick();
            // After iv_netx is clicked, these grants stand in for the user accepting the system
            // prompts that follow.
            shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            AppStart.idle();
        }
        AppStart.await(() -> HomepageActivity.tvMin1); // the device answered the status poll
        AppStart.pause(1000);
        shot("3-home", window(main));

        main.findViewById(R.id.btn_gallery).performClick();
        AppStart.pause(1000);
        shot("4-gallery", window(main));
        main.findViewById(R.id.btn_help).performClick();
        AppStart.idle();
        shot("5-help", window(main));
        main.findViewById(R.id.btn_personal).performClick();
        AppStart.idle();
        shot("6-personal", window(main));

        main.findViewById(R.id.iv_version).performClick();
        AppStart.idle();
        PopupWindow version = latestPopup();
        shot("7-personal-version", window(main), window(version));
        // The version popup is closed before the guide opens, so that latestPopup() then returns
        // the guide.
        version.getContentView().findViewById(R.id.iv_home_clos).performClick();
        main.findViewById(R.id.iv_boot_prompt).performClick();
        AppStart.idle();
        PopupWindow guide = latestPopup();
        shot("8-personal-guide", window(main), window(guide));
        guide.dismiss();

        main.findViewById(R.id.btn_home).performClick();
        AppStart.idle();
        // The home tab's relativelayout starts the live view; its started Intent is taken from the
        // main screen just below.
        tab(main, HomepageActivity.class).getView().findViewById(R.id.relativelayout).performClick();
        AppStart.idle();
        // Only create() runs here, so the surface view's shadow can be extracted before start and
        // resume let it begin drawing.
        live = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).create();
        ShadowLiveSurfaceView surface = Shadow.extract(live.get().findViewById(R.id.surfaceView));
        live.start().postCreate(null).resume().visible().topActivityResumed(true);
        AppStart.await(() -> surface.picture() != null); // MySurfaceView drew the device's picture
        AppStart.pause(1000);
        shot("9-live", window(live.get()));
    }
}
