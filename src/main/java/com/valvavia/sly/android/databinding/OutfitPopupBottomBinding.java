package com.valvavia.sly.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.outfit_popup_bottom, included by other layouts; only its root is bound.
 */
public final class OutfitPopupBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public OutfitPopupBottomBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutfitPopupBottomBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds. Without this check, a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OutfitPopupBottomBinding((LinearLayout) rootView);
  }
}
