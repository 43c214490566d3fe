/*
 * Gives the shared guide dialog its generic text; layout, title and close button come from
 * Dialog_Fragment_HowuserBase.
 */
package com.tornelio.dialogs;

import android.os.Bundle;

import com.tornelio.plugin.R;

/**
 * How-to-use guide for any model that has no guide of its own.
 */
public class Dialog_Fragment_Howuser2 extends Dialog_Fragment_HowuserBase {

    /**
     * Holds the latest instance from newInstance; nothing in this class reads it.
     */
    private static Dialog_Fragment_Howuser2 fragment;

    /**
     * Each call replaces the static fragment field with the new instance; the arguments bundle
     * stays empty.
     */
    public static Dialog_Fragment_Howuser2 newInstance() {
        fragment = new Dialog_Fragment_Howuser2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getGuideTextId() {
        return R.string.dialog_howuser2_text;
    }
}
