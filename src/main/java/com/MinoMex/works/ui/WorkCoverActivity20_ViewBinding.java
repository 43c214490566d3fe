/*
 * Binds WorkCoverActivity20's views from the window's decor view, or from a given root. Taps on
 * ll_top_all are routed to onViewClicked through a Butter Knife debouncing listener. unbind clears
 * every bound field and the listener, and may run only once.
 */
package com.MinoMex.works.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornelio.plugin.R;

public class WorkCoverActivity20_ViewBinding implements Unbinder {
  private WorkCoverActivity20 target;

  private View llTopAllView;

  public WorkCoverActivity20_ViewBinding(WorkCoverActivity20 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkCoverActivity20_ViewBinding(final WorkCoverActivity20 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout without ll_top_all fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ll_top_all, "field 'll_top_all' and method 'onViewClicked'");
    target.ll_top_all = Utils.castView(view, R.id.ll_top_all, "field 'll_top_all'", RelativeLayout.class);
    // Kept so unbind can remove the click listener.
    llTopAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_arrow_mark = Utils.findRequiredViewAsType(source, R.id.ll_arrow_mark, "field 'll_arrow_mark'", LinearLayout.class);
    target.ll_first = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'll_first'", LinearLayout.class);
    target.ll_second = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'll_second'", LinearLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkCoverActivity20 target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_top_all = null;
    target.ll_arrow_mark = null;
    target.ll_first = null;
    target.ll_second = null;
    target.tv_hint = null;

    llTopAllView.setOnClickListener(null);
    llTopAllView = null;
  }
}
