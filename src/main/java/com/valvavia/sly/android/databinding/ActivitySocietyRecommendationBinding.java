/*
 * Holds typed references to the LinearLayout root and five required child views of the
 * activity_society_recommendation layout. Callers get an instance from inflate, which inflates the
 * layout and hands the new root to bind, or they call bind directly on a view tree that already
 * exists. bind looks up each child by ID in a fixed order. It then either builds the immutable
 * binding or throws, naming the first ID it could not find.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binds the views of the activity_society_recommendation layout that the code reads.
 */
public final class ActivitySocietyRecommendationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout flSociety;

  @NonNull
  public final RecyclerView rvSociety;

  @NonNull
  public final TextView btnSociety;

  public ActivitySocietyRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHot, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull FrameLayout flSociety, @NonNull RecyclerView rvSociety,
      @NonNull TextView btnSociety) {
    this.rootView = rootView;
    this.tvHot = tvHot;
    this.refreshLayout = refreshLayout;
    this.flSociety = flSociety;
    this.rvSociety = rvSociety;
    this.btnSociety = btnSociety;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocietyRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // parent; attaching is done by hand below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_society_recommendation, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyRecommendationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed; if tv_hot
    // and rv_society were both absent, the message would name tv_hot, because the search stops at
    // the first miss.
    missingId: {
      id = R.id.tv_hot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_society;
      FrameLayout flSociety = ViewBindings.findChildViewById(rootView, id);
      if (flSociety == null) {
        break missingId;
      }

      id = R.id.rv_society;
      RecyclerView rvSociety = ViewBindings.findChildViewById(rootView, id);
      if (rvSociety == null) {
        break missingId;
      }

      id = R.id.btn_society;
      TextView btnSociety = ViewBindings.findChildViewById(rootView, id);
      if (btnSociety == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when every child was
      // found.
      return new ActivitySocietyRecommendationBinding((LinearLayout) rootView, tvHot, refreshLayout,
          flSociety, rvSociety, btnSociety);
    }
    // getResourceName turns the numeric ID into its full resource name, ending in id/ and the
    // entry name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
