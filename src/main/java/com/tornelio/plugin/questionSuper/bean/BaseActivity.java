/*
 * Provides a common base for the plugin's screens. onCreate sets the layout from getLayoutId, then
 * initConfig binds views with ButterKnife, adds the activity to AppManager, optionally registers
 * with EventBus, passes intent extras to onGetBundle and builds the loading dialog, and only then
 * calls the subclass hooks initActivity and initListener. onDestroy undoes the binding and both
 * registrations. Around this lifecycle sit helpers for the title bar, for finishing or launching
 * with chosen transitions, Rx transformers tied to the DESTROY event, a cached status bar height
 * and several ImmersionBar bar presets.
 */
package com.tornelio.plugin.questionSuper.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.MinoMex.StringUtil;
import com.MinoMex.constant.EventCenter;
import com.MinoMex.works.ui.BaseConfig;
import com.tornelio.plugin.R;
import com.tornelio.plugin.questionSuper.util.AppManager;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends RxAppCompatActivity {

    private String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set to this in initConfig and null until then, so onCreateCenter, and the AppManager removal
     * in onDestroy, depend on onCreate having run first.
     */
    protected BaseActivity activity;

    private Unbinder mUnBinder;

    /**
     * Created in initConfig. The dialog helpers below still check for null, so calling them before
     * onCreate does nothing.
     */
    private LoadingDialog progressDialog;

    TextView titleView;

    private InputMethodManager inputMethodManager;
    /**
     * -1 means the height has not been looked up yet. getStatusBarHeight stores the first positive
     * value it finds here.
     */
    int statusBarHeight = -1;
    /**
     * Filled only by setTitleBar, so getTv_right returns null until that method has been called.
     */
    TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN the window pans to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A value of zero or less skips setContentView, but initConfig and the subclass hooks
        // still run afterward.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Must come after setContentView, because ButterKnife.bind inside initConfig looks up
        // views in the content that is already set.
        initConfig(savedInstanceState);
        try {
            // Runs after the subclass hooks. Any failure here is swallowed so that bar styling
            // cannot stop the screen from being created.
            ImmersionBar.with(this).init();
        } catch (Exception e) {

        }
    }

    public abstract int getLayoutId();

    /**
     * Lays the window out centered, as wide as the screen, and keeps its current height. isOutside
     * decides whether a touch outside the window finishes the activity. Call this only after
     * onCreate, since it reads the activity field.
     */
    protected void onCreateCenter(Bundle savedInstanceState, boolean isOutside) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setFinishOnTouchOutside(isOutside);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        //窗口宽度设为屏幕宽度，高度保持不变
        DisplayMetrics d = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        window.setLayout(d.widthPixels, window.getAttributes().height);
    }

    /**
     * Return true in a subclass to register for EventBus. Both initConfig and onDestroy read this
     * value, so it must return the same result for the whole life of the activity.
     */
    protected boolean isBindEventBusHere() {
        return false;
    }
    /**
     * 从bundle获取相关信息
     *
     * @param bundle
     */
    public void onGetBundle(Bundle bundle) {

    }
    /**
     * Called from initConfig after views are bound, extras are handed over and the dialog exists;
     * runs before initListener.
     */
    public abstract void initActivity(Bundle savedInstanceState);

    public abstract void initListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initConfig.
        mUnBinder.unbind();
        // Removes the same instance that initConfig added to AppManager.
        AppManager.getInstance().removeActivity(activity);
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        try {
            ImmersionBar.with(this);
            // Errors here are only logged, so the rest of destruction is not interrupted.
            ImmersionBar.destroy(this, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    private void initConfig(Bundle savedInstanceState) {
        this.activity = this;
        // Binding comes before initActivity so that bound fields are ready when the subclass first
        // uses them.
        mUnBinder = ButterKnife.bind(this);
        AppManager.getInstance().addActivity(activity);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // onGetBundle runs only when the intent has extras. It runs before initActivity, so values
        // read there are available during setup.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onGetBundle(extras);
        }
        progressDialog = new LoadingDialog(this);
        // Sets the default message; showProgressDialog sets the message again on each call.
        progressDialog.setMessage(getResources().getString(R.string.loading));
        initActivity(savedInstanceState);
        initListener();
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Each title view is optional, and any that the layout lacks is skipped. With showTitle false,
     * only tv_right is looked up. An empty or null bTitle hides the title view rather than showing
     * blank text.
     */
    public void setTitleBar(boolean showTitle, String bTitle, boolean showBack, boolean isShowBottomLine) {
        try {
            if (showTitle) {
                titleView = (TextView) findViewById(R.id.tv_title);
                if (titleView != null) {
                    if (!TextUtils.isEmpty(bTitle)) {
                        titleView.setText(bTitle);
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                }
                View leftView = (View) findViewById(R.id.iv_back);
                if (leftView != null) {
                    if (showBack) {
                        leftView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        leftView.setVisibility(View.GONE);
                    }
                }
                View bottomLine = (View) findViewById(R.id.view_bottom_line);
                if (bottomLine != null) {
                    if (isShowBottomLine) {
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.GONE);
                    }
                }
            }
            // Looked up whether or not showTitle is true.
            tv_right = (TextView) findViewById(R.id.tv_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Replaces the base context with the one LanguageUtil builds from HawkUtil's selected
        // language. This runs before onCreate, so resources resolved later come through that
        // context.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, HawkUtil.getCurrentSelectLanguage()));

    }

    /**
     * Has an effect only after setTitleBar has found tv_title.
     */
    public void setTitleBold() {
        if (titleView != null) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * In each variant below, overridePendingTransition is called right after super.finish. Its
     * first argument is the enter animation and its second the exit animation; 0 means none.
     */
    public void finishBottom() {
        super.finish();
        this.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void finishAlpha() {
        super.finish();
        this.overridePendingTransition(0, R.anim.alpha_out);
    }

    public void finishNomal() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    public void finishLeft() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_left_out, 0);
    }

    public void finishRight() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_right_out, 0);
    }

    /**
     * Each finishResult overload sets the result and then goes through finish, so a subclass
     * override of finish still applies.
     */
    public void finishResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void finishResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void finishResult(Intent intent, int resultCode) {
        setResult(resultCode, intent);
        finish();
    }

    /**
     * A null bundle starts the target with no extras.
     */
    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityNomal(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
    }

    public void startActivityAlpha(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public TextView getTv_right() {
        return tv_right;
    }


    /**
     * 自动取消订阅
     *
     * @param <T>
     * @return
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Unsubscribes automatically at DESTROY, subscribes on the io scheduler, buffers
                // if the consumer falls behind, and delivers on the main thread. Apply it with
                // observable.compose(this.<T>applySchedulers()).
                return observable.compose(RxLifecycle.bindUntilEvent(BaseActivity.this.lifecycle(), ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 异步调用自动取消订阅
     *
     * @param <T>
     * @return
     */
    public <T> Observable.Transformer<T, T> applySchedulersAsync() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // No observeOn here, so subscribers receive items on the io thread and must switch
                // threads themselves before touching views.
                return observable.compose(RxLifecycle.bindUntilEvent(BaseActivity.this.lifecycle(), ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io());
            }
        };
    }


    /**
     * Delivered on the main thread, and only when isBindEventBusHere is true. Null events are
     * dropped before reaching onEventComing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComing(eventCenter);
        }

    }

    /**
     * 接收到分发的事件
     *
     * @param eventCenter
     */
    protected void onEventComing(EventCenter eventCenter) {
    }

    public void showMessage(Object message) {
        // Writes to standard output only and shows nothing in the UI.
        System.out.println(message);
    }


    /**
     * Always returns RESULT_OK. When bundle is null, the result intent carries no extras.
     */
    public void finishResult(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the target for a result and turns off both transition animations.
     */
    public void startActivityForResultNormal(Bundle bundle, Class<? extends Activity> cls,
                                             int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        this.overridePendingTransition(0, 0);
    }


    public void hideSoftInput(EditText inputView) {
        // The input method service is fetched on first use and then reused.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides the keyboard only when inputView is the view the input method is currently
        // serving.
        if (inputMethodManager.isActive(inputView)) {
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 判断是否为pad
     *
     * @param context
     * @return
     */
    public boolean isPad(Context context) {
        // The size bits are masked out and compared with LARGE, so LARGE and XLARGE both count.
        // For example, XLARGE gives 4, and 4 >= 3 is true; NORMAL gives 2, which is false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void showProgressDialog(String hint) {
        // Does nothing if the dialog is already showing. A null or empty hint falls back to the
        // loading string.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(TextUtils.isEmpty(hint) ? getResources().getString(R.string.loading) : hint);
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressDialogShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    /**
     * Returns the cached value when one exists. Otherwise it reads the system dimen
     * status_bar_height, and if that yields nothing it returns 25dp converted by StringUtil.dp2px.
     * In that last case the cache stays -1, so the lookup repeats on every call.
     */
    public int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        return (int) StringUtil.dp2px(25.0f);
    }

    /**
     * 沉浸式导航栏
     */
    public void hideNavigationWhiteBackground(BaseActivity activity) {
        try {
            // Styles the passed-in activity, not necessarily this one: transparent bars, dark
            // status bar font, and the navigation bar hidden.
            ImmersionBar.with(activity)
                    .transparentBar()
                    .statusBarDarkFont(true)  //设置状态栏字体的颜色
                    .autoStatusBarDarkModeEnable(true, 0f)
                    .statusBarColorTransform(R.color.black)//状态栏颜色
                    .navigationBarAlpha(BaseConfig.navigationbar_alpha)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
                    .init();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 沉浸式导航栏
     */
    public void hideNavigationBlackBackground(BaseActivity activity) {
        try {
            // Colors the status bar with isee_blue and hides only the navigation bar.
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.isee_blue)
                    .statusBarColorTransform(R.color.white)//状态栏颜色
                    .navigationBarAlpha(BaseConfig.navigationbar_alpha)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
                    .init();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * 沉浸式导航栏(状态栏背景黑色,隐藏状态栏和导航栏)
     */
    public void hideNavigatStatusBlackground(BaseActivity activity) {
        try {
            // Uses FLAG_HIDE_BAR, which hides the status bar and the navigation bar together.
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.black)
                    .statusBarColorTransform(R.color.white)//状态栏颜色
                    .navigationBarAlpha(BaseConfig.navigationbar_alpha)
                    .hideBar(BarHide.FLAG_HIDE_BAR)  //隐藏状态栏和导航栏
                    .init();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 沉浸式导航栏,只隐藏状态栏
     *
     * @param activity 当前Activity
     */
    public void hideStatusNavigationBar(BaseActivity activity) {
        try {
            // Hides only the status bar, using a cornsilk navigation bar with alpha 0.1. Failures
            // are ignored.
            ImmersionBar.with(activity)
                    .navigationBarColor(R.color.cornsilk)
                    .barAlpha(0.1f)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)  //隐藏状态栏或导航栏或两者，不写默认不隐藏
                    .init();
        } catch (Exception e) {
        }
    }

    /**
     * 还原隐藏显示导航栏,沉浸式状态栏
     *
     * @param activity 当前Activity
     */
    public void showStatusNavigationBar(BaseActivity activity) {
        try {
            // FLAG_SHOW_BAR shows both bars again, with transparent bars and a dark status bar
            // font.
            ImmersionBar.with(activity)
                    .transparentBar()
                    .statusBarDarkFont(true)  //设置状态栏字体的颜色
                    .navigationBarColor(R.color.cornsilk)
                    .hideBar(BarHide.FLAG_SHOW_BAR)  //隐藏状态栏或导航栏或两者，不写默认不隐藏
                    .init();
        } catch (Exception e) {
        }
    }

    /**
     * 启动activity
     *
     * @param bundle
     * @param requestCode
     * @param cls
     */
    public void startForResult(Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No transition is overridden here, so the system default animation plays.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带滑动动画跳转并等待结果
     *
     * @param bundle
     * @param cls
     * @param requestCode
     */
    public void startActivityForResult(Bundle bundle, Class<? extends Activity> cls,
                                       int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        // Plays slide_right_in as the enter animation and slide_left_out as the exit animation,
        // right after the launch.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
