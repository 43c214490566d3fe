/*
 * Inflates the static help layout; passing false leaves attaching to the fragment manager, which
 * adds the view to container itself.
 */
package com.tornelio.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The help tab of activity_fragment_main: questions and answers about using the device.
 */
public class activity_Fragment_helpPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_help_page, container, false);
    }
}
