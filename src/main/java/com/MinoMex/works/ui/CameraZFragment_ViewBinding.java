/*
 * Fills CameraZFragment's texture_view from the inflated layout and clears it again on unbind, so
 * the fragment keeps no view after its view is destroyed.
 */
package com.MinoMex.works.ui;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornelio.plugin.R;

/**
 * Binds the preview view declared by @BindView on CameraZFragment; BaseFragment binds against the
 * fragment's inflated layout. unbind may be called only once.
 */
public class CameraZFragment_ViewBinding implements Unbinder {
  private CameraZFragment target;

  public CameraZFragment_ViewBinding(CameraZFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no such id or the view is not a TextureView.
    target.texture_view = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'texture_view'", TextureView.class);
  }

  @Override
  public void unbind() {
    CameraZFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind hits the check above.
    this.target = null;

    target.texture_view = null;
  }
}
