/*
 * Picks the texts and the confirm code from the tag the fragment was shown with, so one class
 * serves both gallery pages; the caller's handler gets the code and does the deletion.
 */
package com.tornelio.dialogs;

import android.os.Handler;
import android.widget.TextView;

import com.tornelio.plugin.R;

/**
 * Confirms deleting the selected gallery items. The show() tag names what is selected: confirm
 * sends message 96 for "PHOTO" and 97 for "VIDEO"; cancel only closes it.
 */
public class deImagesDialogFragment extends Dialog_Fragment_ConfirmBase {

    public static deImagesDialogFragment newInstance(Handler handler) {
        deImagesDialogFragment fragment = new deImagesDialogFragment();
        fragment.parentHandler = handler;
        return fragment;
    }

    /**
     * Calling equals on the literal also copes with a null tag, which counts as the photo case.
     */
    private boolean isVideo() {
        return "VIDEO".equals(getTag());
    }

    @Override
    void setTexts(TextView tv_title, TextView tv_message, TextView tv_sure) {
        tv_title.setText(R.string.dialog_delete_title);
        tv_message.setText(isVideo() ? R.string.dialog_delete_videos : R.string.dialog_delete_photos);
        tv_sure.setText(R.string.dialog_delete);
    }

    @Override
    int getConfirmMessage() {
        // Any tag other than "VIDEO" is the photo page.
        return isVideo() ? 97 : 96;
    }
}
