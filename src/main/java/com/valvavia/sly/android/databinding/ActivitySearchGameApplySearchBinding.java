/*
 * Wraps the activity_search_game_apply_search layout and exposes its root and the ll_apply child,
 * both as LinearLayout. inflate creates the view tree and delegates to bind, which is also the
 * entry point for a tree inflated elsewhere.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_search_game_apply_search layout that the code reads.
 */
public final class ActivitySearchGameApplySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llApply;

  public ActivitySearchGameApplySearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llApply) {
    this.rootView = rootView;
    this.llApply = llApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGameApplySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGameApplySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_game_apply_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGameApplySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_apply;
      // The generic lookup result is cast to LinearLayout on assignment, so a view of another type
      // under this id throws ClassCastException rather than yielding null.
      LinearLayout llApply = ViewBindings.findChildViewById(rootView, id);
      if (llApply == null) {
        break missingId;
      }

      return new ActivitySearchGameApplySearchBinding((LinearLayout) rootView, llApply);
    }
    // Reached only through the break above, with id still R.id.ll_apply, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
