/*
 * Settings screen that shows the current camera light mode, opens CameraLightActivity to change
 * it, toggles the sensor lock and can reset lighting to the standard level. It is started for a
 * result with request code 257. It leaves through finishSet with code 262, whether from the back
 * key or the back icon. initActivity sets the summary text from the stored level, and event code
 * 260, posted by CameraLightActivity, keeps it current. Reset goes through a dialog that sends
 * message 103 to this screen's handler.
 */
package com.tornelio.plugin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.MinoMex.constant.EventCenter;
import com.tornelio.dialogs.DialogFragment_led_defult;
import com.tornelio.libbb.NativeLibs;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.comm.ColorTheme;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {
    @BindView(R.id.cb_sensor) public CheckBox cb_sensor;
    @BindView(R.id.tv_camera_right) public TextView tv_camera_right;
    @BindView(R.id.tv_reset_default) public TextView tv_reset_default;
    @BindView(R.id.rl_camera_light) public RelativeLayout rl_camera_light;
    @BindView(R.id.rl_sensor) public RelativeLayout rl_sensor;
    @BindView(R.id.view_top_status) public View view_top_status;
    private int useFullDevice = -1;
    private String hostAddress = "";

    public static void open(BaseActivity act, int useFullDevice, String hostAddress) {
        Bundle bundle = new Bundle();
        bundle.putInt("device", useFullDevice);
        bundle.putString("hostAddress", hostAddress);
        act.startForResult(bundle, 257, SetActivity.class);
    }

    private ColorTheme newTheme = new ColorTheme(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the loaded theme is in place before the base activity's
        // own setup.
        newTheme.loadTheme(this);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Configs.isStyleLight) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        hideNavigationBlackBackground(activity);
    }

    @Override public void onGetBundle(Bundle bundle) {
        useFullDevice = bundle.getInt("device", -1);
        hostAddress = bundle.getString("hostAddress");
    }

    @Override public void initActivity(Bundle savedInstanceState) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_top_status.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        setTitleBar(true, getResources().getString(R.string.set_set), true, true);
        // With a connected device whose number contains Note3 or note3, the light row is hidden.
        // With no device connected, it is shown only when the native camera PWM query does not
        // return -1. Any other connected device keeps the row's layout visibility.
        if (Configs.driveInfo.isBebirdConnect()) {
            if (Configs.driveInfo.getDriveNO().contains("Note3") || Configs.driveInfo.getDriveNO().contains("note3")) {
                rl_camera_light.setVisibility(View.GONE);
            }
        } else {
            if (NativeLibs.libBBCmdGetCameraPwm() != -1) rl_camera_light.setVisibility(View.VISIBLE);
        }
        float hawkCameraLight = HawkUtil.getCameraLight();
        // Uses the same float-to-label mapping as CameraLightActivity: 0.5f is acen, 1f strong
        // light, 0.7f standard and anything else custom.
        if (hawkCameraLight == 0.5f) {
            tv_camera_right.setText(getResources().getString(R.string.set_acen_mode));
        } else if (hawkCameraLight == 1f) {
            tv_camera_right.setText(getResources().getString(R.string.set_camera_strong_light));
        } else if (hawkCameraLight == 0.7f) {
            tv_camera_right.setText(getResources().getString(R.string.work_crude_stand));
        } else {
            tv_camera_right.setText(getResources().getString(R.string.set_selef_define));
        }
        View img_backView = findViewById(R.id.iv_back);
        try {
            img_backView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View p0) {
                    finishSet();
                }
            });
        } catch (Exception e) {
        }
    }

    @OnClick({ R.id.rl_camera_light, R.id.tv_reset_default}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_camera_light://灯光
                CameraLightActivity.open(activity, useFullDevice, hostAddress);
                break;
            case R.id.tv_reset_default://恢复默认灯光
                // The dialog receives the handler, and a message with what 103 on it triggers
                // setLed_light_default.
                DialogFragment_led_defult.newInstance(handler).show(getSupportFragmentManager(), "null");
                break;
        }
    }

    /**
     * Created on the thread that builds the activity and uses that thread's looper. Returning true
     * marks every message as handled, though only what 103 does anything.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if (msg.what == 103) setLed_light_default();
            return true;
        }
    });//灯光重置为标准模式

    /**
     * If the checkbox was on, turning it off also fires its change listener, which writes the same
     * false lock. The light then returns to 0.7f, and the standard label is posted as code 260 and
     * shown. The screen ends with finish rather than finishSet.
     */
    private void setLed_light_default() {
        cb_sensor.setChecked(false);
        HawkUtil.setSensorLocked(false);
        HawkUtil.setCameraLight(0.7f);
        Configs.setCamLed(0.7f, true);
        EventBus.getDefault().post(new EventCenter<String>(260, getResources().getString(R.string.work_crude_stand)));
        tv_camera_right.setText(getResources().getString(R.string.work_crude_stand));
        finish();
    }

    @Override public void initListener() {
        // The stored state is applied before the listener is attached, so restoring it does not
        // write it back.
        cb_sensor.setChecked(HawkUtil.getSensorLocked());
        cb_sensor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                HawkUtil.setSensorLocked(b);
            }
        });
    }

    @Override public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Code 260 carries the label string of the new light mode, so its data becomes the summary
     * text.
     */
    @Override protected void onEventComing(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 260) {
            tv_camera_right.setText(eventCenter.getData().toString());
        }
    }


    @Override public void onBackPressed() {
        finishSet();
    }

    /**
     * Hands an empty intent and code 262 to finishResult; both back paths end here.
     */
    private void finishSet() {
        Intent intent = new Intent();
        finishResult(intent, 262);
    }
}
