/*
 * A Dialog that only applies the DialogFullScreen style; it adds no views or behaviour, so callers
 * must give it content.
 */
package com.tornelio.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.tornelio.plugin.R;

/**
 * Dialog in the package's style. Activity_video_zoom only declares a field of this type.
 */
public class deImage_Dialog_one extends Dialog {

    public deImage_Dialog_one(Context context) {
        super(context, R.style.DialogFullScreen);
    }
}
