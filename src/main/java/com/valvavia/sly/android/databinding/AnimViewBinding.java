package com.valvavia.sly.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.view.widget.AnimViewWrapper;

/**
 * Binding for R.layout.anim_view, included by other layouts; its root is the animation wrapper.
 */
public final class AnimViewBinding implements ViewBinding {
  @NonNull
  public final AnimViewWrapper rootView;

  public AnimViewBinding(@NonNull AnimViewWrapper rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AnimViewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimViewBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds. Without this check, a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AnimViewBinding((AnimViewWrapper) rootView);
  }
}
