/*
 * Wraps the dark empty-search layout, whose root is bound twice: as rootView for getRoot and as
 * the field root, both the same ConstraintLayout.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

public final class ViewSearchEmptyDarkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes one cast root for both.
   */
  @NonNull
  public final ConstraintLayout root;

  public ViewSearchEmptyDarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchEmptyDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchEmptyDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's root even when a parent is
    // given. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_search_empty_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchEmptyDarkBinding bind(@NonNull View rootView) {
    // The null check runs before the cast. A null argument gives a NullPointerException naming
    // rootView, while a root that is not a ConstraintLayout gives a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout root = (ConstraintLayout) rootView;

    return new ViewSearchEmptyDarkBinding((ConstraintLayout) rootView, root);
  }
}
