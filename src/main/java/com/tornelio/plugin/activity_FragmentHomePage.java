/*
 * Shows the connected device's battery level, estimated run time, Wi-Fi name and link state on the
 * home tab, and opens the work screen or a Wi-Fi dialog when the device card is tapped.
 * onCreateView binds the views and posts message 86 to MyHandler, which starts a Timer. Each
 * second the timer task posts message 19, so startCheckStust polls Configs.getBattery on the main
 * thread and then either refreshes the display or calls offLine. Connection state lives in
 * Configs.driveInfo and is shared with the rest of the app.
 */
package com.tornelio.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.MinoMex.BaikeTextView;
import com.MinoMex.MyProgressView;
import com.MinoMex.works.ui.WorkActivity20;
import com.tornelio.dialogs.Dialog_Fragment_setWifi;
import com.tornelio.libbb.BebirdTubeEx;
import com.tornelio.libbb.NativeLibs;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.LogHelper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views, handler and timer task are static, so they belong to the most recently created instance,
 * and the timer task and setList reach them without an instance reference.
 */
public class activity_FragmentHomePage extends Fragment implements View.OnClickListener {
    private  String TAG = activity_FragmentHomePage.class.getSimpleName();
    private View mView;
    private LinearLayout lv_bak_1;
    private LinearLayout SpeedLayout;
    private LinearLayout SpeedLayout2;
    private static MyProgressView  pv_BatteryProgress;
    private static MyProgressView  pv_timeProgress;
    private static Spinner spinner;
    private static TextView tv_Battery;
    private static TextView tv_timeProgress;
    private static BaikeTextView tv_wifiTotal;
    private static ImageView im_Charging;
    private static ImageView im_wifi;
    private static ImageView  img_connect;
    /**
     * True only between onResume and onPause; low-battery dialogs are raised only while it is
     * true.
     */
    private Boolean isFront = false;
    private static MyHandler mHandler;


