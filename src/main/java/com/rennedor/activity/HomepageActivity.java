/*
 * Runs the home screen fragment for a connected device. It shows the device name, the battery
 * percentage and the estimated minutes of use, and opens full-screen popups for AP/STA switching,
 * Wi-Fi credentials, shutdown and a first-use guide. Device reports arrive as handler messages
 * from Apps.cmdSocket, which onViewCreated registers; it also starts a static Timer that sends
 * command 4098 every 500 ms. Message 39 carries battery state and marks the device connected, and
 * five message 40 in a row reset the screen to unconnected. Each popup builder replaces pWindow
 * (or pWindow1) and reassigns shared view fields before popupWindowPhotoinfo shows it, so the
 * shared click listener always acts on the popup built last. The progress runnables poll for the
 * STA result and report back through messages 1001, 1002 and 1008, while onStart binds the process
 * to Wi-Fi and registers the receivers that onStop removes.
 */
package com.rennedor.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.WifiUtils;
import com.rennedor.dialog.UsbUnconnectedHUD;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import pl.droidsonroids.gif.GifImageView;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;
import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import com.rennedor.dialog.UsbConnectHUD;
import com.rennedor.nativelibs.NativeLibs;
import java.util.Locale;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout.LayoutParams;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.PingUtils;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.rennedor.nativelibs.SSIDInfo;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.support.v4.app.ActivityCompat;
import com.rennedor.config.BackHandlerHelper;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Home screen fragment whose single click listener drives the device dialogs: AP/STA switching,
 * Wi-Fi credentials, shutdown and the multi-step guide. Popups are shown by calling an init method
 * and then popupWindowPhotoinfo, and pWindowGone is usually called first so that only one popup is
 * open at a time.
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler {


    private static boolean a = true;


    /**
     * Static, so the value is shared by every instance of this fragment and survives re-creation.
     * The green light clears it, and the blue light, return to AP and connect-fail paths set it
     * back to true.
     */
    private static boolean getIpOk = true;

    /**
     * Last SSID drawn in iv_bebird. Message 39 refreshes it from the phone's connection while the
     * fragment is attached, and five missed reports in a row put the placeholder back. Message 1
     * shows it for equipment type 2. Because the field is static, a newly created view can redraw
     * it at once.
     */
    private static String wifiname1 = "iSEE-XXXX";

    /**
     * Current page of the step-by-step guide, starting at 0. Each iv_nextstep click moves it
     * forward, and the click after the last page resets it to 0 and closes the popup.
     */
    private int mIndex = 0;

    /**
     * Selects which guide artwork set is used when neither Apps.ML_DEVICE_TYPE_B2 nor
     * Apps.ML_DEVICE_TYPE_M9 is set. Only 0, 4 and 5 have pages; any other value leaves the guide
     * unchanged on iv_nextstep.
     */
    public static int logo;

    /**
     * Starts true so that the first status report after launch also identifies the device through
     * distinguishDevice.
     */
    private boolean flag = true;

    /**
     * Last command object handed to Apps.cmdSocket. Every send builds a fresh CmdParams and stores
     * it here first. The UI thread, the timer thread and short-lived worker threads all assign it.
     */
    private CmdSocket.CmdParams mCmdParams;

    private boolean hasGerResolution = false;


    private boolean isFlag = false;


    /**
     * 需要动态申请的权限
     */
    protected String[] needPermissions = {
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Set to false by onRequestPermissionsResult when any requested permission is refused. From
     * then on iv_netx only closes its popup.
     */
    private boolean isNeedCheck = true;

    private boolean isNeedCheck1 =true;


    /**
     * 请求权限
     */
    private static final int PERMISSON_REQUESTCODE = 0;


    /**
     * Assigned in onViewCreated and again by the green-light click. mReceiver reads it, and that
     * receiver is registered in onStart, after the view has set this field.
     */
    private WifiManager wifiManager;


    /**
     * Device MAC returned by the native query started on message 39. Messages 1006 and 1003 stop
     * early once it is non-empty and fall through while it is null or empty. It is written on a
     * worker thread and never cleared here, so a MAC from an earlier connection still counts.
     */
    private static String mMac;

    public static boolean mGetMac = true;

    /**
     * Static local STA flag. The iv_to_sta branch reads Apps.mIsSta instead when tvMin1 is true,
     * so the two flags are not interchangeable.
     */
    public static boolean mIsSta = false;

    private boolean mHasRequest = false;


    /**
     * Null means no command timer is running. stopTimer cancels the timer and sets this back to
     * null, so the next onViewCreated creates and schedules a new one.
     */
    private static Timer timer;

    /**
     * Counts consecutive reports that carry the ten flag. A report without it, reaching 3, a
     * min-power report or message 40 puts it back to 0.
     */
    private static int tmp = 0;

    /**
     * Counts consecutive reports that carry the twenty flag, but only when logo is not 6. A report
     * without the flag, or reaching 3, resets it to 0.
     */
    private static int tmp1 = 0;

    /**
     * Counts reports without the ten flag. It goes back to 0 only when it reaches 3, and
     * Apps.mTenPercent is cleared at that point. Reports that do carry the flag in between do not
     * restart it.
     */
    private static int tmp2 = 0;

    /**
     * Static flag checked before opening MainActivity. When it is true, the home icons, jump icon
     * and background skip the guide popups and go straight to the viewer.
     */
    public static boolean tvMin1 = false;

    /**
     * Minutes of use last computed from a report. It is -2 before the first report and after the
     * disconnect reset, and onViewCreated redraws the ring from it when a new view is created.
     */
    public static int tvMin = -2;

    public static int tvBattery = -2;

    private static boolean isUsbConnect = false;


    /**
     * Filled in onViewCreated. unbindNetwork does nothing while this is still null.
     */
    ConnectivityManager connectivityManager;

    DatagramPacket dp;

    DatagramSocket ds;

    /**
     * Animated view of the guide popup. initPopupPhotoinfo11 looks it up and sets the first page,
     * and each iv_nextstep click swaps its resource for the next page.
     */
    GifImageView gifImageView;

    /**
     * Reassigned by each popup builder to that popup's large backing image. The builders read its
     * laid-out top and height to place the close icon and buttons.
     */
    private ImageView imageview_progress_spinner;

    private ImageView imageview_progress_spinner1;

    /**
     * Panel holding the two rings. It is hidden for the K10 type, and after layout it is placed a
     * ninth of the screen height below the card.
     */
    private RelativeLayout iv_batteryLayout;

    /**
     * Text above the card that shows the device SSID or the placeholder. The K10 type hides it and
     * shows iv_bebird_usb instead.
     */
    private TextView iv_bebird;

    private TextView iv_bebird_usb;

    private ImageView iv_cancel;

    /**
     * Checkbox of the shutdown popup. Its state is read from and written to the Checkbox
     * preferences file, so it survives restarts.
     */
    private CheckBox iv_checkbox;

    private ImageView iv_close;

    private ImageView iv_determine;

    private ImageView iv_hemo;

    /**
     * Ring for the battery percentage. Its progress runs from 0 to 100, and text such as "57%",
     * the charging string or the Unconnected string is drawn on it.
     */
    private RoundProgressBar iv_home_Battery;

    private ImageView iv_home_clos;

    private ImageView iv_home_jump;

    private ImageView iv_home_wifi;

    /**
     * Editable home field that message 1 fills with the connected SSID, but only for equipment
     * type 1 with a recognised prefix.
     */
    private EditText iv_home_wifiname;

    private ImageView iv_index;

    private ImageView iv_networking;

    private ImageView iv_nextstep;

    private ImageView iv_open;

    private ImageView iv_reconnect;

    private ImageView iv_set_ok;

    private ImageView iv_shutdow_clos;

    private Button iv_shutdown;

    private Switch iv_shutdown_sw;

    private ImageView iv_shutdown_tips;

    private RelativeLayout iv_shutdown_tips_Layout;

    private ImageView iv_sta;

    private ImageView iv_title;

    private ImageView iv_to_ap;

    private ImageView iv_to_bebird;

    private ImageView iv_to_connect;

    private ImageView iv_to_sta;

    private ImageView iv_transparent;

    private ImageView iv_usb_connect;

    /**
     * Ring for the estimated minutes of use. Its maximum is set per logo so that a full battery
     * fills it: 90 for logos 1, 2 and 5, 30 for 6, 85 for 7, and 68 otherwise.
     */
    private RoundProgressBar iv_use_time;

    private NavigationView left;

    private ListView listview;

    /**
     * Wraps mResParams directly, so appending names to that list and calling notifyDataSetChanged
     * is enough to redraw the SSID list.
     */
    private ArrayAdapter<String> mAdapter;

    private RelativeLayout mRelativeLayout;

    /**
     * SSID typed on the last connect click. The connection popup and the failure popup show it,
     * and the connection poller compares it with the phone's current SSID. It is stored even when
     * empty.
     */
    private String mStaName;

    private SwitchConfig mSwitchConfig;

    private int mToobarHeight;

    private EditText mWifiName;

    private EditText mWifiPassWord;

    private RelativeLayout no_tipslayout;

    /**
     * Main popup slot. Every builder except initReset and initStaFailPopup assigns a new window
     * here without dismissing the old one, which is why most click paths call pWindowGone before
     * building.
     */
    private PopupWindow pWindow;

//提示窗口
    private PopupWindow pWindow1;

    private RelativeLayout pop_relativelayout;

    /**
     * Two bytes of the UDP reply joined by a dash. receiveMessage's thread writes it, and
     * distinguishDevice reads it 300 ms later for the 71 family. It stays null until the first
     * reply arrives.
     */
    private String power;

    private ProgressBar progressbar;

    /**
     * The central card. Its background shows the mode and connection state, and a click on it
     * opens MainActivity or one of the popups.
     */
    private RelativeLayout relativelayout;

    private CoordinatorLayout right;

    private View rootview;

    private RoundProgressBar roundProgressBar;

    /**
     * Single slot shared by the ping loop, the reset timeout and the two progress pollers. Each
     * assignment replaces the previous Runnable, and handler.removeCallbacks(runnable) removes
     * only posts of the one currently stored.
     */
    private Runnable runnable;

    /**
     * Screen size in pixels, read in onViewCreated. Most popups use these two fields for their
     * window size.
     */
    private int screenHeight;

    private int screenWidth;

    private ImageView tb_logo;

    private TextView tv_battery;

    private TextView tv_con_state;

    private TextView tv_id;

    private TextView tv_ko_logo;

    private TextView tv_time;

    private UsbUnconnectedHUD usbUnconnectedHUD;

    private boolean isDrawer = false;

    private List<Integer> batVals = new ArrayList<>();

    Map<Integer, Integer> map = new HashMap<>();

    List<Integer> list2 = new ArrayList<>();

    /**
     * Number of message 40 received since the last message 39. Message 39 sets it to 0, and
     * reaching 5 triggers the disconnect reset.
     */
    private int count = 0;

    private boolean mLowPower = true;

    private int Battery = -2;

    private ZProgressHUD progressHUD = null;

    /**
     * Ten-percent low-battery dialog. A new instance is built each time it is shown, and the field
     * keeps only the latest one.
     */
    private ConnectHUD connectHUD = null;

    /**
     * Two-percent low-battery dialog, built fresh whenever its armed flag allows it.
     */
    private ConnectHUD1 connectHUD1 = null;

    private int electric = 20;

    private int time = 13;

    /**
     * Result of the most recent ping in the ping runnable. Only that runnable writes and reads it.
     */
    private boolean ping = false;

    /**
     * Read by the shutdown thread after its 300 ms wait to decide whether to resend. No line here
     * sets it, so it stays false in this listener and the resend always happens.
     */
    private boolean shutdown = false;

    /**
     * Arms the one-shot external view on message 48. The iv_to_bebird click and its worker thread
     * set it, and messages 48 and 49 clear it.
     */
    private boolean isShutdown = false;

    /**
     * SSID names behind mAdapter. initWifiPopup clears the list, and message 1007 appends the
     * names the device returned.
     */
    private List<String> mResParams = new ArrayList<>();

    /**
     * Twenty-percent low-battery dialog, used only for logo 6.
     */
    private ConnectHUD2 connectHUD2 = null;

    /**
     * Run counter of whichever progress runnable is current. Each poller sets it to 0 before its
     * first post, and messages 1001, 1002 and 1008 reset it.
     */
    private int progress = 0;

    /**
     * Set by the connection poller when the phone is on a different SSID at run 6. The next
     * onResume then clears it and starts the ping loop.
     */
    private boolean mLookup = false;

    /**
     * True while a lookup is the active attempt. It decides whether continue_searching reopens the
     * lookup or the connection poller, and whether the connection-failure popup shows its text
     * link.
     */
    private boolean mLookupFail = false;

    private boolean isShowpwd = false;

    /**
     * Lets verifyPermissions consider the first-use guide only once per fragment instance.
     */
    private boolean isShowTips = true;

    /**
     * Enables auto-join in the scan receiver. onResume and the green-light click set it, onStop
     * and the blue-light click clear it, and onViewCreated sets it from the stored equipment type.
     */
    private boolean isReception = true;



    /**
     * Joins a device network when a scan finishes. Only the first scan entry whose SSID has one of
     * the two accepted prefixes is used. This happens only while isReception is true and the
     * phone's current SSID lacks the lowercase prefix.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {//扫描完毕
                // getScanResults returns the phone's last scan. The null check below guards the
                // loop.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null){
                    for (int i = 0; i < scanResults.size(); i++){
                        if (isReception && (!getConnectWifiSsid().replace("\"","").startsWith("bebi")) && (scanResults.get(i).SSID.startsWith("bebi") || scanResults.get(i).SSID.startsWith("BeBi"))){
                            // The security type is taken from the scan entry, and the
                            // configuration is built with an empty password.
                            int type = WifiUtils.getType(scanResults.get(i));
                            WifiConfiguration config = WifiUtils.configWifiInfo(context,scanResults.get(i).SSID, "", type);
                            int networkID = config.networkId;
                            // A networkId of -1 means the configuration is not saved yet.
                            // addNetwork saves it, and the id it returns is used.
                            if (networkID == -1){
                                networkID = wifiManager.addNetwork(config);
                            }
                            // Passing true tells the system to try this network now and disable
                            // the others. The break then stops at the first match.
                            wifiManager.enableNetwork(networkID,true);
                            break;
                        }
                    }
                }
            }
        }

    };


    /**
     * Attached only to the password field of the credentials popup. The other two callbacks are
     * empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to a watched field switches the connect button to its iv_connect_sta_p
            // image.
            iv_sta.setImageResource(R.drawable.iv_connect_sta_p);

        }
    };


    /**
     * Handles clicks from the home screen and from every popup. The builders store different
     * popups' views in the same fields and all register this listener, so a case is reached from
     * whichever popup contains that id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                // The underlined failure text in either failure popup swaps the current popup for
                // the format popup.
                case R.id.tv_fai:
                    pWindowGone();
                    initFormat();
                    popupWindowPhotoinfo();
                    break;
                case R.id.back:
                    pWindowGone();
                    break;
                // The return-AP button of the connection-failure popup opens the same format popup
                // as tv_fai and sends no command itself.
                case R.id.retutn_ap:
                    pWindowGone();
                    initFormat();
                    popupWindowPhotoinfo();
                    break;

                // The AP button of the credentials popup only closes it.
                case R.id.iv_ap:
                    pWindowGone();
                    break;
                // Both buttons open the system Wi-Fi settings so that the phone can be joined to
                // the device network by hand.
                case R.id.iv_to_connect:
                case R.id.iv_open:
                    pWindowGone();
                    startActivity((new Intent(Settings.ACTION_WIFI_SETTINGS)));
                    break;
                case R.id.iv_to_bebird:
                    // Set before the thread starts, so a message 48 that arrives while the
                    // commands are being sent already finds it armed.
                    isShutdown =true;
                    // Runs on a worker thread because it sleeps between the two sends, which would
                    // block the UI thread. mCmdParams is replaced from this thread, so it can race
                    // with clicks that also assign the field.
                    new Thread(new Runnable() {
                        @Override public void run() {
                            try {
                                // 关机指令，300ms后未关机则重发
                                mCmdParams = Apps.cmdSocket.new CmdParams();
                                // Command 4099 is the shutdown command used by iv_determine and
                                // iv_shutdown as well. This path is the only one that sends it
                                // twice.
                                mCmdParams.cmdType = 4099;
                                Apps.cmdSocket.sendCommand(mCmdParams);
                                Thread.sleep(300);
                                if (!shutdown) {
                                    isShutdown = true;
                                    mCmdParams = Apps.cmdSocket.new CmdParams();
                                    mCmdParams.cmdType = 4099;
                                    Apps.cmdSocket.sendCommand(mCmdParams);
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                    // Runs right after the thread starts, so the popup closes without waiting for
                    // either send to finish.
                    pWindowGone();
                    break;
                // 蓝色背景
                case R.id.iv_bluelight:
                    // The previous popup is closed before the lookup popup replaces pWindow.
                    pWindowGone();
                    // While the phone is moved to another network, scan results no longer
                    // auto-join a device network.
                    isReception = false;
                    // Entering STA mode resets getIpOk to true and sets the static mIsSta. Later
                    // clicks on the background and on iv_to_sta read mIsSta to choose the STA
                    // popup.
                    getIpOk = true;
                    mIsSta = true;
                    // The STA background marks the mode on the card until the next mode change or
                    // disconnect reset.
                    relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                    initLookupPopup();
                    popupWindowPhotoinfo();

                    break;
                // Opens the Wi-Fi settings before closing the reconnect popup.
                case R.id.iv_reconnect:
                    startActivity((new Intent(Settings.ACTION_WIFI_SETTINGS)));
                    pWindowGone();
                    break;
                case R.id.iv_nextstep:

                    // Device-type flags are checked before logo, so B2 and M9 always use their own
                    // four-page guides whatever logo holds. Logo 0 and 4 have three pages and logo
                    // 5 has four. On the page before the end, the button image changes to "start
                    // using".
                    if (Apps.ML_DEVICE_TYPE_B2) {
                        // mIndex is the number of pages already passed. 0 means the first page,
                        // which initPopupPhotoinfo11 set, is on screen.
                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_parts);
                            gifImageView.setImageResource(R.drawable.gif_parts);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.ear_spoon);
                            gifImageView.setImageResource(R.drawable.gif_ear_spoon);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_protect);
                            gifImageView.setImageResource(R.drawable.gif_protect);
                            iv_index.setImageResource(R.drawable.iv_index4);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else if (Apps.ML_DEVICE_TYPE_M9) {
                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_base);
                            gifImageView.setImageResource(R.drawable.gif_base);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_admission);
                            gifImageView.setImageResource(R.drawable.gif_admission);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_earspoonhead);
                            gifImageView.setImageResource(R.drawable.gif_earspoonhead);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            iv_index.setImageResource(R.drawable.iv_index4);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else if (logo == 0) {

                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_second_pages);
                            gifImageView.setImageResource(R.drawable.gif_second_pages);
                            iv_index.setImageResource(R.drawable.iv_second_spot);
                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_thirdpages);
                            gifImageView.setImageResource(R.drawable.gif_thirdpages);
                            iv_index.setImageResource(R.drawable.iv_third_spot);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }

                    } else if (logo == 4) {

                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_second_pagest5);
                            gifImageView.setImageResource(R.drawable.gif_second_pagest5);
                            iv_index.setImageResource(R.drawable.iv_second_spot);
                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_thirdpagest5);
                            gifImageView.setImageResource(R.drawable.gif_thirdpagest5);
                            iv_index.setImageResource(R.drawable.iv_third_spot);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }

                    }else if (logo == 5) {

                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_second_pagesx7);
                            gifImageView.setImageResource(R.drawable.gif_second_pagesx7);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_thirdpagesx7);
                            gifImageView.setImageResource(R.drawable.gif_thirdpagesx7);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_earspoonheax7);
                            gifImageView.setImageResource(R.drawable.gif_earspoonheadx7);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            iv_index.setImageResource(R.drawable.iv_index4);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }

                    }
                    // Written on every iv_nextstep click, including the one that closes the guide,
                    // so the flag is already true after the first step.
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;
                case R.id.continue_searching:
                    // A previous lookup failure reopens the lookup popup. Otherwise the flow moves
                    // on to the in-connection popup.
                    if (mLookupFail){
                        mLookupFail = false;
                        pWindowGone();
                        initLookupPopup();
                        popupWindowPhotoinfo();
                    }else {
                        pWindowGone();
                        initInConnectionPopup();
                        popupWindowPhotoinfo();
                    }

                    break;
                // The connect button of the STA choice popup replaces that popup with the
                // credentials popup.
                case R.id.iv_sta:
                    pWindowGone();
                    initWifiPopup();
                    popupWindowPhotoinfo();
                    break;
                // 连接wifi
                case R.id.iv_connect_sta:
                    // mStaName is stored before the check, so an empty name still overwrites the
                    // previous one.
                    mStaName = mWifiName.getText().toString();
                    String password = mWifiPassWord.getText().toString();
                    // Only an empty name is rejected. An empty password is still sent, which
                    // allows open networks. getText().toString() gives non-null strings, so the
                    // null checks never fail here.
                    if(mStaName!=null&&password!=null&&!mStaName.isEmpty()) {
                        mCmdParams = Apps.cmdSocket.new CmdParams();
                        // Command 4101 carries the SSID and password for the device to join in STA
                        // mode. The popup closes only after the send call returns.
                        mCmdParams.cmdType = 4101;
                        mCmdParams.wifiName = mStaName;
                        mCmdParams.wifiPass = password;
                        Apps.cmdSocket.sendCommand(mCmdParams);
                        pWindowGone();
                    }else {
                        // Shown when the Wi-Fi name is empty. The popup stays open so the user can
                        // correct the input.
                        Toast.makeText(getActivity().getApplicationContext(),"\u8bf7\u5148\u8f93\u5165wifi\u540d\u79f0\u548c\u5bc6\u7801.",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 返回AP
                case R.id.iv_return_ap:
                    mCmdParams = Apps.cmdSocket.new CmdParams();
                    // Command 4102 returns the device to AP mode. The local flags are reset right
                    // after the send, without waiting for confirmation.
                    mCmdParams.cmdType = 4102;
                    Apps.cmdSocket.sendCommand(mCmdParams);
                    getIpOk = true;
                    mIsSta = false;
                    pWindowGone();
                    break;
                // The confirm button of the shutdown popup sends 4099 once, off the UI thread.
                case R.id.iv_determine:
                    new Thread(new Runnable() {
                        @Override public void run() {
                            mCmdParams = Apps.cmdSocket.new CmdParams();
                            mCmdParams.cmdType = 4099;
                            Apps.cmdSocket.sendCommand(mCmdParams);
                        }
                    }).start();
                    pWindowGone();
                    break;
                // Cancel closes the shutdown popup without sending anything.
                case R.id.iv_cancel:
                    pWindowGone();
                    break;
                case R.id.iv_shutdown:
                    // post() runs the send on the UI thread, unlike the threaded shutdown paths.
                    // If sendCommand blocks, the UI blocks with it, and this case does not close
                    // any popup.
                    iv_shutdown.post(new Runnable() {
                        @Override public void run() {
                            mCmdParams = Apps.cmdSocket.new CmdParams();
                            mCmdParams.cmdType = 4099;
                            Apps.cmdSocket.sendCommand(mCmdParams);
                        }
                    });
                    break;
                case R.id.iv_connect_fail:
                    startActivity((new Intent(Settings.ACTION_WIFI_SETTINGS)));
                    // The connect-fail and to_connect1 popups close through pWindowGone1, not
                    // pWindowGone, which suggests they belong to a second popup.
                    pWindowGone1();
                    getIpOk = true;
                    break;
                case R.id.iv_to_connect1:
                    startActivity((new Intent(Settings.ACTION_WIFI_SETTINGS)));
                    pWindowGone1();
                    break;
                case R.id.iv_greenlight:
                    // Any open popup is closed before the info popup is built.
                    pWindowGone();
                    // Once tvMin1 is true, the info popup is skipped but the mode flags below are
                    // still reset.
                    if(!tvMin1){
                        initPopupPhotoinfo();
                        popupWindowPhotoinfo();
                    }
                    // The system reports the SSID wrapped in quotes, so they are stripped before
                    // the prefix test. A scan is started only when the phone is not already on a
                    // network whose name starts with "bebi".
                    String connectWifiSsid = getConnectWifiSsid().replace("\"", "");
                    if (!connectWifiSsid.startsWith("bebi")){
                        // The scan uses a fresh WifiManager from the application context. Its
                        // results arrive through mReceiver, which may then join a device network.
                        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        boolean b = wifiManager.startScan();
                        Log.e("SelectActivity","scanResult: "+b);
                    }

                    // Switching to AP mode lets scan results auto-join a device network again.
                    isReception = true;
                    // Entering AP mode clears getIpOk; the STA and return-AP paths set it back to
                    // true.
                    getIpOk = false;
                    mIsSta = false;
                    relativelayout.setBackgroundResource(R.drawable.home_background);
                    break;
                case R.id.iv_handover:
                    pWindowGone();
                    // Opens the info popup and then immediately the reset popup through
                    // popupWindowPhotoinfo1, so both can appear together.
                    initPopupPhotoinfo();
                    popupWindowPhotoinfo();
                    initReset();
                    popupWindowPhotoinfo1();
                    mIsSta = false;
                    relativelayout.setBackgroundResource(R.drawable.home_background);
                    break;
                case R.id.iv_to_ap:
                    pWindowGone();
                    break;
                // With a reporting device (tvMin1 true), Apps.mIsSta picks between the
                // return-to-AP popup and the STA choice popup. Without one, the local mIsSta picks
                // between the first-use guide and the connect-info popup.
                case R.id.iv_to_sta:
                    if(tvMin1){
                        if (Apps.mIsSta) {
                            initApPopup();
                            popupWindowPhotoinfo();
                        } else {
                            initStaPopup();
                            popupWindowPhotoinfo();
                        }
                    }else {
                        if (mIsSta) {
                            initPopupPhotoinfo11();
                            popupWindowPhotoinfo();
                        } else {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }
                    }
                    break;
                case R.id.iv_cancel1:
                    pWindowGone();
                    break;
                // Storing this flag stops onWindowFocusChanged from showing the low-version notice
                // again.
                case R.id.iv_determine1:
                    pWindowGone();
                    SwitchConfig.writePermisinfo(getActivity(), true);
                    break;
                case R.id.iv_no:
                    pWindowGone();
                    break;
                case R.id.iv_netx:
                    pWindowGone();
                    // Permissions are requested only while isNeedCheck is true, and nothing in
                    // this listener clears it.
                    if (isNeedCheck){
                        checkPermissions(needPermissions);
                        startLocation();
                    }
                    break;
                // Give-up in the format popup closes it and sends nothing.
                case R.id.iv_giveup:
                    pWindowGone();
                    break;
                case R.id.iv_home_wifi:
                    // The result is thrown away; only tvMin1 decides the action.
                    getConnectWifiSsid().replace("\"", "");
                    if (tvMin1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MainActivity.class);
                        startActivity(intent);
                        // Finishes the host activity so that pressing Back from MainActivity does
                        // not return to this home screen.
                        getActivity().finish();

                    } else {
                        initPopupPhotoinfo();
                        popupWindowPhotoinfo();
                    }
                    break;
                case R.id.iv_home_jump:
                    // Works like iv_home_wifi: the SSID result is not used, and tvMin1 alone
                    // decides between MainActivity and the info popup.
                    getConnectWifiSsid().replace("\"", "");
                    if (tvMin1) {
                        Intent intent2 = new Intent();
                        intent2.setClass(getActivity(), MainActivity.class);
                        startActivity(intent2);
                        getActivity().finish();
                    } else {
                        initPopupPhotoinfo();
                        popupWindowPhotoinfo();
                    }
                    break;
                // The close icon in the connect popup variants dismisses pWindow.
                case R.id.iv_home_clos:
                    pWindowGone();
                    break;
                case R.id.relativelayout:
                    if(tvMin1){
                        Intent intent= new Intent();
                        intent.setClass(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }else {
                        // A stored equipment value of 1 always shows the AP info popup, even when
                        // mIsSta is true.
                        int i=SwitchConfig.readEquipment(getActivity());
                        if(i==1) {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }else {
                            if (mIsSta){
                                initPopupPhotoinfo11();
                                popupWindowPhotoinfo();
                            } else {
                                initPopupPhotoinfo();
                                popupWindowPhotoinfo();
                            }
                        }
                    }
                    break;
                // A tap on the popup's backdrop dismisses it.
                case R.id.pop_relativelayout:
                    pWindowGone();
                    break;
                case R.id.iv_wifi_name:
                    listview.setVisibility(View.VISIBLE);
                    break;
                case R.id.pop_wifi:
                    listview.setVisibility(View.GONE);
                    break;
                case R.id.iv_wifi_password:
                    // Tapping the password field resets both mode button images to their default
                    // state.
                    iv_to_ap.setImageResource(R.drawable.iv_wifi_ap);
                    iv_sta.setImageResource(R.drawable.iv_connect_sta_p);
                    break;
                // A tap on the credentials popup's backing image hides the SSID list.
                case R.id.iv_connect_sta_back:
                    listview.setVisibility(View.GONE);
                    break;
                default:break;
            }
        }
    };

    /**
     * True until a non-null MAC reply is received. The disconnect reset after five missed reports
     * sets it again, so the next connection asks for the MAC once more.
     */
    private static boolean mNeedMac = true;


    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * fragment. The worker threads and Apps.cmdSocket send their results here so that views are
     * touched on that thread. It returns true for every message.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by startLocation when coarse location is already granted.
                case 1:
                    if (Apps.ML_DEVICE_TYPE_K10)
                        return true;
                    String name = getConnectWifiSsid().replace("\"", "");
                    // Equipment type 1 shows the SSID only when its prefix is recognised;
                    // otherwise the placeholder is shown. Type 2 shows the last stored name.
                    if (SwitchConfig.readEquipment(getActivity()) == 1) {
                        if (name.startsWith("bebi") || name.startsWith("iSEE") || name.startsWith("iSEE")) {
                            iv_home_wifiname.setText(name);
                        } else {
                            // An unrecognised name puts the placeholder on iv_bebird, while a
                            // recognised name goes to iv_home_wifiname, a different view.
                            iv_bebird.setText("iSEE-XXXX");
                        }
                    } else if (SwitchConfig.readEquipment(getActivity()) == 2) {
                        iv_bebird.setText(wifiname1);
                    }

                    break;
                case 1006:
                    // A MAC that has already been received ends handling here. Otherwise control
                    // falls through into the USB branch.
                    if (mMac != null && !"".equals(mMac)) {
                        break;
                    }
                    // without a MAC address this continues into the USB device handling below
                case 4103:
                    // For the K10 type, the SSID label is replaced by the USB label on the
                    // connected USB background. The second setBackgroundResource is the one that
                    // stays.
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        iv_bebird.setVisibility(View.GONE);
                        iv_bebird_usb.setVisibility(View.VISIBLE);
                        relativelayout.setBackgroundResource(R.drawable.home_usbdevice);
                        iv_batteryLayout.setVisibility(View.INVISIBLE);
                        relativelayout.setBackgroundResource(R.drawable.home_usbdevice1);

                        // The unconnected dialog is dismissed before the connected text is shown,
                        // so the two states never appear together.
                        if (usbUnconnectedHUD != null && usbUnconnectedHUD.isShowing()) {
                            usbUnconnectedHUD.dismiss();
                        }
                        iv_bebird_usb.setText(R.string.str_usb_device_connect);
                        String language = getResources().getConfiguration().locale.getLanguage();
                        Locale locale = Locale.getDefault();
                        String country = locale.toString();
                        country = getResources().getConfiguration().locale.getCountry();
                        // Both language branches use 7sdp here, whereas onViewCreated uses 9sdp
                        // outside Japanese for the same connected text.
                        if ("ja".equals(language)) {
                            iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                        } else {
                            iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                        }
                        // The USB connect dialog is shown only on the first USB connection. The
                        // stored flag is cleared before the dialog is shown.
                        if (SwitchConfig.readFirstUsb(getActivity())) {
                            SwitchConfig.writeFirstUsb(getActivity(), false);
                            UsbConnectHUD connectHUD = new UsbConnectHUD(getActivity());
                            connectHUD.show();
                            connectHUD.setCancelable(true);
                        }
                    }
                    break;
                // A status report. msg.obj holds the battery percentage and, for newEquipment
                // devices, msg.arg1 holds the power flags as bits. It marks the device as
                // connected and updates both rings.
                case 39:
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        return true;
                    }
                    // The SSID is read only while the fragment is attached. Otherwise the last
                    // stored wifiname1 is kept.
                    if (isAdded()) {
                        wifiname1 = getConnectWifiSsid().replace("\"", "");
                    }
                    // distinguishDevice runs once per connection. Message 40 sets flag back to
                    // true.
                    if (flag) {
                        distinguishDevice();
                        flag = false;
                    }
                    iv_bebird.setText(wifiname1);
                    // The card background follows the local mIsSta flag.
                    if (!mIsSta) {
                        relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
                    } else {
                        relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                    }
                    mGetMac = true;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The native MAC request runs off the UI thread, and its result comes
                            // back to this handler as message 1006. mNeedMac is cleared only after
                            // a non-null reply, so a failed request is tried again on the next
                            // report.
                            if (mNeedMac) {
                                mMac = NativeLibs.nativeCmdSendGetDeviceMac(Apps.gIpAddr);
                                Log.e("SelectActivity", "mmmmmm" + mMac);
                                if (mMac != null) {
                                    mNeedMac = false;
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1006;
                                    handler.sendMessage(msg);
                                }
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    // Once tvMin1 is true, the home taps and the card open MainActivity directly,
                    // and iv_to_sta opens different popups.
                    mLowPower = false;
                    tvMin1 = true;
                    iv_bebird.setText(wifiname1);
                    tvBattery = Battery;
                    if (hasGerResolution) {
                        hasGerResolution = false;
                    }
                    // Each report resets the counter of consecutive 40 messages, so the disconnect
                    // reset below needs five of them in a row.
                    count = 0;
                    // msg.obj must carry an Integer battery percentage; a null or non-Integer
                    // object throws here before any of the battery display is updated.
                    int val = (int) msg.obj;
                    if (isAdded()) {

                    }
                    if (CmdSocket.newEquipment) {
                        // arg1 is turned into binary digits; for example, 37 becomes "100101". An
                        // arg1 of 0 gives an empty string, which the padding below turns into
                        // "00000000" with every flag clear.
                        String arg = binaryToDecimal(msg.arg1);
						// The use-time maximum is set again on every report and matches the
						// per-logo values from onViewCreated.
						if (logo == 1 || logo == 2 || logo == 5)
                            iv_use_time.setMax(90);
						else if (logo == 6)
                            iv_use_time.setMax(30);
						else if (logo == 7)
                            iv_use_time.setMax(85);
                        else
                            iv_use_time.setMax(68);
                        // The flag checks below index from the right end of an 8-character string,
                        // so shorter strings are left-padded with zeros. For example, "101"
                        // becomes "00000101", which reads as isMinPower and isCharging set and
                        // every other flag clear.
                        if (arg.length() < 8) {
                            String temp = "";
                            for (int i = 0; i < 8 - arg.length(); i++) {
                                temp += "0";
                            }
                            arg = temp + arg;
                        }
                        boolean isMaxPower, isFullPower, isCharging, isTenPower, isTwentyPower, isMinPower;
                        // Flag positions counted from the right: 8th is max, 5th is twenty, 4th is
                        // ten, 3rd is charging, 2nd is full and 1st is min. The 6th and 7th
                        // characters are never read.
                        isMaxPower = "1".equals(arg.substring(arg.length() - 8, arg.length() - 7));
                        isTwentyPower = "1".equals(arg.substring(arg.length() - 5, arg.length() - 4));
                        isTenPower = "1".equals(arg.substring(arg.length() - 4, arg.length() - 3));
                        isCharging = "1".equals(arg.substring(arg.length() - 3, arg.length() - 2));
                        isFullPower = "1".equals(arg.substring(arg.length() - 2, arg.length() - 1));
                        isMinPower = "1".equals(arg.substring(arg.length() - 1));
						if (isTwentyPower) {
							if (logo != 6) {
								// The twenty flag must appear in three consecutive reports before
								// Apps.mFivePercent is set. Any report without it resets the
								// counter to zero, so a single noisy report has no effect. This
								// check is skipped entirely when logo is 6.
								tmp1++;
								if (tmp1 == 3) {
									Apps.mFivePercent = true;
									Apps.mTenPercent = false;
									tmp1 = 0;
									// The 2% dialog follows only when it is still armed and
									// Apps.mCharging is true, which a min-power report clears.
									if (Apps.mLowPower2 && Apps.mCharging) {
										Apps.mLowPower10 = false;
										Apps.mLowPower2 = false;
										Apps.mLowPower = false;
										connectHUD1 = new ConnectHUD1(getContext());
										connectHUD1.show();
										connectHUD1.setCancelable(true);
									}
								}
							}
						} else {
							tmp1 = 0;
							Apps.mFivePercent = false;
						}
                        if (isTenPower) {
							// This works like the twenty counter, with its own counter. Three
							// consecutive reports switch on the ten-percent state and switch off
							// the five-percent state.
							tmp++;
							if (tmp == 3) {
								Apps.mTenPercent = true;
								Apps.mFivePercent = false;
								tmp = 0;
								// The 10% dialog appears once while Apps.mLowPower10 is armed, and
								// showing it disarms the flag.
								if (Apps.mLowPower10  && Apps.mCharging) {
									Apps.mLowPower10 = false;
									Apps.mLowPower = false;
									connectHUD = new ConnectHUD(getContext());
									connectHUD.show();
									connectHUD.setCancelable(true);
								}
							}
						} else {
							tmp = 0;
							// tmp2 returns to 0 only on reaching 3, so reports without the flag
							// are counted even when reports with it come in between.
							tmp2++;
							if (tmp2 == 3) {
								Apps.mTenPercent = false;
								tmp2 = 0;
							}
						}
						if (isCharging) {
	                    }
						// With isMinPower set, the percentage in val is not shown. Both bars are
						// forced to full with the "charging" text, unless isFullPower replaces
						// them with the full-battery figures for the current logo.
						if (isMinPower) {
							tmp = 0;
							// With Apps.mCharging cleared, the next report without min power only
							// sets it back to true and draws no percentage.
							Apps.mCharging = false;
							Apps.mTenPercent = false;
							Apps.mFivePercent = false;
							if (isAdded()) {
								iv_use_time.setText(getResources().getString(R.string.charging));
								iv_home_Battery.setText(getResources().getString(R.string.charging));
								iv_home_Battery.setProgress(100);
								iv_use_time.setProgress(100);
							}
							// Full power replaces the charging text with the full figures. Logos 6
							// and 7 show the bare number without the min suffix.
							if (isFullPower) {
								if (logo == 1 || logo == 2 || logo == 5) {
	                                iv_use_time.setText("90min");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(90);
								} else if (logo == 6) {
									iv_use_time.setText("30");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(30);
								} else if (logo == 7) {
									iv_use_time.setText("85");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(85);
								} else {
									iv_use_time.setText("68min");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(68);
								}
							} else {
	                            if (isAdded()) {
									iv_use_time.setText(getResources().getString(R.string.charging));
									iv_home_Battery.setText(getResources().getString(R.string.charging));
	                            }
							}
						} else {
                            // Apps.mCharging being false means a min-power report came in earlier.
                            // The first report after it only sets the field back to true (see the
                            // else branch), so the percentage is shown starting with the report
                            // after that.
                            if (Apps.mCharging) {
                            	if (isAdded()) {
									iv_home_Battery.setText(val + "%");
								}
                                // At 100% or more the minutes come from the fixed full value for
                                // the logo, and the handler returns early. That return also skips
                                // the low-power flag re-arming further down.
                                if (val >= 100) {
									iv_home_Battery.setText(val + "%");
                                	// Full-battery minutes per logo are 90, 30 and 85, and 68 for
                                	// every other logo.
                                	if (logo == 1 || logo == 2 || logo == 5) {
                                        tvMin = 90;
									} else if (logo == 6) {
										tvMin = 30;
									} else if (logo == 7) {
										tvMin = 85;
									} else {
										tvMin = 68;
									}
                                	if (isAdded()) {
										iv_use_time.setText(tvMin + "min");
										iv_use_time.setProgress(tvMin);
									}
                                    return true;
                                }
                                if (isAdded()) {
									iv_home_Battery.setText(val + "%");
									iv_home_Battery.setProgress(val);
								}
								int useTime;
								// The formulas are chosen so that 100% meets each logo's bar
								// maximum. Logos 1/2/5 give 20 + 80*0.875 = 90. Logo 7 gives 20 +
								// 80*0.82 = 85.6, truncated to 85. The default gives 15 + 80*0.665
								// = 68.2, truncated to 68. Below 20% the values fall linearly, for
								// example val 10 gives 10 min, or 7 min in the default branch.
								if (logo == 1 || logo == 2 || logo == 5) {
									if (val < 20) {
										// Below 20%, logos 1, 2 and 5 give one minute per percent;
										// for example, 15% gives 20*15/20 = 15 min.
										useTime = 20 * val / 20;
									} else {
										// For example, 50% gives 20 + 30*0.875 = 46.25, drawn as
										// 46min.
										useTime = (int) (20 + (val - 20) * 0.875);
									}
								} else if (logo == 6) {
									// The division is integer division before the +1. For example,
									// val 7 gives 42/20 = 2, plus 1, so 3 min.
									useTime = 6 * val / 20 + 1;
									if (val <= 20) {
										// Apps.mLowPower20 makes the 20% dialog one-shot. It is
										// re-armed only once val rises above 30, so readings
										// between 21 and 30 neither show the dialog nor re-arm it.
										if (Apps.mLowPower20) {
											Apps.mLowPower20 = false;
	                                        connectHUD2 = new ConnectHUD2(getActivity());
	                                        connectHUD2.show();
	                                        connectHUD2.setCancelable(true);
										}
									}
								} else if (logo == 7) {
									if (val < 20) {
										useTime = 20 * val / 20;
									} else {
										// For logo 7, 60% gives 20 + 40*0.82 = 52.8, truncated to
										// 52.
										useTime = (int) (20 + (val - 20) * 0.82);
									}
								} else {
									if (val < 20) {
										// Default logos below 20% use 15*val/20 in integer
										// arithmetic. 10% gives 7, and 1% gives 0, which the
										// override below raises to 1.
										useTime = 15 * val / 20;
									} else {
										useTime = (int) (15 + (val - 20) * 0.665);
									}
								}
								// tvMin keeps the computed value. The override below changes only
								// what is drawn.
								tvMin = useTime;
								// only the displayed value is adjusted for the lowest levels
								if (val == 2) {
                                	useTime = 2;
                                } else if (val == 1) {
                                	useTime = 1;
                                }
								iv_use_time.setText(useTime + "min");
								iv_use_time.setProgress(useTime);
								
								// The gap between the 20% and 10% warning levels and the 30%
								// re-arm level gives hysteresis. A battery level that moves around
								// a threshold therefore does not open the same dialog again and
								// again.
								if (val > 30) {
									Apps.mLowPower = true;
									Apps.mLowPower2 = true;
									Apps.mLowPower10 = true;
									Apps.mLowPower20 = true;
								}
                            } else {
                                Apps.mCharging = true;
                            }
						}
                    } else {
                        // This path is for devices that do not set CmdSocket.newEquipment. Its bar
                        // maximum is always 68, and logo 7 gets the default 68 minutes here.
                        iv_use_time.setMax(68);
                        if (val >= 100) {
                            iv_home_Battery.setText(val + "%");
                            iv_home_Battery.setProgress(val);
							if (logo == 1 || logo == 2 || logo == 5)
								tvMin = 90;
							else if (logo == 6)
								tvMin = 30;
							else
								tvMin = 68;
							iv_use_time.setText(tvMin + "min");
							iv_use_time.setProgress(tvMin);
						} else {
                            iv_home_Battery.setText(val + "%");
                            iv_home_Battery.setProgress(val);
							// Uses the same per-logo formulas as the branch that carries flags.
							// For example, the default logo at 60% gives 15 + 40*0.665 = 41.6,
							// drawn as 41min.
							int useTime;
							if (logo == 1 || logo == 2 || logo == 5) {
								if (val < 20) {
									useTime = 20 * val / 20;
								} else {
									useTime = (int) (20 + (val - 20) * 0.875);
								}
							} else if (logo == 6) {
								useTime = 6 * val / 20 + 1;
								if (val <= 20) {
									if (Apps.mLowPower20) {
										Apps.mLowPower20 = false;
                                        connectHUD2 = new ConnectHUD2(getActivity());
                                        connectHUD2.show();
                                        connectHUD2.setCancelable(true);
									}
								}
							} else if (logo == 7) {
								if (val < 20) {
									useTime = 20 * val / 20;
								} else {
									useTime = (int) (20 + (val - 20) * 0.82);
								}
							} else {
								if (val < 20) {
									useTime = 15 * val / 20;
								} else {
									useTime = (int) (15 + (val - 20) * 0.665);
								}
							}
							tvMin = useTime;
							iv_use_time.setText(tvMin + "min");
							iv_use_time.setProgress(tvMin);
							if (val <= 20) {
								// The 2% dialog takes precedence and also clears Apps.mLowPower10.
								// After it has been shown, the 10% dialog cannot follow it until
								// the flags are re-armed above 30%.
								if (val <= 2 && Apps.mLowPower2) {
									Apps.mLowPower10 = false;
									Apps.mLowPower2 = false;
									Apps.mLowPower = false;
									connectHUD1 = new ConnectHUD1(getContext());
									connectHUD1.show();
									connectHUD1.setCancelable(true);
								} else if (val <= 10) {
									if (Apps.mLowPower10) {
										Apps.mLowPower10 = false;
                                        Apps.mLowPower = false;
										connectHUD = new ConnectHUD(getContext());
										connectHUD.show();
										connectHUD.setCancelable(true);
									}
								}
							} else {
								// Levels from 21% to 30% leave the flags untouched. Only above 30%
								// are all four re-armed.
								if (val > 30) {
                                    Apps.mLowPower = true;
									Apps.mLowPower2 = true;
									Apps.mLowPower10 = true;
									Apps.mLowPower20 = true;
								}
							}
						}
                    }
                    break;
                // Each message 40 resets the per-connection battery state at once. Only the fifth
                // one in a row switches the screen to unconnected.
                case 40:
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        return true;
                    }
                    // flag true lets the next message 39 identify the device again.
                    flag = true;
                    // With Apps.mCharging true, the next message 39 draws its percentage straight
                    // away.
                    Apps.mCharging = true;
                    Apps.mTipsFlagTwo = false;
					tmp = 0;
                    Apps.mTenPercent = false;
                    Apps.mFivePercent = false;
                    if (!mGetMac) {
                        mGetMac = true;
                    }
                    count++;
                    // After five consecutive 40 messages the screen goes back to the unconnected
                    // state. The low-power flags are re-armed and MAC lookup is requested again
                    // for the next connection.
                    if (count >= 5) {
                        count = 0;
                        if (mIsSta) {
                            relativelayout.setBackgroundResource(R.drawable.home_background_stap);
                        } else {
                            relativelayout.setBackgroundResource(R.drawable.home_background);
                        }
                        tvMin1 = false;
                        getIpOk = true;
                        mNeedMac = true;
                        count = 0;
                        hasGerResolution = true;
                        mLowPower = true;
						Apps.mLowPower2 = true;
						Apps.mLowPower10 = true;
						Apps.mLowPower20 = true;
						Apps.mLowPower = true;
                        isFlag = false;
                        tvBattery = -2;
                        tvMin = -2;
                        // The Unconnected strings need resources, which are only reachable while
                        // the fragment is attached. The progress reset below does not need them.
                        if (isAdded()) {
                            wifiname1 = "iSEE-XXXX";
                            iv_bebird.setText(wifiname1);
                            iv_home_Battery.setText(getResources().getString(R.string.Unconnected));
                            iv_use_time.setText(getResources().getString(R.string.Unconnected));
                        }
                        iv_use_time.setProgress(0);
                        iv_home_Battery.setProgress(0);
                    }
                    break;
                // Receives the SSID names gathered by the credentials popup's worker thread. The
                // cast relies on that thread sending a List<String>.
                case 1007:
                    mResParams.addAll((List<String>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1008:
                    progress = 0;
                    // The pending progress runnable is removed first, so it cannot keep running
                    // behind the failure popup.
                    handler.removeCallbacks(runnable);
                    pWindowGone();
                    // Lookup timeout: the lookup popup is replaced by the lookup-failure popup.
                    initLookupFailed();
                    popupWindowPhotoinfo();
                    break;
                // Connection timeout from the connection poller: the progress popup is replaced by
                // the connection-failure popup.
                case 1001:
                    progress = 0;

                    handler.removeCallbacks(runnable);
                    pWindowGone();
                    initConnectionFailed();
                    popupWindowPhotoinfo();
                    break;
                // Stores the first-to-STA flag and changes nothing on screen.
                case 1005:
                    Log.e("SelectActivity", "sta");
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;
                // STA success from either poller: the poller stops, the progress popup closes and
                // a confirmation mark is shown.
                case 1002:
                    handler.removeCallbacks(runnable);
                    progress = 0;
                    pWindowGone();
                    iv_set_ok.setVisibility(View.VISIBLE);
                    // The confirmation mark hides itself after 2000 ms.
                    iv_set_ok.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            iv_set_ok.setVisibility(View.GONE);
                        }
                    }, 2000);
                    break;
                // Shows a fixed English toast and changes nothing else.
                case 51:
                    Toast.makeText(getActivity().getApplicationContext(), "Set fail.", Toast.LENGTH_SHORT).show();
                    break;
                case 48:
                    // The external view opens only if isShutdown was set beforehand. Clearing it
                    // first makes it one-shot, and message 49 clears it without opening anything.
                    if (isShutdown) {
                        isShutdown = false;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("http://m.device-vendor.example/"));
                        intent.setAction("android.intent.action.VIEW");
                        startActivity(intent);
                    }
                    break;
                case 49:
                    isShutdown = false;
                    break;
                // Opens the in-connection popup and starts its poller, as the continue_searching
                // path does.
                case 50:
                    initInConnectionPopup();
                    popupWindowPhotoinfo();
                    break;
                case 1003:
                    if (mMac != null && !"".equals(mMac)) {
                        break;
                    }
                    // without a MAC address this is logged like 1004
                case 1004:
                    Log.e("SelectActivity", "ap");
                    break;
            }
            return true;
        }
    });


    /**
     * Rebinds the process to Wi-Fi whenever mobile data becomes the active network. It is
     * registered in initReceiver and unregistered in onStop, both only above API 23.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(AlbumNotifyHelper.TAG, "AppsName:" + action);
            // Only connectivity changes are handled. Any other action is logged and ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The activity's ConnectivityManager is looked up again on each broadcast.
                ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                // A null or unavailable network only logs. The existing binding is left as it is.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    int type = activeNetworkInfo.getType();
                    String typeName = activeNetworkInfo.getTypeName();
                    Log.e(AlbumNotifyHelper.TAG, "AppsName:" + typeName);
                    // When the active default network is mobile data, the process binding is
                    // dropped and then rebuilt against WiFi. Unbinding first means the new binding
                    // replaces the old one rather than being stacked on it.
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        Log.e(AlbumNotifyHelper.TAG, "Apps\u6709\u7f51\u7edc:" + typeName);
                        // 移动网络可用时，重新绑定到WiFi
                        unbindNetwork();
                        bindNetworkToWiFi(getActivity().getApplicationContext());
                    } else if (type == ConnectivityManager.TYPE_WIFI) {
                        Log.e(AlbumNotifyHelper.TAG, "Appswifi:" + typeName);
                    } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                        Log.e(AlbumNotifyHelper.TAG, "Apps\u6709\u7f51\u7edc:" + typeName);
                    }
                } else {
                    Log.e(AlbumNotifyHelper.TAG, "Apps\u65e0\u7f51\u7edc");
                }
            }
        }
    };


    /**
     * Takes no arguments, because the fragment reads its state from statics and stored
     * preferences.
     */
    public static Fragment newInstance() {
        return new HomepageActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view; the fragment framework adds
        // the returned view to container.
        View viewg = inflater.inflate(R.layout.activity_homepage, container, false);
        return viewg;
    }


    /**
     * Sets up the home screen in stages. Services, screen size and handler registration come
     * first, then the per-logo ring maximum and the USB or Wi-Fi layout. After that come the
     * size-dependent layouts deferred with post, the ping runnable and the shared command timer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Adds keep-screen-on to the host window. Nothing in this class removes it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mToobarHeight = SwitchConfig.getStatusBarHeight(getActivity());
        iv_home_jump = (ImageView) view.findViewById(R.id.iv_home_jump);
        iv_home_wifi = (ImageView) view.findViewById(R.id.iv_home_wifi);
        iv_home_wifi.setOnClickListener(onClickListener);
        iv_home_jump.setOnClickListener(onClickListener);

        iv_home_wifiname = (EditText) view.findViewById(R.id.iv_home_wifiname);

        iv_home_Battery = (RoundProgressBar) view.findViewById(R.id.iv_home_Battery);
        iv_use_time = (RoundProgressBar) view.findViewById(R.id.iv_use_time);
        tv_battery = (TextView) view.findViewById(R.id.tv_battery);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        iv_shutdown_sw = (Switch)view.findViewById(R.id.iv_shutdown_sw);
        iv_shutdown = (Button) view.findViewById(R.id.iv_shutdown);
        iv_shutdown.setOnClickListener(onClickListener);

        tv_battery.setTypeface(Apps.typeFaceHold );
        tv_time.setTypeface(Apps.typeFaceHold);

        iv_set_ok = (ImageView) view.findViewById(R.id.iv_set_ok);
        // From this point on, device messages reach this fragment's handler.
        Apps.cmdSocket.setHandler(handler);
        iv_bebird = (TextView) view.findViewById(R.id.iv_bebird);
        iv_bebird_usb = (TextView) view.findViewById(R.id.iv_bebird_usb);
        iv_usb_connect = (ImageView) view.findViewById(R.id.iv_usb_connected);

        iv_title = (ImageView) view.findViewById(R.id.title_logo);

        relativelayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        relativelayout.setOnClickListener(onClickListener);
        iv_batteryLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        iv_transparent = (ImageView) view.findViewById(R.id.iv_transparent);

        // Equipment value 1 enables reception and 2 disables it. Any other stored value leaves
        // isReception unchanged, and it starts out true.
        if(SwitchConfig.readEquipment(getActivity()) == 1) {
            isReception = true;
        } else if(SwitchConfig.readEquipment(getActivity()) == 2) {
            isReception = false;
        }
        // logo starts from the stored value. distinguishDevice later overwrites both the field and
        // the stored value when the device reports its version.
        logo = SwitchConfig.readBebird_logo(getActivity());
        String language = getResources().getConfiguration().locale.getLanguage();
        String local = Locale.getDefault().toString();
        String country = getResources().getConfiguration().locale.getCountry();
        Log.e("zxy", "tjCountry: language:" + language + ",local:" + local + ",country:" + country + " " + tvBattery);
        // This sets the full-scale value of the use-time ring for each logo. Logos 3, 4 and any
        // unknown logo use 68, logos 1, 2 and 5 use 90, logo 6 uses 30, and logo 7 uses 85.
        switch (logo) {
            case 3:
                iv_use_time.setMax(68);
                break;
            case 4:
                iv_use_time.setMax(68);
                break;
            case 1:
            case 2:
            case 5:
                iv_use_time.setMax(90);
                break;
            case 6:
                iv_use_time.setMax(30);
                break;
            case 7:
                iv_use_time.setMax(85);
                break;
            default:
                iv_use_time.setMax(68);
                break;
        }


        if (Apps.ML_DEVICE_TYPE_K10) {
            Log.e("SelectActivity", "opened k10");
            // The K10 layout hides the SSID label and the battery panel and shows the USB label on
            // the USB background.
            iv_bebird.setVisibility(View.GONE);
            iv_bebird_usb.setVisibility(View.VISIBLE);
            relativelayout.setBackgroundResource(R.drawable.home_usbdevice);
            iv_batteryLayout.setVisibility(View.INVISIBLE);
            // The connected state comes from the host activity's intent. A missing "isconnect"
            // extra counts as not connected.
            boolean connect = getActivity().getIntent().getBooleanExtra("isconnect", false);
            if(connect) {
                relativelayout.setBackgroundResource(R.drawable.home_usbdevice1);
                isUsbConnect = true;
                // Japanese text uses the smaller 7sdp size. All other languages use 9sdp when
                // connected, and the not-connected text uses 8sdp.
                if("ja".equals(language)) {
                    iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                } else {
                    iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(com.intuit.sdp.R.dimen._9sdp));
                }
                iv_bebird_usb.setText(R.string.str_usb_device_connect);


            } else {
                isUsbConnect = false;
                iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(com.intuit.sdp.R.dimen._8sdp));
                iv_bebird_usb.setText(R.string.str_usb_device);
            }
            Log.e("SelectActivity", "opened k10" + getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
        } else{
            iv_bebird.setVisibility(View.VISIBLE);
            iv_bebird_usb.setVisibility(View.GONE);
            // Apps.mCharging false means the last report was a min-power one, so the charging
            // state is drawn instead of numbers.
            if(Apps.mCharging){
                // -2 is the initial value of both static readings. Battery and time are drawn only
                // once both have changed from it, so a single reading alone shows nothing.
                if (tvBattery != -2 && tvMin != -2){
                    iv_home_Battery.setText(tvBattery + "%");
                    iv_home_Battery.setProgress(tvBattery);
                    iv_use_time.setText(tvMin + "mim");
                    iv_use_time.setProgress(tvMin);
                    iv_bebird.setText(wifiname1);
                    relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
                }
            }else {
                iv_use_time.setText(getResources().getString(R.string.charging));
                iv_home_Battery.setText(getResources().getString(R.string.charging));
                iv_home_Battery.setProgress(100);
                iv_use_time.setProgress(90);
                relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
            }
        }

        // The card is 90% of the screen width, and its height is (width - 30) / 1.8. For example,
        // on a 1080 px wide screen it comes out at 972 x 583.
        LayoutParams rlp = new LayoutParams((int) (screenWidth*0.9), (int) ((screenWidth - 30) / 1.8));
        // rlpSet and rlp4 are filled in inside the posted layout below, once the card has its
        // size.
        LayoutParams rlpSet = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        // This is posted so it runs after the first layout pass. The top margin is a quarter of
        // the screen height times 0.6, which is 288 px on a 1920 px tall screen.
        iv_title.post(new Runnable() {
            @Override
            public void run() {
                rlp.topMargin = (int) ((screenHeight / 4)*0.6);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativelayout.setLayoutParams(rlp);
            }
        });
        LayoutParams rlp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        // This is posted because relativelayout.getWidth() is still 0 before layout. Every margin
        // below that depends on that width would collapse to 0 if it ran inline.
        relativelayout.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams rlp5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // On a 972 px card this margin is 388 px, and the two centering rules are added as
                // well.
                rlp5.leftMargin = (int) (relativelayout.getWidth() / 2.5);
                rlp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp5.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_bebird_usb.setLayoutParams(rlp5);
                LayoutParams lprBebird = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                LayoutParams lpr = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // screenWidth/4 is integer division, so a 1080 px screen gives 270 * 1.15 = 310
                // px.
                lpr.leftMargin = (int) (screenWidth/4 * 1.15);
                lpr.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_bebird.setLayoutParams(lpr);
                // The top margin is 20% of a quarter screen height plus 3.5/9 of the card height.
                // For a 1080 x 1920 screen that is 96 + 227 = 323 px.
                lprBebird.topMargin = (int) ((screenHeight / 4)*0.2) + (int)((screenWidth - 30) / 1.8 / 9 * 3.5);
                // On a 972 px card, 972 / 2.6 gives 373 px.
                lprBebird.leftMargin = (int) (relativelayout.getWidth() / 2.6);
                iv_usb_connect.setLayoutParams(lprBebird);
                // The panel starts a ninth of the screen height below the card, which is 213 px on
                // a 1920 px screen.
                rlp4.topMargin = screenHeight / 9;
                rlp4.addRule(RelativeLayout.BELOW,R.id.relativelayout);
                iv_batteryLayout.setLayoutParams(rlp4);
                // A quarter of the card width, which is 243 px on a 972 px card.
                iv_shutdown_sw.setSwitchMinWidth(relativelayout.getWidth()/4);
                // This uses the same base as the USB icon but 4.1/8 of the card height. For a 1080
                // x 1920 screen that is 96 + 299 = 395 px.
                rlpSet.topMargin = (int) ((screenHeight / 4)*0.2) + (int)((screenWidth - 30) / 1.8 / 8 * 4.1);
                rlpSet.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_shutdown_sw.setLayoutParams(rlpSet);
            }
        });
        LayoutParams rlp3222 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // onResume starts this ping loop once mLookup is set. On a successful ping it opens an
        // external page, hides the progress overlay and stops.
        runnable = new Runnable() {
            @Override
            public void run() {
                ping = PingUtils.isAvailableByPing(null);//判断网络是否连通
                // The runnable reposts itself before checking the result, so a failed ping simply
                // tries again one second later. The removeCallbacks call below is the only thing
                // that ends the cycle, and it runs only after a successful ping.
                handler.postDelayed(this, 1000);
                Log.e("SelectActivity", "aaaa*" + ping);
                if (ping) {
                    Intent intent = new Intent();
                    Uri uri = Uri.parse("http://m.vendor.example/");
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                    progressbar.setVisibility(View.GONE);
                    iv_transparent.setVisibility(View.GONE);
                    // This drops the repost queued at the top of run(), so the browser intent is
                    // fired only once per successful ping.
                    handler.removeCallbacks(runnable);
                }
            }
        };
        // The timer is static, so it is created once per process and shared by every instance of
        // this fragment; later views reuse the running timer instead of starting a second one. It
        // first fires after 500 ms and then every 500 ms. Nothing shown here cancels it.
        if(timer == null) {
            timer = new Timer();
            // A TimerTask runs on the Timer's own thread, so these sends run alongside sends made
            // from the UI thread and worker threads.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A fresh CmdParams is built on every tick rather than reused, so each send
                    // carries its own object. The command type is always 4098.
                    mCmdParams = Apps.cmdSocket.new CmdParams();
                    mCmdParams.cmdType = 4098;
                    Apps.cmdSocket.sendCommand(mCmdParams);
                }
            },500,500);
        }
    }

    /**
     * This converts dp to px, and adding 0.5 before the int cast rounds to the nearest pixel. For
     * example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private void mScanWiFi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scan loop runs on its own thread. It re-requests a scan every 3 seconds
                    // until the connected SSID, with its quotes stripped, starts with "bebi", or
                    // until isReception turns false. An interrupt ends the loop.
                    while (isReception && !getConnectWifiSsid().replace("\"","").startsWith("bebi")) {
                        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        boolean scanResult = wifiManager.startScan();
                        Log.e("SelectActivity", "scanResult---: " + scanResult);
                        Thread.sleep(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Only an explicit PERMISSION_DENIED counts as missing.
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }


    /**
     * This returns true at the first missing permission, so it does not report which permissions
     * are missing or how many. An empty array returns false.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                Log.e("TAG", "-------没有开启权限");
                return true;
            }

        }
        Log.e("TAG", "-------权限已开启");
        return false;

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The permission popup is shown at most once per fragment instance, because isNeedCheck1
        // is never set back to true.
        if (lacksPermissions(getActivity(), needPermissions)) {
            // 如果没有权限，则弹出权限提示框（只弹一次）
            if (isNeedCheck1) {
                isNeedCheck1 = false;
                // Any open popup is dismissed before pWindow is replaced, so the old window is not
                // left on screen without a reference.
                pWindowGone();
                // 初始化dialog_permisi的弹框
                initPopupPermisinfo();
                popupWindowPhotoinfo();
            }
        }
        // Below API 24 the low-version dialog reappears on every focus change until the stored
        // flag becomes true.
        if (Build.VERSION.SDK_INT < 24) {
            if (!SwitchConfig.readPermisinfo(getActivity())) {
                pWindowGone();
                initPopupPermisinfolow();
                popupWindowPhotoinfo();
            }
        }
        // The name label is limited to 30% of the screen width. For example, that is 324 px on a
        // 1080 px screen.
        iv_bebird.setWidth((int) (screenWidth/3*0.9));
    }

    private void forceSendRequestByMobileData() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 创建一个 请求 对象
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // 把请求的网络构建出来
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // 指定使用WiFi传输
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // 去请求
        connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL("");
                    httpURLConnection = (HttpURLConnection) network.openConnection(url);
                    httpURLConnection.connect();
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("SelectActivity","onStart");
        // Network binding and receiver registration happen only above API 23 (M). Older devices
        // skip both on start.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // bindNetworkToWiFi returns at once, and the binding takes effect when the system
            // offers a Wi-Fi network.
            bindNetworkToWiFi(getActivity().getApplicationContext());
            // Registration here and unregistration in onStop use the same version check, so each
            // stop matches a start.
            initReceiver();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("SelectActivity","onResume");
        // Undoes the isReception = false that onStop set.
        isReception = true;
        // The ping loop restarts only when mLookup was set before this resume. The flag is cleared
        // first so a later resume does not start it again. Any pending run is removed before
        // reposting, which keeps a single loop alive with its first check 2 seconds out.
        if (mLookup) {
            mLookup = false;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 2000);//2秒后开始执行runnable
            pWindowGone1();
        }
        // This is called on every resume, not only the first one.
        Apps.cmdSocket.startRunKeyThread();
    }


    /**
     * Builds the permission explanation popup. Its iv_netx button requests the missing permissions
     * and starts location.
     */
    private void initPopupPermisinfo() {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_permisi, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // iv_tips_balck is the backing image, and its laid-out bounds place the button.
        imageview_progress_spinner = (ImageView) view.findViewById(R.id.iv_tips_balck);

        iv_to_connect = (ImageView) view.findViewById(R.id.iv_netx);
        iv_to_connect.setOnClickListener(onClickListener);

        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        // These locals shadow the fields with the current display metrics, so the layout below
        // uses the size at the moment the popup is built.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // The tip image is 30 px narrower than the screen, with a 1:1.4 aspect ratio. For example,
        // 1050 x 1470 on a 1080 px screen.
        LayoutParams rlp = new LayoutParams(screenWidth - 30, (int) ((screenWidth - 30)*1.4));
        // The image is centred, so where its top lands depends on the screen height.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner.setLayoutParams(rlp);

        imageview_progress_spinner.post(new Runnable() {
            @Override
            public void run() {
                // The button is 840 x 420 on a 1080 px screen.
                LayoutParams rlp1 = new LayoutParams((int) ((screenWidth - 30)*0.8), (int) ((screenWidth - 30) * 0.4));
                // The button is sized after the image has been laid out, because getTop() and
                // getHeight() are 0 before then. It is placed 4/6 of the way down the image, and
                // integer division truncates height/6 first.
                rlp1.topMargin = imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6 * 4;
                rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(rlp1);
            }
        });

    }


    /**
     * Builds the notice shown below API 24. Confirm stores the seen flag, and cancel only closes
     * the notice.
     */
    private void initPopupPermisinfolow() {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_permisilow, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner = (ImageView) view.findViewById(R.id.iv_tips_balck);

        // The buttons go into iv_cancel and iv_determine, the same fields the shutdown popup uses.
        // Their ids are iv_cancel1 and iv_determine1, so their clicks reach different cases.
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel1);
        iv_determine = (ImageView) view.findViewById(R.id.iv_determine1);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);

        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LayoutParams rlp = new LayoutParams(screenWidth - 30, (int) ((screenWidth - 30)*1.4));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner.setLayoutParams(rlp);

        imageview_progress_spinner.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams rlp1r = new LayoutParams((int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
                // The close icon is a square one tenth of the screen wide. It is lifted 1.45
                // icon-heights above the point 10% down the image. On a 1080 px screen the icon is
                // 108 px, so its top is image top + 0.1 × height - 156.
                rlp1r.topMargin = (int)(imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight() * 0.1 - (int)(screenWidth * 0.1)*1.45);
                // The left margin is 5.5/6 of (width - 30). For a 1080 px screen that is 175 ×
                // 5.5, which is 962 px.
                rlp1r.leftMargin = (int) ((screenWidth - 30)/6*5.5);
                iv_cancel.setLayoutParams(rlp1r);
                LayoutParams rlp1 = new LayoutParams((int) ((screenWidth - 30)*0.8), (int) ((screenWidth - 30) * 0.4));
                // Uses the same button placement as initPopupPermisinfo: 840 x 420 on a 1080 px
                // screen, 4/6 of the way down the image.
                rlp1.topMargin = imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6 * 4;
                rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_determine.setLayoutParams(rlp1);
            }
        });
    }
