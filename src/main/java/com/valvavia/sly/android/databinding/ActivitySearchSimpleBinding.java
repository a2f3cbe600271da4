/*
 * Binds the activity_search_simple layout: a LinearLayout root plus six child views, among them an
 * EditText and a TagView from the app's own view package. bind looks the children up in a fixed
 * order, stops at the first one missing and reports its resource name. The inflate overloads only
 * create the tree and hand it to bind.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.tagview.TagView;

/**
 * Binds the views of the activity_search_simple layout that the code reads.
 */
public final class ActivitySearchSimpleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TextView tvClearHistory;

  /**
   * Typed as the app's TagView, so the view with id tag_list_view must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final TagView tagListView;

  public ActivitySearchSimpleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBack,
      @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull LinearLayout llHistory,
      @NonNull TextView tvClearHistory, @NonNull TagView tagListView) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.llHistory = llHistory;
    this.tvClearHistory = tvClearHistory;
    this.tagListView = tagListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_simple, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater, so the value passed to bind is always
      // the new root, even when it is attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order tv_back, et_search, iv_clear, ll_history, tv_clear_history,
    // tag_list_view. If, say, iv_clear is absent, the third break leaves id as R.id.iv_clear and
    // the last three views are never searched.
    missingId: {
      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.tv_clear_history;
      TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearHistory == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      TagView tagListView = ViewBindings.findChildViewById(rootView, id);
      if (tagListView == null) {
        break missingId;
      }

      // All six lookups succeeded; the root is cast to LinearLayout and each child is passed in
      // constructor order.
      return new ActivitySearchSimpleBinding((LinearLayout) rootView, tvBack, etSearch, ivClear,
          llHistory, tvClearHistory, tagListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