    /**
     * One Timer for the whole process; startShowTimer replaces only its task.
     */
    private static Timer showTimer = new Timer();
    private static ShowTimerTask showTimerTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_activity_homepage, null);
        spinner =  mView.findViewById(R.id.spinner1);
        SpeedLayout =  mView.findViewById(R.id.SpeedLayout);
        SpeedLayout2 =  mView.findViewById(R.id.SpeedLayout2);
        tv_Battery =  mView.findViewById(R.id.tv_Battery);
        tv_timeProgress =  mView.findViewById(R.id.tv_timeProgress);
        tv_wifiTotal =  mView.findViewById(R.id.tv_wifiTotal);
        pv_timeProgress =  mView.findViewById(R.id.pv_timeProgress);
        pv_BatteryProgress =  mView.findViewById(R.id.pv_BatteryProgress);
        im_Charging =  mView.findViewById(R.id.im_Charging);
        lv_bak_1= mView.findViewById(R.id.lv_bak_1);
        im_wifi=mView.findViewById(R.id.im_wifi);
        img_connect =  mView.findViewById(R.id.img_connect);
        lv_bak_1.setOnClickListener(this::onClick);
        SpeedLayout2.setOnClickListener(this);
        // mHandler is static, so after this line the timer task posts to this instance.
        mHandler = new MyHandler(this);
        // offLine, startCheckStust and setList read resources and build the adapter through
        // Configs.mContext, so it must be set before the first tick.
        Configs.mContext = getContext();
        mHandler.sendEmptyMessageAtTime( 86 ,200);
        return mView;
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 19 and leaves all view work to
     * MyHandler.
     */
    private static class ShowTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(19);
        }
    }
    /**
     * Cancels any earlier task before scheduling, so a re-created fragment never leaves two tasks
     * polling; the first tick comes after 500 ms, then one per second.
     */
    private void startShowTimer() {
        if (null != showTimer) {
            if (null != showTimerTask) showTimerTask.cancel();
        }
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 500, 1000);
    }

    private static int recBattery=100;
    /**
     * A reading of -2 leaves the display untouched, -1 means the device is gone, and any other
     * value packs a state word and a level.
     */
    private  void startCheckStust(){
        final int battery=Configs.getBattery();
        if (-2 == battery) {
            return;
        }
        if (-1== battery) {
            offLine();
        }else {
            // Reset on each tick, so a level outside both accepted ranges shows as 0 rather than
            // the previous value.
            showBatteryVal = 0;
            // high 16 bits: device state, low 16 bits: battery voltage or percentage
            short state = (short) (battery >> 16);
            int batteryVol = battery & 0xffff;
            // Values above 3500 map at 6 units per percent, so 3800 gives (3800-3500)/6 = 50 and
            // 4100 or more is capped at 100; values 1 to 100 are used as a percentage directly.
            if (batteryVol > 3500) {
                showBatteryVal = (batteryVol - 3500) / 6;
                if (showBatteryVal > 100) {
                    showBatteryVal = 100;
                }
            } else if (batteryVol > 0 && batteryVol < 101) {
                showBatteryVal = batteryVol;
            }
            // Warnings escalate through Configs.lowBattery_dialogShow (1 at 20%, 2 at 10%, 3 at
            // 5%), one stage per tick and only while no dialog is visible; at 8% from stage 0 the
            // 20% dialog opens first and the 10% one follows on a later tick. Going above 25%
            // rearms the sequence.
            if (state == 1 && isFront && showBatteryVal > 0) {
                if (showBatteryVal > 25) {
                    Configs.lowBattery_dialogShow = 0;
                }
                if (showBatteryVal <= 20
                        && !Configs.dialog_fragment_lowBattery.isVisible() && Configs.lowBattery_dialogShow == 0) {
                    Configs.lowBattery_dialogShow = 1;
                    Configs.dialog_fragment_lowBattery.show(getChildFragmentManager(), String.valueOf(showBatteryVal));
                } else if (showBatteryVal <= 10
                        && !Configs.dialog_fragment_lowBattery.isVisible() && Configs.lowBattery_dialogShow <= 1) {
                    Configs.lowBattery_dialogShow = 2;
                    Configs.dialog_fragment_lowBattery.show(getChildFragmentManager(), String.valueOf(showBatteryVal));
                } else if (showBatteryVal <= 5
                        && !Configs.dialog_fragment_lowBattery.isVisible() && Configs.lowBattery_dialogShow <= 2) {
                    Configs.lowBattery_dialogShow = 3;
                    Configs.dialog_fragment_lowBattery.show(getChildFragmentManager(), String.valueOf(showBatteryVal));
                }
            }
            // An unknown state with level 0 counts as a miss, and the sixth miss in a row (counter
            // above 5) calls offLine.
            if (state != 1 && state != 2 && state != 3) {
                if (batteryVol == -1 || batteryVol == 0) {
                    countBatteryVal++;
                    LogHelper.i(TAG, "batteryVol\u6b21\u6570" + countBatteryVal);
                    if(countBatteryVal>5){
                        offLine();
                    }
                }
            } else {
                // Integer math scales the full-charge duration by the percentage, for example 60
                // min at 45% gives 2700/100 = 27 min.
                int timeShow=(Configs.wifiConfigs.getDriveTimeLong())*showBatteryVal/100;
                tv_timeProgress.setText(timeShow+"min");
                tv_Battery.setText(showBatteryVal + "%");
                pv_BatteryProgress.setProgress(showBatteryVal);
                pv_timeProgress.setProgress(showBatteryVal);
                countBatteryVal = 0;
                // Runs only on the first valid reading after a disconnect, because the device is
                // marked connected right after.
                if (!Configs.driveInfo.isConnected()) {
                    if(-1!=NativeLibs.libBBCmdGetRemoteBattery()) {
                        Configs.mStreamSelf.formatMolianJsonAndData();
                    }
                    Configs.driveInfo.setConnected(true);
                }
                im_wifi.setImageResource(R.mipmap.wifi_ico);
                tv_wifiTotal.setText(Configs.wifiConfigs.getWifiName());
                img_connect.setBackground(Configs.mContext.getResources().getDrawable(R.mipmap.ico_06));
                //充电状态
                if (1 == state) {
                        // State 1 keeps the level just drawn and hides the charging icon.
                        im_Charging.setVisibility(View.INVISIBLE);
                 }else {
                    // States 2 and 3 overwrite the level just drawn with full bars and the
                    // charging text.
                    pv_BatteryProgress.setProgress(100);
                    pv_timeProgress.setProgress(100);
                    tv_timeProgress.setText( R.string.work_charging_power  );
                    tv_Battery.setText(R.string.work_charging_power);
                      img_connect.setBackground(Configs.mContext.getResources().getDrawable(R.mipmap.ico_06_2));
                }
            }
        }

    }

    /**
     * Builds the device picker only when discovery lists more than one address and no adapter
     * exists yet; the static adapter is never cleared here, so later calls return at once.
     */
    private static void setList() {
        if(com.tornelio.libbb.BebirdTubeEx.getBirdUdpIpList().size() <=1) return;
        if (adapter != null  ) return;

        adapter = new ArrayAdapter<String>(Configs.mContext, android.R.layout.simple_spinner_item, com.tornelio.libbb.BebirdTubeEx.getBirdUdpIpList());
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner.setVisibility(View.VISIBLE);
        spinner.setAdapter(adapter);
        //触发事件
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
                // The position indexes the same list the adapter was built from, and that entry
                // becomes the active address.
                com.tornelio.libbb.BebirdTubeEx.setBirdTube(com.tornelio.libbb.BebirdTubeEx.getBirdUdpIpList().get(position).toString());
                LogHelper.printLog((String) adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * countBatteryVal counts consecutive readings with an unknown state and zero level.
     */
    private static int showBatteryVal=0; private static int countBatteryVal=0;

    private static ArrayAdapter<String> adapter;


    /**
     * Codes are 86 to start the timer, 19 to run one status poll and 99 to open the system Wi-Fi
     * settings.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<activity_FragmentHomePage> mActivity;
        public MyHandler(activity_FragmentHomePage activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            activity_FragmentHomePage activity = mActivity.get();
            if (null == activity)//弱引用回收,防止页面销毁还在处理延时消息
                return;
            switch (msg.what) {
                case 86:
                    activity.startShowTimer();
                    break;
                case 19:
                    activity.startCheckStust();
                    break;
                case 99:
                    activity.setWifiOnSystem();
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * The not-connected texts and icon are shown on every call, but the bars, icons and flag are
     * reset only when the device was connected, and the stream is then cancelled unless
     * Configs.lockMoLine is set.
     */
    private void offLine() {
        tv_timeProgress.setText(R.string.tv_no_connect);
        tv_Battery.setText(R.string.tv_no_connect);
        tv_wifiTotal.setText(R.string.tv_no_drive);
        countBatteryVal=0;
        img_connect.setBackground(Configs.mContext.getResources().getDrawable(R.mipmap.ico_06_1));
        if (  Configs.driveInfo.isConnected()) {
            pv_BatteryProgress.setProgress(0);
            pv_timeProgress.setProgress(0);
            im_Charging.setVisibility(View.INVISIBLE);
            im_wifi.setImageResource(R.mipmap.wifi_off);
               Configs.driveInfo.setConnected(false);
               if(!Configs.lockMoLine) {
                   Configs.cancelStreamSelf();
               }
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        justConnect=false;
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared task only if mHandler still points at this instance, so a newer
        // fragment's task keeps running.
        if (null != mHandler && mHandler.mActivity.get() == this && null != showTimerTask) {
            showTimerTask.cancel();
            showTimerTask = null;
        }
    }

    private void setWifiOnSystem( ) {
        WifiManager wifiManager=(WifiManager) Configs.mContext.getSystemService(Context.WIFI_SERVICE);
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));

    }

    /**
     * Set when the work screen is launched and cleared in onResume, so quick repeated taps start
     * it once.
     */
    boolean justConnect=false;
        @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.lv_bak_1:
                if (Configs.driveInfo.isConnected()) {
                    //已连接
                    if (justConnect)
                        return;
                    justConnect = true;
                    Intent intent = new Intent(getActivity(), WorkActivity20.class);
                    intent.putExtra("bbHostAddress", Configs.wifiConfigs.getIpAddress());
                    // Fixed device type sent along with the host address and model number.
                    intent.putExtra("deviceType", 258);
                    intent.putExtra("model", Configs.driveInfo.getDriveNO());
                    startActivityForResult(intent, 1);
                } else {
                    // Without a connection the tap opens the Wi-Fi dialog instead, handing it
                    // mHandler.
                    Dialog_Fragment_setWifi.newInstance(mHandler).show(getActivity().getSupportFragmentManager(), "edit");
                }

            default:
        }
    }

}
