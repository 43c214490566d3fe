/*
 * Shows a title-less dialog with a transparent window, built from the dialog_tips1 layout, with a
 * large spinner image and a close image sized from the screen's orientation and pixel metrics. The
 * constructor inflates and sizes the views, and show() only opens the dialog while its activity is
 * not finishing. Each dismissWith variant sets the message text, calls an image hook and, if a
 * callback is set, routes the next dismissal to it. It then closes the dialog half a second later
 * through dismissHUD. Tapping the close image dismisses at once.
 */
package com.rennedor.images;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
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

@SuppressLint("NewApi")
public class ConnectHUD extends Dialog {
	ImageView ivProgressSpinner;
	TextView tvMessage;
	AnimationDrawable adProgressSpinner;
	Context context;
	static ConnectHUD instance;
	View view;
	RelativeLayout pop_relativelayout;
	/**
	 * Spinner type codes; only onWindowDisplayPosition reads them, where GEAR_SPINNER (1) or the
	 * value 3 selects the reduced window size.
	 */
	public static final int SIMPLE_ROUND_SPINNER = 2;
	public static final int FADED_ROUND_SPINNER = 0;
	public static final int GEAR_SPINNER = 1;
	/**
	 * Optional callback; when it is non-null, each dismissWith call registers a dismiss listener
	 * that forwards to it.
	 */
	OnDialogDismiss onDialogDismiss;
	ImageView iv_Ok,iv_Close;	
	ImageView imageview_progress_spinner1;

	public OnDialogDismiss getOnDialogDismiss() {
		return onDialogDismiss;
	}

