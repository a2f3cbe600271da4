/*
 * Holds the views of a search list layout: a LinearLayout root with a SearchUserView, a
 * SmartRefreshLayout, a RecyclerView and a ViewStub for the empty state. Three of the four field
 * names differ from the XML ids, so bind maps search_view, swipeRefreshLayout and
 * search_empty_view onto searchUserView, refreshLayout and emptyStub. bind stops at the first
 * missing child and throws with that id's resource name.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.SearchUserView;

/**
 * Binds the views of the fragment_search_recycler_view layout that the code reads.
 */
public final class FragmentSearchRecyclerViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SearchUserView searchUserView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the stub, not its inflated content. Once the stub is inflated it leaves the view
   * hierarchy, so this field keeps pointing at a detached stub, and a second inflate on it throws.
   */
  @NonNull
  public final ViewStub emptyStub;

  public FragmentSearchRecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull SearchUserView searchUserView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull ViewStub emptyStub) {
    this.rootView = rootView;
    this.searchUserView = searchUserView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyStub = emptyStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_view;
      SearchUserView searchUserView = ViewBindings.findChildViewById(rootView, id);
      if (searchUserView == null) {
        break missingId;
      }

      // Looked up by the id swipeRefreshLayout, so an error here names swipeRefreshLayout rather
      // than the field name refreshLayout.
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_empty_view;
      // The stub must still be uninflated when bind runs, because after inflation it is no longer
      // in the hierarchy for this search to find.
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      return new FragmentSearchRecyclerViewBinding((LinearLayout) rootView, searchUserView,
          refreshLayout, recyclerView, emptyStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
