/*
 * Sets a ProgressDialog to an endless spinner with no progress value; callers show and dismiss it
 * themselves.
 */
package com.tornelio.plugin.questionSuper.bean;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "loading" dialog BaseActivity shows while it waits.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