//重置摇一摇 提示窗口

    private void initPopupPhotoinfo() {
        //设备连接提示框
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Connect-info popup. Its button opens the Wi-Fi settings, and the close icon and the
        // backdrop dismiss it.
        View pupview = inflater.inflate(R.layout.dialog_connect, null);
        // The window is built from the fields screenWidth and screenHeight. The locals of the same
        // names declared further down shadow these fields only after their declaration, so they do
        // not affect this size.
        pWindow = new PopupWindow(pupview, screenWidth, screenHeight);
        // Each builder inflates a fresh activity_homepage into rootview and replaces the previous
        // one.
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        //点击窗口外面则窗口消失
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        // These view fields are shared by every popup builder. After any init method runs, they
        // point at that popup's views, and the shared onClickListener acts on whichever popup was
        // built last.
        imageview_progress_spinner = (ImageView) pupview.findViewById(R.id.imageview_progress_spinner);
        // iv_home_clos reaches the close case. The spinner image's id has no case, so taps on the
        // image itself do nothing.
        iv_close = (ImageView) pupview.findViewById(R.id.iv_home_clos);
        iv_to_connect = (ImageView) pupview.findViewById(R.id.iv_to_connect);
        ImageView iv_equipment = (ImageView) pupview.findViewById(R.id.iv_equipment);
        // Types 1 and 5 show the product with logo, and 2, 4 and 6 show the plain product. Any
        // other value keeps the layout's own image and visibility for iv_equipment and uses the
        // else geometry below.
        int type = SwitchConfig.readBebird_logo(getActivity());
        if (type == 5 || type == 1) {
            iv_equipment.setImageResource(R.drawable.gif_conm9);//产品+logo图标
            imageview_progress_spinner.setImageResource(R.drawable.iv_connwifi_black1);//产品+logo图标
            iv_equipment.setVisibility(View.VISIBLE);
        } else if (type == 2 || type == 4 || type == 6) {
            iv_equipment.setImageResource(R.drawable.iv_products);//产品图标
            imageview_progress_spinner.setImageResource(R.drawable.iv_connwifi_black1);//产品图标
            iv_equipment.setVisibility(View.VISIBLE);
        }
        imageview_progress_spinner.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_connect.setOnClickListener(onClickListener);
        pop_relativelayout=( RelativeLayout) pupview.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The spinner is 30 px narrower than the screen, with a height of 1.3 times its width. For
        // 1080 px, that is 1050 x 1365. All the child offsets below are fractions of this box.
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(screenWidth - 30, (int) (((screenWidth - 30)) * 1.3));
        Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner.setLayoutParams(Params);
        // A copy of type is captured by the Runnable, because an anonymous class may only read
        // effectively final locals.
        int finalType = type;
        // Positions are read inside post() so that they are taken after the size set just above
        // has gone through layout. Read directly here, getTop() and getHeight() would still be 0,
        // and every margin would be relative to nothing.
        imageview_progress_spinner.post(new Runnable() {
            @Override
            public void run() {
                // This repeats the type test from above. Changing which types count as product
                // types means editing both places.
                if (finalType == 1 || finalType == 5 || finalType == 2 || finalType == 4 || finalType == 6) {
                    //X叉图标代表符号
                    RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth * (0.1)), (int) (screenWidth * (0.1)));
                    // With a 1080 px screen, a spinner height of 1365 and a top of t, the margin
                    // is t + 136.5 - 248.4, which truncates to t - 111. The icon sits above the
                    // spinner's top edge.
                    layoutParams_x.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * (0.1)) - ((int) (screenWidth * (0.1)) * (2.3)));
                    // (screenWidth - 30) / 6 is integer division and truncates before the
                    // multiply. For 1080, that is 1050 / 6 = 175, and 175 * 5.1 = 892.5, which
                    // becomes 892.
                    layoutParams_x.leftMargin = (int) (((screenWidth - 30) / 6) * 5.1);
                    iv_close.setLayoutParams(layoutParams_x);

                    //显示设备 产品图
                    RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) / 2.8), (int) (((screenWidth - 30) / 2.8) * 0.8));
                    // The product image is (width - 30) / 2.8 wide and 0.8 of that tall, which is
                    // 375 x 300 on a 1080 px screen. It starts 30% of the way down the spinner.
                    layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams_1.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * 0.3));
                    iv_equipment.setLayoutParams(layoutParams_1);

                    //圆形按钮
                    RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.872)), (int) ((screenWidth - 30) * (0.3)));
                    // getHeight() / 6 is integer division. For a height of 1365, that is 227 * 4.9
                    // = 1112.3, so the button starts about 81% down the spinner.
                    layoutParams_4.topMargin = (int) (imageview_progress_spinner.getTop() + ((imageview_progress_spinner.getHeight() / 6) * 4.9));
                    layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    iv_to_connect.setLayoutParams(layoutParams_4);

                } else {
                    //X叉图标代表符号
                    RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth * (0.1)), (int) (screenWidth * (0.1)));
                    // The plain variant lifts the close icon by 1.9 icon heights instead of 2.3
                    // and moves the product image down to 70% of the spinner.
                    layoutParams_x.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * (0.1)) - ((int) (screenWidth * (0.1)) * (1.9)));
                    layoutParams_x.leftMargin = (int) (((screenWidth - 30) / 6) * 5.2);
                    iv_close.setLayoutParams(layoutParams_x);

                    //显示设备 产品图
                    RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) / 2.8), (int) (((screenWidth - 30) / 2.8) * 0.8));
                    layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams_1.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * 0.7));
                    iv_equipment.setLayoutParams(layoutParams_1);

                    //圆形按钮
                    RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.946), (int) ((screenWidth - 30) * 0.3));
                    // With a 1365 px spinner, 1365 / 6 = 227, so the button starts 227 * 4.6 =
                    // 1044 px down.
                    layoutParams_4.topMargin = (int) (imageview_progress_spinner.getTop() + ((imageview_progress_spinner.getHeight() / 6) * 4.6));
                    layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    iv_to_connect.setLayoutParams(layoutParams_4);
                }
            }
        });
    }

    //设备摇一摇连接设备提示框
    private void initStaPopup() {
        // STA choice popup. iv_to_ap only closes it, and iv_sta opens the credentials popup.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_to_sta, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        //点击窗口外面则窗口消失
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        iv_close = (ImageView) pupview.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) pupview.findViewById(R.id.iv_to_ap);
        iv_sta = (ImageView) pupview.findViewById(R.id.iv_sta);
        ImageView  iv_constagif = (ImageView) pupview.findViewById(R.id.iv_constagif);

        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The base image is 95% of (screenWidth - 30) wide and 1.4 times that width high. For
        // 1080, that is 997 x 1470.
        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams((int) ((screenWidth - 30)*( 0.95)), (int) (((screenWidth - 30)) * 1.4));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                //X叉关闭图标
                RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth *(0.1)), (int) (screenWidth *(0.1)));
                // For a 1470 px tall base on a 1080 px screen this is top + 147 - 194, so the icon
                // starts 47 px above the base image.
                layoutParams_x.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()*(0.1)) - (int) (screenWidth *(0.18)));
                // The close icon is placed relative to the laid-out width of iv_networking, not
                // the screen. At 997 px wide, that is a left margin of 927.
                layoutParams_x.leftMargin = (int) (iv_networking.getWidth()*(0.93));
                iv_close.setLayoutParams(layoutParams_x);

                //AP模式
                RelativeLayout.LayoutParams layoutParams_ap = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                // On a 1470 px base, 245 * 4.4 = 1078 px, the same row height as in the AP popup.
                layoutParams_ap.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                // For 1080 it starts 108 px from the left. Integer division truncates widths that
                // are not multiples of 10.
                layoutParams_ap.leftMargin = (int) (screenWidth /10);
                iv_to_ap.setLayoutParams(layoutParams_ap);

                //STA模式
                RelativeLayout.LayoutParams layoutParams_sta = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_sta.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                // RIGHT_OF needs a sibling with id iv_to_ap in the same RelativeLayout. The
                // leftMargin is then the gap after that button: (1080 / 10) * 0.3 = 32 px.
                layoutParams_sta.addRule(RelativeLayout.RIGHT_OF,R.id.iv_to_ap);
                layoutParams_sta.leftMargin = (int) ((screenWidth /10)*0.3);
                iv_sta.setLayoutParams(layoutParams_sta);

                //动图ip转入过程
                RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30)*( 0.8)), (int) (((screenWidth - 30)) * 0.4));
                // Integer arithmetic only, so no cast is needed: the GIF starts one ninth of the
                // way down the base image.
                layoutParams_1.topMargin = iv_networking.getTop() +(iv_networking.getHeight()/9);
                layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                iv_constagif.setLayoutParams(layoutParams_1);
            }
        });
    }


    /**
     * Builds the popup reached from the failure text or the return-AP button. iv_giveup closes it,
     * and iv_handover opens the connect-info popup with the reset notice over it.
     */
    private void initFormat() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_format, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        // The give-up and switch buttons are stored in iv_to_ap and iv_sta. The shared listener
        // therefore sees them under these fields, but with the ids iv_giveup and iv_handover.
        iv_to_ap = (ImageView) pupview.findViewById(R.id.iv_giveup);
        iv_sta = (ImageView) pupview.findViewById(R.id.iv_handover);

        iv_networking.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);

        ImageView gif_format = (ImageView) pupview.findViewById(R.id.gif_format);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams(screenWidth - 30, (int) (((screenWidth - 30)) * 1.4));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                //放弃按钮
                RelativeLayout.LayoutParams layoutParams_ap = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                // 1470 / 6 = 245, and 245 * 4.4 places both buttons 1078 px below the base image's
                // top.
                layoutParams_ap.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                layoutParams_ap.leftMargin = (int) (screenWidth /10);
                iv_to_ap.setLayoutParams(layoutParams_ap);

                //切换按钮
                RelativeLayout.LayoutParams layoutParams_sta = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_sta.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                // This must name iv_giveup, the id in dialog_format, not iv_to_ap. Otherwise the
                // rule has no sibling to attach to.
                layoutParams_sta.addRule(RelativeLayout.RIGHT_OF,R.id.iv_giveup);
                layoutParams_sta.leftMargin = (int) ((screenWidth /10)*0.3);
                iv_sta.setLayoutParams(layoutParams_sta);

                RelativeLayout.LayoutParams layoutParams_gif = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.7)), (int) ((screenWidth - 30) * (0.5)));
                // (height / 4) * 0.5 places the GIF an eighth of the way down. For a height of
                // 1470, that is 367 * 0.5 = 183 px below the top.
                layoutParams_gif.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight() / 4)*0.5));
                layoutParams_gif.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                gif_format.setLayoutParams(layoutParams_gif);
            }
        });
    }


    /**
     * Builds the reset notice in pWindow1 and schedules its own closing. iv_handover shows it
     * right after the info popup.
     */
    private void initReset() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_reset, null);
        // The reset notice uses its own pWindow1, so showing it does not replace the popup held in
        // pWindow.
        pWindow1 = new PopupWindow(pupview, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);

        // The image's id has no case in the listener, so taps on it do nothing.
        iv_networking.setOnClickListener(onClickListener);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // This is a square, 70% of the screen width on each side. For 1080 px, that is 756 x 756.
        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenWidth * 0.7));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        //延迟消失框
        runnable = new Runnable(){
            @Override
            public void run() {
                pWindowGone1();
            }
        };
        // Removal matches by Runnable instance, so it only drops a pending post of the object just
        // assigned to runnable.
        handler.removeCallbacks(runnable);
        // Three seconds after the notice is built, it closes through pWindowGone1 unless this
        // runnable is removed first.
        handler.postDelayed(runnable,3000);
    }


    /**
     * Lookup-failure popup. continue_searching reopens the lookup because initLookupPopup left
     * mLookupFail true, and the text link opens the format popup.
     */
    private void initLookupFailed() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_lookup_stafai, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        iv_close = (ImageView) pupview.findViewById(R.id.iv_home_clos);
        iv_close.setOnClickListener(onClickListener);
        iv_sta = (ImageView) pupview.findViewById(R.id.continue_searching);
        TextView tv_fai = (TextView) pupview.findViewById(R.id.tv_fai);
        // setFlags replaces all paint flags, including anti-aliasing. That is why anti-aliasing is
        // switched back on in the next step.
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);//抗锯齿

        iv_networking.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The width factor 1.1 makes the image wider than the screen. For 1080 px, that is 1155 x
        // 1312.
        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams((int) ((screenWidth - 30)*( 1.1)), (int) (((screenWidth - 30)) * 1.25));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {

                //X叉关闭图标
                RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth *(0.1)), (int) (screenWidth *(0.1)));
                // The offset of 0.22 of the screen width is 237 px for 1080. This lifts the icon
                // further above the image than in the STA dialog, where the offset is 0.18.
                layoutParams_x.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()*(0.1)) - (int) (screenWidth *(0.22)));
                // 0.86 of the laid-out width gives 993 px for a 1155 px image.
                layoutParams_x.leftMargin = (int) (iv_networking.getWidth()*(0.86));
                iv_close.setLayoutParams(layoutParams_x);

                //按钮
                RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.6)), (int) ((screenWidth - 30) * (0.2)));
                // 1312 / 6 = 218, and 218 * 4.8 places the button 1046 px below the top.
                layoutParams_4.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.8));
                layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                iv_sta.setLayoutParams(layoutParams_4);

                //失败提示文字
                RelativeLayout.LayoutParams layoutParams_7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The text starts at 4.5/6 of the height and the button at 4.8/6, so the text sits
                // just above the button.
                layoutParams_7.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.5));
                layoutParams_7.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                tv_fai.setLayoutParams(layoutParams_7);

            }
        });

    }


    /**
     * Connection-failure popup. initInConnectionPopup cleared mLookupFail, so continue_searching
     * starts the connection poller again.
     */
    private void initConnectionFailed() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_to_stafai, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        iv_to_ap = (ImageView) pupview.findViewById(R.id.retutn_ap);
        iv_sta = (ImageView) pupview.findViewById(R.id.continue_searching);
        TextView tv_fai = (TextView) pupview.findViewById(R.id.tv_fai);
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);//抗锯齿

        iv_networking.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);

        // The failure text appears only when mLookupFail is true. Otherwise it keeps the
        // visibility set in dialog_to_stafai.
        if(mLookupFail){
            tv_fai.setVisibility(View.VISIBLE);
        }

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams(screenWidth - 30, (int) (((screenWidth - 30)) * 1.4));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {

                //返回AP模式
                RelativeLayout.LayoutParams layoutParams_ap = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                // The buttons here sit at 4.6/6 of the height, lower than in the STA dialog (4.4),
                // to leave room for the text at 4.3/6 above them.
                layoutParams_ap.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.6));
                // 1470 / 6 = 245, and 245 * 4.6 places the buttons 1127 px below the top.
                layoutParams_ap.leftMargin = (int) (screenWidth /10);
                iv_to_ap.setLayoutParams(layoutParams_ap);

                //继续搜索
                RelativeLayout.LayoutParams layoutParams_sta = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_sta.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.6));
                // The button is attached to the right of retutn_ap, the id spelled as in the
                // layout. Renaming it requires changing both places.
                layoutParams_sta.addRule(RelativeLayout.RIGHT_OF,R.id.retutn_ap);
                layoutParams_sta.leftMargin = (int) ((screenWidth /10)*0.3);
                iv_sta.setLayoutParams(layoutParams_sta);

                //失败提示文字
                RelativeLayout.LayoutParams layoutParams_7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 245 * 4.3 = 1053 px, so the text sits above the button row at 1127 px.
                layoutParams_7.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.3));
                layoutParams_7.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                tv_fai.setLayoutParams(layoutParams_7);

            }
        });
    }



    /**
     * 退出为AP模式弹出popu
     */
    private void initApPopup() {
        // Return-to-AP popup. iv_no closes it, and iv_return_ap sends command 4102.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_to_ap, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        // Each popup setup inflates a new rootview, replacing the one kept from the previous
        // popup.
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_ap_black);
        iv_close = (ImageView) view.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) view.findViewById(R.id.iv_no);
        iv_sta = (ImageView) view.findViewById(R.id.iv_return_ap);
        ImageView iv_constagif  = (ImageView) view.findViewById(R.id.iv_constagif);
        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);


        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The card is 30 px narrower than the screen and 1.4 times as tall as it is wide. For
        // example, a 1080 px wide screen gives 1050 x 1470.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);

        // The posted block runs after iv_networking has been laid out, so getTop(), getWidth() and
        // getHeight() return real values and every margin below is measured from where the card
        // actually sits.
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) (width * 0.1),
                        (int) (width * 0.1));
                // The close button is a square one tenth of the screen width. Its top margin is
                // the card top minus 0.8 of that size, so the button sits over the card's upper
                // edge. With width 1080 the size is 108, and the top is 86 px above the card.
                ps.topMargin = (int) (iv_networking.getTop() - (int) (width * 0.1) * 0.8);//上边距
                // This puts the close button at 90% of the card width, near its right corner.
                ps.leftMargin = (int) (iv_networking.getWidth() * 0.9) ;
                iv_close.setLayoutParams(ps);//关闭

                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.4),
                        (int) ((width - 30) * 0.2));
                // getHeight() / 6 is integer division done before the multiply. A 1470 px card
                // gives 245 * 4.4 = 1078, so the button sits about three quarters of the way down.
                ps1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);//上边距
                // The button is inset from the left by one tenth of the screen width.
                ps1.leftMargin = (int) (width / 10) ;
                iv_to_ap.setLayoutParams(ps1);

                RelativeLayout.LayoutParams ps11 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.4),
                        (int) ((width - 30) * 0.2));
                ps11.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);//上边距
                // This button is placed to the right of iv_no, so the two buttons share one row
                // with the same top margin.
                ps11.addRule(RelativeLayout.RIGHT_OF, R.id.iv_no);
                // width / 10 is truncated before the multiply. With width 1080 that is 108 * 0.3 =
                // 32 px of gap between the two buttons.
                ps11.leftMargin = (int) (width / 10 * 0.3) ;
                iv_sta.setLayoutParams(ps11);

                RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.8),
                        (int) ((width - 30) * 0.4));
                // The animation image starts one ninth of the way down the card.
                ps1_1.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 9;//上边距
                ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(ps1_1);


            }
        });


    }


    /**
     * 查找中的转圈动画弹出popu
     */
    private void initLookupPopup() {
        // These flags are reset before the wait starts, so an STA result left over from an earlier
        // attempt cannot end this lookup on its first check.
        isShowpwd = true;
        mLookupFail = true;
        Apps.mIsSta = false;
        getIpOk = true;
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the same layout as the connection popup; only the text and the poller differ.
        View view = inflater.inflate(R.layout.dialog_progress_bar, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_in_connection);
        tv_con_state = (TextView) view.findViewById(R.id.tv_con_state);
        ImageView iv_constagif  = (ImageView) view.findViewById(R.id.iv_constagif);
        ImageView mSeekBar = (ImageView)view.findViewById(R.id.mSeekBar);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.7),
                        (int) ((screenWidth - 30) * 0.6));
                // The animation is 735 x 630 on a 1080 px screen. It starts a third of the way
                // down the card, which is 490 px on a 1470 px card.
                ps1_1.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(ps1_1);

            }
        });

        tv_con_state.setText(R.string.str_lk);
        progress = 0;
        // This runnable first runs 2 s after posting and then every 3 s, with progress counting
        // the runs. From run 3 (about 8 s) it sends 1002 as soon as Apps.mIsSta is set. At run 6
        // or later (about 17 s) it sends 1008 if the popup is still showing. Otherwise it stops,
        // because nothing reposts it.
        runnable = new Runnable() {
            @Override
            public void run() {
                // progress is incremented first, so the first run already sees 1.
                progress++;
                // This logs the run count together with whether the popup is currently showing.
                Log.e("SelectActivity", "progress" + progress + pWindow.isShowing());
                if (progress == 0) {
                    handler.postDelayed(this, 3000);
                }
                if (progress == 1) {
                    handler.postDelayed(this, 3000);
                } else if (progress == 2) {
                    handler.postDelayed(this, 3000);
                } else if (progress == 3) {
                    // Runs 1 and 2 only wait. The STA flag is first checked here, at run 3.
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                } else if (progress == 4) {
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                } else if (progress == 5) {
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                } else if (progress >= 6) {
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else if (pWindow.isShowing()) {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1008;
                        handler.sendMessage(message);
                    }
                }
            }
        };

        handler.removeCallbacks(runnable);
        // The first run comes 2 s after setup. Every later run is 3 s apart.
        handler.postDelayed(runnable, 2000);//开始执行
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // This uses the same card sizing as the other popups: 30 px narrower than the screen, with
        // height 1.4 times width.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.8),
                        (int)((width - 30) * 0.2));
                // The progress image sits at 3.8 sixths of the card height, using the integer
                // sixth. It is 0.8 of the card width wide and 0.2 tall.
                ps2.topMargin = (int)( iv_networking.getTop() + iv_networking.getHeight() / 6 * 3.8);//上边距
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(ps2);

                RelativeLayout.LayoutParams ps1_2 = new RelativeLayout.LayoutParams(
                        -2,-2);
                // -2 is WRAP_CONTENT, so the status text sizes to its content. Like the animation,
                // it starts at 2/6 of the card.
                ps1_2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                ps1_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(ps1_2);

            }
        });
    }


    /**
     * 转圈动画弹出popu
     */
    private void initInConnectionPopup() {
        // mLookupFail is cleared to mark this as a connect attempt rather than a lookup.
        // Apps.mIsSta is reset so only a fresh STA result can finish the wait.
        mLookupFail= false;
        Apps.mIsSta = false;
        getIpOk = true;
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress_bar, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_in_connection);
         tv_con_state = (TextView) view.findViewById(R.id.tv_con_state);
        ImageView iv_constagif  = (ImageView) view.findViewById(R.id.iv_constagif);
         iv_networking.post(new Runnable() {
             @Override
             public void run() {

                 RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.7),
                         (int) ((screenWidth - 30) * 0.6));
                 ps1_1.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                 ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 iv_constagif.setLayoutParams(ps1_1);

             }
         });

        // The SSID is wrapped in curly quotes after the localized prefix.
        tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");
        ImageView mSeekBar = (ImageView)view.findViewById(R.id.mSeekBar);
        progress = 0;
        // This runnable reposts itself every 2 s before it checks progress. A removeCallbacks call
        // inside it therefore cancels that repeat. Run 6 comes about 12 s after start, and run 12
        // about 24 s after.
        runnable = new Runnable() {
            @Override
            public void run() {
                // progress is still 0 on the first run, because it is incremented after the
                // repost.
                if(progress == 0){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");
                }
                // 开始执行
                handler.postDelayed(this, 2000);
                progress++;
                if(progress==1){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");
                }
                if(progress==4){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");

                }
                if (progress == 6) {
                    // getConnectWifiSsid() may return the SSID wrapped in double quotes. The
                    // quotes are stripped so it compares equal to the plain mStaName.
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                      // A matching SSID alone only updates the text. The loop ends with 1002 only
                      // once Apps.mIsSta is also true.
                      if(Apps.mIsSta){
                          tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                          handler.removeCallbacks(runnable);
                          handler.removeCallbacks(runnable);
                          Message message = handler.obtainMessage();
                          message.what = 1002;
                          handler.sendMessage(message);
                      }
                    }else {
                        // mLookup tells the next onResume to start the ping loop, and the failure
                        // popup in pWindow1 offers the Wi-Fi settings.
                        mLookup = true;
                        // The poller stops here, and the progress popup stays open under the
                        // failure popup.
                        handler.removeCallbacks(runnable);
                        initStaFailPopup();
                        popupWindowPhotoinfo1();

                    }
                }
                // Runs 8 and 10 retry the STA check, giving the device more time after the SSID
                // already matches.
                if (progress == 8) {
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                    }
                    if(Apps.mIsSta){

                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                }
                if (progress == 10) {
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                    }
                    if(Apps.mIsSta){

                        handler.removeCallbacks(runnable);

                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }

                }
                // From run 12 on, the attempt ends either way: 1002 if Apps.mIsSta is set,
                // otherwise 1001.
                if (progress>=12) {
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);

                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1001;
                        handler.sendMessage(message);

                    }
                }

            }



        };


        handler.removeCallbacks(runnable);
        // The first run comes 2 s after setup, and every later run 2 s apart.
        handler.postDelayed(runnable, 2000);//开始执行
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);


        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.8),
                        (int)((width - 30) * 0.2));
                ps2.topMargin = (int)( iv_networking.getTop() + iv_networking.getHeight() / 6 * 3.8);//上边距
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(ps2);

                RelativeLayout.LayoutParams ps1_2 = new RelativeLayout.LayoutParams(
                        -2,-2);
                ps1_2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                ps1_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(ps1_2);

            }
        });

    }

    /**
     * This popup is held in pWindow1 rather than pWindow, so the progress popup held in pWindow is
     * not replaced when the failure view is opened.
     */
    private void initStaFailPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_connect1, null);
        pWindow1 = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_connect_fail);
        iv_to_connect = (ImageView) view.findViewById(R.id.iv_to_connect1);
        iv_to_connect.setOnClickListener(onClickListener);
        TextView mWifiName = (TextView) view.findViewById(R.id.tv_wifiname);
        TextView mWifiName1 = (TextView) view.findViewById(R.id.textname);
        TextView tv_tilet = (TextView) view.findViewById(R.id.tv_tilet);
        TextView tv_tilet1 = (TextView) view.findViewById(R.id.textView2);
        // The same network name is shown in two places: the centred title and the row above the
        // retry button.
        mWifiName.setText(mStaName);
        mWifiName1.setText(mStaName);
        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // width is declared final because the posted Runnable below reads it.
        final int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams(-2,
                        -2);
                // The text offsets are fractions of the card height in integer sixths: the title
                // at 0.6, the subtitle at 1, the name at 1.4, the lower name at 4.1 and the button
                // at 5.
                ps1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 1.4);//上边距
                ps1.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                mWifiName.setLayoutParams(ps1);

                RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams(-2,
                        -2);
                // On a 1470 px card a sixth is 245 px. The title is therefore 147 px down, the
                // subtitle 245, the name 343, the lower name 1004 and the button 1225.
                ps1_1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 0.6);//上边距
                ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                tv_tilet.setLayoutParams(ps1_1);

                RelativeLayout.LayoutParams ps1_2 = new RelativeLayout.LayoutParams(-2,
                        -2);
                ps1_2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6;//上边距
                ps1_2.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                tv_tilet1.setLayoutParams(ps1_2);

                RelativeLayout.LayoutParams ps1_3 = new RelativeLayout.LayoutParams(-2,
                        -2);
                ps1_3.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.1);//上边距
                // The lower name is left-aligned at one sixth of the screen width instead of being
                // centred.
                ps1_3.leftMargin = width/6;
                mWifiName1.setLayoutParams(ps1_3);

                // The retry button is almost the full card width (95.5%) and 0.3 of it tall.
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.955),
                        (int)((width - 30) * 0.3));
                // On a 1080 px screen the button is 1002 x 315, five sixths of the way down the
                // card.
                ps2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 5;//上边距
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(ps2);

            }
        });

    }


    /**
     * 选择进入螢幕或者AP模式
     */
    private void initChoicePopup1() {
        // Builds the light-choice popup. The blue light enters STA setup, the green light returns
        // to AP mode, and back only closes the popup.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_switch, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_to_ap = (ImageView) view.findViewById(R.id.iv_bluelight);
        iv_sta = (ImageView) view.findViewById(R.id.iv_greenlight);
        ImageView view2 = (ImageView)view.findViewById(R.id.back);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        view2.setOnClickListener(onClickListener);

    }




    @SuppressLint("InflateParams")
    private void initVsPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.activity_vs, null);
        // Version popup. Its text is the app version name from SwitchConfig.
        pWindow = new PopupWindow(popupWindow, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        ImageView homeClose = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        homeClose.setOnClickListener(onClickListener);
        TextView tv_vs = (TextView) popupWindow.findViewById(R.id.tv_vs);
        tv_vs.setText("Version:"+SwitchConfig.getVersionName(getActivity()));

    }




    @SuppressLint("InflateParams")
    private void initChoicePopup() {
        // Builds the lamp guide popup on a square card. Its blue-light and green-light buttons
        // reach the same cases as in the light-choice popup.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_lampguide, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) popupWindow.findViewById(R.id.black);
        iv_to_ap = (ImageView) popupWindow.findViewById(R.id.iv_bluelight);
        iv_sta = (ImageView) popupWindow.findViewById(R.id.iv_greenlight);

        final RelativeLayout relayoublack = (RelativeLayout) popupWindow.findViewById(R.id.relayoublack);
        final ImageView equipment = (ImageView) popupWindow.findViewById(R.id.iv_equipment);


        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // This local screenWidth shadows the field of the same name; the inner layout uses the
        // live display width, while the PopupWindow above is sized from the fields.
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The square card is 90% of the width less a 30 px side allowance; on a 1080 px screen
        // that is (1080-30)*0.9 = 945 px each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)*0.9),
                (int) ((screenWidth-30)*0.9));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relayoublack.setLayoutParams(layoutParams);
        // Runs after the next layout pass, so relayoublack.getHeight() and getLeft() hold measured
        // values; read synchronously here they would still be 0.
        relayoublack.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.6),
                        (int) ((screenWidth-30)*0.4));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                double v=(relayoublack.getHeight())*0.1;
                // 10% of the card height, which is 94 px for a 945 px card. The image is 630 x 420
                // on a 1080 px screen.
                layoutParams1.topMargin = (int) v;
                iv_networking.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams_equipment = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)/2*0.9),
                        (int) ((screenWidth-30)/2*0.2));
                layoutParams_equipment.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The product image starts halfway down the card, 472 px for a 945 px card. It is
                // 472 x 105 on a 1080 px screen.
                layoutParams_equipment.topMargin = relayoublack.getHeight() / 2;
                equipment.setLayoutParams(layoutParams_equipment);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                // relayoublack.getHeight()/2 is integer division before the 1.4 scale, so an odd
                // height drops half a pixel first; 945 -> 472 -> 660.8 -> 660.
                double v1=relayoublack.getHeight()/2*1.4;
                layoutParams2.topMargin = (int) v1;
                // getLeft()/4*2 is integer division too, so the left margin is half the card's
                // left offset rounded down to an even step.
                int top=relayoublack.getLeft()/4;
                layoutParams2.leftMargin = top*2;
                iv_to_ap.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                double v2=relayoublack.getHeight()/2*1.4;
                layoutParams3.topMargin = (int) v2;
                // Places the second button right of R.id.iv_bluelight, so iv_to_ap must keep that
                // id in dialog_lampguide for this rule to resolve.
                layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bluelight);
                // screenWidth/10 is int division before conversion to double, so 1080 gives 108.0
                // and the margin becomes (int)(108*0.3) = 32.
                double v3=screenWidth/10;
                layoutParams3.leftMargin = (int) (v3*0.3);
                iv_sta.setLayoutParams(layoutParams3);

            }
        });


    }



    @SuppressLint("InflateParams")
    private void initWifiPopup() {
        // Credentials popup with SSID and password fields, an SSID list filled from the device, an
        // AP button that closes it and a connect button that sends 4101. popupWindowPhotoinfo
        // makes it focusable because it contains iv_wifi_name.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_wifipassword, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) popupWindow.findViewById(R.id.iv_connect_sta_back);//dialog_wifi_point
        RelativeLayout pop_wifi = (RelativeLayout) popupWindow.findViewById(R.id.pop_wifi);
        pop_wifi.setOnClickListener(onClickListener);
        iv_close = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) popupWindow.findViewById(R.id.iv_ap);
        mWifiName = (EditText) popupWindow.findViewById(R.id.iv_wifi_name);
        mWifiPassWord = (EditText) popupWindow.findViewById(R.id.iv_wifi_password);
        iv_sta = (ImageView) popupWindow.findViewById(R.id.iv_connect_sta);
        iv_networking.setOnClickListener(onClickListener);
        mWifiName.setOnClickListener(onClickListener);
        // Typing a password switches iv_sta to its iv_connect_sta_p image through textWatcher.
        mWifiPassWord.addTextChangedListener(textWatcher);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        listview = (ListView) popupWindow.findViewById(R.id.listview);
        // Clearing before the fetch keeps a reopened popup from showing the previous scan's names
        // twice.
        mResParams.clear();
        final ImageView iv = (ImageView) popupWindow.findViewById(R.id.iv_constagif);
        // The SSID list comes from a blocking native call, so it runs off the UI thread; message
        // 1007 tells the handler the list has been filled.
        new Thread(new Runnable() {
			@Override
			public void run() {
                SSIDInfo[] mSSIDInfos =  NativeLibs.nativeCmdSendGetSSIDList(Apps.gIpAddr);
                // A null result sends no message, so the list stays empty with no refresh.
                if (mSSIDInfos != null) {
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < mSSIDInfos.length; i ++){
                        // The names are gathered into a local list here; the handler adds them to
                        // mResParams and refreshes mAdapter on the UI thread when it gets 1007.
                        names.add(mSSIDInfos[i].essid);
                        Log.e("SelectActivity","ssid"+mSSIDInfos[i].essid);
                    }
				    Message msg = handler.obtainMessage();
                    msg.what = 1007;
                    msg.obj = names;
                    handler.sendMessage(msg);
                }
			}
		}).start();
        // The adapter is created after the thread starts. Message 1007 is handled on this thread
        // only after this method returns, so the adapter already exists when names are appended.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mResParams);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a name fills the SSID field and hides the list until it is shown again
                // elsewhere.
                mWifiName.setText(mResParams.get(position));
                listview.setVisibility(View.GONE);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);
        // Deferred until iv_networking has been laid out, because the close button, AP/STA buttons
        // and animation are placed from its getTop() and getHeight().
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams closed_ImageView = new RelativeLayout.LayoutParams(
                        (int) (screenWidth*0.1), (int) (screenWidth*0.1));
                double top =  iv_networking.getTop();
                int size=(int) (screenWidth*0.1);
                double v=size*0.9;
                // The close button is raised by 90% of its own size above the card's top, so it
                // sits across the top edge; with width 1080, size 108 and the shift is 97 px.
                top = top-v ;
                closed_ImageView.topMargin = (int) top;
                // On a 1080 px screen, (1050 / 6) * 5.3 places the icon 927 px from the left.
                closed_ImageView.leftMargin = (int) ((screenWidth-30)/6*5.3);
                iv_close.setLayoutParams(closed_ImageView);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                // Height is split into sixths with integer division, then 4.9 of them; a 1470 px
                // card gives 245*4.9 = 1200.5 px below its top.
                int v1=iv_networking.getHeight()/6;
                double top2 = iv_networking.getTop()+v1*4.9;
                layoutParams2.topMargin = (int) top2;
                // 108 px from the left on a 1080 px screen, and the connect button follows 32 px
                // to its right.
                layoutParams2.leftMargin = screenWidth/10;
                iv_to_ap.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                int v2=iv_networking.getHeight()/6;
                double v3 = screenWidth/10;
                double top3 = iv_networking.getTop()+v2*4.9;
                layoutParams3.topMargin = (int) top3;
                layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_ap);
                layoutParams3.leftMargin = (int) (v3*0.3);
                iv_sta.setLayoutParams(layoutParams3);

                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.9),
                        (int) ((screenWidth-30)*0.12));
                // The SSID field is placed by screen height rather than by the card, e.g. 1920/1.8
                // = 1066 px from the top.
                double v4=screenHeight/1.8;
                int v5=(int)v4;
                layoutParams4.topMargin = v5;
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mWifiName.setLayoutParams(layoutParams4);

                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.9),
                        (int) ((screenWidth-30)*0.12));
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The password field hangs below R.id.iv_wifi_name with a fixed 50 px gap, so it
                // moves with the SSID field.
                layoutParams5.addRule(RelativeLayout.BELOW, R.id.iv_wifi_name);
                layoutParams5.topMargin = 50;
                mWifiPassWord.setLayoutParams(layoutParams5);

                // layoutParams6 is built but applied to no view.
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.9),
                        (int) ((screenWidth-30)*0.5));
                layoutParams6.addRule(RelativeLayout.BELOW, R.id.iv_wifi_name);
                layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);

                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.8),
                        (int) ((screenWidth-30)*0.4));
                double top7 =  iv_networking.getTop();
                // The animation starts at the card's top edge.
                layoutParams7.topMargin = (int)top7;
                layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv.setLayoutParams(layoutParams7);
            }});

        
    }


    /**
     * Returns 2.4 GHz SSIDs from the phone's last scan, with hidden (empty) SSIDs dropped; an
     * empty or null scan gives an empty list.
     */
    public List<String> getWifiList() {
    	WifiManager wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	List<ScanResult> wifiScanResultList = wifiManager.getScanResults();
    	List<String> wifiArr = new ArrayList<String>();
    	// Entries are de-duplicated by SSID plus capabilities, so one name with two security types
    	// is listed twice.
    	if (wifiScanResultList != null && wifiScanResultList.size() > 0) {
    		Map<String, Integer> wifiMap = new HashMap<String, Integer>();
    		for (int i = 0; i < wifiScanResultList.size(); i++) {
    			ScanResult wifi = wifiScanResultList.get(i);
    			if (!wifi.SSID.isEmpty()) {
    				//解决有些手机出现重复热点
    				String wifiKey = wifi.SSID + " " + wifi.capabilities;
    				if (!wifiMap.containsKey(wifiKey)) {
    					wifiMap.put(wifiKey, i);
    					String frequencyStr = wifi.frequency+"";
    					// The frequency is tested by its first digit, so only 2xxx MHz entries
    					// count; 5 GHz networks such as 5180 are skipped.
    					if(frequencyStr.startsWith("2")){
    						wifiArr.add(wifi.SSID);
    					}
    				}
    			}
    		}
    	}
    	return wifiArr;
    }

    @SuppressLint("InflateParams")
    private void initPopupPhotoinfo1() {
        // Popup whose iv_to_bebird sends command 4099 twice and arms the external view for message
        // 48.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_progress, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner1 = (ImageView) popupWindow.findViewById(R.id.imageview_progress_spinner1);
        iv_close = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) popupWindow.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        iv_to_bebird = (ImageView) popupWindow.findViewById(R.id.iv_to_bebird);
        iv_to_bebird.setOnClickListener(onClickListener);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);
        // Waits for layout so the spinner's real bounds are known before the close button and
        // iv_to_bebird are placed on it.
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams closed_ImageView =
                        new RelativeLayout.LayoutParams(
                                (int) (screenWidth*0.1),
                                (int) (screenWidth*0.1));
                // The close button is 1/6.4 of the image height down and 6.15/7 of its width
                // across; a 1050x1470 image puts it near (922, 229) from the image's corner.
                double top =  imageview_progress_spinner1.getTop()+imageview_progress_spinner1.getHeight()/6.4;
                closed_ImageView.topMargin = (int) top;
                double left =  imageview_progress_spinner1.getLeft()+(imageview_progress_spinner1.getWidth()/7)*6.15;
                closed_ImageView.leftMargin = (int) left;
                iv_close.setLayoutParams(closed_ImageView);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.7),
                        (int) ((screenWidth-30)*0.2));
                // Integer sixth of the height, times 4.3, places iv_to_bebird in the lower part of
                // the image.
                int h2=imageview_progress_spinner1.getHeight()/6;
                // On a 1470 px image, 245 * 4.3 places the button 1053 px below the top.
                double top2 =  imageview_progress_spinner1.getTop()+h2*4.3;
                layoutParams2.topMargin = (int) top2;
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_bebird.setLayoutParams(layoutParams2);

            }
        });


    }


    @SuppressLint("InflateParams")
    private void initshutdownPopup() {
        // Shutdown popup. iv_determine sends 4099, iv_cancel closes it, and the checkbox value is
        // saved.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_shutdown, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_shutdown_tips = (ImageView) popupWindow.findViewById(R.id.iv_shutdown_tips);
        iv_shutdow_clos = (ImageView) popupWindow.findViewById(R.id.iv_shutdow_clos);
        iv_shutdow_clos.setOnClickListener(onClickListener);
        no_tipslayout = (RelativeLayout) popupWindow.findViewById(R.id.no_tipslayout);
        iv_shutdown_tips_Layout = (RelativeLayout) popupWindow.findViewById(R.id.iv_shutdown_tips_Layout);
        iv_cancel = (ImageView) popupWindow.findViewById(R.id.iv_cancel);
        iv_determine = (ImageView) popupWindow.findViewById(R.id.iv_determine);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);

        iv_checkbox = (CheckBox) popupWindow.findViewById(R.id.iv_checkbox);

        // The checkbox starts from the stored value and every change is written straight back, so
        // the stored state always follows the box.
        iv_checkbox.setChecked(getCheckbox());

        iv_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setCheckbox(b);
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.02));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_shutdown_tips.setLayoutParams(layoutParams);
        // Positions depend on iv_shutdown_tips' laid-out bounds, available only after the post
        // runs.
        iv_shutdown_tips.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams_2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 1050 px wide image gives 1050 / 6.4 = 164 px in from its left edge.
                int left = (int) (iv_shutdown_tips.getLeft()+iv_shutdown_tips.getWidth()/6.4);
                layoutParams_2.leftMargin = left;
                // getHeight()/2 is integer division before 1.2, so a 1071 px image gives 535*1.2 =
                // 642 px below its top.
                int top = (int) (iv_shutdown_tips.getTop()+iv_shutdown_tips.getHeight()/2*1.2);
                layoutParams_2.topMargin = top;
                no_tipslayout.setLayoutParams(layoutParams_2);

                RelativeLayout.LayoutParams layoutParams_3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_3.topMargin = iv_shutdown_tips.getTop();
                // (screenWidth-30)/6 is integer division; 1050/6 = 175, times 5.6 gives 980 px
                // from the left.
                layoutParams_3.leftMargin = (int) ((screenWidth-30)/6*5.6);
                iv_shutdow_clos.setLayoutParams(layoutParams_3);


                RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams(
                        (int) (iv_shutdown_tips.getWidth()*0.9),
                        (int) (iv_shutdown_tips.getWidth()*0.2));
                layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // On a 1071 px image, 535 * 1.3 places the row 695 px below the top.
                int top2 = (int) (iv_shutdown_tips.getTop()+iv_shutdown_tips.getHeight()/2*1.3);
                layoutParams_4.topMargin = top2;
                iv_shutdown_tips_Layout.setLayoutParams(layoutParams_4);

                // Each button is 0.9/2.5 of the image width, so two side by side fill 72% of the
                // width inside the 90% row.
                RelativeLayout.LayoutParams layoutParams_5 = new RelativeLayout.LayoutParams(
                        (int) (iv_shutdown_tips.getWidth()*0.9/2.5),
                        (int) (iv_shutdown_tips.getWidth()*0.2));
                iv_cancel.setLayoutParams(layoutParams_5);

                RelativeLayout.LayoutParams layoutParams_6 = new RelativeLayout.LayoutParams(
                        (int) (iv_shutdown_tips.getWidth()*0.9/2.5),
                        (int) (iv_shutdown_tips.getWidth()*0.2));
                // iv_determine sits right of iv_cancel, so both must stay in the same parent for
                // RIGHT_OF to apply.
                layoutParams_6.addRule(RelativeLayout.RIGHT_OF, R.id.iv_cancel);
                iv_determine.setLayoutParams(layoutParams_6);
            }
        });
    }


    @SuppressLint("ResourceType")
    private void initPopupPhotoinfo3() {
        // Reconnect popup. iv_reconnect opens the Wi-Fi settings, and the close icon and the
        // backdrop dismiss it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_tipsconn, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_reconnect = (ImageView) popupWindow.findViewById(R.id.iv_reconnect);
        iv_close = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        iv_reconnect.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) popupWindow.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_reconnect.setLayoutParams(layoutParams);
        iv_reconnect.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams closed_ImageView = new RelativeLayout.LayoutParams(
                        (int) (screenWidth*0.1),
                        (int) (screenWidth*0.1));
                // The close button's top is 70% of the image's top offset, placing it above the
                // image by a share of the free space rather than a fixed distance.
                double top =  iv_reconnect.getTop()*0.7;
                closed_ImageView.topMargin=(int) top;
                // 175 * 5.3 = 927 px on a 1080 px screen.
                double left =   (screenWidth-30)/6*5.3;
                closed_ImageView.leftMargin=(int) left;
                iv_close.setLayoutParams(closed_ImageView);}});
        
    }

    /**
     * Shows whichever popup was built last, since every init method overwrites pWindow and
     * rootview; one of them must run first or pWindow is null.
     */
    private void popupWindowPhotoinfo(){
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // Focusable only when the popup holds the Wi-Fi name field, so its EditTexts can take
        // keyboard input, while outside touches can still dismiss it.
        pWindow.setFocusable(pWindow.getContentView().findViewById(R.id.iv_wifi_name) != null);
        pWindow.setOutsideTouchable(true);
        // rootview is a freshly inflated layout that only supplies a window token source for
        // showAtLocation; it is not what the user sees.
        pWindow.showAtLocation(rootview, Gravity.CENTER,0, 0);
        pWindow.update();
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               
            }
        });
    }

    /**
     * Dismisses only when shown, and first removes the pending runnable from the handler so it
     * cannot run against a closed popup.
     */
    private void pWindowGone(){
        if (pWindow!=null&&pWindow.isShowing()){
            handler.removeCallbacks(runnable);
            pWindow.dismiss();
        }
    }




    /**
     * Shows pWindow1 over whatever pWindow holds. It is always focusable and uses the rootview
     * from the most recent builder as its anchor.
     */
    private void popupWindowPhotoinfo1(){
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        pWindow1.setFocusable(true);
        pWindow1.setOutsideTouchable(true);
        pWindow1.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        pWindow1.update();
        pWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    private void pWindowGone1(){
        // Leaves the handler alone, so a pending reset timeout still runs and then finds the
        // window already closed.
        if(pWindow1 != null && pWindow1.isShowing()){
            pWindow1.dismiss();
        }
    }

    private String getConnectWifiSsid()
    {
        // Reads the connection through the application context. The SSID comes back as WifiInfo
        // reports it, usually in quotes, so every caller strips double quotes.
        WifiManager wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }


    /**
     * Asks the device for its version through a native call. From the leading digits it sets one
     * Apps device flag true and the others false, and updates logo and its stored copy.
     */
    private void distinguishDevice() {
        // Starts the UDP query first so its reply has the longest time to arrive before the "71"
        // check reads power.
        receiveMessage();
        // A return of 0 is treated as no answer, so the query is tried once more before giving up;
        // if both return 0 no device flags or logo are changed.
        int  iVersion = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
        if (iVersion == 0)
            iVersion = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
        Log.e("VERSION",iVersion+"len"+String.valueOf(iVersion).length());
        if(iVersion!=0){
            String versio;
            // The leading digits of the version pick the device family: a 9-digit value keeps
            // three digits, anything else keeps two. For example 724000000 gives "724", while
            // 71000000 gives "71".
            if(String.valueOf(iVersion).length()==9){
                versio = String.valueOf(iVersion).substring(0,3);
            }else{
                versio = String.valueOf(iVersion).substring(0,2);
            }
            if("71".equals(versio) || "71"==versio){
                // The "71" family is split further by the power reply that receiveMessage fills in
                // on its own thread, so the choice waits 300 ms for that reply; if power is still
                // unset by then it falls to the last branch.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The == check compares references and only matches the same string
                        // object; equals carries the real test.
                        if("9-15".equals(power)||"9-15"==power){
                            // Exactly one device flag is set true and the rest false; logo and the
                            // stored logo value are kept equal so later screens agree.
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = true;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = false;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Apps.ML_DEVICE_TYPE_T15 = false;
                            logo = 1;
                            SwitchConfig.writeBebird_logo(getActivity(),1);

                        }else if("1-1".equals(power)||"1-1"==power){
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = false;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = true;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Apps.ML_DEVICE_TYPE_T15 = false;
                            logo = 5;
                            SwitchConfig.writeBebird_logo(getActivity(),5);
                        } else{
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = true;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = false;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Apps.ML_DEVICE_TYPE_T15 = false;
                            logo = 1;
                            SwitchConfig.writeBebird_logo(getActivity(),1);
                        }
                    }
                }, 300);
            }else if("70".equals(versio) || "70"==versio){
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = true;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = false;
                logo = 5;
                SwitchConfig.writeBebird_logo(getActivity(),5);
            } else if("73".equals(versio) || "73"==versio){
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = true;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = false;
                logo = 4;

                SwitchConfig.writeBebird_logo(getActivity(),4);
            }else if("72".equals(versio) || "72"==versio){
                Apps.ML_DEVICE_TYPE_B2 = true;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = false;
                logo = 2;
                SwitchConfig.writeBebird_logo(getActivity(),2);
            }else if("724".equals(versio) || "724"==versio){
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = true;
                Apps.ML_DEVICE_TYPE_T15 = false;
                logo = 6;
                SwitchConfig.writeBebird_logo(getActivity(),6);
            }else if("762".equals(versio) || "762"==versio){
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = true;
                logo = 7;
                SwitchConfig.writeBebird_logo(getActivity(),7);
            }
        }
    }


    /**
     * Sends a 12-byte request over UDP and, on the same socket, blocks for one reply; runs on its
     * own thread so the caller is not blocked. Only power is written from here, and it stays as
     * before if the reply never comes or the send fails.
     */
    private void receiveMessage() {
        new Thread(){
            public void run() {
                // Only bytes 0 and 1 are set; the other ten bytes remain zero.
                byte[] str_send = new byte[12];
                str_send[0] = (byte) 0x88;
                str_send[1] = 0x8;
                try {
                    InetAddress serveraddr = InetAddress.getByName(Apps.gIpAddr);
                    // The packet buffer is reused for the reply, so the reply is cut to 12 bytes
                    // and bytes 8 and 10 can only come from the reply or the zeros left in the
                    // request.
                    dp = new DatagramPacket(str_send, str_send.length, serveraddr, 50000);
                    ds = new DatagramSocket();
                    ds.send(dp);


                        // No receive timeout is set on the socket, so this thread waits until a
                        // reply arrives.
                        ds.receive(dp);
                        String result = new String(dp.getData(), 0, dp.getLength());
                        // The buffer is always 12 bytes long, so this test passes for any reply
                        // received; power becomes the two bytes joined by "-", for example 9 and
                        // 15 give "9-15".
                        if (dp.getData().length > 11) {
                            power =MainInterfaceActivity.	byteToInt(dp.getData()[8]) + "-" + MainInterfaceActivity.	byteToInt(dp.getData()[10]);
                        }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds the first-use guide popup. M9 uses its own images; otherwise only logo 0, 4 and 5 get
     * images, and logo 5 leaves iv_index unchanged.
     */
    private void initPopupPhotoinfo11() {
        // Resetting the index keeps the iv_nextstep page sequence aligned with the first page set
        // below.
        mIndex = 0;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_b2, null);
        pWindow = new PopupWindow(view,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_open = (ImageView) view.findViewById(R.id.iv_open);
        iv_nextstep = (ImageView) view.findViewById(R.id.iv_nextstep);
        iv_index = (ImageView) view.findViewById(R.id.iv_index);
        iv_nextstep.setOnClickListener(onClickListener);
        gifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        // For M9 no index image is set here, so iv_index keeps the layout's default.
        if(Apps.ML_DEVICE_TYPE_M9){
            gifImageView.setImageResource(R.drawable.gif_m9);
            iv_open.setImageResource(R.drawable.iv_open);
        }else{
            if(logo==0||logo==4||logo==5){
                if(logo==0){
                    iv_open.setImageResource(R.drawable.iv_first_page);
                    gifImageView.setImageResource(R.drawable.gif_first_page);
                    iv_index.setImageResource(R.drawable.iv_first_spot);
                }else if(logo==4){
                    iv_open.setImageResource(R.drawable.iv_first_paget5);
                    gifImageView.setImageResource(R.drawable.gif_first_paget5);
                    iv_index.setImageResource(R.drawable.iv_first_spot);
                }else if(logo==5){
                    iv_open.setImageResource(R.drawable.iv_first_pagex7);
                    gifImageView.setImageResource(R.drawable.gif_first_pagex7);
                }
            }
        }
        // The guide image is 95% of the screen width less 30 px, with a height 1.4 times that
        // reduced width.
        RelativeLayout.LayoutParams mParams11 = new RelativeLayout.LayoutParams((int)((screenWidth-30)*0.95), (int)((screenWidth -30)*1.4));
        mParams11.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_open.setLayoutParams(mParams11);
        // Sizing runs after layout so iv_open's top and height are known; the next-step button
        // then sits about 4.3/6 of the way down the guide image. For a 1080 px wide screen the GIF
        // is 648 x 540 px.
        iv_open.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams mParams11 = new RelativeLayout.LayoutParams((int) (screenWidth / 2 *1.2),screenWidth / 2);
                mParams11.addRule(RelativeLayout.CENTER_IN_PARENT);
                gifImageView.setLayoutParams(mParams11);
                RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mParams1.addRule(RelativeLayout.BELOW, R.id.gifImageView);
                // screenWidth / 3 uses integer division before the 0.08 factor, so 1080 gives a
                // top margin of 28 px.
                mParams1.topMargin = (int) (screenWidth / 3 * 0.08);
                iv_index.setLayoutParams(mParams1);
                RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams((int)((screenWidth -30)*0.95*0.9), (int)((screenWidth-30)*0.2));
                // On a 1080 px screen iv_open is 997 x 1470, so the button sits 245 * 4.3 = 1053
                // px below its top.
                mParams2.topMargin = (int) (iv_open.getTop() + iv_open.getHeight() /6*4.3);
                mParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_nextstep.setLayoutParams(mParams2);
            }
        });
    }

    /**
     * Builds the connect popup; the close icon is placed after layout relative to iv_open.
     */
    private void initConPopupPhotoinfo() {
        // Connect popup variant. Tapping the image opens the Wi-Fi settings through the iv_open
        // case, while the backdrop and the close icon dismiss the popup.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_b2con, null);
        pWindow = new PopupWindow(view,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_open = (ImageView) view.findViewById(R.id.iv_open);
        pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
        iv_home_clos = (ImageView) view.findViewById(R.id.iv_home_clos);
        iv_open.setOnClickListener(onClickListener);
        pop_relativelayout.setOnClickListener(onClickListener);
        iv_home_clos.setOnClickListener(onClickListener);
        RelativeLayout.LayoutParams mParams11 = new RelativeLayout.LayoutParams(screenWidth-30, (int)((screenWidth -30)*1.4));
        mParams11.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_open.setLayoutParams(mParams11);
        iv_open.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1), (int)(screenWidth*0.1));
                // Puts the close icon above the image's top by 2.4 icon heights, offset by 10% of
                // the image height.
                mParams1.topMargin = (int) (iv_open.getTop() + iv_open.getHeight()*0.1- (int)(screenWidth*0.1)*2.4);
                // (screenWidth - 30) / 6 is integer division, so 1080 gives 175 * 5.3 = 927 px
                // left margin.
                mParams1.leftMargin=(int) ((screenWidth-30)/6*5.3);
                iv_home_clos.setLayoutParams(mParams1);
            }
        });
    }


    /**
     * 十进制转二进制
     */
    public static String binaryToDecimal(int number)
    {

        // Builds the base-2 digits most significant first, with no leading zeros: 6 gives "110"
        // and 0 gives an empty string. Java's % keeps the sign, so a negative number produces
        // minus signs among the digits; for example, -2 gives "-10".
        String binary = "";
        int tmp = number;

        while (tmp != 0)
        {
            binary = tmp % 2 + binary;
            tmp = tmp / 2;
        }

        return binary;

    }

    /**
     * Resets the low-power flags, the shared counter and the battery list, and stops the timer
     * before handing the back press on, so the next visit starts clean.
     */
    @Override
    public boolean onBackPressed() {
        hasGerResolution = true;
        mLowPower = true;
        isFlag = false;
        Apps.mLowPower2 = true;
        Apps.mLowPower10 = true;
        Apps.mLowPower = true;
        CmdSocket.tmpq = 0;
        // Stopping the timer ends the 4098 sends until a new view starts it again.
        stopTimer();
        CmdSocket.batVals.clear();
        Log.e("SelectActivity","handleBackPress---");
        // BackHandlerHelper decides whether the press is consumed, and the resets above happen
        // either way.
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Static so the timer can be stopped from outside this fragment; setting it to null lets
     * stopTimer be called twice.
     */
    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uses commit, so the value is written before this returns.
     */
    private void setCheckbox(boolean falg) {
        SharedPreferences  SP= getActivity().getSharedPreferences("Checkbox", Context.MODE_PRIVATE);
        //创建Editor对象
        SharedPreferences.Editor editor=SP.edit();
        //存入数据
        editor.putBoolean("Checkbox", falg);
        //提交修改
        editor.commit();
    }

    private boolean getCheckbox() {
        SharedPreferences  SP= getActivity().getSharedPreferences("Checkbox",  Context.MODE_PRIVATE);
        // Returns false when no value has been stored yet, so the box starts unchecked.
        return SP.getBoolean("Checkbox",false);
    }

    /**
     * Requests only the permissions still needed, with request code 0, which
     * onRequestPermissionsResult checks.
     */
    private void checkPermissions(String... permissions) {

        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            requestPermissions(
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }


    /**
     * Request code 1 is not handled in onRequestPermissionsResult; when permission is already
     * held, the handler gets message 1 instead.
     */
    public void startLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,},
                    1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A granted permission is still listed when shouldShowRequestPermissionRationale returns
        // true for it.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }


    /**
     * 检测所有的权限是否都已授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults passes the loop and counts as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // On full grant, the first-use guide is considered once per instance. Each device type's
        // stored switch is cleared after the guide is shown, so it appears only while that switch
        // is still set.
        if(isShowTips){
            isShowTips = false;
            if (Apps.ML_DEVICE_TYPE_M9) {
                if (SwitchConfig.readSwitchm9(getActivity())) {
                    initPopupPhotoinfo11();
                    popupWindowPhotoinfo();
                    SwitchConfig.writeSwitchm9(getActivity(), false);
                }
            }else if(Apps.ML_DEVICE_TYPE_B2){
                if(SwitchConfig.readSwitcha2(getActivity())){
                    initPopupPhotoinfo11();
                    popupWindowPhotoinfo();
                    SwitchConfig.writeSwitcha2(getActivity(),false);
                }
            }else{
                // For logo 0 the b1 switch is checked first; the bb1 guide shows only once b1 has
                // already been cleared.
                if(logo==0){
                    if(SwitchConfig.readSwitchb1(getActivity())){
                        initPopupPhotoinfo11();
                        popupWindowPhotoinfo();
                        SwitchConfig.writeSwitchb1(getActivity(),false);
                    }else if(SwitchConfig.readSwitchbb1(getActivity())){
                        initPopupPhotoinfo11();
                        popupWindowPhotoinfo();
                        SwitchConfig.writeSwitchbb1(getActivity(),false);
                    }
                }else if(logo==5) {
                    if (SwitchConfig.readSwitchx17(getActivity())) {
                        initPopupPhotoinfo11();
                        popupWindowPhotoinfo();
                        SwitchConfig.writeSwitchx17(getActivity(), false);
                    }
                }

            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only the request code from checkPermissions is checked; a denial shows a dialog that
        // cannot be cancelled and stops further checks.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                // With isNeedCheck false, iv_netx stops requesting permissions.
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.str_tips));
        builder.setMessage(getString(R.string.str_Settings));

        // 拒绝, 退出应用
        builder.setNegativeButton(getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the host activity.
                        getActivity().finish();
                    }
                });

        builder.setPositiveButton(getString(R.string.str_Setting),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });

        builder.setCancelable(false);

        builder.show();
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme opens this app's details page in the system settings.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("SelectActivity","onstop");
        // Scan results stop auto-joining while the fragment is stopped.
        isReception = false;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // Matches the registration done in initReceiver from onStart, under the same version
            // check.
            getActivity().unregisterReceiver(netReceiver);
            getActivity().unregisterReceiver(mReceiver);
        }
    }



    /**
     * Registers netReceiver for connectivity, Wi-Fi and ethernet actions and mReceiver for scan
     * results, both on the host activity.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The wifi STATE_CHANGE action is added twice; an IntentFilter keeps both entries, which
        // has no effect on matching.
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        getActivity().registerReceiver(netReceiver, intentFilter);
        getActivity().registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }


    /**
     * Asks for any Wi-Fi network and binds the whole process to the first one offered, so sockets
     * go over Wi-Fi even when it has no internet. Does nothing below Lollipop.
     */
    public static void bindNetworkToWiFi(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            Log.e("Apps","Find the network....111111");
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Log.e("Apps","Find the network....");
                    // Marshmallow and later use bindProcessToNetwork; older versions use the
                    // static call it replaced.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        connectivityManager.bindProcessToNetwork(network);
                    else
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    // Unregisters after the first callback so the binding is done once per call.
                    connectivityManager.unregisterNetworkCallback(this);
                }
            });
        }
    }

    /**
     * Passing null restores the default network. It only acts when the connectivityManager field
     * is set.
     */
    private void unbindNetwork() {
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                connectivityManager.bindProcessToNetwork(null);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }
}
