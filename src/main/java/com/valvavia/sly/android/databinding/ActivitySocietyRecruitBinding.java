/*
 * Holds typed references to the FrameLayout root, the refresh container, the list and the publish
 * button of the activity_society_recruit layout. inflate creates the view tree and passes its root
 * to bind. bind finds the three required children by ID and builds the immutable binding, or
 * throws, naming the first ID that is absent.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_society_recruit layout that the code reads.
 */
public final class ActivitySocietyRecruitBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView ivPublishRecruit;

  public ActivitySocietyRecruitBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView ivPublishRecruit) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.ivPublishRecruit = ivPublishRecruit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocietyRecruitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given layout params from a container nor attached; the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyRecruitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root, which is what bind expects;
    // attaching happens separately below, and a null parent with attachToParent set fails there
    // with NullPointerException.
    View root = inflater.inflate(R.layout.activity_society_recruit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyRecruitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order refresh_layout, recycler_view, iv_publish_recruit. The IDs are
    // app-wide, but the search is limited to this rootView's tree, so a view with the same ID in
    // another layout is not picked up.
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

      id = R.id.iv_publish_recruit;
      ImageView ivPublishRecruit = ViewBindings.findChildViewById(rootView, id);
      if (ivPublishRecruit == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout.
      return new ActivitySocietyRecruitBinding((FrameLayout) rootView, refreshLayout, recyclerView,
          ivPublishRecruit);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
