/*
 * Shows a title-less dialog with a transparent window from the dialog_tips3 layout, holding a
 * spinner image and a close image that are resized after layout according to screen orientation
 * and width. When HomepageActivity.logo is 6 the spinner gets an alternative drawable. show()
 * refuses to open over a finishing activity. Each dismissWith method sets text, calls an empty
 * image hook, optionally links the dismissal to the OnDialogDismiss callback and then calls
 * dismissHUD. dismissHUD waits 500 ms on a background thread before dismissing on the UI thread.
 * The close image dismisses directly.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.activity.HomepageActivity;

@SuppressLint("NewApi")
public class ConnectHUD2 extends Dialog {
	ImageView ivProgressSpinner;
	TextView tvMessage;
	AnimationDrawable adProgressSpinner;
	Context context;
	static ConnectHUD2 instance;
	View view;
	RelativeLayout pop_relativelayout;
	/**
	 * Public spinner type codes that are not read anywhere in this class.
	 */
	public static final int SIMPLE_ROUND_SPINNER = 2;
	public static final int FADED_ROUND_SPINNER = 0;
	public static final int GEAR_SPINNER = 1;
	/**
	 * When set, each dismissWith call wires the dialog's dismissal to this callback.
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

	public ConnectHUD2(Context context) {
		super(context, R.style.AppBaseTheme);
				
		// Window features must be requested before content is set, and setContentView comes at the
		// end of this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);

		this.context = context;
		
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_tips3, null);
		// Message text lives in a TextView created here, apart from the inflated layout.
		tvMessage = new TextView(context);
		
		iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
		pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
		imageview_progress_spinner1 = (ImageView) view.findViewById(R.id.imageview_progress_spinner1);
		// The listener field was initialised before this constructor body ran, so it is not null
		// here.
		iv_Close.setOnClickListener(onClickListener);
		// A logo value of 6 swaps in a different spinner drawable; other values keep the layout's
		// image.
		if(HomepageActivity.logo==6) {
			imageview_progress_spinner1.setImageResource(R.drawable.iv_r1_20);
		}
		// Only landscape and portrait trigger resizing; any other orientation value keeps the XML
		// sizes.
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			// Square spinner from the screen width less 30 px: 1280 px wide gives (1250)*0.8 =
			// 1000 px.
			int px = (int) ((screenWidth-30)*0.8);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, px);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview_progress_spinner1.setLayoutParams(lp);
          
            // Runs after the next layout pass, because the spinner's width, top and height read 0
            // before it has been laid out.
            imageview_progress_spinner1.post(new Runnable() {
                @Override
                
                public void run() {
                	// The int division comes first: 1000/3 = 333, so the close image is 599 by 299
                	// px.
                	int px = (int) (imageview_progress_spinner1.getWidth()/3*1.8);
                	int px1 = (int) (imageview_progress_spinner1.getWidth()/3*0.9);
                	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, px1);
                	// The top margin is the spinner top plus 0.6 of its height: 0 + (1000/2)*1.2 =
                	// 600 px.
                	lp.topMargin = (int) ((imageview_progress_spinner1.getTop())+(imageview_progress_spinner1.getHeight()/2)*1.2);
                	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                	iv_Close.setLayoutParams(lp);
                } 
           });   
            
            
			
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			// Width gets the screen height and height gets the screen width, centred in the
			// parent.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenHeight,screenWidth);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview_progress_spinner1.setLayoutParams(lp);
            
            
           
            
            imageview_progress_spinner1.post(new Runnable() {
                @Override
                
                public void run() {
                	// Sized from the screen width: 1440 px gives 1410*1.5 = 2115 by 1410*0.3 = 423
                	// px.
                	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*1.5), (int) ((screenWidth-30)*0.3));
                	lp.topMargin = (int) ((imageview_progress_spinner1.getTop())+(imageview_progress_spinner1.getHeight()/2)*1.2);
                	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                	iv_Close.setLayoutParams(lp);
                } 
           });  
           
            
		}

		setContentView(view);
	}

	/**
	 * Resolves a string resource id into the message TextView.
	 */
	public void setMessage(int messageID) {
		tvMessage.setText(messageID);//显示信息
	}


	public void show() {
		// A non-Activity context makes this cast throw. A finishing activity causes show to do
		// nothing.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	public void dismissWithSuccess() {
		tvMessage.setText("Success");
		showSuccessImage();
		if (this.onDialogDismiss != null) {
			// Replaces any earlier dismiss listener. The callback is looked up when the dismissal
			// happens.
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ConnectHUD2.this.onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	/**
	 * A null message is shown as an empty string.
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
					ConnectHUD2.this.onDialogDismiss.onDismiss();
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
					ConnectHUD2.this.onDialogDismiss.onDismiss();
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
					ConnectHUD2.this.onDialogDismiss.onDismiss();
				}
			});
		}
		dismissHUD();
	}

	/**
	 * Empty hook run after the delayed dismiss.
	 */
	protected void reset() {
		
	}

	/**
	 * Empty hook invoked before a success close.
	 */
	protected void showSuccessImage() {

		
	}

	/**
	 * Empty hook invoked before a failure close.
	 */
	protected void showFailureImage() {

		
	}

	protected void dismissHUD() {
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected Long doInBackground(String... arg0) {
				// Waits 500 ms on a background thread so the UI thread keeps running.
				SystemClock.sleep(500);
				return null;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// On the UI thread, this dismisses first, firing any dismiss listener, and then
				// resets.
				ConnectHUD2.this.dismiss();
				ConnectHUD2.this.reset();
			}
		}.execute();
	}



	/**
	 * Empty body; focus changes are ignored.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Ignores its argument.
	 */
	public void setSpinnerType(int spinnerType) {
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The close image dismisses without the 500 ms delay. Any dismiss listener registered
			// by an earlier dismissWith call still fires.
			if (v.getId() == R.id.iv_home_clos) {
				Log.e("11111", "iv_home_clos");
				dismiss();
			}
		}
	};

}
