package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.youth.banner.Banner;

/**
 * Binding for R.layout.top_banner_view.
 */
public final class TopBannerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Banner bvTopBanner;

  @NonNull
  public final ImageView ivBg;

  public TopBannerViewBinding(@NonNull FrameLayout rootView, @NonNull Banner bvTopBanner,
      @NonNull ImageView ivBg) {
    this.rootView = rootView;
    this.bvTopBanner = bvTopBanner;
    this.ivBg = ivBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static TopBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBannerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bv_top_banner;
      Banner bvTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (bvTopBanner == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      return new TopBannerViewBinding((FrameLayout) rootView, bvTopBanner, ivBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
