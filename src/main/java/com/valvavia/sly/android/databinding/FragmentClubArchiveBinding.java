/*
 * Binds the club archive screen: a search EditText, a SmartRefreshLayout, and two separate
 * RecyclerViews, one bound from recycler_view and one from search_recycler_view. inflate builds
 * the tree and passes its root to bind, which checks the four views in order. bind then either
 * returns a binding with every field set or throws with the first id that is absent.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_club_archive layout that the code reads.
 */
public final class FragmentClubArchiveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Bound from recycler_view; it is a different list from searchRecyclerView, and both must exist
   * in the layout for bind to succeed.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from search_recycler_view, which is looked up last, so it is reported only when the
   * three earlier views are all present.
   */
  @NonNull
  public final RecyclerView searchRecyclerView;

  public FragmentClubArchiveBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull RecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so bind always receives this layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_club_archive, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClubArchiveBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress; any break lands on the shared error path with that id
    // still set.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentClubArchiveBinding((LinearLayout) rootView, etSearch, refreshLayout, recyclerView, searchRecyclerView);
    }
    // Example: with et_search and refresh_layout found but recycler_view absent, the message names
    // recycler_view, and search_recycler_view is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
