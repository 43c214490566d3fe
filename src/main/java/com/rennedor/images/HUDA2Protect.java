/*
 * Untitled popup with a transparent background that shows a screen-width-sized image, with a close
 * button laid over its lower part. The close button dismisses it and, unless
 * HomepageActivity.tvMin1 is set, opens a HUDTpisConectWiFi popup. The dismissWith* methods set
 * text on a TextView that is never shown, optionally forward the dismissal to an OnDialogDismiss
 * callback, and end in dismissHUD, which closes the dialog after 500 ms. The Context passed in
 * must be an Activity because show casts it.
 */
package com.rennedor.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.activity.HomepageActivity;

public class HUDA2Protect extends Dialog {

	static HUDA2Protect instance;
	Context context;
	TextView tvMessage;
	View view;
	ImageView ivProgressSpinner, iv_Close;
	ImageView iv_Ok,imageview_progress_spinner1;

	RelativeLayout pop_relativelayout;

	AnimationDrawable adProgressSpinner;

	// Interface reference
	OnDialogDismiss onDialogDismiss;

	public OnDialogDismiss getOnDialogDismiss() {
		return onDialogDismiss;
	}

	public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
		this.onDialogDismiss = onDialogDismiss;
	}

	public HUDA2Protect(Context context) {
		super(context, R.style.AppBaseTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setCanceledOnTouchOutside(false);

		this.context = context;
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_a2protect, null);

		iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
		imageview_progress_spinner1=(ImageView) view.findViewById(R.id.imageview_progress_spinner1);
		// Stand-alone TextView that is not attached to the inflated layout; message text stored
		// here is not visible.
		tvMessage = new TextView(context);

		// The listener field is set by its initializer before this constructor body runs, so it is
		// not null here.
		iv_Close.setOnClickListener(onClickListener);


		pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Width is 0.95 × (screen width − 30) and height is 1.4 × (screen width − 30); for a 720
		// px screen that is 655 × 966 px, both truncated to int.
		RelativeLayout.LayoutParams imageP = new RelativeLayout.LayoutParams((int)((screenWidth - 30)*0.95), (int)((screenWidth - 30)*1.4));
		imageP.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview_progress_spinner1.setLayoutParams(imageP);

		// Deferred until after layout, so the image's top and height are the measured values used
		// for the button's margin.
		imageview_progress_spinner1.post(new Runnable() {
			@Override
			public void run() {
				// Button width is 90% of the image width and height 20% of the base; with an image
				// 966 px tall, getHeight()/6 truncates to 161 and × 4.2 puts the button top about
				// 676 px below the image top.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)((screenWidth - 30)*0.95*0.9), (int)((screenWidth - 30)*0.2));
				//重叠部分： imageview_progress_spinner1.getHeight() / 6 * 4.2
				lp.topMargin = (int)(imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 6 * 4.2);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iv_Close.setLayoutParams(lp);
			}
		});

		setContentView(view);
	}

	public void setMessage(int id) {
		tvMessage.setText(id);
	}

	@Override
	public void show() {
		// Skips showing while the Activity is finishing.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	public void dismissWithSuccess() {
		tvMessage.setText("Success");
		showSuccessImage();

		// With no callback set, no listener is installed, and the dialog's earlier dismiss
		// listener, if any, stays in place.
		if (onDialogDismiss != null) {
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					onDialogDismiss.onDismiss();
				}
			});
		}

		dismissHUD();
	}

	public void dismissWithSuccess(String successString) {
		showSuccessImage();

		// null becomes an empty message.
		if (successString != null) {
			tvMessage.setText(successString);
		} else {
			tvMessage.setText("");
		}

		if (onDialogDismiss != null) {
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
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
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					onDialogDismiss.onDismiss();
				}
			});
		}

		dismissHUD();
	}

	public void dismissWithFailure(String failureString) {
		showFailureImage();

		if (failureString != null) {
			tvMessage.setText(failureString);
		} else {
			tvMessage.setText("");
		}

		if (onDialogDismiss != null) {
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					onDialogDismiss.onDismiss();
				}
			});
		}

		dismissHUD();
	}

	protected void dismissHUD() {
		// The 500 ms wait runs off the main thread; dismiss and reset then run in onPostExecute on
		// the main thread.
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected Long doInBackground(String... arg0) {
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

	protected void onWindowDisplayPosition(Window mywin, int type) {
		DisplayMetrics d = context.getResources().getDisplayMetrics();

		int screenWidth = d.widthPixels;
		int screenHeight = d.heightPixels;
		mywin.setGravity(Gravity.CENTER);
		// GEAR_SPINNER (1) or 3 gives a window one third of the screen width and 4/5 of its
		// height; other types pass the full screen size to setLayout.
		if (type == GEAR_SPINNER || type == 3) {
			screenWidth /= 3;
			screenHeight = screenHeight * 4 / 5;
		} else {
			Log.e("sss", "sss");
		}
		mywin.setLayout(screenWidth, screenHeight);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.iv_home_clos) {
				HUDA2Protect.this.dismiss();
				// HomepageActivity.tvMin1 is a static flag read at click time; while it is true,
				// closing this popup opens nothing further.
				if (!HomepageActivity.tvMin1) {
					HUDTpisConectWiFi connectWiFi = new HUDTpisConectWiFi(context);
					connectWiFi.show();
					// Made cancelable only after show, so Back can close the Wi-Fi popup.
					connectWiFi.setCancelable(true);
				}
			}
		}
	};

	// =========================================
	// Protected Methods
	// =========================================
	protected void reset() {
	}

	/**
	 * Empty hooks called at the start of the dismissWith* methods; reset, also empty, runs after
	 * the delayed dismiss.
	 */
	protected void showSuccessImage() {
	}

	protected void showFailureImage() {
	}

	// =========================================
	// Interface Usage
	// =========================================
	public interface OnDialogDismiss {
		void onDismiss();
	}

	/**
	 * Only GEAR_SPINNER is compared, in onWindowDisplayPosition.
	 */
	public static final int SIMPLE_ROUND_SPINNER = 2;
	public static final int GEAR_SPINNER = 1;
	public static final int FADED_ROUND_SPINNER = 0;

	/**
	 * Ignores its argument.
	 */
	public void setSpinnerType(int type) {
	}
}
