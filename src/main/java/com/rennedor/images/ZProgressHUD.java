/*
 * A plain Dialog with only the context constructor and no layout or behaviour of its own.
 */
package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;

/**
 * Progress dialog type the screens keep a field of; nothing shows one.
 */
public class ZProgressHUD extends Dialog {

    public ZProgressHUD(Context context) {
        super(context);
    }
}
