/*
 * Gives the shared confirm dialog the light texts and message 103, leaving the confirm button's
 * text as the layout has it.
 */
package com.tornelio.dialogs;

import android.os.Handler;
import android.widget.TextView;

import com.tornelio.plugin.R;

/**
 * Asks whether to put the camera light back to its default. Confirm sends message 103 to the
 * caller, cancel only closes it.
 */
public class DialogFragment_led_defult extends Dialog_Fragment_ConfirmBase {

    /**
     * Create it only through here, because the confirm click sends to the handler stored in this
     * step.
     */
    public static DialogFragment_led_defult newInstance(Handler handler) {
        DialogFragment_led_defult fragment = new DialogFragment_led_defult();
        fragment.parentHandler = handler;
        return fragment;
    }

    @Override
    void setTexts(TextView tv_title, TextView tv_message, TextView tv_sure) {
        tv_title.setText(R.string.dialog_led_title);
        tv_message.setText(R.string.dialog_led_text);
    }

    @Override
    int getConfirmMessage() {
        return 103;
    }
}
