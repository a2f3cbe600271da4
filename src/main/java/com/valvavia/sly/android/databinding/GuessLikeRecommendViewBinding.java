/*
 * Wraps an inflated recommendation layout whose LinearLayout root holds a refresh icon inside a
 * refresh row, a RecyclerView and a title TextView, exposing each as a final field. Every inflate
 * path ends in bind, which resolves the four views in a fixed order. bind constructs the binding
 * only when all four are found, and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binding for R.layout.guess_like_recommend_view.
 */
public final class GuessLikeRecommendViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final RecyclerView rvGuessLike;

  @NonNull
  public final TextView tvTitle;

  public GuessLikeRecommendViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout llRefresh,
      @NonNull RecyclerView rvGuessLike, @NonNull TextView tvTitle) {
    // Fields are assigned once and are final, so a binding instance always refers to the views
    // found by the bind call that created it.
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llRefresh = llRefresh;
    this.rvGuessLike = rvGuessLike;
    this.tvTitle = tvTitle;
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
  public static GuessLikeRecommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guess_like_recommend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuessLikeRecommendViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // iv_refresh is looked up before ll_refresh; each lookup is independent, so the icon need
      // not sit inside the refresh row for bind to succeed.
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_refresh;
      LinearLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      // The generic result is cast to RecyclerView on assignment; a different view type under
      // rv_guess_like throws ClassCastException.
      id = R.id.rv_guess_like;
      RecyclerView rvGuessLike = ViewBindings.findChildViewById(rootView, id);
      if (rvGuessLike == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root; the remaining arguments follow the
      // constructor's order.
      return new GuessLikeRecommendViewBinding((LinearLayout) rootView, ivRefresh, llRefresh,
          rvGuessLike, tvTitle);
    }
    // For example, a layout without ll_refresh but with iv_refresh gives a message ending in
    // id/ll_refresh, because id was last set to that value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
