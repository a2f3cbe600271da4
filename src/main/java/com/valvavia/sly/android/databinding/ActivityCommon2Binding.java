/*
 * Binds the activity_common2 layout's root FrameLayout and exposes eight views under it: two
 * background images, a container, a title bar, a back image, a title text, and header and content
 * FrameLayouts. bind looks up the eight by ID, from iv_bg1 to fl_content, in a fixed order and
 * builds the instance only when every one is found. The first ID that fails ends the search and is
 * reported by resource name in a NullPointerException.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_common2 layout that the code reads.
 */
public final class ActivityCommon2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivBg2;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Takes the views after the root in lookup order and makes no checks, so instances built
   * directly skip bind's existence checks.
   */
  public ActivityCommon2Binding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg1,
      @NonNull ImageView ivBg2, @NonNull FrameLayout flContainer,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
      @NonNull FrameLayout flHeader, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.ivBg1 = ivBg1;
    this.ivBg2 = ivBg2;
    this.flContainer = flContainer;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.flHeader = flHeader;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommon2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root, which bind casts to FrameLayout; parent
    // still supplies layout params when non-null.
    View root = inflater.inflate(R.layout.activity_common2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommon2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the whole tree under rootView, so nesting among these views does not
    // affect the result; only their IDs do.
    missingId: {
      id = R.id.iv_bg1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.iv_bg2;
      ImageView ivBg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg2 == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        // Example: if the first five views are found and tv_title is not, id is R.id.tv_title at
        // the break, and fl_header and fl_content are never searched.
        break missingId;
      }

      id = R.id.fl_header;
      FrameLayout flHeader = ViewBindings.findChildViewById(rootView, id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ActivityCommon2Binding((FrameLayout) rootView, ivBg1, ivBg2, flContainer,
          clTitleBar, ivBack, tvTitle, flHeader, flContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
