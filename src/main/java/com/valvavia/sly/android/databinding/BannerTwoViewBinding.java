/*
 * Holds typed references to the LinearLayout root of banner_two_view and to two Banner widgets,
 * each paired with a FrameLayout container. inflate creates the tree and passes its root to bind.
 * bind requires all four children and returns the immutable binding, or throws, naming the first
 * absent ID. The two banners share a type but are separate views found under different IDs, so
 * swapping the IDs would silently swap the fields.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.youth.banner.Banner;

/**
 * Binding for R.layout.banner_two_view.
 */
public final class BannerTwoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Banner recommendBanner;

  @NonNull
  public final FrameLayout recommendContainer;

  @NonNull
  public final Banner topBanner;

  @NonNull
  public final FrameLayout topContainer;

  public BannerTwoViewBinding(@NonNull LinearLayout rootView, @NonNull Banner recommendBanner,
      @NonNull FrameLayout recommendContainer, @NonNull Banner topBanner,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.recommendBanner = recommendBanner;
    this.recommendContainer = recommendContainer;
    this.topBanner = topBanner;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static BannerTwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives this layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.banner_two_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerTwoViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run recommend_banner, recommend_container, top_banner, top_container; if both top_
    // IDs were missing, the exception would name top_banner only.
    missingId: {
      id = R.id.recommend_banner;
      Banner recommendBanner = ViewBindings.findChildViewById(rootView, id);
      if (recommendBanner == null) {
        break missingId;
      }

      id = R.id.recommend_container;
      FrameLayout recommendContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendContainer == null) {
        break missingId;
      }

      id = R.id.top_banner;
      Banner topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even with every child
      // present.
      return new BannerTwoViewBinding((LinearLayout) rootView, recommendBanner, recommendContainer,
          topBanner, topContainer);
    }
    // getResourceName turns the failing int ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
