/*
 * Exposes the fragment_my_archive layout through a FrameLayout root plus three children: a
 * SmartRefreshLayout, a RecyclerView under R.id.rv and a FrameLayout under R.id.commend_fl.
 * Inflation delegates to bind, which searches the tree for each id in field order. The binding is
 * constructed only when all three children are present.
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
 * Binds the views of the fragment_my_archive layout that the code reads.
 */
public final class FragmentMyArchiveBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final FrameLayout commendFl;

  public FragmentMyArchiveBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv,
      @NonNull FrameLayout commendFl) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.commendFl = commendFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot set to false gives the root layout params suited
    // to that parent, while the call still returns the root view itself.
    View root = inflater.inflate(R.layout.fragment_my_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyArchiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The lookup order decides which id is reported. With refresh_layout and rv present but
      // commend_fl absent, id is R.id.commend_fl when the block breaks.
      id = R.id.commend_fl;
      FrameLayout commendFl = ViewBindings.findChildViewById(rootView, id);
      if (commendFl == null) {
        break missingId;
      }

      return new FragmentMyArchiveBinding((FrameLayout) rootView, refreshLayout, rv, commendFl);
    }
    // A missing view surfaces as a NullPointerException with the resource name appended, never as
    // a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
