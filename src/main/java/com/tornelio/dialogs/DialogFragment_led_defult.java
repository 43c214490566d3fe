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
 * Centred dialog that asks whether to put the camera light back to its default. Confirm sends
 * message 103 to the caller, cancel only closes it.
 */
public class DialogFragment_led_defult extends DialogFragment {

    private static DialogFragment_led_defult fragment;
    private static Handler parentHandler;

    /**
     * Each call replaces the static fragment and handler, so only the newest instance is reachable
     * through them.
     */
    public static DialogFragment_led_defult newInstance(Handler handler) {
        fragment = new DialogFragment_led_defult();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        parentHandler = handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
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
        tv_title.setText(R.string.dialog_led_title);
        tv_message.setText(R.string.dialog_led_text);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                parentHandler.sendEmptyMessage(103);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
