/*
 * Connects WorkCoverSelectTakePhoto's layout to its fields and click handler through ButterKnife.
 * The constructor looks up five views, assigns the two ImageView fields and gives all five views a
 * debouncing listener that forwards to onViewClicked. unbind undoes this once, clearing the fields
 * and listeners.
 */
package com.MinoMex.works.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornelio.plugin.R;

public class WorkCoverSelectTakePhoto_ViewBinding implements Unbinder {
  private WorkCoverSelectTakePhoto target;

  /**
   * These references are kept only so that unbind can detach the listeners later.
   */
  private View ivTopView;
  private View ivBottomView;
  private View llTopView;
  private View viewLeftView;
  private View viewRightView;

  public WorkCoverSelectTakePhoto_ViewBinding(WorkCoverSelectTakePhoto target) {
    // The activity form searches the window's decor view, so every view in the content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public WorkCoverSelectTakePhoto_ViewBinding(final WorkCoverSelectTakePhoto target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'iv_top' and method 'onViewClicked'");
    target.iv_top = Utils.castView(view, R.id.iv_top, "field 'iv_top'", ImageView.class);
    ivTopView = view;
    // The debouncing listener keeps rapid repeated taps from calling onViewClicked more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom, "field 'iv_bottom' and method 'onViewClicked'");
    target.iv_bottom = Utils.castView(view, R.id.iv_bottom, "field 'iv_bottom'", ImageView.class);
    ivBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views get only a click listener, since the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.ll_top, "method 'onViewClicked'");
    llTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_left, "method 'onViewClicked'");
    viewLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_right, "method 'onViewClicked'");
    viewRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WorkCoverSelectTakePhoto target = this.target;
    // Nulling target on the first call makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_top = null;
    target.iv_bottom = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    ivTopView.setOnClickListener(null);
    ivTopView = null;
    ivBottomView.setOnClickListener(null);
    ivBottomView = null;
    llTopView.setOnClickListener(null);
    llTopView = null;
    viewLeftView.setOnClickListener(null);
    viewLeftView = null;
    viewRightView.setOnClickListener(null);
    viewRightView = null;
  }
}
