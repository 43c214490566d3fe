/*
 * Simulates a software update check on screen. A Timer posts message 1, and each tick moves a
 * progress ring forward by 10. Once the ring reaches 100, the timer is stopped and the update-info
 * text is shown. Pressing the check button while the timer is still running starts the same
 * animation again from 0.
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
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.ColorTheme;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class update_software_activity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout lv_update_software_dack, lv_update_ico;
    private Timer showTimer = new Timer();
    /**
     * Static, so it is reset to 0 in onCreate before the timer starts.
     */
    private static int prgess = 0;
    private TextView checkUpgread, tv_updateInfo;
    private static CircleLoadingView circular;
    private static MyHandler myHandler;
    private static ShowTimerTask showTimerTask;
    private ColorTheme newTheme = new ColorTheme(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newTheme.loadTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Configs.isStyleLight) {
// 设置状态栏低色调 仅 android6.0 以上支持
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_update_software_info);
        checkUpgread = findViewById(R.id.tv_bu_checkUpGrade);
        lv_update_software_dack = findViewById(R.id.lv_update_software_dack);
        circular = findViewById(R.id.circular);
        tv_updateInfo = findViewById(R.id.tv_updateInfo);
        lv_update_ico = findViewById(R.id.lv_update_ico);
        if (Configs.isStyleLight == false) {
            ImageView backImg = findViewById(R.id.back_img);
            backImg.setImageDrawable(getDrawable(R.mipmap.actionbar_back2));
        }
        lv_update_software_dack.setOnClickListener(this);
        checkUpgread.setOnClickListener(this);
        myHandler = new MyHandler(this);
        prgess = 0;
        startShowTimer();
    }


    private void startShowTimer() {
        if (showTimer != null && null != showTimerTask) {
            showTimerTask.cancel();
        }
        showTimerTask = new ShowTimerTask();
        // The first tick comes after 500 ms, then one every 200 ms. Tick 10, at 2300 ms, brings
        // progress to 100, and tick 11, at 2500 ms, ends the check.
        showTimer.schedule(showTimerTask, 500, 200);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<update_software_activity> mActivity;

        public MyHandler(update_software_activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final update_software_activity activity = mActivity.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (prgess < 100) {
                        prgess += 10;
                        activity.lv_update_ico.setVisibility(View.INVISIBLE);
                        circular.setProgress(prgess);
                    } else {
                        // The Timer is cancelled and set to null. From then on, the guard in
                        // onClick ignores further presses of the check button.
                        activity.showTimer.cancel();
                        activity.showTimer = null;
                        activity.tv_updateInfo.setText(R.string.tv_updateInfo);
                    }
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
            case R.id.lv_update_software_dack:
                finish();
                break;
            case R.id.tv_bu_checkUpGrade:
                // This restarts only while showTimer is not null, that is, while an animation is
                // still running. The progress is reset to 0, and a new Timer replaces the old
                // field.
                if (showTimer != null) {
                    showTimer = null;
                    tv_updateInfo.setText(R.string.tv_chenking_updata);
                    prgess = 0;
                    showTimer = new Timer();
                    startShowTimer();
                }
                break;
        }
    }

}
