/*
 * Hosts a four-tab bottom navigation screen and, at startup, works out which kind of connected
 * device it is talking to. onCreate stores the device address in Apps.gIpAddr, binds the radio
 * buttons, restores or creates tab fragments through showFragment, and then calls
 * distinguishDevice. Every tab switch runs through one RadioGroup listener that restyles all four
 * buttons and has showFragment hide every known fragment before adding or showing the chosen one,
 * so the four fragment fields are state shared by those paths. Device detection combines a native
 * firmware-version query with a UDP reply, parsed on a background thread into the power field, to
 * set the Apps device flags and a stored logo number.
 */
package com.rennedor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.BackHandlerHelper;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.NativeLibs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Each of the four fragment fields stays null until its tab is first shown or it is found again by
 * tag after recreation; from then on it is only hidden and shown, never removed.
 */
public class MainInterfaceActivity extends AppCompatActivity {

    //首页
    private Fragment home_fragment;
    //回放
    private Fragment gallery_fragment;
    //帮助
    private Fragment help_fragment;
    //个人中心
    private Fragment personal_fragment;
    //底部导航栏
    private RadioGroup radioGroup;
    //四个按钮
    private RadioButton btn_home, btn_gallery, btn_help, btn_personal;

    /**
     * Tab indexes passed to showFragment; 0 to 3 select the home, gallery, help and personal
     * fragment fields in that order, and any other value shows nothing.
     */
    public static final int FRAGMENT_ONE = 0;  //首页
    public static final int FRAGMENT_TWO = 1;  //回放
    public static final int FRAGMENT_Three = 2;//帮助
    public static final int FRAGMENT_Four = 3;//个人中心

    /**
     * Assigned in onCreate before the first showFragment call, which depends on it being non-null.
     */
    public FragmentManager fragmentManager;

    /**
     * Starts true and is cleared on the first focus change, so only that first event is forwarded
     * to the home fragment.
     */
    private boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apps.gIpAddr has to be set before distinguishDevice runs, because both the native
        // version query and the UDP send in receiveMessage read it.
        Apps.gIpAddr = SwitchConfig.readDeviceIp(this, "192.168.10.123");
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or Android rejects the feature
        // request once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_interface);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        btn_home = (RadioButton) findViewById(R.id.btn_home);
        btn_gallery = (RadioButton) findViewById(R.id.btn_gallery);
        btn_help = (RadioButton) findViewById(R.id.btn_help);
        btn_personal = (RadioButton) findViewById(R.id.btn_personal);

