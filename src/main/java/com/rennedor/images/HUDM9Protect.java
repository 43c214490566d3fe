/*
 * Shows an untitled, transparent-background dialog built from the dialog_m9ear_spoon layout, with
 * an image sized from the screen width and a close button placed over it after layout. The close
 * button dismisses the dialog and, only while HomepageActivity.tvMin1 is false, opens a cancelable
 * HUDTpisConectWiFi next. Any dismissWith* call updates the message text, wires the registered
 * callback into the dialog's dismiss listener, and leaves the actual dismissal to dismissHUD.
 * dismissHUD closes the dialog after a 500 ms delay and then calls reset.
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
import com.rennedor.activity.HomepageActivity;

public class HUDM9Protect extends Dialog {

    public static final int SIMPLE_ROUND_SPINNER = 2;//圆圈显示

    public static final int FADED_ROUND_SPINNER = 0;//渐变圆圈显示

    public static final int GEAR_SPINNER = 1;//齿轮显示显示

    TextView tvMessage;
    static HUDM9Protect instance;


    /**
     * Read only when a dismissWith* method runs, so register it before calling one of them; if it
     * is null then, no dismiss listener is added.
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
     * The context must be an Activity: show() casts it, and the close handler passes it on to
     * HUDTpisConectWiFi.
     */
    public HUDM9Protect(Context context) {
        super(context, R.style.AppBaseTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Touches outside the content do not close the dialog.
        setCanceledOnTouchOutside(false);
        this.context = context;
        tvMessage = new TextView(context);
        view = getLayoutInflater().inflate(R.layout.dialog_m9ear_spoon, null);
        iv_Close = (ImageView) view.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1 = (ImageView) view.findViewById(R.id.imageview_progress_spinner1);
        iv_Close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The image is sized only from the width: (width - 30) * 0.95 wide and (width - 30) * 1.4
        // tall, so on a 720 px wide screen it is 655 by 966 pixels once the fractions are
        // truncated.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.95), ((int) ((screenWidth - 30) * 1.4)));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);
        // Place the close button over the lower part of the image once it is laid out
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {
                // On a 720 px wide screen the button is 590 by 138 pixels. With an image height of
                // 966, the top margin is getTop() + (966 / 6) * 4.2 = getTop() + 676, where 966 /
                // 6 is integer division giving 161 and the product is truncated by the cast. This
                // must wait for layout, because getTop and getHeight are zero until then.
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
     * Skips showing entirely when the owning Activity is finishing, since a window cannot be
     * reliably attached then; the cast throws if the context is not an Activity.
     */
    @Override
    public void show() {

        if (((Activity) context).isFinishing()) {
            return;
        }
        HUDM9Protect.super.show();
    }


    /**
     * Order: fixed "Success" text, then the success hook, then callback wiring, then the delayed
     * close.
     */
    public void dismissWithSuccess() {
        tvMessage.setText("Success");
        showSuccessImage();
        if (onDialogDismiss != null) {
            // Overwrites any earlier OnDismissListener; onDialogDismiss is read at dismiss time,
            // so clearing it before the 500 ms pass ends would make this call fail.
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
        // Unlike the no-argument overload, this runs the image hook before setting the text, and
        // it turns a null message into empty text.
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
     * Mirrors dismissWithSuccess with the failure hook and a fixed "Failure" text.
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
     * The AsyncTask only sleeps 500 ms off the main thread. dismiss and reset then run in
     * onPostExecute on the main thread, which is required for touching the dialog.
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
                HUDM9Protect.this.dismiss();

                // Called after the dismiss listener has fired, so the callback sees the state
                // before reset.
                HUDM9Protect.this.reset();

            }


        }.execute();
    }

    protected void showSuccessImage() {

    }

    protected void showFailureImage() {

    }

    /**
     * Empty hook that runs once the delayed dismissal has finished.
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

        // Centers the window and picks its size: for which equal to 1 or 3, one third of the
        // screen width and four fifths of the height, so 720x1280 gives 240x1024; otherwise the
        // full screen dimensions.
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
                // Closes this dialog before deciding whether to open the next prompt.
                dismiss();

                // The follow-up Wi-Fi prompt is shown only while the static flag
                // HomepageActivity.tvMin1 is false; otherwise the click just closes this dialog.
                if (!HomepageActivity.tvMin1) {
                    HUDTpisConectWiFi hudTpisConectWiFi = new HUDTpisConectWiFi(context);
                    hudTpisConectWiFi.show();
                    hudTpisConectWiFi.setCancelable(true);
                }

            }

        }
    };

    /**
     * Type of onDialogDismiss, invoked without arguments after a dismissWith* dismissal.
     */
    public interface OnDialogDismiss {
        public void onDismiss();
    }
}
