package com.rennedor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.BackHandlerHelper;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import pl.droidsonroids.gif.GifImageView;

public class HomepageActivity extends Fragment implements FragmentBackHandler {

    private View rootview;
    private PopupWindow pWindow,pWindow1;
    private RelativeLayout pop_relativelayout;
    private int screenHeight;
    private int screenWidth;
    private ImageView iv_open,iv_home_clos,iv_index,iv_nextstep;
    public static int logo = 0;
    GifImageView gifImageView;

    DatagramPacket dp;

    DatagramSocket ds;
    private String power;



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
        if(pWindow1 != null && pWindow1.isShowing()){
            pWindow1.dismiss();
        }
    }
    private String getConnectWifiSsid()
    {
        WifiManager wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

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
                byte[] str_send = new byte[12];
                str_send[0] = (byte) 0x88;
                str_send[1] = 0x8;
                try {
                    InetAddress serveraddr = InetAddress.getByName("192.168.10.123");
                    // The packet buffer is reused for the reply, so the reply is cut to 12 bytes
                    // and bytes 8 and 10 can only come from the reply or the zeros left in the
                    // request.
                    dp = new DatagramPacket(str_send, str_send.length, serveraddr, 50000);
                    ds = new DatagramSocket();
                    ds.send(dp);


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
                mParams2.topMargin = (int) (iv_open.getTop() + iv_open.getHeight() /6*4.3);
                mParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_nextstep.setLayoutParams(mParams2);
            }
        });
    }


    private boolean hasGerResolution = false;
    /**
     * Builds the connect popup; the close icon is placed after layout relative to iv_open.
     */
    private void initConPopupPhotoinfo() {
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
    private boolean mLowPower = true;
    private boolean isFlag = false, isShowTips = true;

    /**
     * 十进制转二进制
     */
    public static String binaryToDecimal(int number)
    {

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
        stopTimer();
        CmdSocket.batVals.clear();
        Log.e("SelectActivity","handleBackPress---");
        return BackHandlerHelper.handleBackPress(this);
    }
    private static Timer timer;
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
            ActivityCompat.requestPermissions(getActivity(),
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    0);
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
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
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

    private boolean isNeedCheck = true;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only request code 0 from checkPermissions is checked; a denial shows a dialog that
        // cannot be cancelled and stops further checks.
        if (requestCode == 0) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    private boolean isReception = true;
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
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.e("SelectActivity","onstop");
        isReception = false;
    }

    private int mIndex = 0;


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
    ConnectivityManager connectivityManager;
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
