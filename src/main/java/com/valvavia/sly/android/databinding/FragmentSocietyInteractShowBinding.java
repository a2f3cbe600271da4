/*
 * Wraps an inflated layout whose LinearLayout root holds a title TextView, a SmartRefreshLayout
 * and a RecyclerView, giving callers typed final references to each. Every inflate path ends in
 * bind, which resolves the three views in order and refuses to build a binding unless all three
 * exist. Because the fields are final and non-null once construction succeeds, callers can attach
 * refresh listeners and adapters without null checks.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_society_interact_show layout that the code reads.
 */
public final class FragmentSocietyInteractShowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvInteractName;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentSocietyInteractShowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvInteractName, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvInteractName = tvInteractName;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocietyInteractShowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root keeps only the layout params its own layout resource gives
    // it and stays detached until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocietyInteractShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; parent is used only for layout params, and
    // addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_society_interact_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocietyInteractShowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: tv_interact_name, then refresh_layout, then recycler_view.
    // The first one that returns null ends the block with its id still held in id.
    missingId: {
      id = R.id.tv_interact_name;
      TextView tvInteractName = ViewBindings.findChildViewById(rootView, id);
      if (tvInteractName == null) {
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

      // The root is cast to LinearLayout, so a different root type in the layout fails here with
      // ClassCastException.
      return new FragmentSocietyInteractShowBinding((LinearLayout) rootView, tvInteractName,
          refreshLayout, recyclerView);
    }
    // The message carries the full resource name, for example package:id/refresh_layout when only
    // the refresh view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
