/*
 * Shows a centered dialog that labels the app version from the app_version string resource, with a
 * confirm text that closes it. newInstance stores the latest instance in a static field, and a
 * touch outside the window also closes the dialog.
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

public class version_DialogFragment extends DialogFragment {

    private static version_DialogFragment fragment;

    public static version_DialogFragment newInstance() {
        fragment = new version_DialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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
        // Unlike the bottom sheet used for the radio choice, this dialog sits in the middle of the
        // screen.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_dialog, container, false);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_appTotal = view.findViewById(R.id.tv_appTotal);
        // The label is built as "App", then the resource text, then a colon; with a resource of
        // "1.0" it reads "App1.0:", with no space added.
        tv_appTotal.setText("App"+getString(R.string.app_version)+":");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
