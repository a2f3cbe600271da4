/*
 * Inflates or wraps the recycler_view layout, whose root is itself a RecyclerView, and exposes
 * that one view through both fields. Both inflate overloads funnel into bind, which only checks
 * for null and casts, so no child lookup can fail here.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

/**
 * A view binding class for the layout {@code recycler_view.xml}.
 */
public final class RecyclerViewBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code recycler_view.xml}. */
  @NonNull
  public final RecyclerView root;

  /** The root {@link androidx.recyclerview.widget.RecyclerView} itself. */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * When built by bind, root and recyclerView are the same instance.
   */
  public RecyclerViewBinding(@NonNull RecyclerView root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets matching layout params; attaching
    // happens through addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new RecyclerViewBinding((RecyclerView) rootView, recyclerView);
  }
}
