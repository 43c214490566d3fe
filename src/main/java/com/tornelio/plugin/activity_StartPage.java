/*
 * Shows a splash layout in immersive full screen, then moves to the main fragment activity.
 * onCreate starts a Timer whose first tick comes after one second. The tick posts UPDATE_HOME_PAGE
 * to MyHandler, which stops and discards the timer and opens activity_fragment_main while
 * finishing this activity.
 */
package com.tornelio.plugin;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.MinoMex.RxActivityTool;
import com.tornelio.plugin.dataConfig.Configs;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class activity_StartPage extends ActivityBase   {
        public static final  int UPDATE_HOME_PAGE=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_start_page);
        mHandler = new MyHandler(this);
        // skipActivityAndFinish later starts the next screen through this context.
        Configs.mContext = this;
        startShowTimer();
    }
    private static MyHandler mHandler;

    /**
     * Static and set to null after the first tick, so startShowTimer builds a new Timer when the
     * page is shown again in the same process.
     */
    private static Timer showTimer = new Timer();
    private static ShowTimerTask showTimerTask;

    private static class ShowTimerTask extends TimerTask {
        @Override
        public void run() {

            mHandler.sendEmptyMessage(UPDATE_HOME_PAGE);
        }
    }
    /**
     * Cancels any pending task first, so a second onCreate replaces the countdown rather than
     * adding another one.
     */
    private static void startShowTimer() {
        if (null != showTimer) {
            if (null != showTimerTask) showTimerTask.cancel();
        } else {
            showTimer = new Timer();
        }
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 1000, 1000);
    }

    private static class MyHandler extends Handler {

        private final WeakReference<activity_StartPage> mActivity;
        MyHandler(activity_StartPage activity) {
            mActivity = new WeakReference<activity_StartPage>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            activity_StartPage activity = mActivity.get();
            switch (msg.what) {
                case UPDATE_HOME_PAGE:
                    // Although the task repeats every second, the first delivery cancels both task
                    // and timer, so the switch to the main screen happens once.
                    showTimerTask.cancel();
                    if (null != showTimer) {
                        showTimer.cancel();
                        showTimer = null;
                    }
                    RxActivityTool.skipActivityAndFinish(Configs.mContext, activity_fragment_main.class);
                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                // hide nav bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            }
        }
    }
}
