package com.rennedor.activity;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.SwitchConfig;

public class HomepageActivity extends Fragment implements FragmentBackHandler {

    private View rootview;
    private ImageView iv_to_connect;
    private ImageView iv_to_ap;
    private ImageView iv_sta;
    private ImageView iv_networking;
    private ImageView imageview_progress_spinner;
    private ImageView iv_close;
    private ImageView iv_home_clos;
    private boolean mLookupFail = false;
    private RelativeLayout pop_relativelayout;

    private int screenWidth ;
    private int screenHeight ;
    private Runnable runnable;
    private  PopupWindow pWindow;//提示窗口
    private PopupWindow pWindow1;//重置摇一摇 提示窗口

    private void initPopupPhotoinfo() {
        //设备连接提示框
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_connect, null);
        // The window is built from the fields screenWidth and screenHeight. The locals of the same
        // names declared further down shadow these fields only after their declaration, so they do
        // not affect this size.
        pWindow = new PopupWindow(pupview, screenWidth, screenHeight);
        // Each builder inflates a fresh activity_homepage into rootview and replaces the previous
        // one.
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        //点击窗口外面则窗口消失
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        // These view fields are shared by every popup builder. After any init method runs, they
        // point at that popup's views, and the shared onClickListener acts on whichever popup was
        // built last.
        imageview_progress_spinner = (ImageView) pupview.findViewById(R.id.imageview_progress_spinner);
        iv_close = (ImageView) pupview.findViewById(R.id.iv_home_clos);
        iv_to_connect = (ImageView) pupview.findViewById(R.id.iv_to_connect);
        ImageView iv_equipment = (ImageView) pupview.findViewById(R.id.iv_equipment);
        // Types 1 and 5 show the product with logo, and 2, 4 and 6 show the plain product. Any
        // other value keeps the layout's own image and visibility for iv_equipment and uses the
        // else geometry below.
        int type = SwitchConfig.readBebird_logo(getActivity());
        if (type == 5 || type == 1) {
            iv_equipment.setImageResource(R.drawable.gif_conm9);//产品+logo图标
            imageview_progress_spinner.setImageResource(R.drawable.iv_connwifi_black1);//产品+logo图标
            iv_equipment.setVisibility(View.VISIBLE);
        } else if (type == 2 || type == 4 || type == 6) {
            iv_equipment.setImageResource(R.drawable.iv_products);//产品图标
            imageview_progress_spinner.setImageResource(R.drawable.iv_connwifi_black1);//产品图标
            iv_equipment.setVisibility(View.VISIBLE);
        }
        imageview_progress_spinner.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_connect.setOnClickListener(onClickListener);
        pop_relativelayout=( RelativeLayout) pupview.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The spinner is 30 px narrower than the screen, with a height of 1.3 times its width. For
        // 1080 px, that is 1050 x 1365. All the child offsets below are fractions of this box.
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(screenWidth - 30, (int) (((screenWidth - 30)) * 1.3));
        Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner.setLayoutParams(Params);
        // A copy of type is captured by the Runnable, because an anonymous class may only read
        // effectively final locals.
        int finalType = type;
        // Positions are read inside post() so that they are taken after the size set just above
        // has gone through layout. Read directly here, getTop() and getHeight() would still be 0,
        // and every margin would be relative to nothing.
        imageview_progress_spinner.post(new Runnable() {
            @Override
            public void run() {
                // This repeats the type test from above. Changing which types count as product
                // types means editing both places.
                if (finalType == 1 || finalType == 5 || finalType == 2 || finalType == 4 || finalType == 6) {
                    //X叉图标代表符号
                    RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth * (0.1)), (int) (screenWidth * (0.1)));
                    // With a 1080 px screen, a spinner height of 1365 and a top of t, the margin
                    // is t + 136.5 - 248.4, which truncates to t - 111. The icon sits above the
                    // spinner's top edge.
                    layoutParams_x.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * (0.1)) - ((int) (screenWidth * (0.1)) * (2.3)));
                    // (screenWidth - 30) / 6 is integer division and truncates before the
                    // multiply. For 1080, that is 1050 / 6 = 175, and 175 * 5.1 = 892.5, which
                    // becomes 892.
                    layoutParams_x.leftMargin = (int) (((screenWidth - 30) / 6) * 5.1);
                    iv_close.setLayoutParams(layoutParams_x);

