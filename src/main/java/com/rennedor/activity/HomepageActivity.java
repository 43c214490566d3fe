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

public class HomepageActivity extends Fragment implements FragmentBackHandler {

    private static boolean a = true;
    private static boolean getIpOk = true;
    private static String wifiname1 = "iSEE-XXXX";

    private int mIndex = 0;

    public static int logo;
    private boolean flag = true;
    private CmdSocket.CmdParams mCmdParams;
    private boolean hasGerResolution = false;

    private boolean isFlag = false;

    protected String[] needPermissions = {
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private boolean isNeedCheck = true;
    private boolean isNeedCheck1 =true;

    /**
     * 请求权限
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    private WifiManager wifiManager;

    private static String mMac;
    public static boolean mGetMac = true;
    public static boolean mIsSta = false;
    private boolean mHasRequest = false;

    private static Timer timer;
    private static int tmp = 0;
    private static int tmp1 = 0;
    private static int tmp2 = 0;
    public static boolean tvMin1 = false;
    public static int tvMin = -2;
    public static int tvBattery = -2;
    private static boolean isUsbConnect = false;

    ConnectivityManager connectivityManager;
    DatagramPacket dp;
    DatagramSocket ds;
    GifImageView gifImageView;
    private ImageView imageview_progress_spinner;
    private ImageView imageview_progress_spinner1;
    private RelativeLayout iv_batteryLayout;
    private TextView iv_bebird;
    private TextView iv_bebird_usb;
    private ImageView iv_cancel;
    private CheckBox iv_checkbox;
    private ImageView iv_close;
    private ImageView iv_determine;
    private ImageView iv_hemo;
    private RoundProgressBar iv_home_Battery;
    private ImageView iv_home_clos;
    private ImageView iv_home_jump;
    private ImageView iv_home_wifi;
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
    private RoundProgressBar iv_use_time;
    private NavigationView left;
    private ListView listview;
    private ArrayAdapter<String> mAdapter;
    private RelativeLayout mRelativeLayout;
    private String mStaName;
    private SwitchConfig mSwitchConfig;
    private int mToobarHeight;
    private EditText mWifiName;
    private EditText mWifiPassWord;
    private RelativeLayout no_tipslayout;
    private PopupWindow pWindow;
    private PopupWindow pWindow1;
    private RelativeLayout pop_relativelayout;
    private String power;
    private ProgressBar progressbar;
    private RelativeLayout relativelayout;
    private CoordinatorLayout right;
    private View rootview;
    private RoundProgressBar roundProgressBar;
    private Runnable runnable;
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
    private int count = 0;
    private boolean mLowPower = true;
    private int Battery = -2;
    private ZProgressHUD progressHUD = null;
    private ConnectHUD connectHUD = null;
    private ConnectHUD1 connectHUD1 = null;
    private int electric = 20;
    private int time = 13;
    private boolean ping = false;
    private boolean shutdown = false;
    private boolean isShutdown = false;
    private List<String> mResParams = new ArrayList<>();
    private ConnectHUD2 connectHUD2 = null;
    private int progress = 0;
    private boolean mLookup = false;
    private boolean mLookupFail = false;
    private boolean isShowpwd = false;
    private boolean isShowTips = true;
    private boolean isReception = true;


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {//扫描完毕
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null){
                    for (int i = 0; i < scanResults.size(); i++){
                        if (isReception && (!getConnectWifiSsid().replace("\"","").startsWith("bebi")) && (scanResults.get(i).SSID.startsWith("bebi") || scanResults.get(i).SSID.startsWith("BeBi"))){
                            int type = WifiUtils.getType(scanResults.get(i));
                            WifiConfiguration config = WifiUtils.configWifiInfo(context,scanResults.get(i).SSID, "", type);
                            int networkID = config.networkId;
                            if (networkID == -1){
                                networkID = wifiManager.addNetwork(config);
                            }
                            wifiManager.enableNetwork(networkID,true);
                            break;
                        }
                    }
                }
            }
        }

    };




}
