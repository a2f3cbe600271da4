/*
 * Wraps the inflated activity_personal_honor_society_level layout, whose root is a single
 * SocietyPersonLevel widget with no child lookups. Both inflate overloads reach bind, which
 * rejects a null view and casts it to that widget type.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.SocietyPersonLevel;

/**
 * Binds the views of the activity_personal_honor_society_level layout that the code reads.
 */
public final class ActivityPersonalHonorSocietyLevelBinding implements ViewBinding {
  @NonNull
  public final SocietyPersonLevel rootView;

  public ActivityPersonalHonorSocietyLevelBinding(@NonNull SocietyPersonLevel rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SocietyPersonLevel getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalHonorSocietyLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalHonorSocietyLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters, and attaching happens below. A null parent with
    // attachToParent true is therefore not allowed.
    View root = inflater.inflate(R.layout.activity_personal_honor_society_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalHonorSocietyLevelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a SocietyPersonLevel, or the cast throws ClassCastException.
    return new ActivityPersonalHonorSocietyLevelBinding((SocietyPersonLevel) rootView);
  }
}
