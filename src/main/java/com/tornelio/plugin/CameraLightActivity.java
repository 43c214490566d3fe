/*
 * Lets the user pick a camera light level, either from three preset labels or by dragging a
 * slider, and keeps storage, the light output and other screens in step. A preset click and a drag
 * both write the level through HawkUtil.setCameraLight and apply it with Configs.setCamLed. Both
 * also post event code 260 carrying the matching label text, which SetActivity shows. The presets
 * are 0.5f, 0.7f and 1f, and any other slider value counts as a custom level. onGetBundle reads
 * what open packed, and initActivity restores the highlighted label from the stored level.
 */
package com.tornelio.plugin;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.MinoMex.constant.EventCenter;
import com.MinoMex.works.ui.AdjustLineView;
import com.tornelio.libbb.BebirdTube;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import org.greenrobot.eventbus.EventBus;

public class CameraLightActivity extends BaseActivity {
    @BindView(R.id.adjust_camera_light) public AdjustLineView adjust_camera_light;
    @BindView(R.id.tv_camera_stand) public TextView tv_camera_stand;
    @BindView(R.id.tv_camera_acen) public TextView tv_camera_acen;
    @BindView(R.id.tv_camera_high_light) public TextView tv_camera_high_light;
    private String TAG = CameraLightActivity.class.getSimpleName();
    private boolean isSelfDefine = false;
    private int useFullDevice = -1;
    private String hostAddress = "";
    BebirdTube mBebirdTube = null;

    /**
     * Packs the device number and host address under the keys that onGetBundle reads back, then
     * starts this screen through the base activity.
     */
    public static void open(BaseActivity act, int useFullDevice, String hostAddress) {
        Bundle bundle = new Bundle();
        bundle.putInt("device", useFullDevice);
        bundle.putString("hostAddress", hostAddress);
        act.startActivity(bundle, CameraLightActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons are requested only on API 23 and up with the light style on,
        // because that flag does nothing on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Configs.isStyleLight) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        hideNavigationBlackBackground(activity);
    }

    @Override public void onGetBundle(Bundle bundle) {
        // A missing device entry falls back to -1. A missing host address makes Bundle.getString
        // return null, which replaces the empty-string default.
        useFullDevice = bundle.getInt("device", -1);
        hostAddress = bundle.getString("hostAddress");
    }

    @Override public void initActivity(Bundle savedInstanceState) {
        // Sizes the spacer view to the status bar height. If the view is absent or its params are
        // not LinearLayout params, the exception is swallowed and the inflated height stays.
        try {
            View view = findViewById(R.id.view_top_status);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
        } catch (Exception e) {
        }
        setTitleBar(true, getResources().getString(R.string.set_camera_light), true, true);
        float hawkCameraLight = HawkUtil.getCameraLight();
        // Exact float matches decide which preset label starts green. For example, a stored 0.7f
        // highlights the standard label, and any other stored value leaves all three in their
        // layout colour.
        if (hawkCameraLight == 0.5f) {
            tv_camera_acen.setTextColor(getResources().getColor(R.color.isee_prg_green));
        } else if (hawkCameraLight == 1f) {
            tv_camera_high_light.setTextColor(getResources().getColor(R.color.isee_prg_green));
        } else if (hawkCameraLight == 0.7f) {
            tv_camera_stand.setTextColor(getResources().getColor(R.color.isee_prg_green));
        }

        adjust_camera_light.setAdjustScrollCallback(new AdjustLineView.AdjustScrollCallback() {
            @Override public void scrollCallBack(float scrollProgress, boolean move) {
                // Applied on every callback, so the light follows the slider while it moves.
                // Saving, the label reset and the event happen only when move is true.
                Configs.setCamLed(scrollProgress, true);
                if (move) {
                    HawkUtil.setCameraLight(scrollProgress);
                    tv_camera_stand.setTextColor(getResources().getColor(R.color.white));
                    tv_camera_acen.setTextColor(getResources().getColor(R.color.white));
                    tv_camera_high_light.setTextColor(getResources().getColor(R.color.white));
                    // Maps the value to a label: 0.7f gives standard, 0.5f acen mode and 1f strong
                    // light, while anything else, such as 0.63f, gives the custom text.
                    String text = (scrollProgress == 0.7f) ? getResources().getString(R.string.work_crude_stand) : (scrollProgress == 0.5f) ? getResources().getString(R.string.set_acen_mode) : (scrollProgress == 1f) ? getResources().getString(R.string.set_camera_strong_light) : getResources().getString(R.string.set_selef_define);
                    // Code 260 is what SetActivity.onEventComing listens for to update its summary
                    // text.
                    EventBus.getDefault().post(new EventCenter<String>(260, text));
                }
                if (!isSelfDefine) isSelfDefine = true;
            }
        });
    }

    @Override public void initListener() {

    }

    @Override public int getLayoutId() {
        return R.layout.activity_camera_light;
    }

    /**
     * Each branch highlights the clicked preset, stores its level, moves the slider if it is
     * bound, posts code 260 with the preset label and applies the level. The standard case uses
     * 0.7f, acen 0.5f and strong light 1f.
     */
    @OnClick({ R.id.tv_camera_stand, R.id.tv_camera_acen, R.id.tv_camera_high_light}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camera_stand://标准
                tv_camera_stand.setTextColor(getResources().getColor(R.color.isee_prg_green));
                tv_camera_acen.setTextColor(getResources().getColor(R.color.white));
                tv_camera_high_light.setTextColor(getResources().getColor(R.color.white));
                HawkUtil.setCameraLight(0.7f);
                if (adjust_camera_light != null) adjust_camera_light.setPosition(0.7f);
                EventBus.getDefault().post(new EventCenter<String>(260, getResources().getString(R.string.work_crude_stand)));
                Configs.setCamLed(0.7f, true);
                break;
            case R.id.tv_camera_acen://acen模式
                tv_camera_stand.setTextColor(getResources().getColor(R.color.white));
                tv_camera_acen.setTextColor(getResources().getColor(R.color.isee_prg_green));
                tv_camera_high_light.setTextColor(getResources().getColor(R.color.white));
                HawkUtil.setCameraLight(0.5f);
                if (adjust_camera_light != null) adjust_camera_light.setPosition(0.5f);
                EventBus.getDefault().post(new EventCenter<String>(260, getResources().getString(R.string.set_acen_mode)));
                Configs.setCamLed(0.5f, true);
                break;
            case R.id.tv_camera_high_light://强光模式
                tv_camera_stand.setTextColor(getResources().getColor(R.color.white));
                tv_camera_acen.setTextColor(getResources().getColor(R.color.white));
                tv_camera_high_light.setTextColor(getResources().getColor(R.color.isee_prg_green));
                HawkUtil.setCameraLight(1f);
                if (adjust_camera_light != null) adjust_camera_light.setPosition(1f);
                EventBus.getDefault().post(new EventCenter<String>(260, getResources().getString(R.string.set_camera_strong_light)));
                Configs.setCamLed(1f, true);
                break;
        }
    }
}
