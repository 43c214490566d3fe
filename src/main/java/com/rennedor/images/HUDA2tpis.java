/*
 * Four-step tip popup with a transparent background: a large image, an animated image view and a
 * step indicator, with a button overlaid near the bottom of the image. Each click on that button
 * swaps the three images to the next step; the fourth click closes the dialog through dismissHUD
 * after 500 ms. The step lives in mIndex and only grows. Like the other popups, the dismissWith*
 * methods write to an unshown TextView, may forward the dismissal to an OnDialogDismiss callback,
 * and require the Context to be an Activity for show.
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

public class HUDA2tpis extends Dialog {

	static HUDA2tpis instance;
	Context context;
	TextView tvMessage;
	View view;
	ImageView ivProgressSpinner, iv_Close;
	ImageView iv_Ok,imageview_progress_spinner1,iv_index;
	ImageView gifImageView;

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

	public HUDA2tpis(Context context) {
		super(context, R.style.AppBaseTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setCanceledOnTouchOutside(false);

		this.context = context;
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_a2tips, null);

		iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
		// Indicator image replaced with the matching step image on each click.
		iv_index = (ImageView) view.findViewById(R.id.iv_index);
		imageview_progress_spinner1=(ImageView) view.findViewById(R.id.imageview_progress_spinner1);
		gifImageView = (ImageView) view.findViewById(R.id.gifImageView);
		// The tip layout has no message view, so messages go to a view that is not displayed.
		tvMessage = new TextView(context);

		// onClickListener and mIndex are both set by field initializers, which run before this
		// constructor body, so the listener and its counter are ready here.
		iv_Close.setOnClickListener(onClickListener);


		pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Image box 0.95 × (screen width − 30) by 1.4 × (screen width − 30), centred; a 1080 px
		// screen gives 997 × 1470 px.
		RelativeLayout.LayoutParams imageP = new RelativeLayout.LayoutParams((int)((screenWidth - 30)*0.95), (int)((screenWidth - 30)*1.4));
		imageP.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview_progress_spinner1.setLayoutParams(imageP);

		// Runs after layout so the button's top margin can use the image's measured top and
		// height.
		imageview_progress_spinner1.post(new Runnable() {
			@Override
			public void run() {
				// Button 90% of the image width, 20% of the base tall, with its top at the image
				// top plus (height / 6, integer) × 4.2; for a 1470 px image that is 1029 px down.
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
		// Not shown once the Activity is finishing.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	public void dismissWithSuccess() {
		tvMessage.setText("Success");
		showSuccessImage();

		// Only a callback set before this call causes a listener to be installed; the listener
		// looks up the field when the dismissal happens.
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

		// A null argument shows an empty message.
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
		// Waits 500 ms on a background thread, then dismisses and resets on the main thread in
		// onPostExecute.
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
		// Type 1 or 3 shrinks the window to a third of the width and 80% of the height; 1080 ×
		// 1920 gives 360 × 1536.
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

	/**
	 * Step counter: 0 is the page from the layout, and clicks move it to 1, 2 and 3; it is never
	 * reset, so once it reaches 3 every click goes to dismissHUD.
	 */
	private int mIndex = 0;
	// Steps through the tip pages; the last click closes the dialog
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.iv_home_clos) {

				if(mIndex == 0){
					mIndex++;
					// Step 0 → 1: all three images switch to the second step's set.
					imageview_progress_spinner1.setImageResource(R.drawable.iv_parts);
					gifImageView.setImageResource(R.drawable.gif_parts);
					iv_index.setImageResource(R.drawable.iv_index2);

				}else if(mIndex == 1){
					mIndex++;
					// Step 1 → 2: third step's images.
					imageview_progress_spinner1.setImageResource(R.drawable.ear_spoon);
					gifImageView.setImageResource(R.drawable.gif_ear_spoon);
					iv_index.setImageResource(R.drawable.iv_index3);
				}else if(mIndex == 2){
					mIndex++;
					// Step 2 → 3: besides the three images, the button itself gets a new image on
					// this last page.
					imageview_progress_spinner1.setImageResource(R.drawable.iv_protect);
					gifImageView.setImageResource(R.drawable.gif_protect);
					iv_index.setImageResource(R.drawable.iv_index4);
					iv_Close.setImageResource(R.drawable.iv_start_using);
				}else{
					// Fourth click: the dialog closes after dismissHUD's 500 ms wait, not at once.
					dismissHUD();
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
	 * Empty hooks called from the dismissWith* methods; reset, also empty, runs after the delayed
	 * dismiss.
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
	 * GEAR_SPINNER is the only one of these that onWindowDisplayPosition compares against.
	 */
	public static final int SIMPLE_ROUND_SPINNER = 2;
	public static final int GEAR_SPINNER = 1;
	public static final int FADED_ROUND_SPINNER = 0;

	/**
	 * Does nothing with the type passed in.
	 */
	public void setSpinnerType(int type) {
	}
}
