/*
 * Puts the permission question in the shared confirm dialog, which can only be left through its
 * two buttons. Both buttons send to the handler passed to newInstance.
 */
package com.tornelio.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.tornelio.plugin.R;

/**
 * Explains why storage and camera permission are needed. OK sends message 98 (the caller then
 * asks for the permissions), cancel sends 84 (the caller closes the app).
 */
public class Dialog_Fragment_getPermiss extends Dialog_Fragment_ConfirmBase {

    /**
     * Create it only through here, because both buttons send to the handler stored in this step.
     */
    public static Dialog_Fragment_getPermiss newInstance(Handler handler) {
        Dialog_Fragment_getPermiss fragment = new Dialog_Fragment_getPermiss();
        fragment.parentHandler = handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches are ignored: the user has to choose OK or cancel.
        setCancelable(false);
    }

    @Override
    void setTexts(TextView tv_title, TextView tv_message, TextView tv_sure) {
        tv_title.setText(R.string.dialog_permiss_title);
        tv_message.setText(R.string.dialog_permiss_text);
    }

    @Override
    int getConfirmMessage() {
        return 98;
    }

    @Override
    void onCancelClick() {
        // The base class has already dismissed the dialog before this message is sent.
        parentHandler.sendEmptyMessage(84);
    }
}
