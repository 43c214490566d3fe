package com.rennedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.dialog.UsbConnectHUD;
import com.rennedor.nativelibs.CmdSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import devicestandin.MlDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's entry: the device pickers, the main screen's tabs, the help and personal tabs. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * This class's own loopback address; setUp writes it to the preference the app reads.
     */
    private static final String DEVICE_IP = "127.0.0.17";
    /** Tiles of SelectDeviceActivity's grid. */
    private static final int TILE_M9PRO = 0, TILE_K10 = 6;

    private final Context context = RuntimeEnvironment.getApplication();
    private MlDevice device;

    @Before
    public void setUp() throws Exception {
        // The device is started before any activity is built, so the home tab's first status poll
        // finds it.
        device = new MlDevice(DEVICE_IP);
        context.getSharedPreferences("deviceIp", Context.MODE_PRIVATE).edit().putString("deviceIp", DEVICE_IP).commit();
    }

    /**
     * Not every value here goes back to false: mCharging and mGetMac are set to true, and tvMin
     * and tvBattery are set to -2.
     */
    @After
    public void tearDown() {
        HomepageActivity.stopTimer();
        Apps.cmdSocket.stopRunKeyThread();
        Apps.cmdSocket.setHandler(null);
        device.close();
        Apps.gIpAddr = null;
        Apps.ML_DEVICE_TYPE_B2 = Apps.ML_DEVICE_TYPE_M9 = Apps.ML_DEVICE_TYPE_T5 = Apps.ML_DEVICE_TYPE_X7 = false;
        Apps.ML_DEVICE_TYPE_R1 = Apps.ML_DEVICE_TYPE_T15 = Apps.ML_DEVICE_TYPE_K10 = false;
        Apps.ismTips = Apps.mLowPower = Apps.mLowPower2 = Apps.mLowPower10 = Apps.mLowPower20 = false;
        Apps.mTenPercent = Apps.mFivePercent = false;
        Apps.mCharging = true;
        HomepageActivity.logo = 0;
        HomepageActivity.mGetMac = true;
        HomepageActivity.mIsSta = false;
        HomepageActivity.tvMin1 = false;
        HomepageActivity.tvMin = -2;
        HomepageActivity.tvBattery = -2;
        CmdSocket.batVals.clear();
        CmdSocket.tmpq = 0;
        CmdSocket.newEquipment = false;
    }

    private static void idle() {
        // idleFor moves the main looper's clock ahead 400 ms, so posts delayed within that window
        // run too, which a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** SelectDeviceActivity as SelectionActivity opens it, after the user taps a model tile. */
    private Intent pickTile(int position) {
        // No locale qualifier is set, so SelectionActivity hands over to the grid at once and the
        // picker is built from that Intent.
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        SelectDeviceActivity picker = Robolectric.buildActivity(SelectDeviceActivity.class,
                shadowOf(selection).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(R.id.gd_Device);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // A pick finishes the picker, so Back from the main screen cannot return to it.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getNextStartedActivity();
    }

    /** MainInterfaceActivity as the picker opens it. */
    private MainInterfaceActivity startMain(int tile) {
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class, pickTile(tile)).setup().get();
        idle();
        return main;
    }

    private static <T extends Fragment> T tab(MainInterfaceActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The looper is idled after each click so that fragment transactions and posted work from the
     * click have run before the test asserts.
     */
    private static void click(MainInterfaceActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private static int shownRes(ImageView view) {
        // Robolectric records which resource a drawable was created from, so the shown image can
        // be compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void selectionSendsOtherLanguagesToTheDeviceGrid() {
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // In the default locale SelectionActivity finishes in its own setup and starts the grid,
        // with no screen of its own.
        assertTrue(selection.isFinishing());
        assertEquals(SelectDeviceActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void koreanSelectionOffersItsModelsAndOpensTheMainScreen() {
        // The "ko" qualifier makes SelectionActivity stay open and show its own model rows.
        RuntimeEnvironment.setQualifiers("ko");
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        assertFalse(selection.isFinishing());
        assertEquals(View.GONE, selection.findViewById(R.id.mX7Layout).getVisibility());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.mM2Layout).getVisibility());

        selection.findViewById(R.id.mM2Layout).performClick();
        Intent next = shadowOf(selection).getNextStartedActivity();
        assertEquals(MainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        // Tapping mM2Layout passes equipment 1 in the Intent, sets the M9 flag, and stores logo 1
        // and equipment 1.
        assertEquals(1, next.getIntExtra("equipment", 0));
        assertTrue(Apps.ML_DEVICE_TYPE_M9);
        assertEquals(1, SwitchConfig.readBebird_logo(context));
        assertEquals(1, SwitchConfig.readEquipment(context));
    }

    @Test
    public void deviceTileSetsTheModelAndOpensTheMainScreen() {
        // The M9 flag is set beforehand so the test can show that a new pick clears the earlier
        // model's flag.
        Apps.ML_DEVICE_TYPE_M9 = true; // picked before
        Intent next = pickTile(TILE_K10);
        assertEquals(MainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Apps.ML_DEVICE_TYPE_K10);
        assertFalse(Apps.ML_DEVICE_TYPE_M9);
        assertEquals(6, SwitchConfig.readBebird_logo(context));
        assertEquals(2, SwitchConfig.readEquipment(context));
    }

    @Test
    public void selectScreenOpensTheLiveViewOnTap() {
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a move or a long
        // press.
        long now = SystemClock.uptimeMillis();
        select.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        select.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(select.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndBackLeavesFromHome() {
        MainInterfaceActivity main = startMain(TILE_M9PRO);
        HomepageActivity home = tab(main, HomepageActivity.class);
        assertTrue(home.isVisible());

        click(main, R.id.btn_help);
        assertTrue(tab(main, HelpActivity.class).isVisible());
        assertFalse(home.isVisible());
        // Opaque black text marks the selected tab button.
        assertEquals(0xFF000000, ((TextView) main.findViewById(R.id.btn_help)).getCurrentTextColor());

        click(main, R.id.btn_home);
        assertTrue(home.isVisible());
        assertFalse(tab(main, HelpActivity.class).isVisible());

        // The private static timer is non-null while the home tab polls; it is read by reflection
        // because it has no accessor.
        assertNotNull(ReflectionHelpers.getStaticField(HomepageActivity.class, "timer"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // the home tab stopped polling the device's status
        assertNull(ReflectionHelpers.getStaticField(HomepageActivity.class, "timer"));
    }

    @Test
    public void rotatingTheMainScreenKeepsOneHomeTab() {
        ActivityController<MainInterfaceActivity> controller =
                Robolectric.buildActivity(MainInterfaceActivity.class, pickTile(TILE_M9PRO)).setup();
        idle();
        // recreate() tears the activity down and restores its fragments; the count of 1 fails if
        // the activity adds a new home tab beside the restored one.
        MainInterfaceActivity main = controller.recreate().get(); // as a rotation would
        int homes = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomepageActivity) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }

    @Test
    public void personalTabChangesDeviceAndOpensPrivacy() {
        MainInterfaceActivity main = startMain(TILE_M9PRO);
        click(main, R.id.btn_personal);
        assertTrue(tab(main, PersonalActivity.class).isVisible());

        click(main, R.id.iv_change_device);
        assertEquals(SelectDeviceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.iv_privacy_policy);
        assertEquals(PolicyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void koreanChangeDeviceGoesToTheKoreanPicker() {
        RuntimeEnvironment.setQualifiers("ko");
        // The main screen is built from a plain Intent rather than the picker's, since the Korean
        // path does not pass through the grid.
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class,
                new Intent(context, MainInterfaceActivity.class)).setup().get();
        idle();
        click(main, R.id.btn_personal);
        click(main, R.id.iv_change_device);
        // Under the "ko" qualifier, change device leads back to SelectionActivity instead of
        // SelectDeviceActivity.
        assertEquals(SelectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionPopupShowsTheVersionName() {
        MainInterfaceActivity main = startMain(TILE_M9PRO);
        click(main, R.id.btn_personal);
        click(main, R.id.iv_version);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView version = popup.getContentView().findViewById(R.id.tv_vs);
        // The text is "Version:" followed directly by the version name, with no space.
        assertEquals("Version:" + SwitchConfig.getVersionName(main), version.getText().toString());

        popup.getContentView().findViewById(R.id.iv_home_clos).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void usageGuidePagesThroughTheModelsPages() {
        MainInterfaceActivity main = startMain(TILE_M9PRO);
        click(main, R.id.btn_personal);
        click(main, R.id.iv_boot_prompt);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView page = popup.getContentView().findViewById(R.id.iv_open);
        ImageView next = popup.getContentView().findViewById(R.id.iv_nextstep);
        // The guide opens on iv_open; three next clicks step through iv_base, iv_admission and
        // ear_spoon1.
        assertEquals(R.drawable.iv_open, shownRes(page));

        int[] pages = {R.drawable.iv_base, R.drawable.iv_admission, R.drawable.ear_spoon1};
        for (int expected : pages) {
            next.performClick();
            assertEquals(expected, shownRes(page));
        }
        // On the last page the next button itself shows iv_start_using, and one more click closes
        // the guide.
        assertEquals(R.drawable.iv_start_using, shownRes(next));
        next.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void usageGuideOfTheUsbModelIsTheUsbDialog() {
        // Picking the K10 tile makes the guide a UsbConnectHUD dialog instead of the paged popup.
        MainInterfaceActivity main = startMain(TILE_K10);
        click(main, R.id.btn_personal);
        click(main, R.id.iv_boot_prompt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsbConnectHUD);
        assertTrue(dialog.isShowing());
    }
}
