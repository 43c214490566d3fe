/*
 * Connects CameraLightActivity's bound fields and click handler to the views of its layout, and
 * undoes this on unbind. The constructor looks up each required view by id and casts it to the
 * field's type. It routes clicks on the three preset labels through a debouncing listener to
 * onViewClicked. The three view fields keep those clickable views so unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.tornelio.plugin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.MinoMex.works.ui.AdjustLineView;

public class CameraLightActivity_ViewBinding implements Unbinder {
    private CameraLightActivity target;
    private View view7f070282;
    private View view7f07027f;
    private View view7f070280;

    public CameraLightActivity_ViewBinding(CameraLightActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public CameraLightActivity_ViewBinding(final CameraLightActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has another type, and the
        // message names the field.
        target.adjust_camera_light = Utils.findRequiredViewAsType(source, R.id.adjust_camera_light, "field 'adjust_camera_light'", AdjustLineView.class);
        view = Utils.findRequiredView(source, R.id.tv_camera_stand, "field 'tv_camera_stand' and method 'onViewClicked'");
        target.tv_camera_stand = Utils.castView(view, R.id.tv_camera_stand, "field 'tv_camera_stand'", TextView.class);
        view7f070282 = view;
        // Further clicks on any bound view are ignored until the main thread runs the listener's
        // re-enable step, so a double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera_acen, "field 'tv_camera_acen' and method 'onViewClicked'");
        target.tv_camera_acen = Utils.castView(view, R.id.tv_camera_acen, "field 'tv_camera_acen'", TextView.class);
        view7f07027f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera_high_light, "field 'tv_camera_high_light' and method 'onViewClicked'");
        target.tv_camera_high_light = Utils.castView(view, R.id.tv_camera_high_light, "field 'tv_camera_high_light'", TextView.class);
        view7f070280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CameraLightActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adjust_camera_light = null;
        target.tv_camera_stand = null;
        target.tv_camera_acen = null;
        target.tv_camera_high_light = null;

        view7f070282.setOnClickListener(null);
        view7f070282 = null;
        view7f07027f.setOnClickListener(null);
        view7f07027f = null;
        view7f070280.setOnClickListener(null);
        view7f070280 = null;
    }
}
