/*
 * Binds five views of the activity_head_line_center layout under a LinearLayout root. These are a
 * title bar, a back ImageView, a title TextView, a second TextView and a RecyclerView. inflate
 * produces the tree and bind looks up the five views in order, so a returned binding has them all
 * and a missing one raises NullPointerException naming its ID.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_head_line_center layout that the code reads.
 */
public final class ActivityHeadLineCenterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as RelativeLayout for this layout; bind throws ClassCastException if the view under
   * title_bar is of another class, even where a title_bar in another layout is a LinearLayout.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMyHeadLine;

  @NonNull
  public final RecyclerView rvHeadLine;

  /**
   * Only stores the references; presence and types are enforced by bind, not here.
   */
  public ActivityHeadLineCenterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
      @NonNull TextView tvMyHeadLine, @NonNull RecyclerView rvHeadLine) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvMyHeadLine = tvMyHeadLine;
    this.rvHeadLine = rvHeadLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadLineCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller gets a detached root and places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadLineCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is this layout's root; any attaching is done
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_head_line_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadLineCenterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so an early break leaves it at the missing view's ID.
    int id;
    missingId: {
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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
        break missingId;
      }

      id = R.id.tv_my_head_line;
      TextView tvMyHeadLine = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHeadLine == null) {
        break missingId;
      }

      id = R.id.rv_head_line;
      RecyclerView rvHeadLine = ViewBindings.findChildViewById(rootView, id);
      if (rvHeadLine == null) {
        break missingId;
      }

      // Reached once title_bar, iv_back, tv_title, tv_my_head_line and rv_head_line are all found;
      // the root must be a LinearLayout.
      return new ActivityHeadLineCenterBinding((LinearLayout) rootView, titleBar, ivBack, tvTitle,
          tvMyHeadLine, rvHeadLine);
    }
    // For example, if rv_head_line is missing, the four lookups before it pass and the message
    // ends with the rv_head_line resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
