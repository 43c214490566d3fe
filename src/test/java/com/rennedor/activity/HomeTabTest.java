/*
 * Runs HomepageActivity, the home tab of MainInterfaceActivity, under Robolectric against an
 * MlDevice at DEVICE_IP, opening it the way a tap on a SelectDeviceActivity tile does. Status
 * answers travel from the device through CmdSocket to the tab's handler. The tab then writes the
 * battery and minutes rings and sets the static model flags in Apps and HomepageActivity.logo.
 * Some tests let the tab's own timed poll run in real time through waitUntil. Others stop the
 * timer and post status (39) and new-connection (40) messages to the handler directly. All of this
 * state is static, so tearDown puts every field back.
 */
package com.rennedor.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.nativelibs.CmdSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import devicestandin.MlDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The other version's home tab: device status, device recognition, guides, power off, Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * setUp also stores this address under the "deviceIp" preference, so the app is pointed at the
     * same address the MlDevice serves.
     */
    private static final String DEVICE_IP = "127.0.0.16";
    /** Tiles of SelectDeviceActivity's grid. */
    private static final int TILE_M9PRO = 0, TILE_X7PRO = 1;

    private final Application context = RuntimeEnvironment.getApplication();
    private MlDevice device;
    /**
     * Set by startHomeTab. Tests read it for started intents, permission requests, lifecycle steps
     * and isFinishing.
     */
    private ActivityController<MainInterfaceActivity> host;

    @Before
    public void setUp() throws Exception {
        device = new MlDevice(DEVICE_IP);
        context.getSharedPreferences("deviceIp", Context.MODE_PRIVATE).edit().putString("deviceIp", DEVICE_IP).commit();
        // granted when the app is installed
        shadowOf(context).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE);
    }

    /**
     * Static fields outlive a test method, so everything the tab, Apps and CmdSocket hold is reset
     * here, whether the test passed or failed.
     */
    @After
    public void tearDown() {
        // The poll timer, the key thread and the channel's handler go first, so no further answer
        // is handed on while the rest is reset.
        HomepageActivity.stopTimer();
        Apps.cmdSocket.stopRunKeyThread();
        Apps.cmdSocket.setHandler(null);
        device.close();
        Apps.gIpAddr = null;
        // Model and warning flags go back to their starting values: all false, except mCharging,
        // which starts true.
        Apps.ML_DEVICE_TYPE_B2 = Apps.ML_DEVICE_TYPE_M9 = Apps.ML_DEVICE_TYPE_T5 = Apps.ML_DEVICE_TYPE_X7 = false;
        Apps.ML_DEVICE_TYPE_R1 = Apps.ML_DEVICE_TYPE_T15 = Apps.ML_DEVICE_TYPE_K10 = false;
        Apps.ismTips = Apps.mLowPower = Apps.mLowPower2 = Apps.mLowPower10 = Apps.mLowPower20 = false;
        Apps.mTenPercent = Apps.mFivePercent = Apps.mIsSta = false;
        Apps.mCharging = true;
        HomepageActivity.logo = 0;
        HomepageActivity.mGetMac = true;
        HomepageActivity.mIsSta = false;
        HomepageActivity.tvMin1 = false;
        HomepageActivity.tvMin = -2;
        HomepageActivity.tvBattery = -2;
        // These counters are set by name through ReflectionHelpers, so renaming them in
        // HomepageActivity fails here at run time, not at compile time.
        for (String counter : new String[] {"tmp", "tmp1", "tmp2"}) {
            ReflectionHelpers.setStaticField(HomepageActivity.class, counter, 0);
        }
        // CmdSocket's statics are shared by every channel user, so one test's readings and
        // newEquipment setting must not carry into the next.
        CmdSocket.batVals.clear();
        CmdSocket.tmpq = 0;
        CmdSocket.newEquipment = false;
    }

    @Test
    public void statusPollShowsBatteryMinutesAndCharging() {
        // The SSID set here is what the tab shows in iv_bebird, as asserted below.
        onDeviceWifi("bebird-M9");
        View tab = startHomeTab(TILE_M9PRO).getView();
        RoundProgressBar battery = tab.findViewById(R.id.iv_home_Battery);
        RoundProgressBar minutes = tab.findViewById(R.id.iv_use_time);

        // M9: 80 % lasts 20 + 60 * 0.875 minutes
        waitUntil(() -> "80%".equals(text(battery)) && "72min".equals(text(minutes)));
        assertEquals("bebird-M9", ((TextView) tab.findViewById(R.id.iv_bebird)).getText().toString());

        // Turning charging on replaces both ring texts with the charging string once the next poll
        // answer arrives.
        device.charging = true;
        String charging = context.getString(R.string.charging);
        waitUntil(() -> charging.equals(text(battery)) && charging.equals(text(minutes)));

        // At 100 % the M9 shows 90 minutes. With 80 % giving 72, that is 0.9 minute per percent.
        device.battery = 100;
        waitUntil(() -> "100%".equals(text(battery)) && "90min".equals(text(minutes)));
    }

    @Test
    public void firstStatusIdentifiesTheDevice() {
        device.poweredOn = false; // still off while the app starts
        HomepageActivity home = startHomeTab(TILE_X7PRO);
        // Before any status arrives, the logo comes from the tile picked: the X7 Pro tile gives 5.
        assertEquals(5, HomepageActivity.logo);

        device.poweredOn = true; // an M9: firmware 71..., hardware "9-15"
        // The first status from the powered-on device overrides the tile: the M9 flag turns on,
        // the X7 flag off, and logo 1 is also saved through SwitchConfig.
        waitUntil(() -> Apps.ML_DEVICE_TYPE_M9);
        assertFalse(Apps.ML_DEVICE_TYPE_X7);
        assertEquals(1, HomepageActivity.logo);
        assertEquals(1, SwitchConfig.readBebird_logo(context));
        waitUntil(() -> "72min".equals(text(home.getView().findViewById(R.id.iv_use_time))));
    }

    @Test
    public void cardOpensTheConnectPopupUntilConnectedThenTheLiveView() {
        device.poweredOn = false;
        HomepageActivity home = startHomeTab(TILE_M9PRO);
        // With the device off, tapping the card opens the connect popup rather than the live view,
        // and iv_home_clos closes it.
        home.getView().findViewById(R.id.relativelayout).performClick();
        PopupWindow popup = shownPopup();
        popup.getContentView().findViewById(R.id.iv_home_clos).performClick();
        assertFalse(popup.isShowing());

        device.poweredOn = true;
        // Once tvMin1 is true a status has been shown, and a card tap starts MainActivity and
        // finishes the host.
        waitUntil(() -> HomepageActivity.tvMin1);
        home.getView().findViewById(R.id.relativelayout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void grantedPermissionsBringTheFirstTimeGuide() {
        // location was allowed before; Wi-Fi location and storage are still to ask
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        startHomeTab(TILE_M9PRO);
        // Window focus is what brings up the notice popup; idle lets its posted work run.
        host.windowFocusChanged(true);
        idle();
        PopupWindow notice = shownPopup();
        notice.getContentView().findViewById(R.id.iv_netx).performClick();
        idle();
        assertFalse(notice.isShowing());

        // The request asks, in order, for fine location and the two storage permissions; the
        // coarse location granted above is not asked for again.
        ShadowActivity.PermissionsRequest request = shadowOf(host.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(context).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric only records the request, so the grant is handed back to the activity by
        // hand with every entry PERMISSION_GRANTED.
        host.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();

        PopupWindow guide = shownPopup();
        // The guide is a separate popup, not the notice reused.
        assertNotSame(notice, guide);
        ImageView next = guide.getContentView().findViewById(R.id.iv_nextstep);
        // Pages 2 to 4 take three clicks with the guide still open. The button then shows
        // iv_start_using, and one more click closes the guide.
        for (int page = 2; page <= 4; page++) {
            next.performClick();
            assertTrue(guide.isShowing());
        }
        assertEquals(R.drawable.iv_start_using, shadowOf(next.getDrawable()).getCreatedFromResId());
        next.performClick();
        assertFalse(guide.isShowing());
        assertFalse(SwitchConfig.readSwitchm9(context)); // shown once
    }

    @Test
    public void powerOffTurnsTheDeviceOffAndTheTabBackToUnconnected() {
        View tab = startHomeTab(TILE_M9PRO).getView();
        RoundProgressBar battery = tab.findViewById(R.id.iv_home_Battery);
        waitUntil(() -> "80%".equals(text(battery)));

        // The shutdown button makes the device turn poweredOn off. The following polls then find
        // no device, and both rings read Unconnected.
        tab.findViewById(R.id.iv_shutdown).performClick();
        waitUntil(() -> !device.poweredOn);
        String unconnected = context.getString(R.string.Unconnected);
        waitUntil(() -> unconnected.equals(text(battery)));
        assertEquals(unconnected, text(tab.findViewById(R.id.iv_use_time)));
        // The name falls back to "iSEE-XXXX", and tvMin1 is cleared along with the rings.
        assertEquals("iSEE-XXXX", ((TextView) tab.findViewById(R.id.iv_bebird)).getText().toString());
        assertFalse(HomepageActivity.tvMin1);
    }

    @Test
    public void wifiPromptOpensTheWifiSettingsAndTheDeviceNetworkIsJoined() {
        device.poweredOn = false;
        HomepageActivity home = startHomeTab(TILE_M9PRO);
        home.getView().findViewById(R.id.relativelayout).performClick();
        PopupWindow popup = shownPopup();
        popup.getContentView().findViewById(R.id.iv_to_connect).performClick();
        // The connect button opens the system Wi-Fi settings and closes the popup in the same
        // click.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.get()).getNextStartedActivity().getAction());
        assertFalse(popup.isShowing());

        // back from the settings
        host.pause().stop().restart().start().resume();
        idle();
        // After the trip to settings and back, exactly one connectivity receiver is registered.
        // Registering again on resume without removing the old one would make this 2.
        assertEquals(1, shadowOf(context).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());

        // the phone's scan finds the device's network: the tab joins it
        ScanResult found = new ScanResult();
        found.SSID = "bebird-A1B2";
        // Capabilities with no security tag make this an open network in the scan result.
        found.capabilities = "[ESS]";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(found));
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // The network the tab enabled last must be one it saved, with the SSID in the quoted form
        // that WifiConfiguration uses.
        int joined = shadowOf(wifi).getLastEnabledNetwork().first;
        assertTrue(shadowOf(wifi).isNetworkEnabled(joined));
        boolean saved = false;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            saved |= config.networkId == joined && "\"bebird-A1B2\"".equals(config.SSID);
        }
        assertTrue(saved);
    }

    @Test
    public void statusBitsDecideChargingLowBatteryAndMinutes() {
        device.poweredOn = false;
        HomepageActivity home = startHomeTab(TILE_M9PRO);
        HomepageActivity.stopTimer(); // the reports below are the ones the command channel hands on
        // The tab's handler field, read by name, is where CmdSocket delivers answers; reports
        // below are posted to it directly.
        Handler channel = ReflectionHelpers.getField(home, "handler");
        RoundProgressBar battery = home.getView().findViewById(R.id.iv_home_Battery);
        RoundProgressBar minutes = home.getView().findViewById(R.id.iv_use_time);
        // With newEquipment on, reports carry status bits. The end of this test turns it off for
        // the battery-only path.
        CmdSocket.newEquipment = true;

        report(channel, 80, 0x03); // on the charger and full
        // The full bit overrides the reported 80: the rings show 100 % and the M9's 100 % time of
        // 90 minutes.
        assertEquals("100%", text(battery));
        assertEquals("90min", text(minutes));

        report(channel, 80, 0); // off the charger: the first report only notes it
        report(channel, 80, 0);
        assertEquals("80%", text(battery));
        assertEquals("72min", text(minutes));
        // The logo alone chooses the minutes scale. R1 at 50 % gives 16, T15 at 80 % gives 69, and
        // T5 at 10 % gives 7, against 72 for the M9 at 80 %.
        HomepageActivity.logo = 6; // R1
        report(channel, 50, 0);
        assertEquals("16min", text(minutes));
        HomepageActivity.logo = 7; // T15
        report(channel, 80, 0);
        assertEquals("69min", text(minutes));
        HomepageActivity.logo = 4; // T5
        report(channel, 10, 0);
        assertEquals("7min", text(minutes));
        // Back to the M9 logo, so the warning checks below run with its scale.
        HomepageActivity.logo = 1;

        // the ten-percent bit counts after three reports in a row, and so does its end
        report(channel, 9, 0x08);
        report(channel, 9, 0x08);
        assertFalse(Apps.mTenPercent);
        report(channel, 9, 0x08);
        assertTrue(Apps.mTenPercent);
        // The third report in a row both sets mTenPercent and raises a ConnectHUD dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectHUD);
        report(channel, 40, 0);
        report(channel, 40, 0);
        report(channel, 40, 0);
        assertFalse(Apps.mTenPercent);

        // older firmware sends the battery only
        CmdSocket.newEquipment = false;
        // On the battery-only path with logo 1, 15 % shows as 15 % and 15min.
        report(channel, 15, 0);
        assertEquals("15%", text(battery));
        assertEquals("15min", text(minutes));
    }

    @Test
    public void firmwareAndHardwareAnswerNameTheModel() {
        HomepageActivity home = startHomeTab(TILE_M9PRO);
        HomepageActivity.stopTimer();
        Handler channel = ReflectionHelpers.getField(home, "handler");
        // Each row holds the firmware version, the two hardware answer numbers and the expected
        // logo. For the 71 versions, the hardware answer decides: 9-15 and 3-4 give 1, and 1-1
        // gives 5. The other versions decide alone.
        int[][] cases = { // version, hardware answer, logo
                {70000012, 0, 0, 5}, {71000001, 9, 15, 1}, {71000001, 1, 1, 5}, {71000001, 3, 4, 1},
                {72000003, 0, 0, 2}, {73000001, 0, 0, 4}, {724000001, 0, 0, 6}, {762000001, 0, 0, 7}};
        for (int[] c : cases) {
            device.version = c[0];
            device.powerA = c[1];
            device.powerB = c[2];
            channel.obtainMessage(40).sendToTarget(); // a new connection
            report(channel, 80, 0);
            sleep(100); // the hardware answer
            idle();
            // Labels a failure with its row, e.g. "71000001 9-15".
            String name = c[0] + " " + c[1] + "-" + c[2];
            assertEquals(name, c[3], HomepageActivity.logo);
            assertEquals(name, c[3], SwitchConfig.readBebird_logo(context));
            boolean[] flags = {Apps.ML_DEVICE_TYPE_M9, Apps.ML_DEVICE_TYPE_B2, Apps.ML_DEVICE_TYPE_T5,
                    Apps.ML_DEVICE_TYPE_X7, Apps.ML_DEVICE_TYPE_R1, Apps.ML_DEVICE_TYPE_T15};
            // Flag positions follow this list: logo 1 M9, 2 B2, 4 T5, 5 X7, 6 R1, 7 T15. Exactly
            // one flag must be on, and none for a logo outside the list, where indexOf gives -1.
            int flag = Arrays.asList(1, 2, 4, 5, 6, 7).indexOf(c[3]);
            for (int i = 0; i < flags.length; i++) {
                assertEquals(name + " flag " + i, i == flag, flags[i]);
            }
        }
    }

    /** MainInterfaceActivity as the device picker opens it after a tap on a model tile; its home tab. */
    private HomepageActivity startHomeTab(int tile) {
        // The picker is set up as a real activity. Its grid click starts the host, and that
        // started intent builds MainInterfaceActivity, so whatever the tile puts in it reaches the
        // host.
        SelectDeviceActivity picker = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gd_Device);
        // The tile index serves as the clicked view's position and as its id.
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        host = Robolectric.buildActivity(MainInterfaceActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        // Idling lets the host attach its fragments before they are searched.
        idle();
        for (Fragment fragment : host.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomepageActivity) {
                return (HomepageActivity) fragment;
            }
        }
        // Reached only if the host attached no HomepageActivity fragment.
        throw new AssertionError("no home tab");
    }

    /** The phone is on the Wi-Fi network ssid. */
    private void onDeviceWifi(String ssid) {
        // Only the SSID is set, as UTF-8 bytes; the shadow WifiManager then reports this as the
        // current connection.
        WifiInfo info = new WifiInfo.Builder()
                .setSsid(ssid.getBytes(StandardCharsets.UTF_8)).build();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** A status answer as the command channel hands it to the tab: battery % and status bits. */
    private static void report(Handler channel, int battery, int bits) {
        // Message 39 carries the status bits in arg1, nothing in arg2 and the battery as an
        // Integer in obj. idle delivers it before returning.
        channel.obtainMessage(39, bits, 0, battery).sendToTarget();
        idle();
    }

    private PopupWindow shownPopup() {
        idle();
        // Idles first so a popup posted by the click is shown, then insists that the latest popup
        // is showing.
        PopupWindow popup = shadowOf(context).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    private static String text(View ring) {
        // Reads the ring's text field by name, as the RoundProgressBar has no getter used here.
        return ReflectionHelpers.getField(ring, "text");
    }

    private static void idle() {
        // Advances the main looper's clock 400 ms and runs every task due in that span, so short
        // delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** Lets the poll run (real time for the device, the screen's clock alongside) until done holds. */
    private static void waitUntil(BooleanSupplier done) {
        // Fifteen seconds of wall time bound the wait. Each round sleeps 20 ms so the device and
        // channel threads progress, then moves the looper clock 20 ms so the tab's timers keep
        // pace.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
