/*
 * Builds a centred, title-less notice from the shared notice layout, with the low-battery title
 * and a message formatted from the fragment's tag. The single button only dismisses. The percent
 * is not kept in the arguments, so it comes only from the tag given to show.
 */
package com.tornelio.dialogs;

import android.app.Dialog;
import android.os.Bundle;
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
 * Centred warning that the device battery is low. The caller passes the battery percent as the
 * show() tag, and the text shows it; the close text dismisses it.
 */
public class Dialog_Fragment_lowBattery extends DialogFragment {

    /**
     * Holds the latest instance from newInstance; nothing in this class reads it.
     */
    private static Dialog_Fragment_lowBattery fragment;

    /**
     * Each call replaces the static fragment field with the new instance; the arguments bundle
     * stays empty.
     */
    public static Dialog_Fragment_lowBattery newInstance() {
        fragment = new Dialog_Fragment_lowBattery();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style still counts for the dialog built below, because DialogFragment
        // applies it to whatever onCreateDialog returns.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
        // A touch outside or back closes it just as the button does.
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
        // Shares the notice layout with the guide dialogs; only the title and message differ.
        View view = inflater.inflate(R.layout.fragment_notice_dialog, container, false);
        TextView tv_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_message = view.findViewById(R.id.tv_dialog_message);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        tv_title.setText(R.string.dialog_low_battery_title);
        // The tag is the percent, e.g. "20" shows "20%".
        tv_message.setText(getString(R.string.dialog_low_battery_text, getTag()));

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only action is closing; nothing is sent back to the caller.
                dismiss();
            }
        });
        return view;
    }
}
