/*
 * Shows an untitled dialog with a transparent background, built from the dialog_m9protect layout.
 * Its main image is sized from the screen width, and its close button is placed over that image
 * once layout has run. Pressing the close button dismisses this dialog and opens a cancelable
 * HUDM9Protect in its place. The dismissWith* methods set a message, install the dismiss callback
 * when one is registered, and then close the dialog 500 ms later through dismissHUD, which also
 * calls the reset hook.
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

public class HUDM9EarSpoontpis extends Dialog {

    public static final int SIMPLE_ROUND_SPINNER = 2;//圆圈显示

    public static final int FADED_ROUND_SPINNER = 0;//渐变圆圈显示

    public static final int GEAR_SPINNER = 1;//齿轮显示显示

    TextView tvMessage;
    static HUDM9EarSpoontpis instance;


    /**
     * Callback for dismissals done by the dismissWith* methods. It must be non-null when one of
     * those methods is called, because the forwarding listener is only installed in that case.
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
    RelativeLayout pop_relativelayout;
    Context context;
    View view;

    /**
     * The context is later cast to Activity in show() and is also handed to HUDM9Protect on close,
     * so it needs to be an Activity.
     */
    public HUDM9EarSpoontpis(Context context) {
        super(context, R.style.AppBaseTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only what the inflated layout draws is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Touches outside the content leave the dialog open.
        setCanceledOnTouchOutside(false);
        this.context = context;
        tvMessage = new TextView(context);
        // Inflated with no parent, so the root's XML layout attributes are not applied until
        // setContentView places it in the window.
        view = getLayoutInflater().inflate(R.layout.dialog_m9protect, null);
        iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1 = (ImageView) view.findViewById(R.id.imageview_progress_spinner1);
        iv_Close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Both sides come from the screen width minus 30 px, which keeps a fixed 0.95:1.4 shape
        // whatever the screen height. For a 1080 px wide screen this is 1050 * 0.95 = 997 by 1050
        // * 1.4 = 1470 pixels, with the int casts dropping fractions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95), ((int) ((screenWidth - 30) * 1.4)));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);

        // Place the close button over the lower part of the image once it is laid out
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {
                // Example for a 1080 px wide screen: the button is 897 by 210 pixels, and with a
                // height of 1470 its top margin is getTop() + (1470 / 6) * 4.2 = getTop() + 1029.
                // The division by 6 is integer division, so any remainder is lost before scaling
                // by 4.2. Before layout, getTop and getHeight both return zero, which is why this
                // runs in the posted runnable.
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
     * Returns without showing while the hosting Activity is finishing, because adding a window for
     * a finishing Activity can fail.
     */
    @Override
    public void show() {
        // Display the HUD
        if (((Activity) context).isFinishing()) {
            return;
        }
        HUDM9EarSpoontpis.super.show();
    }


    /**
     * Sets a fixed "Success" text, runs the success hook, wires the callback if one is registered,
     * and then schedules the delayed dismissal.
     */
    public void dismissWithSuccess() {
        tvMessage.setText("Success");
        showSuccessImage();
        if (onDialogDismiss != null) {
            // Replaces any OnDismissListener set earlier on this dialog. The listener reads
            // onDialogDismiss when the dismissal happens, not when the listener is installed.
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
        // A null message becomes empty text rather than being passed to setText.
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
     * Sleeps 500 ms on a background thread. Then onPostExecute, on the main thread, dismisses the
     * dialog, which fires any listener installed by the dismissWith* methods, and calls reset().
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
                HUDM9EarSpoontpis.this.dismiss();

                // reset runs after dismiss, so an override sees the dialog already closed.
                HUDM9EarSpoontpis.this.reset();

            }


        }.execute();
    }

    protected void showSuccessImage() {

    }

    protected void showFailureImage() {

    }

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

        // Centers the window and sizes it from the screen. When which is 1 or 3, the window gets a
        // third of the width and four fifths of the height, so 1080x1920 becomes 360x1536; any
        // other value keeps the full screen width and height.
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
                // This dialog closes first, and then a HUDM9Protect built with the same context is
                // shown and made cancelable, so one prompt replaces the other.
                dismiss();

                HUDM9Protect m9Protect = new HUDM9Protect(context);
                m9Protect.show();
                m9Protect.setCancelable(true);


            }

        }
    };

    /**
     * Type of onDialogDismiss; it is called with no arguments after a dismissWith* dismissal
     * completes.
     */
    public interface OnDialogDismiss {
        public void onDismiss();
    }
}
