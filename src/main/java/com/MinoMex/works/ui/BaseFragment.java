/*
 * Subclasses supply only a layout id and a setup step. The binding made in onCreateView lives
 * until onDestroyView, so bound fields can be used from initFragment until the view is torn down,
 * while activity stays set for the whole attachment.
 */
package com.MinoMex.works.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the work screen's fragments: inflates getLayoutResId(), binds the views with ButterKnife
 * (Xxx_ViewBinding), then calls initFragment. activity is the host, set once attached.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    private Unbinder mUnBinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken at attach time so subclasses can reach the host before any view exists.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Kept so onDestroyView can release exactly this binding; it must run before initFragment
        // reads any bound field.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so all @BindView fields are already filled when initFragment starts.
        initFragment(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment holds no views while its view is gone.
        mUnBinder.unbind();
    }

    public abstract int getLayoutResId();

    public abstract void initFragment(Bundle bundle);
}
