/*
 * Shows a borderless, full-screen dialog that asks the user to connect to the device over Wi-Fi.
 * The constructor inflates the layout and sizes the background image from the screen width. It
 * then waits for the first layout pass to place the close button, device picture and connect
 * button relative to that image. The connect button opens the system Wi-Fi settings and both
 * buttons close the dialog. The dismissWith methods set a message, forward the dismiss to the
 * OnDialogDismiss callback if one is set, and close the dialog 500 ms later.
 */
package com.rennedor.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;

public class HUDTpisConectWiFi extends Dialog {

	/**
	 * Type codes for setSpinnerType and onWindowDisplayPosition; only GEAR_SPINNER is matched by
	 * name in this class's switch.
	 */
	public final static int FADED_ROUND_SPINNER = 0;
	public final static int GEAR_SPINNER = 1;
	public final static int  SIMPLE_ROUND_SPINNER = 2;

	ImageView ivProgressSpinner;
	ImageView iv_Close;
	ImageView iv_Ok;
	TextView tvMessage;
	Context context;
	View view;
	static HUDTpisConectWiFi instance;
	AnimationDrawable adProgressSpinner;
	OnDialogDismiss onDialogDismiss;
	RelativeLayout pop_relativelayout;

	public OnDialogDismiss getOnDialogDismiss() {
		return onDialogDismiss;
	}

