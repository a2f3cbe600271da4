/*
 * Binds the activity_base layout, whose root FrameLayout is also exposed as rootLayout and which
 * contains a baseContainer FrameLayout. bind does a single ID lookup, for base_container, and
 * throws with that ID's resource name if it is missing.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_base layout that the code reads.
 */
public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView; bind passes the root twice instead of searching for it.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout baseContainer;

  public ActivityBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout baseContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.baseContainer = baseContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. With attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_container;
      FrameLayout baseContainer = ViewBindings.findChildViewById(rootView, id);
      if (baseContainer == null) {
        break missingId;
      }

      // Both casts need the layout root to be a FrameLayout. The root itself is never looked up by
      // ID, so only base_container can be reported missing.
      return new ActivityBaseBinding((FrameLayout) rootView, (FrameLayout) rootView, baseContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
