package com.valvavia.sly.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.second_line2, included by other layouts; only its root is bound.
 */
public final class SecondLine2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public SecondLine2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondLine2Binding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds. Without this check, a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SecondLine2Binding((LinearLayout) rootView);
  }
}
