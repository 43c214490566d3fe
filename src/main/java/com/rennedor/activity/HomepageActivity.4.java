package com.rennedor.activity;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Switch;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.PingUtils;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.nativelibs.CmdSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomepageActivity extends android.support.v4.app.Fragment implements FragmentBackHandler{

    private ImageView iv_home_jump;
    private ImageView iv_home_wifi;
    private ImageView iv_transparent,imageview_progress_spinner,iv_cancel,iv_determine,iv_title;
    private EditText iv_home_wifiname;
    private RoundProgressBar iv_home_Battery,iv_use_time;

    private View rootview;
    private WifiManager wifiManager;

    private CmdSocket.CmdParams mCmdParams;
    private static Timer timer;
    private TextView iv_bebird;
    private TextView iv_bebird_usb;
    private static String wifiname1 = "iSEE-XXXX";
    public static int logo;
    public static int tvBattery = -2,tvMin = -2;
    private static boolean isUsbConnect = false;
    private PopupWindow pWindow;
    private int mToobarHeight;
    private int screenWidth,screenHeight;
    private TextView tv_battery,tv_time;
    private RelativeLayout relativelayout;
    private Switch iv_shutdown_sw;
    private Button iv_shutdown;
    private ProgressBar progressbar;
    private boolean ping = false,mLookup = false;
    private boolean isReception = true;
    private Runnable runnable;

    private ImageView iv_usb_connect;
    private ImageView iv_to_connect;
    private ImageView iv_set_ok;
    private RelativeLayout iv_batteryLayout;

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(AlbumNotifyHelper.TAG, "AppsName:" + action);
            // Only connectivity changes are handled. Any other action is logged and ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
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

    public static Fragment newInstance() {
        return new HomepageActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewg = inflater.inflate(R.layout.activity_homepage, container, false);
        return viewg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
                rlp5.leftMargin = (int) (relativelayout.getWidth() / 2.5);
                rlp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp5.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_bebird_usb.setLayoutParams(rlp5);
                LayoutParams lprBebird = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                LayoutParams lpr = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpr.leftMargin = (int) (screenWidth/4 * 1.15);
                lpr.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_bebird.setLayoutParams(lpr);
                // The top margin is 20% of a quarter screen height plus 3.5/9 of the card height.
                // For a 1080 x 1920 screen that is 96 + 227 = 323 px.
                lprBebird.topMargin = (int) ((screenHeight / 4)*0.2) + (int)((screenWidth - 30) / 1.8 / 9 * 3.5);
                lprBebird.leftMargin = (int) (relativelayout.getWidth() / 2.6);
                iv_usb_connect.setLayoutParams(lprBebird);
                rlp4.topMargin = screenHeight / 9;
                rlp4.addRule(RelativeLayout.BELOW,R.id.relativelayout);
                iv_batteryLayout.setLayoutParams(rlp4);
                iv_shutdown_sw.setSwitchMinWidth(relativelayout.getWidth()/4);
                // This uses the same base as the USB icon but 4.1/8 of the card height. For a 1080
                // x 1920 screen that is 96 + 299 = 395 px.
                rlpSet.topMargin = (int) ((screenHeight / 4)*0.2) + (int)((screenWidth - 30) / 1.8 / 8 * 4.1);
                rlpSet.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_shutdown_sw.setLayoutParams(rlpSet);
            }
        });
        LayoutParams rlp3222 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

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

    protected String[] needPermissions = {Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private boolean isNeedCheck1 = true;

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

    ConnectivityManager connectivityManager;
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
            bindNetworkToWiFi(getActivity().getApplicationContext());
            initReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("SelectActivity","onResume");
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

    private void initPopupPermisinfo() {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_permisi, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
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
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner.setLayoutParams(rlp);

        imageview_progress_spinner.post(new Runnable() {
            @Override
            public void run() {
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

    private void initPopupPermisinfolow() {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_permisilow, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner = (ImageView) view.findViewById(R.id.iv_tips_balck);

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
                rlp1.topMargin = imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6 * 4;
                rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_determine.setLayoutParams(rlp1);
            }
        });
    }
}
