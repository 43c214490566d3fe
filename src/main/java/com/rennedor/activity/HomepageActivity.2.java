package com.rennedor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.CmdSocket;

import pl.droidsonroids.gif.GifImageView;

/**
 * Home screen fragment whose single click listener drives the device dialogs: AP/STA switching,
 * Wi-Fi credentials, shutdown and the multi-step guide. Popups are shown by calling an init method
 * and then popupWindowPhotoinfo, and pWindowGone is usually called first so that only one popup is
 * open at a time.
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler {

    /**
     * Static, so the value is shared by every instance of this fragment and survives re-creation.
     * The green light clears it, and the blue light, return to AP and connect-fail paths set it
     * back to true.
     */
    private static boolean getIpOk = true;
    private ImageView iv_home_wifi;
    private ImageView iv_home_jump;
    /**
     * Static flag checked before opening MainActivity. When it is true, the home icons, jump icon
     * and background skip the guide popups and go straight to the viewer.
     */
    public static boolean tvMin1 = false;
    private ImageView iv_home_clos;
    private ImageView iv_to_connect;
    /**
     * Static local STA flag. The iv_to_sta branch reads Apps.mIsSta instead when tvMin1 is true,
     * so the two flags are not interchangeable.
     */
    public static boolean mIsSta = false;
    private ImageView iv_nextstep;
    private ImageView iv_sta;
    private ImageView iv_index;
    private ImageView iv_open;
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
    private RelativeLayout relativelayout;
    private Button iv_shutdown;
    private ImageView iv_to_bebird;
    private boolean isShutdown = false;
    /**
     * Read by the shutdown thread after its 300 ms wait to decide whether to resend. No line here
     * sets it, so it stays false in this listener and the resend always happens.
     */
    private boolean shutdown = false;
    private CmdSocket.CmdParams mCmdParams;
    private boolean isReception = true;
    private EditText mWifiName;
    private ImageView iv_reconnect;
    private ImageView iv_to_ap;
    private ImageView iv_to_sta;
    private WifiManager wifiManager;
    private ListView listview;
    private ImageView iv_determine;
    GifImageView gifImageView;
    private ImageView iv_cancel;
    private boolean isNeedCheck = true;
    private boolean mLookupFail = false;
    private RelativeLayout pop_relativelayout;
    private String mStaName;
    private EditText mWifiPassWord;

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

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_fai:
                    pWindowGone();
                    initFormat();
                    popupWindowPhotoinfo();
                    break;
                case R.id.back:
                    pWindowGone();
                    break;
                case R.id.retutn_ap:
                    pWindowGone();
                    initFormat();
                    popupWindowPhotoinfo();
                    break;

                case R.id.iv_ap:
                    pWindowGone();
                    break;
                case R.id.iv_open:
                    pWindowGone();
                    startActivity((new Intent(Settings.ACTION_WIFI_SETTINGS)));
                    break;
                case R.id.iv_to_bebird:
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
                    pWindowGone();
                    isReception = false;
                    // Entering STA mode resets getIpOk to true and sets the static mIsSta. Later
                    // clicks on the background and on iv_to_sta read mIsSta to choose the STA
                    // popup.
                    getIpOk = true;
                    mIsSta = true;
                    relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                    initLookupPopup();
                    popupWindowPhotoinfo();

                    break;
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
                case R.id.iv_sta:
                    pWindowGone();
                    initWifiPopup();
                    popupWindowPhotoinfo();
                    break;
                // 连接wifi
                case R.id.iv_connect_sta:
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
                        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        boolean b = wifiManager.startScan();
                        Log.e("SelectActivity","scanResult: "+b);
                    }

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
                case R.id.iv_connect_sta_back:
                    listview.setVisibility(View.GONE);
                    break;
                default:break;
            }
        }
    };


}
