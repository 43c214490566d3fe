/*
 * A package-private base that the two USB notices extend, each passing only a string id.
 */
package com.rennedor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;

/**
 * A card with one message about the USB device and a button that closes it.
 */
class UsbHUD extends Dialog {

    UsbHUD(Context context, int messageId) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Drops the dialog's default frame so only the layout's own card shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do nothing; the button or the back key closes the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_usb_hud);
        ((TextView) findViewById(R.id.tv_usb_hud_message)).setText(messageId);
        findViewById(R.id.btn_usb_hud_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
