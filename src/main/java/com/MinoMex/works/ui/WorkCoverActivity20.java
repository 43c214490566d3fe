/*
 * Shows a two-step full-screen guide over the work screen. An arrow is placed above the first of
 * five bottom tabs. The first tap on the top layout moves it to the second tab and changes the
 * hint, and the second tap finishes the activity. The open helper marks the cover as shown through
 * HawkUtil, then starts it for result with request code 257.
 */
package com.MinoMex.works.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.MinoMex.StringUtil;
import com.tornelio.plugin.R;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

public class WorkCoverActivity20 extends BaseActivity {

    @BindView(R.id.ll_top_all)
    public RelativeLayout ll_top_all;
    @BindView(R.id.ll_arrow_mark)
    public LinearLayout ll_arrow_mark;
    @BindView(R.id.ll_first)
    public LinearLayout ll_first;
    @BindView(R.id.ll_second)
    public LinearLayout ll_second;
    @BindView(R.id.tv_hint)
    public TextView tv_hint;

    public static int WORKCOVER_RESULT_CODE = 256;


    public static void open(BaseActivity activity) {
        HawkUtil.setShowWorkCover();
        activity.startActivityForResultNormal(null, WorkCoverActivity20.class, 257);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigationBar(activity);
        Window window = this.getWindow();
        // The window is pinned to the left and stretched to fill the screen.
        window.setGravity(Gravity.LEFT);

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_cover20;
    }

    @Override
    public void initListener() {

    }

    int width, height;

    /**
     * False until the first tap on the top layout. The tap after that finishes the activity.
     */
    boolean clicked = false;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // 箭头指向底部第一个标签
        int marginleft = (int) ((width - StringUtil.dp2px(20)) / 5f + StringUtil.dp2px(10));
        // The vertical offset is half the bottom tab height minus 7 dp. It overwrites the 50 dp
        // field default, and the click handler reuses it.
        marginBottom = (int) (getResources().getDimension(R.dimen.work_bottom_tab_height) / 2f - StringUtil.dp2px(7));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_arrow_mark.getLayoutParams();
        params.setMargins(marginleft, 0, 0, marginBottom);
        ll_arrow_mark.setLayoutParams(params);


    }

    int marginBottom = (int) StringUtil.dp2px(50);


    @OnClick({R.id.ll_top_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_top_all:
                if (!clicked) {
                    ll_first.setVisibility(View.INVISIBLE);
                    ll_second.setVisibility(View.VISIBLE);
                    // Same formula doubled for the second tab. With the numbers above: 960 / 5 * 2
                    // + 20 = 404 px.
                    int marginleft = (int) ((width - StringUtil.dp2px(20)) / 5f * 2 + StringUtil.dp2px(10));
                    RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) ll_arrow_mark.getLayoutParams();
                    paramsArrow.setMargins(marginleft, 0, 0, marginBottom);
                    ll_arrow_mark.setLayoutParams(paramsArrow);
                    tv_hint.setText(getResources().getString(R.string.work_cover_switch_land));
                    clicked = true;
                } else {
                    finish();
                }
                break;
        }
    }
}
