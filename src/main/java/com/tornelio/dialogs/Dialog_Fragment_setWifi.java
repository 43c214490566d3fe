/*
 * Builds the no-device prompt on the shared confirm base. It fills the title and message and names
 * 99 as the code sent on confirm; the confirm button's text is left as it is.
 */
package com.tornelio.dialogs;

import android.os.Handler;
import android.widget.TextView;

import com.tornelio.plugin.R;

/**
 * Shown when no device is connected. OK sends message 99, on which the caller opens the system
 * Wi-Fi settings; cancel only closes it.
 */
public class Dialog_Fragment_setWifi extends Dialog_Fragment_ConfirmBase {

    /**
     * The handler goes into the inherited parentHandler. A fragment created with new alone leaves
     * that field unset.
     */
    public static Dialog_Fragment_setWifi newInstance(Handler handler) {
        Dialog_Fragment_setWifi fragment = new Dialog_Fragment_setWifi();
        fragment.parentHandler = handler;
        return fragment;
    }

    @Override
    void setTexts(TextView tv_title, TextView tv_message, TextView tv_sure) {
        tv_title.setText(R.string.dialog_setwifi_title);
        tv_message.setText(R.string.dialog_setwifi_text);
    }

    @Override
    int getConfirmMessage() {
        return 99;
    }
}
