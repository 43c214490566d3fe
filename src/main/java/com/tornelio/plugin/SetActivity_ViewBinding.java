/*
 * Connects SetActivity's bound fields and click handler to its layout views, and reverses this on
 * unbind. Six views are looked up by id. The camera light row and the reset text also get
 * debouncing click listeners that forward to onViewClicked. Those two views are kept in fields so
 * unbind can remove the listeners after nulling the activity's fields.
 */
package com.tornelio.plugin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetActivity_ViewBinding implements Unbinder {
    private SetActivity target;
    private View view7f07021b;
    private View view7f0702a6;

    public SetActivity_ViewBinding(SetActivity target) {
        // Searches from the window's decor view, which requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    public SetActivity_ViewBinding(final SetActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent, and typed lookups also throw on a view
        // of the wrong class.
        target.view_top_status = Utils.findRequiredView(source, R.id.view_top_status, "field 'view_top_status'");
        view = Utils.findRequiredView(source, R.id.rl_camera_light, "field 'rl_camera_light' and method 'onViewClicked'");
        target.rl_camera_light = Utils.castView(view, R.id.rl_camera_light, "field 'rl_camera_light'",
          RelativeLayout.class);
        view7f07021b = view;
        // Further clicks are ignored until the main thread runs the listener's re-enable step, so
        // a double tap opens CameraLightActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rl_sensor = Utils.findRequiredViewAsType(source, R.id.rl_sensor, "field 'rl_sensor'",
          RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reset_default, "field 'tv_reset_default' and method 'onViewClicked'");
        target.tv_reset_default = Utils.castView(view, R.id.tv_reset_default, "field 'tv_reset_default'",
          TextView.class);
        view7f0702a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_camera_right = Utils.findRequiredViewAsType(source, R.id.tv_camera_right,
          "field 'tv_camera_right'", TextView.class);
        target.cb_sensor = Utils.findRequiredViewAsType(source, R.id.cb_sensor, "field 'cb_sensor'",
          CheckBox.class);
    }

    @Override
    public void unbind() {
        SetActivity target = this.target;
        // A second unbind throws, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.view_top_status = null;
        target.rl_camera_light = null;
        target.rl_sensor = null;
        target.tv_reset_default = null;
        target.tv_camera_right = null;
        target.cb_sensor = null;

        view7f07021b.setOnClickListener(null);
        view7f07021b = null;
        view7f0702a6.setOnClickListener(null);
        view7f0702a6 = null;
    }
}
