/*
 * Wraps the inflated activity_personal_honor_person_level layout, whose whole content is one
 * TextView root. No child lookups are made. Both inflate overloads end in bind, which rejects a
 * null view and casts it.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_personal_honor_person_level layout that the code reads.
 */
public final class ActivityPersonalHonorPersonLevelBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ActivityPersonalHonorPersonLevelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalHonorPersonLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalHonorPersonLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here, and attaching is left to the next step. Parent
    // therefore must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_personal_honor_person_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalHonorPersonLevelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or the cast throws ClassCastException.
    return new ActivityPersonalHonorPersonLevelBinding((TextView) rootView);
  }
}
