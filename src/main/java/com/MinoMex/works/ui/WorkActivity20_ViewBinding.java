/*
 * Looks up the camera view, the video view and the top frame under the activity's decor view or a
 * given root, stores them in the activity's fields, and routes taps on the top frame to
 * onViewClicked through a debouncing listener. flTopView keeps that view so unbind can detach the
 * listener after the activity's fields are nulled.
 */
package com.MinoMex.works.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornelio.plugin.R;

/**
 * Binds the work screen's views and the click handler declared by @BindView and @OnClick on
 * WorkActivity20. unbind may be called only once.
 */
public class WorkActivity20_ViewBinding implements Unbinder {
  private WorkActivity20 target;

  private View flTopView;

  public WorkActivity20_ViewBinding(WorkActivity20 target) {
    // Searches the decor view, so it must run after setContentView or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public WorkActivity20_ViewBinding(final WorkActivity20 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the stated class.
    target.work_view_camera_view = Utils.findRequiredViewAsType(source, R.id.work_view_camera_view, "field 'work_view_camera_view'", WorkVideoCameraView.class);
    target.baseVideoView = Utils.findRequiredViewAsType(source, R.id.baseVideoView, "field 'baseVideoView'", BaseVideoView.class);
    // The description names both the field and the method, so a missing view points at both in the
    // error.
    view = Utils.findRequiredView(source, R.id.fl_top, "field 'fl_top' and method 'onViewClicked'");
    target.fl_top = Utils.castView(view, R.id.fl_top, "field 'fl_top'", FrameLayout.class);
    flTopView = view;
    // The debouncing listener drops taps that come too fast after one another, so onViewClicked
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkActivity20 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind hits the check above.
    this.target = null;

    target.work_view_camera_view = null;
    target.baseVideoView = null;
    target.fl_top = null;

    // Removes the listener so the view no longer holds a reference to the activity.
    flTopView.setOnClickListener(null);
    flTopView = null;
  }
}
