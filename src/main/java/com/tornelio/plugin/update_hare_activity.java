/*
 * Shows the device's current firmware version and checks whether a newer one is available. A
 * download starts only when the online version number is higher. A java.util.Timer posts message 1
 * every 100 ms, which drives a ten-step progress animation while the check runs. getxmlHandder and
 * the DownloadFile callbacks report back through the same static MyHandler, which updates the
 * views on the thread that created it. State lives in static fields shared by this activity, the
 * static DownActio and the timer task: progress, the handler, and the downloading and updated
 * flags.
 */
package com.tornelio.plugin;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.MinoMex.CircleLoadingView;
import com.MinoMex.RxActivityTool;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.ColorTheme;
import com.comm.DownloadFile;
import com.comm.getxmlHandder;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class update_hare_activity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout lv_update_hare_dack, lv_update_ico;
    private LinearLayout lv_newVersion;
    private TextView tv_nowversion2, tv_newVersion, tv_newVersionSize, tv_nowversion;
    private Timer showTimer = new Timer();
    /**
     * Static and shared by two sources: case 1 adds 10 per tick for the check animation, and case
     * 7 overwrites it with the real download progress.
     */
    private static int prgess = 0;
    private TextView checkUpgread, tv_updateInfo;
    private static CircleLoadingView circular;
    /**
     * Static so that the static DownActio and ShowTimerTask can post to it. Each onCreate replaces
     * it, so messages go to the newest instance.
     */
    private static MyHandler myHandler;
    private static ShowTimerTask showTimerTask;
    /**
     * Static, so they outlive this activity. downloading blocks a second download from starting,
     * and updateed turns the button into a close button.
     */
    private static boolean downloading = false;
    private static boolean updateed = false;
    private ColorTheme newTheme = new ColorTheme(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newTheme.loadTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Configs.isStyleLight) {
// 设置状态栏低色调 仅 android6.0 以上支持
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_update_hare_info);
        checkUpgread = findViewById(R.id.tv_bu_checkUpGrade);
        lv_update_hare_dack = findViewById(R.id.lv_update_hare_dack);
        circular = findViewById(R.id.circular);
        tv_updateInfo = findViewById(R.id.tv_updateInfo);
        lv_update_ico = findViewById(R.id.lv_update_ico);
        tv_nowversion = findViewById(R.id.tv_nowversion);
        tv_nowversion2 = findViewById(R.id.tv_nowversion2);
        lv_newVersion = findViewById(R.id.lv_newVersion);
        tv_newVersion = findViewById(R.id.tv_newVersion);
        tv_newVersionSize = findViewById(R.id.tv_newVersionSize);
        lv_update_hare_dack.setOnClickListener(this);
        checkUpgread.setOnClickListener(this);
        if (Configs.isStyleLight == false) {
            ImageView backImg = findViewById(R.id.back_img);
            backImg.setImageDrawable(getDrawable(R.mipmap.actionbar_back2));
        }
        myHandler = new MyHandler(this);
        // Configs.mContext is set before the version check, because DownActio and the handler read
        // strings through it.
        Configs.mContext = this;
        getHareWareInfo();
        getIternetVersion();
    }

    private void getHareWareInfo() {
        tv_nowversion2.setText(Configs.driveInfo.getHardwareSoftwareVersion());
        tv_nowversion.setText(Configs.driveInfo.getHardwareSoftwareVersion());
    }

    /**
     * 开始动画
     */
    private void startShowTimer() {
        // Cancelling the previous task keeps two tasks from posting message 1 onto the same
        // progress at once.
        if (showTimer != null && null != showTimerTask) {
            showTimerTask.cancel();
        }
        showTimerTask = new ShowTimerTask();
        // The first tick comes after 500 ms, then one every 100 ms. Tick 10, at 1400 ms, brings
        // progress to 100, and tick 11, at 1500 ms, cancels the timer.
        showTimer.schedule(showTimerTask, 500, 100);

    }

    //下载更新
    public static void DownActio(String downhttp) {
        // The flag is cleared on success or failure, so another call is accepted only after the
        // current download has ended.
        if (downloading) {
            return;
        }
        downloading = true;
        DownloadFile downloadfile = new DownloadFile();
        downloadfile.downloadFile3(downhttp, Configs.sdcard_cache_path, new DownloadFile.OnDownloadListener() {

            @Override
            public void onDownloadSuccess() {
                downloading = false;
                myHandler.sendEmptyMessageAtTime(8, 500);
                // From here on, pressing the button finishes the activity instead of checking
                // again.
                updateed = true;
            }

            @Override
            public void onDownloading(int progress) {
                Message msg = Message.obtain();
                msg.what = 7;
                msg.arg1 = progress;
                // Message 7 carries the percentage in arg1 and a label in obj. The handler uses
                // only arg1.
                msg.obj = Configs.mContext.getString(R.string.tv_dowloadNew);
                myHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadFailed() {
                downloading = false;
            }
        });
    }

    private static class MyHandler extends Handler {
        private final WeakReference<update_hare_activity> mActivity;

        public MyHandler(update_hare_activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final update_hare_activity activity = mActivity.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (prgess < 100) {
                        prgess += 10;
                        activity.lv_update_ico.setVisibility(View.INVISIBLE);
                        circular.setProgress(prgess);
                    } else if (activity.showTimer != null) {
                        activity.showTimer.cancel();
                        activity.showTimer = null;
                        activity.lv_update_ico.setVisibility(View.VISIBLE);
                        circular.setProgress(0);
                    }
                    break;
                case 8:
                    // Download finished: Configs.wifiConfigs.getIpAddress is called and both texts
                    // change to the success strings.
                    Configs.wifiConfigs.getIpAddress();
                    activity.tv_updateInfo.setText(R.string.tv_secsess);
                    activity.checkUpgread.setText(R.string.tv_isee);
                    break;
                case 7:
                    prgess = msg.arg1;
                    activity.lv_update_ico.setVisibility(View.INVISIBLE);
                    circular.setProgress(prgess);
                    break;
                case 6:
                    activity.tv_updateInfo.setText(R.string.tv_updateInfo);
                    break;
                case 4:
                    System.out.println("getxmlHandder Downloading..");
                    break;
                case 3:
                    //获取新版本的信息返回来
                    activity.lv_newVersion.setVisibility(View.VISIBLE);
                    // Fills the new-version panel from Configs.firmwareNewVersion and
                    // Configs.firmwareNewSize, which must already be set when this message
                    // arrives.
                    activity.tv_newVersion.setText(Configs.firmwareNewVersion);
                    activity.tv_updateInfo.setText(R.string.jv_get_new_version);
                    activity.checkUpgread.setText(R.string.tv_dowloadNew);
                    activity.tv_newVersionSize.setText(String.format(Configs.mContext.getString(R.string.tv_newserionSize), Configs.firmwareNewSize));
                    break;
            }
        }
    }


    /**
     * 自定义显示计时器任务
     */
    private static class ShowTimerTask extends TimerTask {
        @Override
        public void run() {
            myHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_update_hare_dack:
                finish();
                break;
            case R.id.tv_bu_checkUpGrade:
                if (updateed) {
                    finish();
                } else {
                    if (Configs.driveInfo.getHardwareSoftwareVersion() == null) {
                        RxActivityTool.toast(Configs.mContext, getString(R.string.bu_staut));
                        return;
                    }

                    // Versions are compared as integers after the dots are removed. For example,
                    // "1.2.3" becomes 123, and a current "1.2.0" becomes 120, which is lower, so
                    // the download starts. An empty online version leaves install_version at 0.
                    int install_version = 0;
                    if (!Configs.firmwareNewVersion.isEmpty())
                        install_version = Integer.valueOf((Configs.firmwareNewVersion.replace(".", "")));
                    int current_version = Integer.parseInt(Configs.driveInfo.getHardwareSoftwareVersion().replace(".", ""));
                    // No online version is known yet, so the check runs again instead of
                    // comparing.
                    if (Configs.firmwareNewVersion.isEmpty()) {
                        getIternetVersion();
                    } else {
                        // The download starts only when the online version is strictly higher. An
                        // equal or lower version changes nothing.
                        if (current_version < install_version) {
                            tv_updateInfo.setText(R.string.vt_updateing);
                            checkUpgread.setText(R.string.str_playback_cancel);
                            DownActio(Configs.downloadUrl);
                        }
                    }
                }
                break;
        }
    }


    private void getIternetVersion() {
        showTimer = null;
        tv_updateInfo.setText(R.string.tv_chenking_updata);
        prgess = 0;
        // getxmlHandder is given myHandler, and its reply arrives as message 3 with the new
        // version's details.
        new getxmlHandder(myHandler, Configs.mContext);
        showTimer = new Timer();
        startShowTimer();
    }
}
