/*
 * Builds a centred, title-less dialog from the confirm layout and lets the subclass fill its
 * texts. Confirm dismisses and then sends the subclass's message to parentHandler; cancel
 * dismisses and then runs onCancelClick. Subclasses set parentHandler in their factory before the
 * dialog shows, since the confirm click reads it.
 */
package com.tornelio.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tornelio.plugin.R;

/**
 * Centred question with confirm and cancel, shared by the dialogs that differ only in their text
 * and the message confirm sends to the caller's handler. Cancel only closes it unless a dialog
 * says otherwise.
 */
abstract class Dialog_Fragment_ConfirmBase extends DialogFragment {

    /**
     * Package-private so the subclasses' factory methods can set it; it must be set before confirm
     * or a cancel override uses it.
     */
    Handler parentHandler;

    /** Puts the dialog's own texts on the title, the message and the confirm button. */
    abstract void setTexts(TextView tv_title, TextView tv_message, TextView tv_sure);

    /** The message confirm sends. */
    abstract int getConfirmMessage();

    /**
     * Empty by default, so cancel only closes; Dialog_Fragment_getPermiss overrides it to send a
     * message.
     */
    void onCancelClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE still counts for the dialog built below, because DialogFragment applies
        // the style to whatever onCreateDialog returns.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
        // A touch outside closes it as cancel does, but without calling onCancelClick or sending
        // anything.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_dialog, container, false);
        TextView tv_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_message = view.findViewById(R.id.tv_dialog_message);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Runs on every view creation, so a recreated view gets its texts again before the
        // listeners are set.
        setTexts(tv_title, tv_message, tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first; sendEmptyMessage only queues the message, so the caller
                // acts on it after the click returns.
                dismiss();
                parentHandler.sendEmptyMessage(getConfirmMessage());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancelClick();
            }
        });
        return view;
    }
}
