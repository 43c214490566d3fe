/*
 * Base activity for the work screens that reads launch extras into static device flags and
 * instance fields before BaseActivity.onCreate runs. It stamps a start time on every resume and
 * offers helpers for media scanning, duration text and restoring the saved screen brightness. The
 * static fields are shared by every subclass instance, which is how WorkModeTopScrollView reads
 * userfulDevice through WorkActivity20.
 */
package com.MinoMex.works.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tornelio.plugin.dataConfig.AppApplication;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class WorkParentActivity extends BaseActivity {
    /**
     * Static: the deviceType extra replaces it only when positive, and an n3 or NOTE3 model forces
     * 0x102.
     */
    public static int userfulDevice = -1;
    public static boolean isTweezer = false;
    public static boolean hasSpecialEffect = true;

    private SimpleDateFormat dateFormat;
    private Date startDate;
    private Date endDate;
    private final int MIN_USE_TIME = 10;

    private MediaScannerConnection mediaScannerConnection;

    /**
     * 持续时间
     */
    private long duration = 0;

    String mac = null;

    /**
     * use to show battery information
     */
    int remainPower = -1, lastRemainPower = -1, lower20PercentTimes = -1;
    String remainPowerPerStr = "", remainTime = "";

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 解析 Intent
         * ***/
        Intent intent = getIntent();
        int deviceType = intent.getIntExtra("deviceType", -1);
        if (deviceType > 0) {
            userfulDevice = intent.getIntExtra("deviceType", -1);
        }
        bbHostAddress = intent.getStringExtra("bbHostAddress");
        String model = intent.getStringExtra("model");
        // A model equal to n3 in any case, or whose lowercase form contains NOTE3, sets board id
        // 13, device 0x102, multi mode and isTweezer; any other or missing model clears isTweezer.
        if (!TextUtils.isEmpty(model)){
            if (model.toLowerCase().equals("n3")||model.toLowerCase().contains(AppApplication.getInstance().NOTE3)){
                current_board_id = new BigDecimal("13").intValue();
                userfulDevice = 0x102;
                multiMode = true;
                isTweezer = true;
            }else{
                isTweezer = false;
            }
        }else {
            isTweezer = false;
        }
        // The extras are parsed first, so anything that runs during super.onCreate already sees
        // these fields.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        //noinspection SpellCheckingInspection
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so it marks the start of the latest foreground period.
        startDate = new Date();//当前开始时间
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean multiMode = false;
    protected int current_board_id = -1;
    public String bbHostAddress = "";
    protected boolean isMirror = false;
    int currentVid = -1;

    protected int getPluginAngle() {
        // Vid 5075 gives 360; every other value, including the initial -1, gives 90.
        if (currentVid == 5075) {
            return 360;
        }
        return 90;
    }

    protected void refreshMedia(final File file) {
        // Null or missing files return early; others go to the path overload.
        if (file == null || !file.exists()) {
            return;
        }
        refreshMedia(file.getAbsolutePath());
    }

    public void refreshMedia(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // The connection is kept in a field so the callbacks can scan through it and then
            // disconnect when the scan completes; setup errors are swallowed, and each call
            // replaces the field.
            mediaScannerConnection = new MediaScannerConnection(activity.getBaseContext(), new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override
                public void onMediaScannerConnected() {
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            mediaScannerConnection.scanFile(path, null);
                        }
                    } catch (Exception e) {
                        Log.e("MediaScannerConnection", e.getMessage());
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    try {
                        mediaScannerConnection.disconnect();
                    } catch (Exception e) {
                        Log.e("MediaScannerConnection", e.getMessage());
                    }
                }

            });
            mediaScannerConnection.connect();
        } catch (Exception e) {
        }
    }

    public String formatSeconds(long seconds) {
        // Examples: 45 gives 00:45, 125 gives 02:05, 3725 gives 01:02:05, and zero or negative
        // gives 00:00.
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if (seconds < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        } else { // 3600 = 1小时
            long hour = seconds / 3600;
            long minute = (seconds % 3600) / 60;
            long sec = seconds % 60;
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, sec);
        }
    }

    public void resetLight() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Restores the window brightness to the value stored through HawkUtil.
        lp.screenBrightness = HawkUtil.getBackLight();
        activity.getWindow().setAttributes(lp);
    }
}
