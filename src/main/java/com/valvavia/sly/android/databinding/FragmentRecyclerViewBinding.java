/*
 * Inflates the fragment_recycler_view layout, or wraps one already inflated, and returns typed
 * references to its refresh container and list. Both inflate overloads end in bind. bind looks up
 * each required child by ID and builds the binding only when every lookup succeeds. Otherwise it
 * throws an exception that names the first ID it could not find.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_recycler_view layout that the code reads.
 */
public final class FragmentRecyclerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under the ID swipeRefreshLayout, while the V3 binding fills a field of the same name
   * from refresh_layout. The lookup ID in bind, not the field name, is what must match the layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentRecyclerViewBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs. Passing
    // parent still gives that root its layout parameters. Attaching happens separately just below.
    View root = inflater.inflate(R.layout.fragment_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being searched, so a failed lookup that breaks out of this
    // block leaves the failing ID for the error below. For example, a missing recycler_view leaves
    // id at R.id.recycler_view.
    missingId: {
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

      return new FragmentRecyclerViewBinding((FrameLayout) rootView, refreshLayout,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
