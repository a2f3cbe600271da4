/*
 * Binds the fragment_recommend layout: a FrameLayout root, a SmartRefreshLayout, a
 * NestedScrollView, three LinearLayouts and a FrameLayout under R.id.fl_error. Inflating builds
 * the tree and passes the root to bind, which looks up the six children in order. It either
 * returns a binding with all six set or throws for the first missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_recommend layout that the code reads.
 */
public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llRecommendTop;

  @NonNull
  public final LinearLayout llRecommendList;

  @NonNull
  public final FrameLayout flError;

  /**
   * Performs no lookups or checks; bind supplies views it has already verified as non-null.
   */
  public FragmentRecommendBinding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout llContent, @NonNull LinearLayout llRecommendTop,
      @NonNull LinearLayout llRecommendList, @NonNull FrameLayout flError) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.nestedScrollView = nestedScrollView;
    this.llContent = llContent;
    this.llRecommendTop = llRecommendTop;
    this.llRecommendList = llRecommendList;
    this.flError = flError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The view joins parent only after
      // inflation, so bind still receives the root FrameLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress and stays set when a search returns null. For example, if
    // swipeRefreshLayout is found but nestedScrollView is not, id equals R.id.nestedScrollView at
    // the exception.
    missingId: {
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_recommend_top;
      LinearLayout llRecommendTop = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendTop == null) {
        break missingId;
      }

      id = R.id.ll_recommend_list;
      LinearLayout llRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendList == null) {
        break missingId;
      }

      // fl_error is checked last, so its absence is reported only if every earlier child is
      // present.
      id = R.id.fl_error;
      FrameLayout flError = ViewBindings.findChildViewById(rootView, id);
      if (flError == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new FragmentRecommendBinding((FrameLayout) rootView, swipeRefreshLayout, nestedScrollView, llContent, llRecommendTop, llRecommendList, flError);
    }
    // This is reachable only through a break, so the method either returns a complete binding or
    // throws NullPointerException. It never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
