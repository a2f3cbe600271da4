/*
 * Holds the views of a society search result layout: a FrameLayout root holding a result
 * RecyclerView, a LinearLayout and a second RecyclerView. bind finds all three children beneath
 * the root in order. It throws a NullPointerException naming the first one that is missing. The
 * two RecyclerViews are separate fields, so each can be given its own adapter and layout manager.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_search_society_result layout that the code reads.
 */
public final class FragmentSearchSocietyResultBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView resultRecyclerView;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final RecyclerView recommendRecyclerView;

  /**
   * The order of the two RecyclerView parameters matters because they share a type:
   * resultRecyclerView comes before recommendRecyclerView, matching the call in bind.
   */
  public FragmentSearchSocietyResultBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView resultRecyclerView, @NonNull LinearLayout recommendLayout,
      @NonNull RecyclerView recommendRecyclerView) {
    this.rootView = rootView;
    this.resultRecyclerView = resultRecyclerView;
    this.recommendLayout = recommendLayout;
    this.recommendRecyclerView = recommendRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSocietyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSocietyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_society_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSocietyResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.result_recycler_view;
      RecyclerView resultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommend_layout;
      LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      // recommend_recycler_view is searched from the root, not from recommendLayout, so it is
      // found wherever it sits under the root.
      id = R.id.recommend_recycler_view;
      RecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecyclerView == null) {
        break missingId;
      }

      // Casting to FrameLayout ties bind to this layout's root type; a root of any other type
      // would throw ClassCastException here, after all three lookups had succeeded.
      return new FragmentSearchSocietyResultBinding((FrameLayout) rootView, resultRecyclerView,
          recommendLayout, recommendRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
