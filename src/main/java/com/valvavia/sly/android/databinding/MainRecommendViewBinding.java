/*
 * Binds the main_recommend_view layout, whose LinearLayout root holds eight required children: two
 * images, an inner LinearLayout, a tag RecyclerView and four text views. inflate creates the tree
 * without attaching it, optionally adds it to parent, and then hands the root to bind, so both
 * paths share one validation step. bind fetches each child by ID and either returns a binding with
 * every field non-null or throws NullPointerException naming the first missing ID.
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
 * Binding for R.layout.main_recommend_view.
 */
public final class MainRecommendViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivGameLogo;

  @NonNull
  public final LinearLayout llPost;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvOpenGame;

  @NonNull
  public final TextView tvTitle;

  public MainRecommendViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivGameLogo, @NonNull LinearLayout llPost, @NonNull RecyclerView rvTags,
      @NonNull TextView tvGameName, @NonNull TextView tvLabel, @NonNull TextView tvOpenGame,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivGameLogo = ivGameLogo;
    this.llPost = llPost;
    this.rvTags = rvTags;
    this.tvGameName = tvGameName;
    this.tvLabel = tvLabel;
    this.tvOpenGame = tvOpenGame;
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
  public static MainRecommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_recommend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRecommendViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported. For example, if both iv_cover and
      // tv_title are absent, only iv_cover appears in the message, because the block is left at
      // the first null.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_game_logo;
      ImageView ivGameLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGameLogo == null) {
        break missingId;
      }

      // llPost is a LinearLayout nested inside the root, found by searching below rootView, so it
      // is a separate view from the root even though both are LinearLayouts.
      id = R.id.ll_post;
      LinearLayout llPost = ViewBindings.findChildViewById(rootView, id);
      if (llPost == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_open_game;
      TextView tvOpenGame = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenGame == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every local here has passed its null check, which keeps the constructor's NonNull fields
      // true. The root cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new MainRecommendViewBinding((LinearLayout) rootView, ivCover, ivGameLogo, llPost,
          rvTags, tvGameName, tvLabel, tvOpenGame, tvTitle);
    }
    // This line is reached only by a break, with id set to the lookup that failed. For example, a
    // layout lacking tv_label reports that ID even though the five lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