        // 获取 FragmentManager
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-attached the old fragments, so they
        // are looked up by the same tags showFragment adds them with; without this, showFragment
        // would add a second copy of each.
        if (savedInstanceState != null) {
            home_fragment = fragmentManager.findFragmentByTag("home");
            gallery_fragment = fragmentManager.findFragmentByTag("gallery");
            help_fragment = fragmentManager.findFragmentByTag("help");
            personal_fragment = fragmentManager.findFragmentByTag("personal");
        }
        //监听
        initLintener();
        // An extra of 1 opens on the gallery tab; a missing extra defaults to 0 and, like any
        // other value, opens the home tab.
        int requestCode = getIntent().getIntExtra("toplay", 0);
        if (requestCode == 1) {
            //默认显示回放界面
            showFragment(FRAGMENT_TWO);
            // showFragment does not touch the bottom bar, so the icons and text colors are set
            // here by hand to match the tab just shown: the selected tab gets its "_p" drawable
            // and black text, the others their plain drawable and dark gray.
            Drawable nav_home = getResources().getDrawable(R.drawable.iv_bottom_home);
            btn_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_home, null, null);
            Drawable nav_rank = getResources().getDrawable(R.drawable.iv_bottom_gallery_p);
            btn_gallery.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_rank, null, null);
            Drawable nav_tools = getResources().getDrawable(R.drawable.iv_bottom_help);
            btn_help.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_tools, null, null);
            Drawable nav_profile = getResources().getDrawable(R.drawable.iv_bottom_personal);
            btn_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_profile, null, null);
            btn_home.setTextColor(getResources().getColor(R.color.darkgray));
            btn_gallery.setTextColor(getResources().getColor(R.color.black));
            btn_help.setTextColor(getResources().getColor(R.color.darkgray));
            btn_personal.setTextColor(getResources().getColor(R.color.darkgray));
        } else {
            //默认显示首页界面
            showFragment(FRAGMENT_ONE);
            Drawable nav_home = getResources().getDrawable(R.drawable.iv_bottom_home_p);
            btn_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_home, null, null);
            Drawable nav_rank = getResources().getDrawable(R.drawable.iv_bottom_gallery);
            btn_gallery.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_rank, null, null);
            Drawable nav_tools = getResources().getDrawable(R.drawable.iv_bottom_help);
            btn_help.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_tools, null, null);
            Drawable nav_profile = getResources().getDrawable(R.drawable.iv_bottom_personal);
            btn_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_profile, null, null);
            btn_home.setTextColor(getResources().getColor(R.color.black));
            btn_gallery.setTextColor(getResources().getColor(R.color.darkgray));
            btn_help.setTextColor(getResources().getColor(R.color.darkgray));
            btn_personal.setTextColor(getResources().getColor(R.color.darkgray));
        }

        // Runs after the first fragment is committed, so the UI setup does not depend on the
        // device query or its delayed result.
        distinguishDevice();

    }

    /**
     * 监听事件
     */
    private void initLintener() {
        // The listener receives the id of the newly checked button, restyles all four buttons so
        // only that one uses its "_p" drawable and black text, and then shows the matching
        // fragment. An id outside the four cases matches no branch and changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.btn_home:
                        Drawable nav_home = getResources().getDrawable(R.drawable.iv_bottom_home_p);
                        btn_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_home, null, null);
                        Drawable nav_rank = getResources().getDrawable(R.drawable.iv_bottom_gallery);
                        btn_gallery.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_rank, null, null);
                        Drawable nav_tools = getResources().getDrawable(R.drawable.iv_bottom_help);
                        btn_help.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_tools, null, null);
                        Drawable nav_profile = getResources().getDrawable(R.drawable.iv_bottom_personal);
                        btn_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_profile, null, null);
                        btn_home.setTextColor(getResources().getColor(R.color.black));
                        btn_gallery.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_help.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_personal.setTextColor(getResources().getColor(R.color.darkgray));
                        showFragment(FRAGMENT_ONE);
                        break;
                    case R.id.btn_gallery:
                        Drawable nav_home2 = getResources().getDrawable(R.drawable.iv_bottom_home);
                        btn_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_home2, null, null);
                        Drawable nav_rank2 = getResources().getDrawable(R.drawable.iv_bottom_gallery_p);
                        btn_gallery.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_rank2, null, null);
                        Drawable nav_tools2 = getResources().getDrawable(R.drawable.iv_bottom_help);
                        btn_help.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_tools2, null, null);
                        Drawable nav_profile2 = getResources().getDrawable(R.drawable.iv_bottom_personal);
                        btn_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_profile2, null, null);
                        btn_home.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_gallery.setTextColor(getResources().getColor(R.color.black));
                        btn_help.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_personal.setTextColor(getResources().getColor(R.color.darkgray));
                        showFragment(FRAGMENT_TWO);
                        break;
                    case R.id.btn_help:
                        Drawable nav_home3 = getResources().getDrawable(R.drawable.iv_bottom_home);
                        btn_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_home3, null, null);
                        Drawable nav_rank3 = getResources().getDrawable(R.drawable.iv_bottom_gallery);
                        btn_gallery.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_rank3, null, null);
                        Drawable nav_tools3 = getResources().getDrawable(R.drawable.iv_bottom_help_p);
                        btn_help.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_tools3, null, null);
                        Drawable nav_profile3 = getResources().getDrawable(R.drawable.iv_bottom_personal);
                        btn_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_profile3, null, null);
                        btn_home.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_gallery.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_help.setTextColor(getResources().getColor(R.color.black));
                        btn_personal.setTextColor(getResources().getColor(R.color.darkgray));
                        showFragment(FRAGMENT_Three);
                        break;
                    case R.id.btn_personal:
                        Drawable nav_home4 = getResources().getDrawable(R.drawable.iv_bottom_home);
                        btn_home.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_home4, null, null);
                        Drawable nav_rank4 = getResources().getDrawable(R.drawable.iv_bottom_gallery);
                        btn_gallery.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_rank4, null, null);
                        Drawable nav_tools4 = getResources().getDrawable(R.drawable.iv_bottom_help);
                        btn_help.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_tools4, null, null);
                        Drawable nav_profile4 = getResources().getDrawable(R.drawable.iv_bottom_personal_p);
                        btn_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nav_profile4, null, null);
                        btn_home.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_gallery.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_help.setTextColor(getResources().getColor(R.color.darkgray));
                        btn_personal.setTextColor(getResources().getColor(R.color.black));
                        showFragment(FRAGMENT_Four);
                        break;

                }
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guard makes this a one-time hand-off: if the activity opened on the gallery tab and
        // home_fragment is still null, the instanceof check fails and flag is cleared anyway, so
        // home never receives the event.
        if (flag) {
            flag = false;

            if (home_fragment instanceof FragmentBackHandler) {
                ((FragmentBackHandler) home_fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behavior runs only when BackHandlerHelper reports that it did not
        // consume the press.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
            Log.e("handleBackPress", "handleBackPress");
        }

    }

    /**
     * 我所理解的fragment，随着界面的打开，存在就存在，点击一个fragment只是让它显示罢了。
     * 将每段时间对应界面下的 fragment管理起来，根据不同的位置进行相应的显示操作
     */
    public void showFragment(int fragment) {
        //开始事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //开始隐藏fragment
        hideFragment(transaction);
        // Every existing fragment was already hidden above, so at most one ends up visible after
        // commit; an unknown index leaves them all hidden.
        switch (fragment) {
            case FRAGMENT_ONE:
                // The null check guards against adding a second copy. After the activity is
                // recreated these fields are restored by tag from the FragmentManager.
                if (home_fragment == null) {
                    //如果是空的话，那么就要创建它
                    home_fragment = HomepageActivity.newInstance();
                    //添加到事物中
                    transaction.add(R.id.main_framelayout, home_fragment, "home");
                } else {
                    //如果不是空的，那么就应该直接显示
                    transaction.show(home_fragment);
                }
                break;
            case FRAGMENT_TWO:
                if (gallery_fragment == null) {
                    gallery_fragment = PlaybackActivity.newInstance();
                    transaction.add(R.id.main_framelayout, gallery_fragment, "gallery");
                } else {
                    transaction.show(gallery_fragment);
                }
                break;
            case FRAGMENT_Three:
                if (help_fragment == null) {
                    help_fragment = HelpActivity.newInstance();
                    transaction.add(R.id.main_framelayout, help_fragment, "help");
                } else {
                    transaction.show(help_fragment);
                }
                break;
            case FRAGMENT_Four:
                if (personal_fragment == null) {
                    personal_fragment = PersonalActivity.newInstance();
                    transaction.add(R.id.main_framelayout, personal_fragment, "personal");
                } else {
                    transaction.show(personal_fragment);
                }
                break;
        }
        //提交事务
        transaction.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    DatagramSocket ds;
    DatagramPacket dp;
    private Handler handler = new Handler();
    private String power;

    /**
     * Sets exactly one Apps.ML_DEVICE_TYPE_ flag to true, together with HomepageActivity.logo and
     * the same number persisted through SwitchConfig.writeBebird_logo, chosen by the leading
     * digits of the firmware version. If the version stays 0, or its prefix matches no branch, all
     * flags and the logo keep their previous values.
     */
    private void distinguishDevice() {
        // Started first so the UDP exchange can fill power while the native version query runs;
        // only the "71" branch reads power, and only after a delay.
        receiveMessage();
        // 获取固件版本号
        int version = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
        // A result of 0 counts as no answer and triggers exactly one retry; a second 0 skips
        // device detection entirely.
        if (version == 0) {
            version = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
        }


        Log.e("VERSION", version + "");
        if (version != 0) {
            String str = String.valueOf(version);

            // The prefix length depends on the digit count: a nine-digit version such as 724123456
            // yields "724", and any other length takes two digits, so 71234567 yields "71".
            int len = str.length();
            String rVerS;
            if (len == 9) {
                rVerS = String.valueOf(version).substring(0, 3);
            } else {
                rVerS = String.valueOf(version).substring(0, 2);
            }
            //判断区分设备
            if ("71".equals(rVerS) || rVerS == "71") {
                // 等待 UDP 回包中的 power 值再区分设备
                handler.postDelayed(new Runnable() {
                    // Runs on the main thread 300 ms after posting, because the Handler was
                    // created on it; by then the background thread may or may not have written
                    // power.
                    @Override
                    public void run() {
                        // power has the form "byte8-byte10" built in receiveMessage, e.g. reply
                        // bytes 9 and 15 give "9-15".
                        if ("9-15".equals(power) || "9-15" == power) {
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = true;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = false;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Apps.ML_DEVICE_TYPE_T15 = false;
                            HomepageActivity.logo = 1;
                            SwitchConfig.writeBebird_logo(MainInterfaceActivity.this,1);
                        } else if ("1-1".equals(power) || "1-1" == power) {
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = false;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = true;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Apps.ML_DEVICE_TYPE_T15 = false;
                            HomepageActivity.logo = 5;
                            SwitchConfig.writeBebird_logo(MainInterfaceActivity.this,5);
                        } else {
                            // Reached when power is null, either because no reply has been parsed
                            // within the 300 ms or because the receive failed, and for any value
                            // other than the two above; it sets the same flags and logo 1 as the
                            // "9-15" case.
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = true;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = false;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Apps.ML_DEVICE_TYPE_T15 = false;
                            HomepageActivity.logo = 1;
                            SwitchConfig.writeBebird_logo(MainInterfaceActivity.this,1);
                        }
                    }
                }, 300);
            } else if ("70".equals(rVerS) || rVerS == "70") {
                // A "70" prefix needs no UDP data and applies the same flags and logo 5 as the
                // "71" case with power "1-1", immediately rather than after a delay.
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = true;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = false;
                HomepageActivity.logo = 5;
                SwitchConfig.writeBebird_logo(this,5);
            } else if ("73".equals(rVerS) || rVerS == "73") {
                //T5
                Apps.ML_DEVICE_TYPE_B2 = false;
                // Each branch below sets one flag true and the other five false, so code reading
                // the flags sees a single device type once a branch has run.
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = true;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = false;
                HomepageActivity.logo = 4;
                SwitchConfig.writeBebird_logo(this,4);
            } else if ("72".equals(rVerS) || rVerS == "72") {
                Apps.ML_DEVICE_TYPE_B2 = true;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = false;
                HomepageActivity.logo = 2;
                SwitchConfig.writeBebird_logo(this,2);
            } else if ("724".equals(rVerS) || rVerS == "724") {
                //R1
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = true;
                Apps.ML_DEVICE_TYPE_T15 = false;
                HomepageActivity.logo = 6;
                SwitchConfig.writeBebird_logo(this,6);
            } else if ("762".equals(rVerS) || rVerS == "762") {
                //T15
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Apps.ML_DEVICE_TYPE_T15 = true;
                HomepageActivity.logo = 7;
                SwitchConfig.writeBebird_logo(this,7);
            }
        }

    }

    /**
     * Sends one request datagram from a new thread and blocks on the reply, storing the parsed
     * result in power. Any SocketException or IOException is printed and leaves power unchanged,
     * which the delayed task in distinguishDevice then treats like a missing reply.
     */
    private void receiveMessage() {
        new Thread() {
            public void run() {
                // The 12-byte request is sent exactly as listed, and the same array is reused as
                // the receive buffer for the reply.
                byte[] msgBuffer = new byte[]{
                        (byte) 0x88,
                        (byte) 0x08,
                        (byte) 0x00,
                        (byte) 0x00,

                        (byte) 0x00,
                        (byte) 0x00,
                        (byte) 0x00,
                        (byte) 0x00,

                        (byte) 0x00,
                        (byte) 0x00,
                        (byte) 0x00,
                        (byte) 0x00,
                };
                try {
                    // Name resolution, socket creation and the blocking receive all run here, off
                    // the main thread, so a slow or silent device cannot stall onCreate.
                    InetAddress neta = InetAddress.getByName(Apps.gIpAddr);
                    // The packet targets port 50000 on the device address; dp and ds are fields,
                    // written on this thread and not read anywhere else in the activity.
                    dp = new DatagramPacket(msgBuffer, msgBuffer.length, neta, 50000);
                    ds = new DatagramSocket();

                    ds.send(dp);
                    // receive reuses dp, overwriting msgBuffer with the reply and setting dp's
                    // length to the reply size, capped at the 12-byte buffer; it waits until a
                    // datagram arrives, since no timeout is set on ds.
                    ds.receive(dp);
                    String back = new String(dp.getData(), 0, dp.getLength());
                    if (dp.getData().length > 11) {
                        // Bytes 8 and 10 are read as unsigned values through byteToInt, so a byte
                        // of 0xFF becomes 255 rather than -1 in the power string.
                        int a = byteToInt(dp.getData()[8]);
                        int a1 = byteToInt(dp.getData()[10]);
                        power = a + "-" + a1;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 当我们点击一个fragment的时候，我们应当让其它的fragment隐藏或不显示
     */
    public void hideFragment(FragmentTransaction transaction) {
        // Hides every fragment that has been created or restored so far; fragments still null have
        // never been added, so there is nothing to hide for them.
        if (home_fragment != null) {
            transaction.hide(home_fragment);
        }
        if (gallery_fragment != null) {
            transaction.hide(gallery_fragment);
        }
        if (help_fragment != null) {
            transaction.hide(help_fragment);
        }
        if (personal_fragment != null) {
            transaction.hide(personal_fragment);
        }
    }

    /**
     * byte转int
     */
    public static int byteToInt(byte b) {
        // Maps a signed byte in the range -128 to 127 onto 0 to 255: non-negative values are
        // unchanged, and negatives get 256 added, so -1 becomes 255 and -128 becomes 128.
        int value = 0;

        value = (int) b;
        if (value < 0) {
            value = 256 + value;
        }
        return value;
    }
}
