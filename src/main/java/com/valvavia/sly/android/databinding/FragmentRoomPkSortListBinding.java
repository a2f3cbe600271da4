/*
 * Holds the views of a sort list layout: a LinearLayout root with a SmartRefreshLayout, a
 * RecyclerView, an empty-state LinearLayout and an included footer. bind finds the three plain
 * children first, then the footer container, and hands that container to the footer binding's
 * bind, which in turn binds its own nested level view. A missing view anywhere in this chain
 * raises a NullPointerException naming it, so a returned binding holds every view through the
 * footer and its level section.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_pk_sort_list layout that the code reads.
 */
public final class FragmentRoomPkSortListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * Nested binding for the included footer, which gives access to all of its views through this
   * one field.
   */
  @NonNull
  public final FragmentRoomPkSortListFooterBinding layoutFooter;

  public FragmentRoomPkSortListBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout llEmpty, @NonNull FragmentRoomPkSortListFooterBinding layoutFooter) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.llEmpty = llEmpty;
    this.layoutFooter = layoutFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomPkSortListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomPkSortListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_pk_sort_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomPkSortListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      // Found as a plain View because only its id is needed here; the footer binding then checks
      // that view's children and casts it to its own root type.
      View layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }
      // If a view inside the footer is missing, the exception comes from the footer's bind and
      // names that inner view, not layout_footer.
      FragmentRoomPkSortListFooterBinding binding_layoutFooter = FragmentRoomPkSortListFooterBinding.bind(layoutFooter);

      return new FragmentRoomPkSortListBinding((LinearLayout) rootView, refreshLayout, recyclerView,
          llEmpty, binding_layoutFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
