/*
 * Builds the centred guide dialog from the notice layout and fills it from three strings. The
 * title is formatted with the fragment's tag. The message is the shared connection steps followed
 * by the subclass's own text. Subclasses only choose that text; showing the dialog with the model
 * as its tag is what puts the model in the title, and the single button just dismisses.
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
 * Centred how-to-use guide shared by the per-model Dialog_Fragment_Howuser* dialogs, which differ
 * only in their text. The caller shows it with the device model as the tag, and the title names it.
 */
abstract class Dialog_Fragment_HowuserBase extends DialogFragment {

    /** The model's own steps, shown after the connection steps every model shares. */
    abstract int getGuideTextId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        View view = inflater.inflate(R.layout.fragment_notice_dialog, container, false);
        TextView tv_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_message = view.findViewById(R.id.tv_dialog_message);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        // Before any device was found the model is empty and the title is just "How to use".
        String model = getTag() == null ? "" : getTag();
        // trim removes whitespace left at either end when the model is empty.
        tv_title.setText(getString(R.string.dialog_howuser_title, model).trim());
        // Plain concatenation, so any gap between the two parts must be inside the strings
        // themselves.
        tv_message.setText(getString(R.string.dialog_howuser_connect) + getString(getGuideTextId()));

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
