/*
 * Fragment for a personal settings screen whose four image buttons open a device picker, a
 * connection or setup guide, a policy screen and a version popup. One shared click listener
 * handles both these buttons and the buttons inside the popups, dispatching on view id. Each popup
 * is built by an init method that stores it in pWindow (plus rootview and, for the guide, the step
 * views), and popupWindowPhotoinfo then shows it, so the init call has to come first. The setup
 * guide advances through steps counted in mIndex, with the images chosen by the Apps device-type
 * flags and HomepageActivity.logo. distinguishDevice reads the remote firmware version through
 * NativeLibs and a UDP reply received on a background thread, then sets those flags and that logo.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.dialog.UsbConnectHUD;
import com.rennedor.nativelibs.NativeLibs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class PersonalActivity extends Fragment {
    /**
     * The four buttons of the fragment's own layout, found in onViewCreated and wired to
     * onClickListener.
     */
    private ImageView iv_change_device;
    private ImageView iv_boot_prompt;
    private ImageView iv_privacy_policy;
    private ImageView iv_version;
    /**
     * The popup currently in use. Each initVsPopup or initPopupPhotoinfo11 call overwrites it, and
     * pWindowGone dismisses whichever one was stored last.
     */
    private PopupWindow pWindow;
    /**
     * View passed as the parent to showAtLocation. It is re-inflated from the homepage layout on
     * every popup init.
     */
    private View rootview;
    /**
     * Current step of the setup guide. It is 0 on the first page, goes up by one per next-step
     * tap, and is reset to 0 when the guide closes or is rebuilt.
     */
    private int mIndex = 0;
    /**
     * Views inside the guide popup. They are set only by initPopupPhotoinfo11 and are replaced on
     * each rebuild.
     */
    private ImageView iv_open, iv_nextstep, iv_index;
    GifImageView gifImageView;
    /**
     * Full screen size in pixels. It is captured in onViewCreated and is the basis of every popup
     * size and layout parameter below.
     */
    private int screenWidth, screenHeight;
    /**
     * Reply from the UDP exchange, as two unsigned byte values joined by a dash, such as "9-15".
     * It is written on the receiveMessage thread and read on the main thread by
     * distinguishDevice's delayed runnable, and stays null until a reply arrives.
     */
    private String power;

    public static Fragment newInstance() {
        return new PersonalActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_personal, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        iv_change_device = view.findViewById(R.id.iv_change_device);
        iv_boot_prompt = view.findViewById(R.id.iv_boot_prompt);
        iv_privacy_policy = view.findViewById(R.id.iv_privacy_policy);
        iv_version = view.findViewById(R.id.iv_version);

        // The screen size must be known before any popup is built, since the PopupWindow is
        // created at exactly screenWidth by screenHeight to cover the screen.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        iv_change_device.setOnClickListener(onClickListener);
        iv_boot_prompt.setOnClickListener(onClickListener);
        iv_privacy_policy.setOnClickListener(onClickListener);
        iv_version.setOnClickListener(onClickListener);
    }


    /**
     * Shared by the fragment's buttons, the version popup's close button and the guide's next-step
     * button. Popup ids only arrive here once the matching init method has attached this listener
     * to them.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_version:
                    // The init call must run first: popupWindowPhotoinfo uses the pWindow and
                    // rootview it sets.
                    initVsPopup();
                    popupWindowPhotoinfo();
                    break;
                case R.id.iv_home_clos:
                    // iv_home_clos exists only in the version popup, so this closes that popup.
                    pWindowGone();

                    break;
                case R.id.iv_change_device:
                    String language = getResources().getConfiguration().locale.getLanguage();
                    String code = Locale.getDefault().toString();
                    String country = getResources().getConfiguration().locale.getCountry();
                    // A Korean locale leads to SelectionActivity, and every other language leads
                    // to SelectDeviceActivity.
                    if ("ko".equals(language)) {
                        startIntent(getActivity(), SelectionActivity.class);
                    } else {
                        startIntent(getActivity(), SelectDeviceActivity.class);
                    }
                    break;
                case R.id.iv_boot_prompt:
                    // K10 devices get the USB connection dialog, which can be cancelled. All other
                    // devices get the step-by-step guide popup.
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        UsbConnectHUD dialog = new UsbConnectHUD(getActivity());
                        dialog.show();
                        dialog.setCancelable(true);
                    } else {
                        initPopupPhotoinfo11();
                        popupWindowPhotoinfo();
                    }
                    break;
                case R.id.iv_privacy_policy:
                    startIntent(getActivity(), PolicyActivity.class);
                    break;
                // This id is reached only after initPopupPhotoinfo11 has run, so iv_open, iv_index
                // and gifImageView are set. Each tap shows the next page, and the tap after the
                // last page dismisses the popup and resets mIndex. For example, on B2: tap 1 gives
                // parts, tap 2 gives ear spoon, tap 3 gives protect and turns the button into
                // start-using, and tap 4 closes the popup.
                case R.id.iv_nextstep:
                    Log.e("nextstep", "nextstep" + HomepageActivity.logo);
                    // The B2 and M9 flags are checked before logo, so they decide the page
                    // sequence whatever logo holds.
                    if (Apps.ML_DEVICE_TYPE_B2) {
                        if (mIndex == 0) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_parts);
                            gifImageView.setImageResource(R.drawable.gif_parts);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.ear_spoon1);
                            gifImageView.setImageResource(R.drawable.gif_ear_spoon1);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_protect);
                            gifImageView.setImageResource(R.drawable.gif_protect);
                            iv_index.setImageResource(R.drawable.iv_index4);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                        } else {
                            pWindowGone();
                            mIndex = 0;
                        }
                    } else if (Apps.ML_DEVICE_TYPE_M9) {
                        if (mIndex == 0) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_base);
                            gifImageView.setImageResource(R.drawable.gif_base);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_admission);
                            gifImageView.setImageResource(R.drawable.gif_admission);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.ear_spoon1);
                            gifImageView.setImageResource(R.drawable.gif_earspoonhead1);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            iv_index.setImageResource(R.drawable.iv_index4);
                        } else {
                            pWindowGone();
                            mIndex = 0;
                        }
                    } else {
                        if (HomepageActivity.logo == 0) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pages);
                                gifImageView.setImageResource(R.drawable.gif_second_pages);
                                iv_index.setImageResource(R.drawable.iv_second_spot);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpages);
                                gifImageView.setImageResource(R.drawable.gif_thirdpages);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                pWindowGone();
                                mIndex = 0;
                            }
                        } else if (HomepageActivity.logo == 4) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagest5);
                                gifImageView.setImageResource(R.drawable.gif_second_pagest5);
                                iv_index.setImageResource(R.drawable.iv_second_spot);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.ear_spoon2);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagest51);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                pWindowGone();
                                mIndex = 0;
                            }
                        } else if (HomepageActivity.logo == 5) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagesx7);
                                gifImageView.setImageResource(R.drawable.gif_second_pagesx7);
                                iv_index.setImageResource(R.drawable.iv_index2);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.ear_spoon1);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagesx71);
                                iv_index.setImageResource(R.drawable.iv_index3);
                            } else if (mIndex == 2) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_earspoonheax7);
                                gifImageView.setImageResource(R.drawable.gif_earspoonheadx7);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                                iv_index.setImageResource(R.drawable.iv_index4);
                            } else {
                                pWindowGone();
                                mIndex = 0;
                            }
                        } else if (HomepageActivity.logo == 6) {
                            // With logo 6 the first tap already reaches the final page and shows
                            // the start-using button, so the second tap closes the guide.
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_r1_two);
                                gifImageView.setImageResource(R.drawable.gif_r1_one);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                                iv_index.setImageResource(R.drawable.iv_first_spot_r12);
                            } else {
                                pWindowGone();
                                mIndex = 0;
                            }
                        } else if (HomepageActivity.logo == 7) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_t15);
                                gifImageView.setImageResource(R.drawable.gif_t151);
                                iv_index.setImageResource(R.drawable.iv_index2);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagesx7);
                                gifImageView.setImageResource(R.drawable.gif_t152);
                                iv_index.setImageResource(R.drawable.iv_index3);
                            } else if (mIndex == 2) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_first_page);
                                gifImageView.setImageResource(R.drawable.gif_r1_two);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                                iv_index.setImageResource(R.drawable.iv_index4);
                            } else {
                                pWindowGone();
                                mIndex = 0;
                            }

                        } else {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_parts);
                                gifImageView.setImageResource(R.drawable.gif_parts);
                                iv_index.setImageResource(R.drawable.iv_index2);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.ear_spoon1);
                                gifImageView.setImageResource(R.drawable.gif_ear_spoon1);
                                iv_index.setImageResource(R.drawable.iv_index3);
                            } else if (mIndex == 2) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_protect);
                                gifImageView.setImageResource(R.drawable.gif_protect);
                                iv_index.setImageResource(R.drawable.iv_index4);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                pWindowGone();
                                mIndex = 0;
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the first page of the setup guide as a full-screen popup. It resets mIndex so a
     * reopened guide starts at page one, and it wires the next-step button to the shared listener.
     */
    private void initPopupPhotoinfo11() {
        mIndex = 0;
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.dialog_b2, null);
        pWindow = new PopupWindow(popUpView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_open = (ImageView) popUpView.findViewById(R.id.iv_open);
        iv_nextstep = (ImageView) popUpView.findViewById(R.id.iv_nextstep);
        iv_index = (ImageView) popUpView.findViewById(R.id.iv_index);
        iv_nextstep.setOnClickListener(onClickListener);
        gifImageView = (GifImageView) popUpView.findViewById(R.id.gifImageView);
        // The first page's images follow the same M9-first, then logo, order as the later steps.
        // Logo values not listed here, and logo 5 and 7 for the index image, keep what the
        // dialog_b2 layout defines.
        if (Apps.ML_DEVICE_TYPE_M9) {
            gifImageView.setImageResource(R.drawable.gif_m9);
            iv_open.setImageResource(R.drawable.iv_open);
        } else {
            if (HomepageActivity.logo == 0) {
                iv_open.setImageResource(R.drawable.iv_first_page);
                gifImageView.setImageResource(R.drawable.gif_first_page);
                iv_index.setImageResource(R.drawable.iv_first_spot);
            } else if (HomepageActivity.logo == 4) {
                iv_open.setImageResource(R.drawable.iv_first_paget5);
                gifImageView.setImageResource(R.drawable.gif_first_paget5);
                iv_index.setImageResource(R.drawable.iv_first_spot);
            } else if (HomepageActivity.logo == 5) {
                iv_open.setImageResource(R.drawable.iv_first_pagex7);
                gifImageView.setImageResource(R.drawable.gif_first_pagex7);
            } else if (HomepageActivity.logo == 6) {
                iv_open.setImageResource(R.drawable.iv_first_page);
                gifImageView.setImageResource(R.drawable.gif_r1_two);
                iv_index.setImageResource(R.drawable.iv_first_spot_r1);
            } else if (HomepageActivity.logo == 7) {
                iv_open.setImageResource(R.drawable.iv_first_pagex7);
                gifImageView.setImageResource(R.drawable.gif_t15);
            }
        }
        // iv_open is sized from the screen width and centred. For example, with screenWidth 1080
        // it becomes (1050 × 0.95) = 997 wide and (1050 × 1.4) = 1470 tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95), (int) ((screenWidth - 30) * 1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_open.setLayoutParams(layoutParams);

        // The remaining sizing is posted to iv_open so that it runs after the popup has been
        // shown. The next-step button's margin depends on iv_open's top and height.
        iv_open.post(new Runnable() {
            @Override
            public void run() {
                // The GIF is centred at 1.2 times half the width by half the width. With 1080 it
                // is 648 by 540.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) ((screenWidth / 2) * 1.2), (screenWidth / 2));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                gifImageView.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.gifImageView);
                // The page indicator sits under the GIF with a margin of 8% of a third of the
                // width, for example (360 × 0.08) = 28 px at 1080.
                layoutParams2.topMargin = (int) (screenWidth / 3 * 0.08);
                iv_index.setLayoutParams(layoutParams2);


                RelativeLayout.LayoutParams layoutParams3 =
                        new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95 * 0.9), (int) ((screenWidth - 30) * 0.2));

                // getHeight() / 6 is integer division before the multiply. With top 0 and height
                // 1470, the margin is 245 × 4.3 = 1053, placing the button in the lower part of
                // iv_open.
                layoutParams3.topMargin = (int) ((iv_open.getTop() + iv_open.getHeight() / 6 * 4.3));
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_nextstep.setLayoutParams(layoutParams3);
            }
        });
    }

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * fragment. distinguishDevice uses it to delay its decision.
     */
    private Handler handler = new Handler();

    /**
     * Builds the version popup showing the app version name from SwitchConfig, and gives its close
     * button the shared listener so iv_home_clos reaches pWindowGone.
     */
    private void initVsPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.activity_vs, null);
        pWindow = new PopupWindow(popUpView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        ImageView iv_home_clos = popUpView.findViewById(R.id.iv_home_clos);
        iv_home_clos.setOnClickListener(onClickListener);
        TextView tv_vs = popUpView.findViewById(R.id.tv_vs);
        tv_vs.setText("Version:" + SwitchConfig.getVersionName(getActivity()));
    }

    /**
     * Shows whichever popup the last init stored, centred over rootview. It is not focusable and
     * accepts outside touches.
     */
    private void popupWindowPhotoinfo() {
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        pWindow.setFocusable(false);
        pWindow.setOutsideTouchable(true);
        pWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        pWindow.update();
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Does nothing if no popup was ever built or the current one is already hidden, so extra close
     * taps are harmless.
     */
    private void pWindowGone() {
        if (pWindow != null) {
            if (pWindow.isShowing()) {
                pWindow.dismiss();
            }
        }
    }

    /**
     * Identifies the connected device model and stores it in the Apps flags, HomepageActivity.logo
     * and the persisted logo. The UDP query starts first so its reply can fill power while the
     * version call runs.
     */
    private void distinguishDevice() {

        receiveMessage();

        // The device type is derived from the leading digits of the remote firmware version
        int deviceversion = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
        // A result of 0 is taken as no answer and retried once. If it is still 0, no flag or logo
        // is changed.
        if (deviceversion == 0) {
            deviceversion = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
        }
        Log.e("VERSION", deviceversion + "");
        if (deviceversion != 0) {
            String d = String.valueOf(deviceversion);
            String fd;
            // Nine-digit versions are keyed by their first three digits and all others by their
            // first two. For example, 724000000 gives "724" and 71000000 gives "71".
            if (d.length() == 9) {
                fd = d.substring(0, 3);
            } else {
                fd = d.substring(0, 2);

            }
            if ("71".equals(fd) || "71" == fd) {
                // For prefix 71 the model depends on the UDP reply, so the check waits 300 ms to
                // let the receive thread set power. "9-15" selects M9 with logo 1, "1-1" selects
                // X7 with logo 5, and any other value, including a still-null power, falls back to
                // M9.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("9-15".equals(power) || "9-15" == power) {
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = true;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = false;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Log.e("VERSION", "m9");
                            HomepageActivity.logo = 1;
                            SwitchConfig.writeBebird_logo(getActivity(), 1);
                        } else if ("1-1".equals(power) || "1-1" == power) {
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = false;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = true;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            Log.e("VERSION", "x7");
                            HomepageActivity.logo = 5;
                            SwitchConfig.writeBebird_logo(getActivity(), 5);
                        } else {
                            Apps.ML_DEVICE_TYPE_B2 = false;
                            Apps.ML_DEVICE_TYPE_M9 = true;
                            Apps.ML_DEVICE_TYPE_T5 = false;
                            Apps.ML_DEVICE_TYPE_X7 = false;
                            Apps.ML_DEVICE_TYPE_R1 = false;
                            HomepageActivity.logo = 1;
                            SwitchConfig.writeBebird_logo(getActivity(), 1);
                        }
                    }
                }, 300);

            } else if ("70".equals(fd) || "70" == fd) {
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = true;
                Apps.ML_DEVICE_TYPE_R1 = false;
                HomepageActivity.logo = 5;
                SwitchConfig.writeBebird_logo(getActivity(), 5);


            } else if ("73".equals(fd) || "73" == fd) {
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = true;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                Log.e("VERSION", "x3");
                HomepageActivity.logo = 4;
                SwitchConfig.writeBebird_logo(getActivity(), 4);

            } else if ("72".equals(fd) || "72" == fd) {
                Apps.ML_DEVICE_TYPE_B2 = true;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = false;
                HomepageActivity.logo = 2;
                SwitchConfig.writeBebird_logo(getActivity(), 2);
            } else if ("724".equals(fd) || "724" == fd) {
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_R1 = true;
                HomepageActivity.logo = 6;
                SwitchConfig.writeBebird_logo(getActivity(), 6);
            }
        }
    }

    /**
     * Socket and packet of the latest receiveMessage call. Each call replaces them.
     */
    DatagramSocket ds;
    DatagramPacket dp;

    /**
     * Sends a 12-byte request to UDP port 50000 at Apps.gIpAddr and stores part of the reply in
     * power. It runs on its own thread because Android forbids network I/O on the main thread.
     */
    private void receiveMessage() {
        new Thread() {
            public void run() {
                byte[] msgByte = new byte[12];
                msgByte[0] = (byte) 0x88;
                msgByte[1] = (byte) 0x08;
                InetAddress ip = null;
                try {
                    ip = InetAddress.getByName(Apps.gIpAddr);
                    dp = new DatagramPacket(msgByte, msgByte.length, ip, 50000);
                    ds = new DatagramSocket();
                    ds.send(dp);
                    // The same packet and buffer are reused for the reply. receive blocks this
                    // thread until a datagram arrives and overwrites msgByte with it.
                    ds.receive(dp);
                    String str = new String(dp.getData(), 0, dp.getLength());
                    if (dp.getData().length > 11) {
                        // Bytes 8 and 10 are read as unsigned values and joined with a dash. For
                        // example, 9 and 15 give "9-15", the form distinguishDevice compares
                        // against.
                        power = "" + byteToInt(dp.getData()[8]) + "-" + byteToInt(dp.getData()[10]);
                    }
                } catch (SocketException e) {
                    // On a socket or I/O failure, power keeps its previous value, which
                    // distinguishDevice's fallback branch then handles.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * The activity serves only as the Context for the Intent. The launch itself goes through the
     * fragment's startActivity.
     */
    private void startIntent(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    //字节转换为整形
    public static int byteToInt(byte b) {
        //Java 总是把 byte 当做有符数处理；我们可以通过将其和 0xFF 进行二进制与得到它的无符数值（不改变低8位）
        int value = b & 0xFF;
        if (value < 0) {
            value += 1 << 8;
        }
        // Returns 0 to 255. For example, the byte -1 gives 255.
        return value;
    }
}
