package com.rennedor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.dialog.UsbConnectHUD;
import com.rennedor.dialog.UsbUnconnectedHUD;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.images.RoundProgressBar;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import java.util.Locale;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private RelativeLayout relativelayout;
    private TextView iv_bebird;
    private TextView iv_bebird_usb;
    private EditText iv_home_wifiname;
    private RoundProgressBar iv_use_time, iv_home_Battery;
    private RelativeLayout iv_batteryLayout;
    private ImageView iv_set_ok;
    public static boolean mIsSta = false;
    private UsbUnconnectedHUD usbUnconnectedHUD;
    private boolean hasGerResolution = false;
    private static boolean mNeedMac = true;
    private static boolean getIpOk = true;
    public static boolean mGetMac = true;
    private static String mMac;
    private int count = 0;
    public static int tvBattery = -2;
    public static boolean tvMin1 = false;
    public static int tvMin = -2;
    public static int logo;
    private static String wifiname1 = "iSEE-XXXX";
    private boolean mLowPower = true;
    private int Battery = -2;
    private ConnectHUD connectHUD = null;
    private ConnectHUD1 connectHUD1 = null;
    private boolean isFlag = false;
    private boolean isShutdown = false;
    private ConnectHUD2 connectHUD2 = null;
    private Runnable runnable;
    private int progress = 0;
    private boolean flag = true;
	private static int tmp = 0;
	private static int tmp1 = 0;
	private static int tmp2 = 0;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (Apps.ML_DEVICE_TYPE_K10)
                        return true;
                    String name = getConnectWifiSsid().replace("\"", "");
                    // Equipment type 1 shows the SSID only when its prefix is recognised;
                    // otherwise the placeholder is shown. Type 2 shows the last stored name.
                    if (SwitchConfig.readEquipment(getActivity()) == 1) {
                        if (name.startsWith("bebi") || name.startsWith("iSEE") || name.startsWith("iSEE")) {
                            iv_home_wifiname.setText(name);
                        } else {
                            iv_bebird.setText("iSEE-XXXX");
                        }
                    } else if (SwitchConfig.readEquipment(getActivity()) == 2) {
                        iv_bebird.setText(wifiname1);
                    }

                    break;
                case 1006:
                    // A MAC that has already been received ends handling here. Otherwise control
                    // falls through into the USB branch.
                    if (mMac != null && !"".equals(mMac)) {
                        break;
                    }
                    // without a MAC address this continues into the USB device handling below
                case 4103:
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        iv_bebird.setVisibility(View.GONE);
                        iv_bebird_usb.setVisibility(View.VISIBLE);
                        relativelayout.setBackgroundResource(R.drawable.home_usbdevice);
                        iv_batteryLayout.setVisibility(View.INVISIBLE);
                        relativelayout.setBackgroundResource(R.drawable.home_usbdevice1);

                        // The unconnected dialog is dismissed before the connected text is shown,
                        // so the two states never appear together.
                        if (usbUnconnectedHUD != null && usbUnconnectedHUD.isShowing()) {
                            usbUnconnectedHUD.dismiss();
                        }
                        iv_bebird_usb.setText(R.string.str_usb_device_connect);
                        String language = getResources().getConfiguration().locale.getLanguage();
                        Locale locale = Locale.getDefault();
                        String country = locale.toString();
                        country = getResources().getConfiguration().locale.getCountry();
                        if ("ja".equals(language)) {
                            iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                        } else {
                            iv_bebird_usb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._7sdp));
                        }
                        // The USB connect dialog is shown only on the first USB connection. The
                        // stored flag is cleared before the dialog is shown.
                        if (SwitchConfig.readFirstUsb(getActivity())) {
                            SwitchConfig.writeFirstUsb(getActivity(), false);
                            UsbConnectHUD connectHUD = new UsbConnectHUD(getActivity());
                            connectHUD.show();
                            connectHUD.setCancelable(true);
                        }
                    }
                    break;
                case 39:
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        return true;
                    }
                    // The SSID is read only while the fragment is attached. Otherwise the last
                    // stored wifiname1 is kept.
                    if (isAdded()) {
                        wifiname1 = getConnectWifiSsid().replace("\"", "");
                    }
                    // distinguishDevice runs once per connection. Message 40 sets flag back to
                    // true.
                    if (flag) {
                        distinguishDevice();
                        flag = false;
                    }
                    iv_bebird.setText(wifiname1);
                    if (!mIsSta) {
                        relativelayout.setBackgroundResource(R.drawable.home_backgroundp);
                    } else {
                        relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                    }
                    mGetMac = true;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The native MAC request runs off the UI thread, and its result comes
                            // back to this handler as message 1006. mNeedMac is cleared only after
                            // a non-null reply, so a failed request is tried again on the next
                            // report.
                            if (mNeedMac) {
                                mMac = NativeLibs.nativeCmdSendGetDeviceMac(Apps.gIpAddr);
                                Log.e("SelectActivity", "mmmmmm" + mMac);
                                if (mMac != null) {
                                    mNeedMac = false;
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1006;
                                    handler.sendMessage(msg);
                                }
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    mLowPower = false;
                    iv_bebird.setText(wifiname1);
                    tvBattery = Battery;
                    if (hasGerResolution) {
                        hasGerResolution = false;
                    }
                    // Each report resets the counter of consecutive 40 messages, so the disconnect
                    // reset below needs five of them in a row.
                    count = 0;
                    // msg.obj must carry an Integer battery percentage; a null or non-Integer
                    // object throws here before any of the battery display is updated.
                    int val = (int) msg.obj;
                    if (isAdded()) {

                    }
                    if (CmdSocket.newEquipment) {
                        String arg = binaryToDecimal(msg.arg1);
						if (logo == 1 || logo == 2 || logo == 5)
                            iv_use_time.setMax(90);
						else if (logo == 6)
                            iv_use_time.setMax(30);
						else if (logo == 7)
                            iv_use_time.setMax(85);
                        else
                            iv_use_time.setMax(68);
                        // The flag checks below index from the right end of an 8-character string,
                        // so shorter strings are left-padded with zeros. For example, "101"
                        // becomes "00000101", which reads as isMinPower and isCharging set and
                        // every other flag clear.
                        if (arg.length() < 8) {
                            String temp = "";
                            for (int i = 0; i < 8 - arg.length(); i++) {
                                temp += "0";
                            }
                            arg = temp + arg;
                        }
                        boolean isMaxPower, isFullPower, isCharging, isTenPower, isTwentyPower, isMinPower;
                        // Flag positions counted from the right: 8th is max, 5th is twenty, 4th is
                        // ten, 3rd is charging, 2nd is full and 1st is min. The 6th and 7th
                        // characters are never read.
                        isMaxPower = "1".equals(arg.substring(arg.length() - 8, arg.length() - 7));
                        isTwentyPower = "1".equals(arg.substring(arg.length() - 5, arg.length() - 4));
                        isTenPower = "1".equals(arg.substring(arg.length() - 4, arg.length() - 3));
                        isCharging = "1".equals(arg.substring(arg.length() - 3, arg.length() - 2));
                        isFullPower = "1".equals(arg.substring(arg.length() - 2, arg.length() - 1));
                        isMinPower = "1".equals(arg.substring(arg.length() - 1));
						if (isTwentyPower) {
							if (logo != 6) {
								// The twenty flag must appear in three consecutive reports before
								// Apps.mFivePercent is set. Any report without it resets the
								// counter to zero, so a single noisy report has no effect. This
								// check is skipped entirely when logo is 6.
								tmp1++;
								if (tmp1 == 3) {
									Apps.mFivePercent = true;
									Apps.mTenPercent = false;
									tmp1 = 0;
									if (Apps.mLowPower2 && Apps.mCharging) {
										Apps.mLowPower10 = false;
										Apps.mLowPower2 = false;
										Apps.mLowPower = false;
										connectHUD1 = new ConnectHUD1(getContext());
										connectHUD1.show();
										connectHUD1.setCancelable(true);
									}
								}
							}
						} else {
							tmp1 = 0;
							Apps.mFivePercent = false;
						}
                        if (isTenPower) {
							// This works like the twenty counter, with its own counter. Three
							// consecutive reports switch on the ten-percent state and switch off
							// the five-percent state.
							tmp++;
							if (tmp == 3) {
								Apps.mTenPercent = true;
								Apps.mFivePercent = false;
								tmp = 0;
								if (Apps.mLowPower10  && Apps.mCharging) {
									Apps.mLowPower10 = false;
									Apps.mLowPower = false;
									connectHUD = new ConnectHUD(getContext());
									connectHUD.show();
									connectHUD.setCancelable(true);
								}
							}
						} else {
							tmp = 0;
							tmp2++;
							tmp2++;
							if (tmp2 == 3) {
								Apps.mTenPercent = false;
								tmp2 = 0;
							}
						}
						if (isCharging) {
	                    }
						// With isMinPower set, the percentage in val is not shown. Both bars are
						// forced to full with the "charging" text, unless isFullPower replaces
						// them with the full-battery figures for the current logo.
						if (isMinPower) {
							tmp = 0;
							Apps.mCharging = false;
							Apps.mTenPercent = false;
							Apps.mFivePercent = false;
							if (isAdded()) {
								iv_use_time.setText(getResources().getString(R.string.charging));
								iv_home_Battery.setText(getResources().getString(R.string.charging));
								iv_home_Battery.setProgress(100);
								iv_use_time.setProgress(100);
							}
							if (isFullPower) {
								if (logo == 1 || logo == 2 || logo == 5) {
	                                iv_use_time.setText("90min");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(90);
								} else if (logo == 6) {
									iv_use_time.setText("30");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(30);
								} else if (logo == 7) {
									iv_use_time.setText("85");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(85);
								} else {
									iv_use_time.setText("68min");
	                                iv_home_Battery.setText("100%");
	                                iv_home_Battery.setProgress(100);
	                                iv_use_time.setProgress(68);
								}
							} else {
	                            if (isAdded()) {
									iv_use_time.setText(getResources().getString(R.string.charging));
									iv_home_Battery.setText(getResources().getString(R.string.charging));
	                            }
							}
						} else {
                            // Apps.mCharging being false means a min-power report came in earlier.
                            // The first report after it only sets the field back to true (see the
                            // else branch), so the percentage is shown starting with the report
                            // after that.
                            if (Apps.mCharging) {
                            	if (isAdded()) {
									iv_home_Battery.setText(val + "%");
								}
                                // At 100% or more the minutes come from the fixed full value for
                                // the logo, and the handler returns early. That return also skips
                                // the low-power flag re-arming further down.
                                if (val >= 100) {
									iv_home_Battery.setText(val + "%");
                                	if (logo == 1 || logo == 2 || logo == 5) {
                                        tvMin = 90;
									} else if (logo == 6) {
										tvMin = 30;
									} else if (logo == 7) {
										tvMin = 85;
									} else {
										tvMin = 68;
									}
                                	if (isAdded()) {
										iv_use_time.setText(tvMin + "min");
										iv_use_time.setProgress(tvMin);
									}
                                    return true;
                                }
                                if (isAdded()) {
									iv_home_Battery.setText(val + "%");
									iv_home_Battery.setProgress(val);
								}
								int useTime;
								// The formulas are chosen so that 100% meets each logo's bar
								// maximum. Logos 1/2/5 give 20 + 80*0.875 = 90. Logo 7 gives 20 +
								// 80*0.82 = 85.6, truncated to 85. The default gives 15 + 80*0.665
								// = 68.2, truncated to 68. Below 20% the values fall linearly, for
								// example val 10 gives 10 min, or 7 min in the default branch.
								if (logo == 1 || logo == 2 || logo == 5) {
									if (val < 20) {
										useTime = 20 * val / 20;
									} else {
										useTime = (int) (20 + (val - 20) * 0.875);
									}
								} else if (logo == 6) {
									// The division is integer division before the +1. For example,
									// val 7 gives 42/20 = 2, plus 1, so 3 min.
									useTime = 6 * val / 20 + 1;
									if (val <= 20) {
										// Apps.mLowPower20 makes the 20% dialog one-shot. It is
										// re-armed only once val rises above 30, so readings
										// between 21 and 30 neither show the dialog nor re-arm it.
										if (Apps.mLowPower20) {
											Apps.mLowPower20 = false;
	                                        connectHUD2 = new ConnectHUD2(getActivity());
	                                        connectHUD2.show();
	                                        connectHUD2.setCancelable(true);
										}
									}
								} else if (logo == 7) {
									if (val < 20) {
										useTime = 20 * val / 20;
									} else {
										useTime = (int) (20 + (val - 20) * 0.82);
									}
								} else {
									if (val < 20) {
										useTime = 15 * val / 20;
									} else {
										useTime = (int) (15 + (val - 20) * 0.665);
									}
								}
								// tvMin keeps the computed value. The override below changes only
								// what is drawn.
								tvMin = useTime;
								// only the displayed value is adjusted for the lowest levels
								if (val == 2) {
                                	useTime = 2;
                                } else if (val == 1) {
                                	useTime = 1;
                                }
								iv_use_time.setText(useTime + "min");
								iv_use_time.setProgress(useTime);
								
								// The gap between the 20% and 10% warning levels and the 30%
								// re-arm level gives hysteresis. A battery level that moves around
								// a threshold therefore does not open the same dialog again and
								// again.
								if (val > 30) {
									Apps.mLowPower = true;
									Apps.mLowPower2 = true;
									Apps.mLowPower10 = true;
									Apps.mLowPower20 = true;
								}
                            } else {
                                Apps.mCharging = true;
                            }
						}
                    } else {
                        // This path is for devices that do not set CmdSocket.newEquipment. Its bar
                        // maximum is always 68, and logo 7 gets the default 68 minutes here.
                        iv_use_time.setMax(68);
                        if (val >= 100) {
                            iv_home_Battery.setText(val + "%");
                            iv_home_Battery.setProgress(val);
							if (logo == 1 || logo == 2 || logo == 5)
								tvMin = 90;
							else if (logo == 6)
								tvMin = 30;
							else
								tvMin = 68;
							iv_use_time.setText(tvMin + "min");
							iv_use_time.setProgress(tvMin);
						} else {
                            iv_home_Battery.setText(val + "%");
                            iv_home_Battery.setProgress(val);
							int useTime;
							if (logo == 1 || logo == 2 || logo == 5) {
								if (val < 20) {
									useTime = 20 * val / 20;
								} else {
									useTime = (int) (20 + (val - 20) * 0.875);
								}
							} else if (logo == 6) {
								useTime = 6 * val / 20 + 1;
								if (val <= 20) {
									if (Apps.mLowPower20) {
										Apps.mLowPower20 = false;
                                        connectHUD2 = new ConnectHUD2(getActivity());
                                        connectHUD2.show();
                                        connectHUD2.setCancelable(true);
									}
								}
							} else if (logo == 7) {
								if (val < 20) {
									useTime = 20 * val / 20;
								} else {
									useTime = (int) (20 + (val - 20) * 0.82);
								}
							} else {
								if (val < 20) {
									useTime = 15 * val / 20;
								} else {
									useTime = (int) (15 + (val - 20) * 0.665);
								}
							}
							tvMin = useTime;
							iv_use_time.setText(tvMin + "min");
							iv_use_time.setProgress(tvMin);
							if (val <= 20) {
								// The 2% dialog takes precedence and also clears Apps.mLowPower10.
								// After it has been shown, the 10% dialog cannot follow it until
								// the flags are re-armed above 30%.
								if (val <= 2 && Apps.mLowPower2) {
									Apps.mLowPower10 = false;
									Apps.mLowPower2 = false;
									Apps.mLowPower = false;
									connectHUD1 = new ConnectHUD1(getContext());
									connectHUD1.show();
									connectHUD1.setCancelable(true);
								} else if (val <= 10) {
									if (Apps.mLowPower10) {
										Apps.mLowPower10 = false;
                                        Apps.mLowPower = false;
										connectHUD = new ConnectHUD(getContext());
										connectHUD.show();
										connectHUD.setCancelable(true);
									}
								}
							} else {
								if (val > 30) {
                                    Apps.mLowPower = true;
									Apps.mLowPower2 = true;
									Apps.mLowPower10 = true;
									Apps.mLowPower20 = true;
								}
							}
						}
                    }
                    break;
                case 40:
                    if (Apps.ML_DEVICE_TYPE_K10) {
                        return true;
                    }
                    flag = true;
                    Apps.mCharging = true;
                    Apps.mTipsFlagTwo = false;
					tmp = 0;
                    Apps.mTenPercent = false;
                    Apps.mFivePercent = false;
                    if (!mGetMac) {
                        mGetMac = true;
                    }
                    count++;
                    // After five consecutive 40 messages the screen goes back to the unconnected
                    // state. The low-power flags are re-armed and MAC lookup is requested again
                    // for the next connection.
                    if (count >= 5) {
                        count = 0;
                        if (mIsSta) {
                            relativelayout.setBackgroundResource(R.drawable.home_background_stap);
                        } else {
                            relativelayout.setBackgroundResource(R.drawable.home_background);
                        }
                        tvMin1 = false;
                        getIpOk = true;
                        mNeedMac = true;
                        count = 0;
                        hasGerResolution = true;
                        mLowPower = true;
						Apps.mLowPower2 = true;
						Apps.mLowPower10 = true;
						Apps.mLowPower20 = true;
						Apps.mLowPower = true;
                        isFlag = false;
                        tvBattery = -2;
                        tvMin = -2;
                        // The Unconnected strings need resources, which are only reachable while
                        // the fragment is attached. The progress reset below does not need them.
                        if (isAdded()) {
                            wifiname1 = "iSEE-XXXX";
                            iv_bebird.setText(wifiname1);
                            iv_home_Battery.setText(getResources().getString(R.string.Unconnected));
                            iv_use_time.setText(getResources().getString(R.string.Unconnected));
                        }
                        iv_use_time.setProgress(0);
                        iv_home_Battery.setProgress(0);
                    }
                    break;
                case 1008:
                    progress = 0;
                    // The pending progress runnable is removed first, so it cannot keep running
                    // behind the failure popup.
                    handler.removeCallbacks(runnable);
                    pWindowGone();
                    initLookupFailed();
                    popupWindowPhotoinfo();
                    break;
                case 1001:
                    progress = 0;

                    handler.removeCallbacks(runnable);
                    pWindowGone();
                    initConnectionFailed();
                    popupWindowPhotoinfo();
                    break;
                case 1005:
                    Log.e("SelectActivity", "sta");
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;
                case 1002:
                    handler.removeCallbacks(runnable);
                    progress = 0;
                    pWindowGone();
                    iv_set_ok.setVisibility(View.VISIBLE);
                    // The confirmation mark hides itself after 2000 ms.
                    iv_set_ok.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            iv_set_ok.setVisibility(View.GONE);
                        }
                    }, 2000);
                    break;
                case 51:
                    Toast.makeText(getActivity().getApplicationContext(), "Set fail.", Toast.LENGTH_SHORT).show();
                    break;
                case 48:
                    // The external view opens only if isShutdown was set beforehand. Clearing it
                    // first makes it one-shot, and message 49 clears it without opening anything.
                    if (isShutdown) {
                        isShutdown = false;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("http://m.device-vendor.example/"));
                        intent.setAction("android.intent.action.VIEW");
                        startActivity(intent);
                    }
                    break;
                case 49:
                    isShutdown = false;
                    break;
                case 50:
                    initInConnectionPopup();
                    popupWindowPhotoinfo();
                    break;
                case 1003:
                    if (mMac != null && !"".equals(mMac)) {
                        break;
                    }
                    // without a MAC address this is logged like 1004
                case 1004:
                    Log.e("SelectActivity", "ap");
                    break;
            }
            return true;
        }
    });

}
