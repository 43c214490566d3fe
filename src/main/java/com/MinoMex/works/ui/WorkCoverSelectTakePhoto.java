/*
 * Shows a full-screen dialog-style picker that lets the user keep the current capture mode or
 * switch between "record" and "photo", then returns the choice to the caller. The caller starts it
 * through open with a type string. The type, read back in onGetBundle, decides which icons
 * initActivity shows and what each tap returns. Tapping the top icon returns the other mode,
 * tapping the bottom icon returns the same mode, both with result code 265, and tapping any
 * surrounding area closes it with no result.
 */
package com.MinoMex.works.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tornelio.plugin.R;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;

/**
 * 选择拍摄页面
 */

public class WorkCoverSelectTakePhoto extends BaseActivity {
    @BindView(R.id.iv_top)
    public ImageView iv_top;
    @BindView(R.id.iv_bottom)
    public ImageView iv_bottom;
    public String type = "";

    /**
     * Puts the type into the bundle and starts this screen for a result with request code 257,
     * which the caller uses to recognise the reply.
     */
    public static void open(BaseActivity context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        context.startActivityForResult(bundle, WorkCoverSelectTakePhoto.class, 257);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_cover_select_take_photo;
    }

    @Override
    public void onGetBundle(Bundle bundle) {
        // type becomes null if the key is absent, but every later check is written as
        // literal.equals(type), so null or an unknown value simply matches no branch.
        type = bundle.getString("type");
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Reads type, so it relies on onGetBundle having run first; the bottom icon shows the
        // current mode as selected and the top icon offers the other one, while any other type
        // keeps the layout's default images.
        if ("record".equals(type)) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.drawable.work_video_selected));
            iv_top.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_acen));
        } else if ("photo".equals(type)) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_selected));
            iv_top.setImageDrawable(getResources().getDrawable(R.drawable.work_video2));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigationBar(activity);
        Window window = getWindow();
        window.setGravity(Gravity.LEFT); // 此处设置dialog显示的位置为靠左
        // A touch outside the window finishes the screen without setting a result.
        this.setFinishOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();// 获取屏幕宽、高用

        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);// 设置窗口宽高为充满全屏
    }


    @OnClick({R.id.view_left, R.id.view_right, R.id.iv_top, R.id.iv_bottom, R.id.ll_top})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // These three areas act as a dismiss zone and return nothing to the caller.
            case R.id.ll_top:
            case R.id.view_left:
            case R.id.view_right:
                this.finish();
                break;
            case R.id.iv_top:


                // The top icon switches mode: with type "record" the reply carries "photo", and
                // with "photo" it carries "record".
                if ("record".equals(type)) {
                    intent = new Intent();
                    intent.putExtra("type", "photo");
                    finishResult(intent, 265);
                } else if ("photo".equals(type)) {
                    intent = new Intent();
                    intent.putExtra("type", "record");
                    finishResult(intent, 265);
                }
                break;
            case R.id.iv_bottom:
                // The bottom icon confirms the current mode and echoes the same type back; with an
                // unknown type neither icon closes the screen.
                if ("record".equals(type)) {
                    intent = new Intent();
                    intent.putExtra("type", "record");
                    finishResult(intent, 265);
                } else if ("photo".equals(type)) {
                    intent = new Intent();
                    intent.putExtra("type", "photo");
                    finishResult(intent, 265);
                }

                break;

        }
    }
}
