/*
 * Shows a multi-page tip dialog built from the dialog_m9tips layout. Each page is made of a main
 * image, an animated image, and a page indicator, and a close button sits over the main image. The
 * close button works as a "next" control: the count of presses held in mIndex decides which
 * drawables to load, and the fourth press resets the count and closes the dialog. Sizing and
 * close-button placement follow the screen width, and the image height is known only after layout.
 * The dismissWith* methods end the dialog after a 500 ms delay, optionally forwarding to a
 * registered OnDialogDismiss.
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;

/**
 * 文字图文提示
 */
public class HUDM9tpis extends Dialog {

    public static final int SIMPLE_ROUND_SPINNER = 2;//圆圈显示

    public static final int FADED_ROUND_SPINNER = 0;//渐变圆圈显示

    public static final int GEAR_SPINNER = 1;//齿轮显示显示

    TextView tvMessage;
    static HUDM9tpis instance;


    /**
     * Used only by the dismissWith* methods. It must be set before the call for a listener to be
     * installed, and it is read again when the dismissal fires.
     */
    OnDialogDismiss onDialogDismiss;

    public OnDialogDismiss getOnDialogDismiss() {
        return onDialogDismiss;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    AnimationDrawable adProgressSpinner;
    ImageView ivProgressSpinner, iv_Ok, iv_Close;
    ImageView imageview_progress_spinner1;
    ImageView gifImageView, iv_index;
    RelativeLayout pop_relativelayout;
    Context context;
    View view;


    /**
     * Number of close-button presses on the current pass through the pages. Value 0 means the page
     * from the layout is showing, values 1 to 3 are the later pages, and the next press after 3
     * closes the dialog.
     */
    private int mIndex = 0;

    /**
     * The context must be an Activity, since show() casts it.
     */
    public HUDM9tpis(Context context) {
        super(context, R.style.AppBaseTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the layout's content shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Outside touches do not dismiss the dialog, so the pages are left through the close
        // button.
        setCanceledOnTouchOutside(false);
        this.context = context;
        tvMessage = new TextView(context);
        view = getLayoutInflater().inflate(R.layout.dialog_m9tips, null);
        iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1 = (ImageView) view.findViewById(R.id.imageview_progress_spinner1);
        // gifImageView and iv_index are the views that change along with the main image as the
        // pages advance.
        gifImageView = (ImageView) view.findViewById(R.id.gifImageView);
        iv_index = (ImageView) view.findViewById(R.id.iv_index);
        iv_Close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The image is (width - 30) * 0.95 wide and (width - 30) * 1.4 tall, centered; for 1440 px
        // wide that is 1339 by 1974 pixels after truncation.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95), ((int) ((screenWidth - 30) * 1.4)));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);

        // Place the close button over the lower part of the image once it is laid out
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {
                // For 1440 px wide the button is 1205 by 282 pixels, and its top margin is
                // getTop() + (1974 / 6) * 4.2 = getTop() + 1381. The division by 6 is integer
                // (1974 / 6 = 329), and the final cast truncates 1381.8. Both reads need layout to
                // have happened, which is why this is posted.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95 * 0.9), ((int) ((screenWidth - 30) * 0.2)));
                param.topMargin = (int) (imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 6 * 4.2);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_Close.setLayoutParams(param);
            }
        });


        setContentView(view);
    }


    public void setSpinnerType(int spinnerType) {

    }

    public void setMessage(int resid) {
        tvMessage.setText(resid);
    }

    /**
     * Does nothing while the Activity is finishing, so no window is added to it.
     */
    @Override
    public void show() {
        // Display the HUD
        if (((Activity) context).isFinishing()) {
            return;
        }
        HUDM9tpis.super.show();
    }


    /**
     * Sets "Success", runs the success hook, installs the callback listener if one is registered,
     * and then starts the 500 ms delayed close.
     */
    public void dismissWithSuccess() {
        tvMessage.setText("Success");
        showSuccessImage();
        if (onDialogDismiss != null) {
            // Replaces any previous OnDismissListener. It forwards to whatever onDialogDismiss
            // holds when the dialog actually closes.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    /**
     * @param message 提示信息
     */
    public void dismissWithSuccess(String message) {
        // A null message is shown as empty text.
        showSuccessImage();
        if (message != null)
            tvMessage.setText(message);
        else {
            tvMessage.setText("");
        }

        if (onDialogDismiss != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    /**
     * Same flow as dismissWithSuccess with the failure hook and "Failure" text.
     */
    public void dismissWithFailure() {
        showFailureImage();

        tvMessage.setText("Failure");
        if (onDialogDismiss != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    public void dismissWithFailure(String message) {
        showFailureImage();
        if (message != null)
            tvMessage.setText(message);
        else {
            tvMessage.setText("");
        }
        if (onDialogDismiss != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    /**
     * Sleeps 500 ms on a worker thread. Then onPostExecute, on the main thread, dismisses the
     * dialog and calls reset in that order.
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
                // Dismiss the HUD after the delay
                HUDM9tpis.this.dismiss();

                HUDM9tpis.this.reset();

            }


        }.execute();
    }

    protected void showSuccessImage() {

    }

    protected void showFailureImage() {

    }

    /**
     * Empty hook called after the delayed dismissal.
     */
    protected void reset() {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 弹出框显示位置
     *
     * @param window 窗体
     * @param which  为 1 或 3 时缩小窗口
     */
    protected void onWindowDisplayPosition(Window window, int which) {

        // Centers the window; which equal to 1 or 3 gives a third of the screen width and four
        // fifths of its height, so 1440x2560 becomes 480x2048, and other values keep the full
        // screen size.
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        int dialog_width = dm.widthPixels;
        int dialog_height = dm.heightPixels;

        //窗口显示位置
        window.setGravity(Gravity.CENTER);
        if (which == 1 || which == 3) {
            dialog_width = dialog_width / 3;
            dialog_height = dialog_height * 4 / 5;
        } else {
            Log.e("sss", "sss");
        }
        //窗口大小
        window.setLayout(dialog_width, dialog_height);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_home_clos) {
                // Step through the tip pages, closing after the last one
                mIndex++;
                // Trace: the first press loads the base page with indicator 2, the second loads
                // the admission page with indicator 3, and the third loads the earspoonhead page
                // with indicator 4 and also switches the close button to the start-using image.
                // The fourth press takes the else branch.
                if (mIndex == 1) {
                    imageview_progress_spinner1.setImageResource(R.drawable.iv_base);
                    gifImageView.setImageResource(R.drawable.gif_base);
                    iv_index.setImageResource(R.drawable.iv_index2);
                } else if (mIndex == 2) {
                    imageview_progress_spinner1.setImageResource(R.drawable.iv_admission);
                    gifImageView.setImageResource(R.drawable.gif_admission);
                    iv_index.setImageResource(R.drawable.iv_index3);
                } else if (mIndex == 3) {
                    imageview_progress_spinner1.setImageResource(R.drawable.iv_earspoonhead);
                    gifImageView.setImageResource(R.drawable.gif_earspoonhead);
                    iv_Close.setImageResource(R.drawable.iv_start_using);
                    iv_index.setImageResource(R.drawable.iv_index4);
                } else {
                    // The counter goes back to 0 before dismiss, so the next press on a reshown
                    // dialog starts again with the base page.
                    mIndex = 0;
                    dismiss();
                }
            }

        }
    };

    /**
     * Type of onDialogDismiss, called without arguments after a dismissWith* dismissal.
     */
    public interface OnDialogDismiss {
        public void onDismiss();
    }
}