	public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
		this.onDialogDismiss = onDialogDismiss;
	}

	public interface OnDialogDismiss {
		void onDismiss();
	}

	public ConnectHUD(Context context) {
		super(context, R.style.AppBaseTheme);
				
		// Must run before setContentView further down, because the framework rejects window
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A transparent window background means only the inflated layout's own drawables are
		// visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Touches outside the window leave it open; this call does not change how the back key
		// behaves.
		setCanceledOnTouchOutside(false);

		this.context = context;
		// The message text goes into a TextView created here, not one found in the inflated
		// layout.
		tvMessage = new TextView(context);
		
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_tips1, null);
		
		iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
		imageview_progress_spinner1 = (ImageView) view.findViewById(R.id.imageview_progress_spinner1);
		// onClickListener is a field initialiser, and those run before the constructor body, so it
		// is already non-null here.
		iv_Close.setOnClickListener(onClickListener);
		// When HomepageActivity.logo equals 6 the spinner gets another drawable; any other value
		// keeps the image from the layout.
		if(HomepageActivity.logo==6) {
			imageview_progress_spinner1.setImageResource(R.drawable.iv_r1_10);
		}
		pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
		// Landscape and portrait each have their own sizing branch; any other orientation value
		// keeps the sizes from the layout.
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// 是横屏
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			// The spinner is a square based on the screen width less 30 px: a 1920 px wide screen
			// gives (1920-30)*0.8 = 1512 px per side.
			int px = (int) ((screenWidth-30)*0.8);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, px);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview_progress_spinner1.setLayoutParams(lp);
            
           
            // Posting defers the work until after a layout pass; before that, getWidth, getTop and
            // getHeight return 0 and the close image would be sized to nothing.
            imageview_progress_spinner1.post(new Runnable() {
                @Override
                
                public void run() {
                	// The integer division happens before the multiply: for a 1512 px spinner,
                	// 1512/3 = 504, so the close image is 907 px wide and 453 px tall.
                	int px = (int) (imageview_progress_spinner1.getWidth()/3*1.8);
                	int px1 = (int) (imageview_progress_spinner1.getWidth()/3*0.9);
                	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, px1);
                	// Places the close image 0.6 of the spinner's height below the spinner's top:
                	// with top 0 and height 1512, (1512/2)*1.2 gives a margin of 907.
                	lp.topMargin = (int) ((imageview_progress_spinner1.getTop())+(imageview_progress_spinner1.getHeight()/2)*1.2);
                	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                	iv_Close.setLayoutParams(lp);
                } 
           });   
            
            
			
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			//是竖屏
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			// Width takes the screen height and height takes the screen width, and the spinner is
			// centred in its parent.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenHeight,screenWidth);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview_progress_spinner1.setLayoutParams(lp);
            
            imageview_progress_spinner1.post(new Runnable() {
                @Override
                
                public void run() {
                	// Based on the screen width only: a 1080 px wide screen gives (1050*1.5,
                	// 1050*0.3) = 1575 by 315 px.
                	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*1.5), (int) ((screenWidth-30)*0.3));
                	lp.topMargin = (int) ((imageview_progress_spinner1.getTop())+(imageview_progress_spinner1.getHeight()/2)*1.2);
                	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                	iv_Close.setLayoutParams(lp);
                } 
           });  
            
		}
		

		// Content is set only after the views are sized, so the dialog is built from the adjusted
		// layout.
		setContentView(view);
	}
	

	/**
	 * Takes a string resource id, which setText resolves.
	 */
	public void setMessage(int messageID) {
		tvMessage.setText(messageID);//显示信息
	}


	public void show() {
		// The context must be an Activity, or this cast throws ClassCastException. While the
		// activity is finishing, the call does nothing.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	public void dismissWithSuccess() {
		tvMessage.setText("Success");
		showSuccessImage();
		if (this.onDialogDismiss != null) {
			// Replaces any OnDismissListener set earlier. It reads the callback field when the
			// dismissal happens, not when it is registered.
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ConnectHUD.this.onDialogDismiss.onDismiss();
				}
			});
		}
		// Closing is delayed, so the text and image hooks above take effect before the window goes
		// away.
		dismissHUD();
	}

	/**
	 * A null message clears the text instead of being passed to setText.
	 */
	public void dismissWithSuccess(String message) {

		showSuccessImage();
		if (message != null) {
			tvMessage.setText(message);
		} else {
			tvMessage.setText("");
		}
		if (this.onDialogDismiss != null) {
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ConnectHUD.this.onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	public void dismissWithFailure() {

		showFailureImage();
		tvMessage.setText("Failure");
		if (this.onDialogDismiss != null) {
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ConnectHUD.this.onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	public void dismissWithFailure(String message) {

		showFailureImage();
		if (message != null) {
			tvMessage.setText(message);
		} else {
			tvMessage.setText("");
		}
		if (this.onDialogDismiss != null) {
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ConnectHUD.this.onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	/**
	 * Empty here; dismissHUD calls it after every delayed dismiss, so subclasses can restore state
	 * there.
	 */
	protected void reset() {
		
	}

	/**
	 * Empty hook called by both dismissWithSuccess overloads before the delayed close.
	 */
	protected void showSuccessImage() {
	}

	/**
	 * Empty hook called by both dismissWithFailure overloads before the delayed close.
	 */
	protected void showFailureImage() {
	}

	protected void dismissHUD() {
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected Long doInBackground(String... arg0) {
				// The 500 ms wait runs on a background thread, so the UI thread is not blocked.
				SystemClock.sleep(500);
				return null;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread. The dismiss comes first, which fires any
				// registered dismiss listener, and reset follows.
				ConnectHUD.this.dismiss();
				ConnectHUD.this.reset();
			}
		}.execute();
	}

	/**
	 * Centres the window and sizes it from the screen: for spinner type 1 or 3 on a 1920x1080
	 * screen it becomes 640 by 864 px, and any other type keeps the full screen size.
	 */
	protected void onWindowDisplayPosition(Window window, int spinnerType) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		window.setGravity(Gravity.CENTER);

		if (spinnerType == GEAR_SPINNER
				|| spinnerType == 3) {

			screenWidth = screenWidth / 3;
			screenHeight = screenHeight * 4 / 5;
		} else {
			Log.e("sss", "sss");
		}

		window.setLayout(screenWidth, screenHeight);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the close image is handled. Its dismiss skips the 500 ms delay, but it still
			// fires any dismiss listener that was registered.
			if (v.getId() == R.id.iv_home_clos) {
				Log.e("11111", "iv_home_clos");
				dismiss();
			}
		}
	};

	/**
	 * Overrides Dialog's focus callback with an empty body, so focus changes have no effect here.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * The argument is ignored; this has no effect.
	 */
	public void setSpinnerType(int spinnerType) {
	}

}
