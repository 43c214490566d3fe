/*
 * Untitled popup with a transparent window background that shows an image, with a close button
 * placed over its lower part, both sized from the screen width. Tapping the close button dismisses
 * this popup and opens a HUDA2Protect popup. The dismissWith* methods write to a message view that
 * is not in the layout, install the optional dismiss callback, and hand off to dismissHUD, which
 * closes the dialog after half a second. show casts the stored Context to Activity, so the
 * constructor needs an Activity.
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

public class HUDA2EarSpoontpis extends Dialog {

	static HUDA2EarSpoontpis instance;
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

	public HUDA2EarSpoontpis(Context context) {
		super(context, R.style.AppBaseTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setCanceledOnTouchOutside(false);

		this.context = context;
		// Created on its own and never added to the inflated layout, so text set through
		// setMessage or dismissWith* is not displayed.
		tvMessage = new TextView(context);
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_a2ear_spoon, null);

		iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
		imageview_progress_spinner1=(ImageView) view.findViewById(R.id.imageview_progress_spinner1);

		// onClickListener is assigned by a field initializer, which runs before this constructor
		// body, so it is already non-null here.
		iv_Close.setOnClickListener(onClickListener);


		pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The image is 95% of (screen width − 30) wide and 1.4 times that base tall; on a 1080 px
		// wide screen the base is 1050, giving 997 × 1470 px.
		RelativeLayout.LayoutParams imageP = new RelativeLayout.LayoutParams((int)((screenWidth - 30)*0.95), (int)((screenWidth - 30)*1.4));
		imageP.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview_progress_spinner1.setLayoutParams(imageP);
		// Posted so it runs after layout, when getTop and getHeight of the image hold measured
		// values and not zero.
		imageview_progress_spinner1.post(new Runnable() {
			@Override
			public void run() {
				// The button is 90% of the image width and 20% of the base tall; its top sits at
				// the image top plus getHeight()/6 × 4.2, where the division is integer first, so
				// a 1470 px image gives 245 × 4.2 = 1029 px.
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
		// The dialog is not shown while its Activity is finishing; a Context that is not an
		// Activity throws ClassCastException here.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	public void dismissWithSuccess() {
		tvMessage.setText("Success");
		showSuccessImage();

		// The dismiss listener is installed only if a callback is set at call time; the listener
		// reads the field again when the dialog actually closes.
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

		// A null string clears the message text instead of reaching setText.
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
		// Sleeps 500 ms on a worker thread; onPostExecute then runs on the main thread, where
		// dismiss and reset are called, so the dialog stays visible for that half second.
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
		// Type 1 (GEAR_SPINNER) or 3 sets the window to a third of the screen width and four
		// fifths of its height, so 1080 × 1920 becomes 360 × 1536; any other type keeps the full
		// screen size.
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
			// Closing chains to the next popup, a HUDA2Protect built on the same Context, which
			// Back can then cancel.
			if (id == R.id.iv_home_clos) {
				HUDA2EarSpoontpis.this.dismiss();
				HUDA2Protect protect = new HUDA2Protect(context);
				protect.show();
				protect.setCancelable(true);
			}
		}
	};

	// =========================================
	// Protected Methods
	// =========================================
	protected void reset() {
	}

	/**
	 * These empty methods, with reset, are the points dismissWith* and dismissHUD call into;
	 * overriding them adds behaviour there.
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
	 * Type codes compared in onWindowDisplayPosition, where only GEAR_SPINNER and the bare value 3
	 * change the size.
	 */
	public static final int SIMPLE_ROUND_SPINNER = 2;
	public static final int GEAR_SPINNER = 1;
	public static final int FADED_ROUND_SPINNER = 0;

	/**
	 * Does nothing; the type passed in is not stored.
	 */
	public void setSpinnerType(int type) {
	}
}
