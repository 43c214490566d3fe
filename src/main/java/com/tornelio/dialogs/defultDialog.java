/*
 * Builds its whole view in the constructor: the full-screen style, a centred window, the shared
 * confirm layout with fixed delete texts, and two click listeners that both dismiss first.
 */
package com.tornelio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tornelio.plugin.R;

/**
 * Centred delete confirmation as a plain Dialog. For the type "VideoOne" (the video being shown)
 * confirm sends message 97 to the given handler; cancel only closes it.
 */
public class defultDialog extends Dialog {

    private final String type;
    private final Handler parentHandler;

    public defultDialog(Context context, String type, Handler handler) {
        super(context, R.style.DialogFullScreen);
        this.type = type;
        this.parentHandler = handler;
        // A tap outside closes it like the cancel button, with no message sent.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.fragment_confirm_dialog);

        TextView tv_title = findViewById(R.id.tv_dialog_title);
        TextView tv_message = findViewById(R.id.tv_dialog_message);
        TextView tv_sure = findViewById(R.id.tv_sure);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_title.setText(R.string.dialog_delete_title);
        tv_message.setText(R.string.dialog_delete_video_one);
        tv_sure.setText(R.string.dialog_delete);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before sending means the dialog is already gone whatever the handler
                // then does.
                dismiss();
                // Any other type only closes the dialog, and parentHandler is then never touched.
                if ("VideoOne".equals(defultDialog.this.type)) {
                    parentHandler.sendEmptyMessage(97);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
