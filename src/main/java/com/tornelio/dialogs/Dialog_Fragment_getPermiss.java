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
 * Centred dialog that explains why storage and camera permission are needed. OK sends message 98
 * (the caller then asks for the permissions), cancel sends 84 (the caller closes the app).
 */
public class Dialog_Fragment_getPermiss extends DialogFragment {

    private static Dialog_Fragment_getPermiss fragment;
    private static Handler parentHandler;

    /**
     * Each call replaces the static fragment and handler, so only the newest instance is reachable
     * through them.
     */
    public static Dialog_Fragment_getPermiss newInstance(Handler handler) {
        fragment = new Dialog_Fragment_getPermiss();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        parentHandler = handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
        // Back and outside touches are ignored: the user has to choose OK or cancel.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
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
        tv_title.setText(R.string.dialog_permiss_title);
        tv_message.setText(R.string.dialog_permiss_text);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                parentHandler.sendEmptyMessage(98);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                parentHandler.sendEmptyMessage(84);
            }
        });
        return view;
    }
}
