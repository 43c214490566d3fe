/*
 * Shows a main screen that hosts four tab pages in one container and switches between them with a
 * radio group. Each page is created the first time its tab is chosen, then added, and then every
 * other page in the static list is hidden so that only one is visible. Pages that exist are saved
 * by key in onSaveInstanceState and looked up again by the same keys on recreation. onCreate also
 * passes a weak-reference handler to Configs and to the permission dialog. That handler, together
 * with a double back press, ends the app through closeSystem.
 */
package com.tornelio.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.MinoMex.RxActivityTool;
import com.tornelio.dialogs.Dialog_Fragment_getPermiss;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.ColorTheme;
import com.comm.LogHelper;
import com.comm.screenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activity_fragment_main extends ActivityBase
{
    private final static String HOME_FRAGMENT_KEY = "fragmentHomePage";
    private final static String DASHBOARD_FRAGMENT_KEY = "activity_fragment_imagePage";
    private final static String NOTICE_FRAGMENT_KEY = "fragment_helpPage";
    private final static String mycentPage_FRAGMENT_KEY = "fragment_mycentPage";
    private RadioButton rd_selector_min_menu1, rd_selector_min_menu2, rd_selector_min_menu3, rd_selector_min_menu4;
    /**
     * One field per tab page. Each stays null until its tab is first chosen or the page is
     * restored, so save and restore must both allow for null.
     */
    private activity_FragmentHomePage fragmentHomePage;
    private activity_fragment_ImagePage activity_fragment_imagePage;
    private activity_Fragment_mycentPage fragment_mycentPage;
    private activity_Fragment_helpPage fragment_helpPage;
    /**
     * Static, so the list outlives this activity. onCreate clears it before the restored or new
     * fragments are added.
     */
    private static ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Static and replaced in every onCreate, so exitApp posts to the handler of the newest
     * instance. MyHandler holds the activity only through a WeakReference, so a queued message
     * does not keep a finished activity alive.
     */
    private static MyHandler mHandler;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always lands in the toast branch of exitApp.
     */
    private long mKeyTime;
    public LinearLayout lv_home_boom;
    private boolean flag;
    private ColorTheme newTheme = new ColorTheme(this);
    int countPic = 0;
    private int CountTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is loaded before super.onCreate and setContentView, so it is already in effect
        // when the layout is inflated.
        newTheme.loadTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isee_main);
        // Add this activity to the AppManager
        RxActivityTool.addActivity(this);
        RadioGroup mRadioGroup = findViewById(R.id.radioGroup_menu);
        rd_selector_min_menu1 = findViewById(R.id.rd_selector_min_menu1);
        rd_selector_min_menu2 = findViewById(R.id.rd_selector_min_menu2);
        rd_selector_min_menu3 = findViewById(R.id.rd_selector_min_menu3);
        rd_selector_min_menu4 = findViewById(R.id.rd_selector_min_menu4);
        //监听
        mRadioGroup.setOnCheckedChangeListener(radioGrouplisten);
        lv_home_boom = findViewById(R.id.lv_home_boom);
        // the list is static: fragments of an earlier instance belong to its FragmentManager
        fragments.clear();

        //重建界面
        if (savedInstanceState != null) {
            // super.onCreate has already brought the saved fragments back into the
            // FragmentManager, and getFragment finds them by the keys used in onSaveInstanceState.
            // A tab that was never opened was not saved, so its lookup gives null and addToList
            // drops it.
            fragmentHomePage = (activity_FragmentHomePage) getSupportFragmentManager().getFragment(savedInstanceState, HOME_FRAGMENT_KEY);
            activity_fragment_imagePage = (activity_fragment_ImagePage) getSupportFragmentManager().getFragment(savedInstanceState, DASHBOARD_FRAGMENT_KEY);
            fragment_helpPage = (activity_Fragment_helpPage) getSupportFragmentManager().getFragment(savedInstanceState, NOTICE_FRAGMENT_KEY);
            fragment_mycentPage = (activity_Fragment_mycentPage) getSupportFragmentManager().getFragment(savedInstanceState, mycentPage_FRAGMENT_KEY);
            addToList(fragmentHomePage);
            addToList(activity_fragment_imagePage);
            addToList(fragment_helpPage);
            addToList(fragment_mycentPage);
        } else {
            // 默认首页
            initHomePage();
        }
        // The handler has to exist before initConfig and the permission dialog run, because both
        // are given it and may send it message 84 or 98.
        mHandler = new MyHandler(this);
        Configs.initConfig(this, mHandler);
        //没有权限时显示获取权限界面
        if (!Configs.getPermissionRequest()) {
            Dialog_Fragment_getPermiss mEditNickDialog = Dialog_Fragment_getPermiss.newInstance(mHandler);
            mEditNickDialog.show(getSupportFragmentManager(), "edit");
        }
        Configs.initMStreamSelf();
        //获取屏幕高度
        screenHelper.getScreenHeight(this);
    }


    /**
     * 销毁重建的时候把fragment加入列表
     */
    private void addToList(Fragment fragment) {
        if (null != fragment) {
            fragments.add(fragment);
        }
        LogHelper.printLog("fragmentList数量" + fragments.size());
    }

    /**
     * 默认显示首页
     */
    private void initHomePage() {
        fragmentHomePage = new activity_FragmentHomePage();
        addFragment(fragmentHomePage);
        showFragment(fragmentHomePage);
    }

    /**
     * 增加fragment
     */
    private void addFragment(Fragment fragment) {
        // Choosing a tab that is already open reaches this method with a fragment that is already
        // added. The guard stops it from going into the container or the list a second time.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
            fragments.add(fragment);
        }
    }

    /**
     * 展示fragment
     */
    private void showFragment(Fragment fragment) {
        //必须所有fragment执行hide操作，否则显示时候叠加在一起

        for (Fragment f : fragments) {
            // The target is skipped so that it is not hidden and shown in the same pass. Every
            // other page gets its own hide transaction.
            if (f != fragment) {
                getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }


    /**
     * 监听
     */
    private RadioGroup.OnCheckedChangeListener radioGrouplisten = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rd_selector_min_menu1:
                    if (null == fragmentHomePage) {
                        LogHelper.printLog("fragmentHomePage 为空  创建");
                        fragmentHomePage = new activity_FragmentHomePage();
                    }
                    addFragment(fragmentHomePage);
                    showFragment(fragmentHomePage);
                    break;
                case R.id.rd_selector_min_menu2:
                    if (null == activity_fragment_imagePage) {

                        LogHelper.printLog("fragmentHomePage 为空  创建");
                        activity_fragment_imagePage = new activity_fragment_ImagePage();
                    }
                    addFragment(activity_fragment_imagePage);
                    showFragment(activity_fragment_imagePage);
                    // refreshData runs each time this tab is selected, not only when the page is
                    // first created.
                    activity_fragment_imagePage.refreshData();


                    break;
                case R.id.rd_selector_min_menu3:
                    if (null == fragment_helpPage) {

                        LogHelper.printLog("fragmentHomePage 为空  创建");
                        fragment_helpPage = new activity_Fragment_helpPage();
                    }
                    addFragment(fragment_helpPage);
                    showFragment(fragment_helpPage);
                    break;
                case R.id.rd_selector_min_menu4:
                    if (null == fragment_mycentPage) {
                        LogHelper.printLog("fragmentHomePage 为空  创建");
                        fragment_mycentPage = new activity_Fragment_mycentPage();
                    }

                    addFragment(fragment_mycentPage);
                    showFragment(fragment_mycentPage);
                    break;

            }
            RadioButton checkedRadioButton = findViewById(group.getCheckedRadioButtonId());
            Log.i("orientation", (R.id.rd_selector_min_menu1 == checkedRadioButton.getId()) + "==" + checkedRadioButton.getText().toString() + "id=" + checkedRadioButton.getId());

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogHelper.printLog("MainActivity onSaveInstanceState");
        // Only pages that exist are saved. The keys must match the getFragment calls in onCreate.
        if (fragmentHomePage != null) {
            getSupportFragmentManager().putFragment(outState, HOME_FRAGMENT_KEY, fragmentHomePage);
        }
        if (activity_fragment_imagePage != null) {
            getSupportFragmentManager().putFragment(outState, DASHBOARD_FRAGMENT_KEY, activity_fragment_imagePage);
        }
        if (fragment_helpPage != null) {
            getSupportFragmentManager().putFragment(outState, NOTICE_FRAGMENT_KEY, fragment_helpPage);
        }
        if (fragment_mycentPage != null) {
            getSupportFragmentManager().putFragment(outState, mycentPage_FRAGMENT_KEY, fragment_mycentPage);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // When Configs.swch is set, the bottom bar is hidden and tab 2 is checked. Checking it
        // fires radioGrouplisten, which shows the image page and refreshes it.
        if (Configs.swch) {
            lv_home_boom.setVisibility(View.GONE);
            rd_selector_min_menu2.setChecked(true);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With swch set, back clears the flag and only finishes this screen, then falls through to
        // super. Otherwise, back is consumed and handled by the double-press exit.
        if (Configs.swch && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Configs.swch = false;
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp(); // 退回桌面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<activity_fragment_main> mActivity;

        public MyHandler(activity_fragment_main activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final activity_fragment_main activity = mActivity.get();
            if (null == activity) {
                return;
            }
            // Message 84 ends the whole app. Message 98 asks Configs to handle permissions using
            // this activity. Any other value is ignored.
            switch (msg.what) {
                case 84:
                    activity.closeSystem();
                    break;
                case 98:
                    Configs.setPremission(activity);
                    break;
            }
        }
    }


    /**
     * 第一次按返回的时候提示，第二次才退出应用
     */
    private void exitApp() {
        // Example: a press at t shows the toast and sets mKeyTime to t. A second press at t+1500
        // ms exits, but one at t+2500 ms only shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mKeyTime) > 2000) {
            mKeyTime = System.currentTimeMillis();
            Toast.makeText(Configs.mContext, R.string.exit_app, Toast.LENGTH_SHORT).show();
        } else {
            // The exit flag is set and the stream is destroyed before message 84 reaches
            // closeSystem.
            Configs.isAppExit = true;
            Configs.mStreamSelf.destroy();
            mHandler.sendEmptyMessageAtTime(84, (long) 1500);

        }
    }

    /**
     * All activities registered with RxActivityTool are finished first, then the process is ended.
     */
    public void closeSystem() {
        RxActivityTool.finishAllActivity();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

}
