/*
 * Builds the "my center" tab, whose rows open a usage-guide dialog chosen by device model, the
 * privacy and settings screens, or a version dialog. The settings row (light_or_dark) is revealed
 * only after the title has been tapped more than five times. onStart sleeps one second on a worker
 * thread and then posts message 1 through MyHandler, which holds the fragment weakly so a
 * destroyed page is not touched.
 */
package com.tornelio.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.MinoMex.RxActivityTool;
import com.tornelio.dialogs.version_DialogFragment;
import com.tornelio.plugin.dataConfig.Configs;

import java.lang.ref.WeakReference;

public class activity_Fragment_mycentPage extends Fragment implements View.OnClickListener {
    private View mView;
    private LinearLayout lv_mycenter_1;
    private LinearLayout lv_mycenter_2;
    private LinearLayout lv_mycenter_3;
    private LinearLayout light_or_dark;
    /**
     * Taps on the title, counted for the life of this instance; the sixth tap and every later one
     * make light_or_dark visible.
     */
    private int countClick = 0;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that builds it,
     * normally the main thread.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private boolean isAnimFinished = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_activity_mycent_page, null);
        lv_mycenter_1 =  mView.findViewById(R.id.lv_mycenter_1);
        lv_mycenter_2 =  mView.findViewById(R.id.lv_mycenter_2);
        lv_mycenter_3 =  mView.findViewById(R.id.lv_mycenter_3);
        light_or_dark = mView.findViewById(R.id.light_or_dark);
        TextView tv_myCent =  mView.findViewById(R.id.tv_myCent);

        tv_myCent.setOnClickListener(this::onClick);
        light_or_dark.setOnClickListener(this::onClick);
        lv_mycenter_1.setOnClickListener(this::onClick);
        lv_mycenter_2.setOnClickListener(this::onClick);
        lv_mycenter_3.setOnClickListener(this::onClick);
        tv_myCent.setOnClickListener(this::onClick);

                return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sleeping on a separate thread keeps the one-second delay off the main thread, and the
        // message brings control back to the handler's looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    mHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_mycenter_1:
                // Case-sensitive substring checks run in order and the first match wins, so a mode
                // containing both "R1" and "T5" opens dialog_fragment_howuser; a mode matching no
                // branch gets dialog_fragment_howuser2.
                if(Configs.driveMode.contains("R1")||Configs.driveMode.contains("r6")){
                    Configs.dialog_fragment_howuser.show(getActivity().getSupportFragmentManager(),Configs.driveMode);
                }else if(Configs.driveMode.contains("Note3")){
                    Configs.dialog_fragment_Note3.show(getActivity().getSupportFragmentManager(),Configs.driveMode);

                }else if(Configs.driveMode.contains("D3")){
                    Configs.dialog_fragment_D3.show(getActivity().getSupportFragmentManager(),Configs.driveMode);

                }else if(Configs.driveMode.contains("T15")||Configs.driveMode.contains("M13")){
                    Configs.dialog_fragment_t15.show(getActivity().getSupportFragmentManager(),Configs.driveMode);
                }else
                if(Configs.driveMode.contains("T5")||Configs.driveMode.contains("C3")){
                    Configs.dialog_fragment_t5.show(getActivity().getSupportFragmentManager(),Configs.driveMode);

                }else {
                    Configs.dialog_fragment_howuser2.show(getActivity().getSupportFragmentManager(),Configs.driveMode);
                }

                break;
            case R.id.lv_mycenter_2:
                // Opens the screen using the shared Configs.mContext rather than this fragment's
                // activity.
                RxActivityTool.skipActivity(Configs.mContext, privacy_activity.class);
                break;
            case R.id.lv_mycenter_3:
                version_DialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "");
                break;
            case R.id.SpeedLayout:
                System.out.println("Web site");
                break;
            case R.id.light_or_dark:
                RxActivityTool.skipActivity(Configs.mContext, settings_activity.class);
                break;
            case R.id.tv_myCent:
                countClick++;
                // Example: taps one through five only increment the count; the sixth makes
                // countClick 6, which passes the check.
                if(countClick>5){
                    light_or_dark.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }


    private static class MyHandler extends Handler {
        private final WeakReference<activity_Fragment_mycentPage> mActivity;

        public MyHandler(activity_Fragment_mycentPage activity) {
            mActivity = new WeakReference<activity_Fragment_mycentPage>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final  activity_Fragment_mycentPage activity = mActivity.get();
            // Handling stops here once the weak reference is cleared, as the existing comment
            // notes.
            if (null == activity)//弱引用回收,防止页面销毁还在处理延时消息
                return;
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }

        }
    }

}
