/*
 * Wraps the refresh_header_transparent layout, whose LinearLayout root has no bound children, so
 * the binding holds only the root.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

/**
 * A view binding class for the layout {@code refresh_header_transparent.xml}.
 */
public final class RefreshHeaderTransparentBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code refresh_header_transparent.xml}. */
  @NonNull
  public final LinearLayout root;

  public RefreshHeaderTransparentBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshHeaderTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshHeaderTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the inflated root parent-derived layout params without attaching it;
    // addView then attaches it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.refresh_header_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshHeaderTransparentBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this null check is the only validation before the cast; a root
    // of another type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RefreshHeaderTransparentBinding((LinearLayout) rootView);
  }
}