	public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
		this.onDialogDismiss = onDialogDismiss;
	}



	public HUDTpisConectWiFi(Context context) {
		super(context, R.style.AppBaseTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background, so only the inflated layout's images are visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Touching outside does not close the dialog; only the two buttons or a dismiss call do.
		setCanceledOnTouchOutside(false);
        this.context=context;
		tvMessage = new TextView(context);
		view = getLayoutInflater().inflate(R.layout.dialog_connect, null);
		iv_Close=(ImageView)view.findViewById(R.id.iv_home_clos);
		imageview_progress_spinner1=(ImageView)view.findViewById(R.id.imageview_progress_spinner);
		iv_to_connect=(ImageView)view.findViewById(R.id.iv_to_connect);
		iv_to_connect.setOnClickListener(onClickListener);
		ImageView iv_equipment =(ImageView)view.findViewById(R.id.iv_equipment);
		//根据设备类型切换背景
		if (Apps.ML_DEVICE_TYPE_M9) {
		//	再切换M9
	    iv_equipment.setImageResource(R.drawable.gif_conm9);
		}
		iv_Close.setOnClickListener(onClickListener);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels ;
		int screeHeight= dm.heightPixels;
		pop_relativelayout=(RelativeLayout)view.findViewById(R.id.pop_relativelayout);
		//箱单宽度
		RelativeLayout.LayoutParams  relativeParams =new RelativeLayout.LayoutParams(screenWidth-30,(int)((screenWidth-30)*1.3));

		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview_progress_spinner1.setLayoutParams(relativeParams);
		// Posted so that it runs after layout, when getTop and getHeight of the background image
		// hold real values instead of zero.
		imageview_progress_spinner1.post(new Runnable() {
			@Override
			public void run() {
				//关闭的尺寸及位置设定
				RelativeLayout.LayoutParams  relativeParams1=new RelativeLayout.LayoutParams((int)(screenWidth *0.1), (int)(screenWidth *0.1));
				int topmargin_x=(int)(imageview_progress_spinner1.getTop()+imageview_progress_spinner1.getHeight()* 0.1- (int)(screenWidth*0.1)*2.3);

				relativeParams1.topMargin=topmargin_x;
				relativeParams1.leftMargin=(int)((screenWidth -30)/6*5.1);
				iv_Close.setLayoutParams(relativeParams1);
				// The device picture is 1050/2.8 = 375 px wide and 300 px high. It starts 30% of
				// the way down the background image.
				RelativeLayout.LayoutParams  relativeParams2 =new RelativeLayout.LayoutParams((int) ((screenWidth -30)/2.8), (int) (((screenWidth -30)/2.8)*0.8));
				relativeParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				relativeParams2.topMargin = (int)(imageview_progress_spinner1.getTop()+imageview_progress_spinner1.getHeight()*0.3);
				iv_equipment.setLayoutParams(relativeParams2);
				//连接设置尺寸及位置
				RelativeLayout.LayoutParams  relativeParams3 =new RelativeLayout.LayoutParams((int)((screenWidth -30)*0.872), (int)((screenWidth -30)*0.300));
				relativeParams3.topMargin=(int)(imageview_progress_spinner1.getTop()+imageview_progress_spinner1.getHeight()/6*4.9);
				relativeParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iv_to_connect.setLayoutParams(relativeParams3);
			}
		});
		setContentView(view);
	}






    private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_home_clos:
				dismiss();
				break;

				case R.id.iv_to_connect:
					// Opens the system Wi-Fi settings screen with the settings action string and
					// then closes this dialog.
					context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
					dismiss();
					break;
			default:
				break;
			}

		}
    };
	ImageView imageview_progress_spinner1;
	private ImageView iv_to_connect;

	public void setMessage(int messageID) {
		tvMessage.setText(messageID);
	}

	@Override
	public void show() {
		// The context is cast to Activity, so it must be one or this throws. Showing is skipped
		// while that activity is finishing.
		if (!((Activity)context).isFinishing())
			super.show();
	}

	public void dismissWithSuccess() {

		tvMessage.setText("Success");
		showSuccessImage();
		if (onDialogDismiss != null) {
			// This replaces any earlier dismiss listener. A plain dismiss from the buttons reaches
			// onDialogDismiss only after one of the dismissWith methods has installed it.
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					onDialogDismiss.onDismiss();
				}
			});
		}

		dismissHUD();
	}

	public void dismissWithSuccess(String successString) {

		showSuccessImage();
		// A null message is shown as empty text.
		if (successString != null) {
			tvMessage.setText(successString);
		} else {
			tvMessage.setText("");
		}
		if (onDialogDismiss != null) {
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	public void dismissWithFailure() {

		showFailureImage();
		tvMessage.setText("Failure");
		if (onDialogDismiss != null) {
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	public void dismissWithFailure(String errorString) {

		showFailureImage();
		if (errorString != null) {
			tvMessage.setText(errorString);
		} else {
			tvMessage.setText("");
		}
		if (onDialogDismiss != null) {
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	protected void showSuccessImage() {
	}

	protected void showFailureImage() {
	}

	/**
	 * @Description 500毫秒后 隐藏弹框
	 */
	protected void dismissHUD() {

		new AsyncTask<String, Integer, Long>() {
			@Override
			protected Long doInBackground(String... params) {
				SystemClock.sleep(500);
				return null;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				dismiss();
				reset();

			}
		}.execute();
	}

	protected void reset() {
	}

	public void setSpinnerType(int type) {
	}

	protected void onWindowDisplayPosition(Window dialogWindow, int type) {
		// 获取屏幕宽高
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screeHeight= dm.heightPixels;
		dialogWindow.setGravity(Gravity.CENTER);
		// Type 3 and GEAR_SPINNER both size the window to a third of the width and four fifths of
		// the height, for example 360 by 1536 on a 1080 by 1920 screen. Any other type keeps the
		// full screen size and only logs.
		switch (type) {
		case 3:
			screenWidth = screenWidth / 3;
			screeHeight = screeHeight * 4 / 5;
			break;

		case GEAR_SPINNER:
			screenWidth = screenWidth / 3;
			screeHeight = screeHeight * 4 / 5;
			break;

		default:
			Log.e("sss","sss");
			break;
		}
		dialogWindow.setLayout(screenWidth, screeHeight);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}


	/**
	 * Callback run when the dialog is dismissed after one of the dismissWith methods.
	 */
	public interface OnDialogDismiss {
		void onDismiss();
	}
}
