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
 * Centred dialog that confirms deleting the selected gallery items. The show() tag names what is
 * selected: confirm sends message 96 for "PHOTO" and 97 for "VIDEO"; cancel only closes it.
 */
public class deImagesDialogFragment extends DialogFragment {

    private static deImagesDialogFragment fragment;
    private static Handler parentHandler;

    /**
     * Each call replaces the static fragment and handler, so only the newest instance is reachable
     * through them.
     */
    public static deImagesDialogFragment newInstance(Handler handler) {
        fragment = new deImagesDialogFragment();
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
        final boolean isVideo = "VIDEO".equals(getTag());
        tv_title.setText(R.string.dialog_delete_title);
        tv_message.setText(isVideo ? R.string.dialog_delete_videos : R.string.dialog_delete_photos);
        tv_sure.setText(R.string.dialog_delete);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Any tag other than "VIDEO" is the photo page.
                parentHandler.sendEmptyMessage(isVideo ? 97 : 96);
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
