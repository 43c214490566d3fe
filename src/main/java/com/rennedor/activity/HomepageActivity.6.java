package com.rennedor.activity;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private View rootview;
    /**
     * getIpOk is static, so its value is shared by every instance of this fragment.
     */
    private static boolean getIpOk = true;
    private PopupWindow pWindow;
    public static boolean mIsSta;
    private PopupWindow pWindow1;
    private int screenWidth;
    private int screenHeight;
    private ImageView iv_networking;
    private ImageView iv_sta;
    private int progress = 0;
    private Runnable runnable;
    private ImageView iv_to_connect;
    private ImageView iv_close;
    private ImageView iv_to_ap;
    private ImageView iv_home_clos;
    private TextView tv_con_state;
    private String mStaName;
    private boolean mLookup = false;
    private boolean mLookupFail = false;
    private boolean isShowpwd = false;


    /**
     * 退出为AP模式弹出popu
     */
    private void initApPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_to_ap, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        // Each popup setup inflates a new rootview, replacing the one kept from the previous
        // popup.
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_ap_black);
        iv_close = (ImageView) view.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) view.findViewById(R.id.iv_no);
        iv_sta = (ImageView) view.findViewById(R.id.iv_return_ap);
        ImageView iv_constagif  = (ImageView) view.findViewById(R.id.iv_constagif);
        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);


        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The card is 30 px narrower than the screen and 1.4 times as tall as it is wide. For
        // example, a 1080 px wide screen gives 1050 x 1470.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);

        // The posted block runs after iv_networking has been laid out, so getTop(), getWidth() and
        // getHeight() return real values and every margin below is measured from where the card
        // actually sits.
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) (width * 0.1),
                        (int) (width * 0.1));
                // The close button is a square one tenth of the screen width. Its top margin is
                // the card top minus 0.8 of that size, so the button sits over the card's upper
                // edge. With width 1080 the size is 108, and the top is 86 px above the card.
                ps.topMargin = (int) (iv_networking.getTop() - (int) (width * 0.1) * 0.8);//上边距
                // This puts the close button at 90% of the card width, near its right corner.
                ps.leftMargin = (int) (iv_networking.getWidth() * 0.9) ;
                iv_close.setLayoutParams(ps);//关闭

                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.4),
                        (int) ((width - 30) * 0.2));
                // getHeight() / 6 is integer division done before the multiply. A 1470 px card
                // gives 245 * 4.4 = 1078, so the button sits about three quarters of the way down.
                ps1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);//上边距
                // The button is inset from the left by one tenth of the screen width.
                ps1.leftMargin = (int) (width / 10) ;
                iv_to_ap.setLayoutParams(ps1);

                RelativeLayout.LayoutParams ps11 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.4),
                        (int) ((width - 30) * 0.2));
                ps11.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);//上边距
                // This button is placed to the right of iv_no, so the two buttons share one row
                // with the same top margin.
                ps11.addRule(RelativeLayout.RIGHT_OF, R.id.iv_no);
                // width / 10 is truncated before the multiply. With width 1080 that is 108 * 0.3 =
                // 32 px of gap between the two buttons.
                ps11.leftMargin = (int) (width / 10 * 0.3) ;
                iv_sta.setLayoutParams(ps11);

                RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.8),
                        (int) ((width - 30) * 0.4));
                // The animation image starts one ninth of the way down the card.
                ps1_1.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 9;//上边距
                ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(ps1_1);


            }
        });


    }

    /**
     * 查找中的转圈动画弹出popu
     */
    private void initLookupPopup() {
        // These flags are reset before the wait starts, so an STA result left over from an earlier
        // attempt cannot end this lookup on its first check.
        isShowpwd = true;
        mLookupFail = true;
        Apps.mIsSta = false;
        getIpOk = true;
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress_bar, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_in_connection);
        tv_con_state = (TextView) view.findViewById(R.id.tv_con_state);
        ImageView iv_constagif  = (ImageView) view.findViewById(R.id.iv_constagif);
        ImageView mSeekBar = (ImageView)view.findViewById(R.id.mSeekBar);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.7),
                        (int) ((screenWidth - 30) * 0.6));
                ps1_1.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(ps1_1);

            }
        });

        tv_con_state.setText(R.string.str_lk);
        progress = 0;
        // This runnable first runs 2 s after posting and then every 3 s, with progress counting
        // the runs. From run 3 (about 8 s) it sends 1002 as soon as Apps.mIsSta is set. At run 6
        // or later (about 17 s) it sends 1008 if the popup is still showing. Otherwise it stops,
        // because nothing reposts it.
        runnable = new Runnable() {
            @Override
            public void run() {
                progress++;
                // This logs the run count together with whether the popup is currently showing.
                Log.e("SelectActivity", "progress" + progress + pWindow.isShowing());
                if (progress == 0) {
                    handler.postDelayed(this, 3000);
                }
                if (progress == 1) {
                    handler.postDelayed(this, 3000);
                } else if (progress == 2) {
                    handler.postDelayed(this, 3000);
                } else if (progress == 3) {
                    // Runs 1 and 2 only wait. The STA flag is first checked here, at run 3.
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                } else if (progress == 4) {
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                } else if (progress == 5) {
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                } else if (progress >= 6) {
                    if (Apps.mIsSta) {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } else if (pWindow.isShowing()) {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1008;
                        handler.sendMessage(message);
                    }
                }
            }
        };

        handler.removeCallbacks(runnable);
        // The first run comes 2 s after setup. Every later run is 3 s apart.
        handler.postDelayed(runnable, 2000);//开始执行
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // This uses the same card sizing as the other popups: 30 px narrower than the screen, with
        // height 1.4 times width.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.8),
                        (int)((width - 30) * 0.2));
                // The progress image sits at 3.8 sixths of the card height, using the integer
                // sixth. It is 0.8 of the card width wide and 0.2 tall.
                ps2.topMargin = (int)( iv_networking.getTop() + iv_networking.getHeight() / 6 * 3.8);//上边距
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(ps2);

                RelativeLayout.LayoutParams ps1_2 = new RelativeLayout.LayoutParams(
                        -2,-2);
                ps1_2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                ps1_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(ps1_2);

            }
        });
    }

    /**
     * 转圈动画弹出popu
     */
    private void initInConnectionPopup() {
        // mLookupFail is cleared to mark this as a connect attempt rather than a lookup.
        // Apps.mIsSta is reset so only a fresh STA result can finish the wait.
        mLookupFail= false;
        Apps.mIsSta = false;
        getIpOk = true;
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress_bar, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_in_connection);
         tv_con_state = (TextView) view.findViewById(R.id.tv_con_state);
        ImageView iv_constagif  = (ImageView) view.findViewById(R.id.iv_constagif);
         iv_networking.post(new Runnable() {
             @Override
             public void run() {

                 RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.7),
                         (int) ((screenWidth - 30) * 0.6));
                 ps1_1.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                 ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 iv_constagif.setLayoutParams(ps1_1);

             }
         });

        // The SSID is wrapped in curly quotes after the localized prefix.
        tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");
        ImageView mSeekBar = (ImageView)view.findViewById(R.id.mSeekBar);
        progress = 0;
        // This runnable reposts itself every 2 s before it checks progress. A removeCallbacks call
        // inside it therefore cancels that repeat. Run 6 comes about 12 s after start, and run 12
        // about 24 s after.
        runnable = new Runnable() {
            @Override
            public void run() {
                if(progress == 0){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");
                }
                // 开始执行
                handler.postDelayed(this, 2000);
                progress++;
                if(progress==1){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");
                }
                if(progress==4){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected) + "“" + mStaName + "”");

                }
                if (progress == 6) {
                    // getConnectWifiSsid() may return the SSID wrapped in double quotes. The
                    // quotes are stripped so it compares equal to the plain mStaName.
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                      // A matching SSID alone only updates the text. The loop ends with 1002 only
                      // once Apps.mIsSta is also true.
                      if(Apps.mIsSta){
                          tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                          handler.removeCallbacks(runnable);
                          handler.removeCallbacks(runnable);
                          Message message = handler.obtainMessage();
                          message.what = 1002;
                          handler.sendMessage(message);
                      }
                    }else {
                        mLookup = true;
                        handler.removeCallbacks(runnable);
                        initStaFailPopup();
                        popupWindowPhotoinfo1();

                    }
                }
                // Runs 8 and 10 retry the STA check, giving the device more time after the SSID
                // already matches.
                if (progress == 8) {
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                    }
                    if(Apps.mIsSta){

                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                }
                if (progress == 10) {
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                    }
                    if(Apps.mIsSta){

                        handler.removeCallbacks(runnable);

                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }

                }
                // From run 12 on, the attempt ends either way: 1002 if Apps.mIsSta is set,
                // otherwise 1001.
                if (progress>=12) {
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "“" + mStaName + "”");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);

                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else {
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1001;
                        handler.sendMessage(message);

                    }
                }

            }



        };


        handler.removeCallbacks(runnable);
        // The first run comes 2 s after setup, and every later run 2 s apart.
        handler.postDelayed(runnable, 2000);//开始执行
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);


        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.8),
                        (int)((width - 30) * 0.2));
                ps2.topMargin = (int)( iv_networking.getTop() + iv_networking.getHeight() / 6 * 3.8);//上边距
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(ps2);

                RelativeLayout.LayoutParams ps1_2 = new RelativeLayout.LayoutParams(
                        -2,-2);
                ps1_2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 2;//上边距
                ps1_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(ps1_2);

            }
        });

    }
    /**
     * This popup is held in pWindow1 rather than pWindow, so the progress popup held in pWindow is
     * not replaced when the failure view is opened.
     */
    private void initStaFailPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_connect1, null);
        pWindow1 = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_connect_fail);
        iv_to_connect = (ImageView) view.findViewById(R.id.iv_to_connect1);
        iv_to_connect.setOnClickListener(onClickListener);
        TextView mWifiName = (TextView) view.findViewById(R.id.tv_wifiname);
        TextView mWifiName1 = (TextView) view.findViewById(R.id.textname);
        TextView tv_tilet = (TextView) view.findViewById(R.id.tv_tilet);
        TextView tv_tilet1 = (TextView) view.findViewById(R.id.textView2);
        // The same network name is shown in two places: the centred title and the row above the
        // retry button.
        mWifiName.setText(mStaName);
        mWifiName1.setText(mStaName);
        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // width is declared final because the posted Runnable below reads it.
        final int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width - 30, (int) ((width - 30) * 1.4));
        ps.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(ps);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams(-2,
                        -2);
                // The text offsets are fractions of the card height in integer sixths: the title
                // at 0.6, the subtitle at 1, the name at 1.4, the lower name at 4.1 and the button
                // at 5.
                ps1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 1.4);//上边距
                ps1.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                mWifiName.setLayoutParams(ps1);

                RelativeLayout.LayoutParams ps1_1 = new RelativeLayout.LayoutParams(-2,
                        -2);
                ps1_1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 0.6);//上边距
                ps1_1.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                tv_tilet.setLayoutParams(ps1_1);

                RelativeLayout.LayoutParams ps1_2 = new RelativeLayout.LayoutParams(-2,
                        -2);
                ps1_2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6;//上边距
                ps1_2.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
                tv_tilet1.setLayoutParams(ps1_2);

                RelativeLayout.LayoutParams ps1_3 = new RelativeLayout.LayoutParams(-2,
                        -2);
                ps1_3.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.1);//上边距
                // The lower name is left-aligned at one sixth of the screen width instead of being
                // centred.
                ps1_3.leftMargin = width/6;
                mWifiName1.setLayoutParams(ps1_3);

                // The retry button is almost the full card width (95.5%) and 0.3 of it tall.
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((width - 30) * 0.955),
                        (int)((width - 30) * 0.3));
                ps2.topMargin = iv_networking.getTop() + iv_networking.getHeight() / 6 * 5;//上边距
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(ps2);

            }
        });

    }

    /**
     * 选择进入螢幕或者AP模式
     */
    private void initChoicePopup1() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_switch, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        // 设置popwindow的背景
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_to_ap = (ImageView) view.findViewById(R.id.iv_bluelight);
        iv_sta = (ImageView) view.findViewById(R.id.iv_greenlight);
        ImageView view2 = (ImageView)view.findViewById(R.id.back);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        view2.setOnClickListener(onClickListener);

    }
}