                    //显示设备 产品图
                    RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) / 2.8), (int) (((screenWidth - 30) / 2.8) * 0.8));
                    layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams_1.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * 0.3));
                    iv_equipment.setLayoutParams(layoutParams_1);

                    //圆形按钮
                    RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.872)), (int) ((screenWidth - 30) * (0.3)));
                    // getHeight() / 6 is integer division. For a height of 1365, that is 227 * 4.9
                    // = 1112.3, so the button starts about 81% down the spinner.
                    layoutParams_4.topMargin = (int) (imageview_progress_spinner.getTop() + ((imageview_progress_spinner.getHeight() / 6) * 4.9));
                    layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    iv_to_connect.setLayoutParams(layoutParams_4);

                } else {
                    //X叉图标代表符号
                    RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth * (0.1)), (int) (screenWidth * (0.1)));
                    layoutParams_x.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * (0.1)) - ((int) (screenWidth * (0.1)) * (1.9)));
                    layoutParams_x.leftMargin = (int) (((screenWidth - 30) / 6) * 5.2);
                    iv_close.setLayoutParams(layoutParams_x);

                    //显示设备 产品图
                    RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) / 2.8), (int) (((screenWidth - 30) / 2.8) * 0.8));
                    layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams_1.topMargin = (int) (imageview_progress_spinner.getTop() + (imageview_progress_spinner.getHeight() * 0.7));
                    iv_equipment.setLayoutParams(layoutParams_1);

                    //圆形按钮
                    RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.946), (int) ((screenWidth - 30) * 0.3));
                    layoutParams_4.topMargin = (int) (imageview_progress_spinner.getTop() + ((imageview_progress_spinner.getHeight() / 6) * 4.6));
                    layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    iv_to_connect.setLayoutParams(layoutParams_4);
                }
            }
        });
    }
    //设备摇一摇连接设备提示框
    private void initStaPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_to_sta, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        //点击窗口外面则窗口消失
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        iv_close = (ImageView) pupview.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) pupview.findViewById(R.id.iv_to_ap);
        iv_sta = (ImageView) pupview.findViewById(R.id.iv_sta);
        ImageView  iv_constagif = (ImageView) pupview.findViewById(R.id.iv_constagif);

        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The base image is 95% of (screenWidth - 30) wide and 1.4 times that width high. For
        // 1080, that is 997 x 1470.
        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams((int) ((screenWidth - 30)*( 0.95)), (int) (((screenWidth - 30)) * 1.4));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                //X叉关闭图标
                RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth *(0.1)), (int) (screenWidth *(0.1)));
                layoutParams_x.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()*(0.1)) - (int) (screenWidth *(0.18)));
                // The close icon is placed relative to the laid-out width of iv_networking, not
                // the screen. At 997 px wide, that is a left margin of 927.
                layoutParams_x.leftMargin = (int) (iv_networking.getWidth()*(0.93));
                iv_close.setLayoutParams(layoutParams_x);

                //AP模式
                RelativeLayout.LayoutParams layoutParams_ap = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_ap.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                // For 1080 it starts 108 px from the left. Integer division truncates widths that
                // are not multiples of 10.
                layoutParams_ap.leftMargin = (int) (screenWidth /10);
                iv_to_ap.setLayoutParams(layoutParams_ap);

                //STA模式
                RelativeLayout.LayoutParams layoutParams_sta = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_sta.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                // RIGHT_OF needs a sibling with id iv_to_ap in the same RelativeLayout. The
                // leftMargin is then the gap after that button: (1080 / 10) * 0.3 = 32 px.
                layoutParams_sta.addRule(RelativeLayout.RIGHT_OF,R.id.iv_to_ap);
                layoutParams_sta.leftMargin = (int) ((screenWidth /10)*0.3);
                iv_sta.setLayoutParams(layoutParams_sta);

                //动图ip转入过程
                RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30)*( 0.8)), (int) (((screenWidth - 30)) * 0.4));
                // Integer arithmetic only, so no cast is needed: the GIF starts one ninth of the
                // way down the base image.
                layoutParams_1.topMargin = iv_networking.getTop() +(iv_networking.getHeight()/9);
                layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                iv_constagif.setLayoutParams(layoutParams_1);
            }
        });
    }

    private void initFormat() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_format, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        // The give-up and switch buttons are stored in iv_to_ap and iv_sta. The shared listener
        // therefore sees them under these fields, but with the ids iv_giveup and iv_handover.
        iv_to_ap = (ImageView) pupview.findViewById(R.id.iv_giveup);
        iv_sta = (ImageView) pupview.findViewById(R.id.iv_handover);

        iv_networking.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);

        ImageView gif_format = (ImageView) pupview.findViewById(R.id.gif_format);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams(screenWidth - 30, (int) (((screenWidth - 30)) * 1.4));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                //放弃按钮
                RelativeLayout.LayoutParams layoutParams_ap = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_ap.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                layoutParams_ap.leftMargin = (int) (screenWidth /10);
                iv_to_ap.setLayoutParams(layoutParams_ap);

                //切换按钮
                RelativeLayout.LayoutParams layoutParams_sta = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_sta.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.4));
                // This must name iv_giveup, the id in dialog_format, not iv_to_ap. Otherwise the
                // rule has no sibling to attach to.
                layoutParams_sta.addRule(RelativeLayout.RIGHT_OF,R.id.iv_giveup);
                layoutParams_sta.leftMargin = (int) ((screenWidth /10)*0.3);
                iv_sta.setLayoutParams(layoutParams_sta);

                RelativeLayout.LayoutParams layoutParams_gif = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.7)), (int) ((screenWidth - 30) * (0.5)));
                // (height / 4) * 0.5 places the GIF an eighth of the way down. For a height of
                // 1470, that is 367 * 0.5 = 183 px below the top.
                layoutParams_gif.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight() / 4)*0.5));
                layoutParams_gif.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                gif_format.setLayoutParams(layoutParams_gif);
            }
        });
    }

    private void initReset() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_reset, null);
        // The reset notice uses its own pWindow1, so showing it does not replace the popup held in
        // pWindow.
        pWindow1 = new PopupWindow(pupview, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);

        iv_networking.setOnClickListener(onClickListener);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // This is a square, 70% of the screen width on each side. For 1080 px, that is 756 x 756.
        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenWidth * 0.7));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        //延迟消失框
        runnable = new Runnable(){
            @Override
            public void run() {
                pWindowGone1();
            }
        };
        // Removal matches by Runnable instance, so it only drops a pending post of the object just
        // assigned to runnable.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,3000);
    }

    private void initLookupFailed() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_lookup_stafai, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        iv_close = (ImageView) pupview.findViewById(R.id.iv_home_clos);
        iv_close.setOnClickListener(onClickListener);
        iv_sta = (ImageView) pupview.findViewById(R.id.continue_searching);
        TextView tv_fai = (TextView) pupview.findViewById(R.id.tv_fai);
        // setFlags replaces all paint flags, including anti-aliasing. That is why anti-aliasing is
        // switched back on in the next step.
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);//抗锯齿

        iv_networking.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The width factor 1.1 makes the image wider than the screen. For 1080 px, that is 1155 x
        // 1312.
        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams((int) ((screenWidth - 30)*( 1.1)), (int) (((screenWidth - 30)) * 1.25));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {

                //X叉关闭图标
                RelativeLayout.LayoutParams layoutParams_x = new RelativeLayout.LayoutParams((int) (screenWidth *(0.1)), (int) (screenWidth *(0.1)));
                // The offset of 0.22 of the screen width is 237 px for 1080. This lifts the icon
                // further above the image than in the STA dialog, where the offset is 0.18.
                layoutParams_x.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()*(0.1)) - (int) (screenWidth *(0.22)));
                layoutParams_x.leftMargin = (int) (iv_networking.getWidth()*(0.86));
                iv_close.setLayoutParams(layoutParams_x);

                //按钮
                RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.6)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_4.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.8));
                layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                iv_sta.setLayoutParams(layoutParams_4);

                //失败提示文字
                RelativeLayout.LayoutParams layoutParams_7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The text starts at 4.5/6 of the height and the button at 4.8/6, so the text sits
                // just above the button.
                layoutParams_7.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.5));
                layoutParams_7.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                tv_fai.setLayoutParams(layoutParams_7);

            }
        });

    }

    private void initConnectionFailed() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupview = inflater.inflate(R.layout.dialog_to_stafai, null);
        pWindow = new PopupWindow(pupview,screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking= (ImageView)pupview.findViewById(R.id.iv_networking);
        iv_to_ap = (ImageView) pupview.findViewById(R.id.retutn_ap);
        iv_sta = (ImageView) pupview.findViewById(R.id.continue_searching);
        TextView tv_fai = (TextView) pupview.findViewById(R.id.tv_fai);
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);//抗锯齿

        iv_networking.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);

        // The failure text appears only when mLookupFail is true. Otherwise it keeps the
        // visibility set in dialog_to_stafai.
        if(mLookupFail){
            tv_fai.setVisibility(View.VISIBLE);
        }

        // 获取屏幕和密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        RelativeLayout.LayoutParams Params_base = new RelativeLayout.LayoutParams(screenWidth - 30, (int) (((screenWidth - 30)) * 1.4));
        Params_base.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(Params_base);

        iv_networking.post(new Runnable() {
            @Override
            public void run() {

                //返回AP模式
                RelativeLayout.LayoutParams layoutParams_ap = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                // The buttons here sit at 4.6/6 of the height, lower than in the STA dialog (4.4),
                // to leave room for the text at 4.3/6 above them.
                layoutParams_ap.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.6));
                layoutParams_ap.leftMargin = (int) (screenWidth /10);
                iv_to_ap.setLayoutParams(layoutParams_ap);

                //继续搜索
                RelativeLayout.LayoutParams layoutParams_sta = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * (0.4)), (int) ((screenWidth - 30) * (0.2)));
                layoutParams_sta.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.6));
                // The button is attached to the right of retutn_ap, the id spelled as in the
                // layout. Renaming it requires changing both places.
                layoutParams_sta.addRule(RelativeLayout.RIGHT_OF,R.id.retutn_ap);
                layoutParams_sta.leftMargin = (int) ((screenWidth /10)*0.3);
                iv_sta.setLayoutParams(layoutParams_sta);

                //失败提示文字
                RelativeLayout.LayoutParams layoutParams_7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_7.topMargin = (int) (iv_networking.getTop() + ((iv_networking.getHeight()/6)*4.3));
                layoutParams_7.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                tv_fai.setLayoutParams(layoutParams_7);

            }
        });
    }

}
