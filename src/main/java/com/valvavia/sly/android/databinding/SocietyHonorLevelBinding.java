package com.valvavia.sly.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.view.widget.SocietyPersonLevel;

/**
 * Binding for R.layout.society_honor_level, included by other layouts; its root is the level view.
 */
public final class SocietyHonorLevelBinding implements ViewBinding {
  @NonNull
  public final SocietyPersonLevel rootView;

  public SocietyHonorLevelBinding(@NonNull SocietyPersonLevel rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SocietyPersonLevel getRoot() {
    return rootView;
  }

  @NonNull
  public static SocietyHonorLevelBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds. Without this check, a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SocietyHonorLevelBinding((SocietyPersonLevel) rootView);
  }
}
