/*
 * Shows a device-type chooser only when the system language is Korean; for any other language it
 * finishes at once and opens SelectDeviceActivity instead. One shared click listener maps each
 * device tile to static flags in Apps and HomepageActivity plus values saved through SwitchConfig,
 * then hands off through startIntent with equipment mode 1 or 2. The Wi-Fi popup path opens the
 * system Wi-Fi settings and polls a native broadcast lookup on a Timer thread. A found address is
 * relayed through mHander to the main thread, which stops the timer and moves on to
 * HomepageActivity. A popup must be built by one of the init methods before popupWindowPhotoinfo
 * can show it.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.NativeLibs;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SelectionActivity extends Activity {
	private LinearLayout mB1Layout, mT5Layout, mB2Layout, mM2Layout,mX7Layout,mBB1Layout;
	private PopupWindow pWindow = null;
	private ImageView iv_open, iv_home_clos, iv_nextstep;
	private RelativeLayout pop_relativelayout;
	private View rootview;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Equipment modes sent as the "equipment" extra and saved by startIntent; every navigation
	 * here picks one of these two.
	 */
	private final int mB1 = 1;
	private final int mB2 = 2;

	/**
	 * Null means no poll is running; the iv_open case checks this so a second tap does not start a
	 * second timer.
	 */
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved device IP is loaded into the shared Apps.gIpAddr before any choice is made,
		// with the literal as the fallback when nothing is stored.
		Apps.gIpAddr = SwitchConfig.readDeviceIp(this, "192.168.10.123");
		setContentView(R.layout.activity_selecteq);
		// Screen size in pixels is captured once here and later sizes the popups and their
		// buttons.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		mB1Layout = (LinearLayout) findViewById(R.id.mB1Layout);
		mT5Layout = (LinearLayout) findViewById(R.id.mT5Layout);
		mB2Layout = (LinearLayout) findViewById(R.id.mB2Layout);
		mBB1Layout = (LinearLayout) findViewById(R.id.mBB1Layout);
		mM2Layout = (LinearLayout) findViewById(R.id.mM2Layout);
		mX7Layout = (LinearLayout) findViewById(R.id.mX7Layout);
		String language = getResources().getConfiguration().locale.getLanguage();
		String local= Locale.getDefault().toString();
		String country=getResources().getConfiguration().locale.getCountry();
		Log.e("zxy", "tjCountry: language:"+language+",local:"+local+",country:"+country);
		// BB1 is hidden whatever the language; the Korean branch hides it again.
		mBB1Layout.setVisibility(View.GONE);
		// Only these two tiles get the listener here, so in the Korean branch B1 and M2 are the
		// visible, clickable choices.
		mB1Layout.setOnClickListener(clickListener);
		mM2Layout.setOnClickListener(clickListener);

		// The language code comes from the resource configuration locale, not from the
		// Locale.getDefault value logged above.
		if ("ko".equals(language)){
			mX7Layout.setVisibility(View.GONE);
			mB2Layout.setVisibility(View.GONE);
			mT5Layout.setVisibility(View.GONE);
			mBB1Layout.setVisibility(View.GONE);
		}else {
			// finish() does not end this method, so startActivity still runs and this screen is
			// replaced rather than left in the back stack.
			finish();
			startActivity(new Intent(this, SelectDeviceActivity.class));
		}

	}

	/**
	 * Cancelling and then nulling lets a later iv_open tap create a fresh timer; with no timer the
	 * call does nothing.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll so the timer thread no longer calls native code or posts to mHander once
		// the screen is gone.
		stopTimer();
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each device case sets its own ML_DEVICE_TYPE flag and clears the others, so at most
			// one stays true; B1 clears all four.
			case R.id.mB1Layout:
				Apps.ismTips = false;
				Apps.ML_DEVICE_TYPE_B2 = false;
				Apps.ML_DEVICE_TYPE_M9=false;
				Apps.ML_DEVICE_TYPE_T5=false;
				Apps.ML_DEVICE_TYPE_X7=false;
				// Logo indexes written per tile: B1 0, M2 1, B2 2, BB1 3, T5 4, X7 5.
				SwitchConfig.writeBebird_logo(SelectionActivity.this,0);
				SwitchConfig.writeSwitch(SelectionActivity.this, false);
				SwitchConfig.writeFirstToSta(SelectionActivity.this, false);
				HomepageActivity.mGetMac = true;
				startIntent(SelectionActivity.this,
						MainInterfaceActivity.class, mB1);
				break;
				
			case R.id.mM2Layout:
				SwitchConfig.writeBebird_logo(SelectionActivity.this,1);
				Apps.ismTips   = false;
				Apps.ML_DEVICE_TYPE_B2 = false;
				Apps.ML_DEVICE_TYPE_M9=true;
				Apps.ML_DEVICE_TYPE_T5=false;
				Apps.ML_DEVICE_TYPE_X7=false;
				SwitchConfig.writeSwitch(SelectionActivity.this, true);
				SwitchConfig.writeFirstToSta(SelectionActivity.this, false);
				HomepageActivity.mGetMac = true;
				startIntent(SelectionActivity.this,
						MainInterfaceActivity.class, mB1);
				break;
			case R.id.mT5Layout:
				Apps.ismTips = false;
				Apps.ML_DEVICE_TYPE_B2 = false;
				Apps.ML_DEVICE_TYPE_M9=false;
				Apps.ML_DEVICE_TYPE_T5=true;
				Apps.ML_DEVICE_TYPE_X7=false;
				SwitchConfig.writeBebird_logo(SelectionActivity.this,4);
				SwitchConfig.writeSwitch(SelectionActivity.this, false);
				SwitchConfig.writeFirstToSta(SelectionActivity.this, false);
				HomepageActivity.mGetMac = true;
				startIntent(SelectionActivity.this, HomepageActivity.class,
						mB1);
				break;
			// The B2 outcome depends on readSwitch1: when true it matches the other tiles (tips
			// off, first-to-STA cleared, MAC fetch on); when false tips turn on, MAC fetch turns
			// off and the stored first-to-STA value is left as it was.
			case R.id.mB2Layout:
				SwitchConfig.writeBebird_logo(SelectionActivity.this,2);
				HomepageActivity.mIsSta = false;
				Apps.ML_DEVICE_TYPE_M9=false;
				Apps.ML_DEVICE_TYPE_B2 = true;
				Apps.ML_DEVICE_TYPE_T5=false;
				Apps.ML_DEVICE_TYPE_X7=false;
				if(SwitchConfig.readSwitch1(SelectionActivity.this))
				{
					Apps.ismTips  = false;
					SwitchConfig.writeSwitch(SelectionActivity.this, true);
					SwitchConfig.writeFirstToSta(SelectionActivity.this, false);
					HomepageActivity.mGetMac = true;
				}else{
					Apps.ismTips  = true;
					SwitchConfig.writeSwitch(SelectionActivity.this, true);
					HomepageActivity.mGetMac = false;

				}
				
				startIntent(SelectionActivity.this, HomepageActivity.class,
						mB2);
				break;
			// Unlike the other tiles, BB1 and X7 leave ismTips and HomepageActivity.mGetMac at
			// their current values.
			case R.id.mBB1Layout:
				SwitchConfig.writeBebird_logo(SelectionActivity.this,3);
				Apps.ML_DEVICE_TYPE_B2 = false;
				Apps.ML_DEVICE_TYPE_M9=false;
				Apps.ML_DEVICE_TYPE_T5=false;
				Apps.ML_DEVICE_TYPE_X7=false;
				SwitchConfig.writeSwitch(SelectionActivity.this, false);
				SwitchConfig.writeFirstToSta(SelectionActivity.this, false);
				startIntent(SelectionActivity.this, HomepageActivity.class,
						mB1);
				break;
			case R.id.mX7Layout:
				SwitchConfig.writeBebird_logo(SelectionActivity.this,5);
				Apps.ML_DEVICE_TYPE_B2 = false;
				Apps.ML_DEVICE_TYPE_M9=false;
				Apps.ML_DEVICE_TYPE_T5=false;
				Apps.ML_DEVICE_TYPE_X7=true;
				SwitchConfig.writeSwitch(SelectionActivity.this, false);
				SwitchConfig.writeFirstToSta(SelectionActivity.this, false);
				startIntent(SelectionActivity.this, HomepageActivity.class,
						mB2);
				break;
			// After the settings screen opens, the timer first fires after 500 ms and then every
			// 500 ms on a background thread, which is why it only posts a message instead of
			// navigating itself.
			case R.id.iv_open:
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));           
				if(timer == null)  
				{ 
					timer = new Timer();  
					timer.schedule(new TimerTask() 
					{  
						@Override  
						public void run()
						{  
							// Blocking native call; a null result means no address yet, and the
							// next tick simply tries again.
							String ip = NativeLibs.nativeCmdSendBroadcastGetIp();
							Log.e("SelectActivity", "ip == null--"+ip);
							if (ip != null) 
							{
								Message msg = mHander.obtainMessage();
								// 103 is the only code mHander acts on.
								msg.what = 103;
								mHander.sendMessage(msg);
								Log.e("SelectActivity", "Get the ip addr is :"+Apps.gIpAddr);

							}
						} 
					}, 500, 500);
				}
				
				
				break;
			case R.id.iv_home_clos:
				// The poll is stopped before the popup closes so a late result cannot still
				// navigate away.
				stopTimer();
				pWindowGone();
				break;
			case R.id.iv_nextstep:
				startIntent(SelectionActivity.this, HomepageActivity.class,
						mB2);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * finish() runs first, then the mode is both put in the intent and saved through SwitchConfig,
	 * so the next screen can read it either way.
	 */
	private void startIntent(Activity context, Class<?> hactivity, int mMode) {
		finish();
		Intent mIntent = new Intent(context, hactivity);
		mIntent.putExtra("equipment", mMode);
		SwitchConfig.writeEquipment(this, mMode);
		startActivity(mIntent);
	}
	
	/**
	 * Built while the activity object is constructed on the main thread, so Handler(Callback)
	 * binds to the main Looper and handleMessage runs there.
	 */
	private Handler mHander = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {		
			if (msg.what == 103) {
				// Stopping first keeps further ticks from queuing more 103 messages.
				stopTimer();
				startIntent(SelectionActivity.this, HomepageActivity.class,mB2);
			}
			
			return true;
		}
	});

	// 初始化窗口
	private void initPopupPhotoinfo() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Builds a full-screen popup from dialog_b2; rootview, inflated from activity_homepage,
		// serves only as the anchor passed to showAtLocation.
		View popuwindow = mInflater.inflate(R.layout.dialog_b2, null);
		pWindow = new PopupWindow(popuwindow, screenWidth, screenHeight); 
		rootview = LayoutInflater.from(SelectionActivity.this).inflate(
				R.layout.activity_homepage, null);
		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		iv_open = (ImageView) popuwindow.findViewById(R.id.iv_open);
		iv_home_clos = (ImageView) popuwindow.findViewById(R.id.iv_home_clos);
		iv_nextstep = (ImageView) popuwindow.findViewById(R.id.iv_nextstep);
		iv_open.setOnClickListener(clickListener);
		iv_home_clos.setOnClickListener(clickListener);
		iv_nextstep.setOnClickListener(clickListener);

			// iv_open is 30 px narrower than the screen and 1.4 times as tall as wide: on a 1080
			// px screen, 1050 by 1470, centred.
			final RelativeLayout.LayoutParams open_params = new RelativeLayout.LayoutParams(
					screenWidth - 30, (int) ((screenWidth - 30) * 1.4));
		open_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_open.setLayoutParams(open_params);

		// 布局完成后按 iv_open 的位置摆放其余按钮
		iv_open.post(new Runnable() {

			// Runs after iv_open is laid out, so getTop and getHeight give real values instead of
			// 0.
			@Override
			public void run() {
					// 关闭按钮大小，写成比例
				RelativeLayout.LayoutParams home_clos_params = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 0.1),
						(int) (screenWidth * 0.1));
				// The close button is a square a tenth of the screen wide, with its top level with
				// iv_open's top.
				home_clos_params.topMargin = iv_open.getTop();

				// (screenWidth - 30) / 6 is integer division before the 5.3 factor: 1050 / 6 =
				// 175, times 5.3 = 927.5, cast to 927.
				home_clos_params.leftMargin = (int) (((screenWidth - 30) / 6) * 5.3);
				iv_home_clos.setLayoutParams(home_clos_params);

				RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
						(int) ((screenWidth - 30) * 0.9),
						(int) ((screenWidth - 30) * 0.2));
				// getHeight() / 6 is also integer division: a height of 1470 gives 245 × 4.4 =
				// 1078 px below iv_open's top, for a 945 by 210 button.
				layout_params.topMargin = (int) (iv_open.getTop() + iv_open
						.getHeight() / 6 * 4.4);
				layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iv_nextstep.setLayoutParams(layout_params);

			};
			
		});

	}

	// 初始化窗口,手机可连接上B2
	private void initConPopupPhotoinfo() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same layout as initPopupPhotoinfo but from dialog_b2con, with pop_relativelayout instead
		// of a next-step button.
		View popuwindow = mInflater.inflate(R.layout.dialog_b2con, null);
		pWindow = new PopupWindow(popuwindow, screenWidth, screenHeight); 
		rootview = LayoutInflater.from(SelectionActivity.this).inflate(
				R.layout.activity_homepage, null);
		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		iv_open = (ImageView) popuwindow.findViewById(R.id.iv_open);
		pop_relativelayout = (RelativeLayout) popuwindow
				.findViewById(R.id.pop_relativelayout);
		iv_home_clos = (ImageView) popuwindow.findViewById(R.id.iv_home_clos);
		iv_open.setOnClickListener(clickListener);
		pop_relativelayout.setOnClickListener(clickListener);
		iv_home_clos.setOnClickListener(clickListener);

			final RelativeLayout.LayoutParams open_params = new RelativeLayout.LayoutParams(
					screenWidth - 30, (int) ((screenWidth - 30) * 1.4));
		open_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_open.setLayoutParams(open_params);


		// 布局完成后按 iv_open 的位置摆放关闭按钮
		iv_open.post(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams home_clos_params = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 0.1),
						(int) (screenWidth * 0.1));
				// Worked example at 1080 wide and 1470 tall: the button is 108 px, 147 − 259.2 =
				// −112.2, so its top sits about 112 px above iv_open's top.
				home_clos_params.topMargin = (int) (iv_open.getTop() + iv_open
						.getHeight() * 0.1 - (int) (screenWidth * 0.1) * (2.4));
				home_clos_params.leftMargin = (int) (((screenWidth - 30) / 6) * 5.3);
				iv_home_clos.setLayoutParams(home_clos_params);

			};
		});

	}

	// 显示窗口
	private void popupWindowPhotoinfo() {
		// Needs pWindow and rootview from an init method; both start null.
		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		// 使其聚集
		pWindow.setFocusable(true);
		// 设置允许在外点击消失
		pWindow.setOutsideTouchable(true);
		// 设置窗体显示的位置
		pWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
		// update() pushes the focus and outside-touch settings to the window now shown, so a tap
		// outside or Back dismisses it.
		pWindow.update();
		// The dismiss handler is empty, so dismissing this way leaves any poll running until the
		// close button or onDestroy stops it.
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}

		});

	}

	// 关闭窗口
	private void pWindowGone() {
		// This check makes the call do nothing when no popup was built or it is already closed.
		if (pWindow != null && pWindow.isShowing()) {
			pWindow.dismiss(); // 关闭
		}
	}
	
}
