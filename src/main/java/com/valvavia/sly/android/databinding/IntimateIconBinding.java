package com.valvavia.sly.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.view.widget.IntimateIcon;

/**
 * Binding for R.layout.intimate_icon, included by other layouts; its root is the relation icon.
 */
public final class IntimateIconBinding implements ViewBinding {
  @NonNull
  public final IntimateIcon rootView;

  public IntimateIconBinding(@NonNull IntimateIcon rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IntimateIcon getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimateIconBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds. Without this check, a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IntimateIconBinding((IntimateIcon) rootView);
  }
}
