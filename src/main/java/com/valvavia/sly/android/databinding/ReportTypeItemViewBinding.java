/*
 * Wraps report_type_item_view, a layout that is a single TextView, so the root is the only view
 * exposed. Both inflate overloads end in bind, which checks for null and casts.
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
 * A view binding class for the layout {@code report_type_item_view.xml}.
 */
public final class ReportTypeItemViewBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code report_type_item_view.xml}. */
  @NonNull
  public final TextView root;

  public ReportTypeItemViewBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ReportTypeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTypeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails at addView; otherwise parent only shapes the
    // layout params.
    View root = inflater.inflate(R.layout.report_type_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTypeItemViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView makes this cast throw ClassCastException.
    return new ReportTypeItemViewBinding((TextView) rootView);
  }
}
