/*
 * Gives typed access to twenty-five views of the activity_community_group layout under a
 * FrameLayout root. These are a background image, a refresh layout, an app bar, tabs, post and
 * sort controls, two RecyclerViews, an error area, title-bar controls, and avatar, name and count
 * texts. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * view by ID in a fixed order and stops at the first one it cannot find. The binding keeps only
 * final references into that tree, so the views stay owned by their hierarchy and the binding must
 * be rebuilt if the tree is inflated again.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.DrawableText;

/**
 * Binds the views of the activity_community_group layout that the code reads.
 */
public final class ActivityCommunityGroupBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind casts the root to FrameLayout,
   * so a layout with another root class fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Held as a plain View, so code that needs a particular widget type has to cast it itself.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RadioGroup rgTabs;

  @NonNull
  public final TextView tvPostLabel;

  @NonNull
  public final TextView tvPostCount;

  /**
   * Held as the DrawableText widget type; if the view under tv_sort is of another class, bind
   * fails with ClassCastException at the lookup rather than reporting it missing.
   */
  @NonNull
  public final DrawableText tvSort;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleFollow;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView btnPublish;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPostNum;

  @NonNull
  public final TextView tvFollowNum;

  public ActivityCommunityGroupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBackground, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull View toolbar, @NonNull LinearLayout llTop,
      @NonNull TextView tvFollow, @NonNull LinearLayout contentLayout, @NonNull RadioGroup rgTabs,
      @NonNull TextView tvPostLabel, @NonNull TextView tvPostCount, @NonNull DrawableText tvSort,
      @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvPosts,
      @NonNull LinearLayout errorLayout, @NonNull LinearLayout titleBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivTopBack, @NonNull TextView tvTitle, @NonNull TextView tvTitleFollow,
      @NonNull ImageView ivShare, @NonNull ImageView btnPublish, @NonNull ImageView ivAvatar,
      @NonNull TextView tvName, @NonNull TextView tvPostNum, @NonNull TextView tvFollowNum) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.refreshLayout = refreshLayout;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.llTop = llTop;
    this.tvFollow = tvFollow;
    this.contentLayout = contentLayout;
    this.rgTabs = rgTabs;
    this.tvPostLabel = tvPostLabel;
    this.tvPostCount = tvPostCount;
    this.tvSort = tvSort;
    this.rvGroups = rvGroups;
    this.rvPosts = rvPosts;
    this.errorLayout = errorLayout;
    this.titleBar = titleBar;
    this.ivBack = ivBack;
    this.ivTopBack = ivTopBack;
    this.tvTitle = tvTitle;
    this.tvTitleFollow = tvTitleFollow;
    this.ivShare = ivShare;
    this.btnPublish = btnPublish;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvPostNum = tvPostNum;
    this.tvFollowNum = tvFollowNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout params from the XML are not applied and
    // the view is left unattached for the caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // not the parent; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_community_group, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityGroupBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when the labeled block is left early it still holds
    // the ID that failed; only the first absent view is reported, even if later ones are also
    // missing.
    int id;
    missingId: {
      id = R.id.iv_background;
      // findChildViewById searches the views under rootView for this ID and returns null when none
      // matches, which sends control to the error path after the block.
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only presence is checked for toolbar; its class is not narrowed beyond View.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rg_tabs;
      RadioGroup rgTabs = ViewBindings.findChildViewById(rootView, id);
      if (rgTabs == null) {
        break missingId;
      }

      id = R.id.tv_post_label;
      TextView tvPostLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPostLabel == null) {
        break missingId;
      }

      id = R.id.tv_post_count;
      TextView tvPostCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPostCount == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      DrawableText tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.rv_groups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.rv_posts;
      RecyclerView rvPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvPosts == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_top_back;
      ImageView ivTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_follow;
      TextView tvTitleFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFollow == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      ImageView btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_post_num;
      TextView tvPostNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPostNum == null) {
        break missingId;
      }

      id = R.id.tv_follow_num;
      TextView tvFollowNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowNum == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups have found their views; the cast requires the
      // inflated root to be a FrameLayout.
      return new ActivityCommunityGroupBinding((FrameLayout) rootView, ivBackground, refreshLayout,
          appBarLayout, toolbar, llTop, tvFollow, contentLayout, rgTabs, tvPostLabel, tvPostCount,
          tvSort, rvGroups, rvPosts, errorLayout, titleBar, ivBack, ivTopBack, tvTitle,
          tvTitleFollow, ivShare, btnPublish, ivAvatar, tvName, tvPostNum, tvFollowNum);
    }
    // Turns the numeric ID into its full resource name so the message names the view. For example,
    // if rv_posts is absent, the lookups from iv_background through rv_groups succeed, the break
    // leaves id at R.id.rv_posts, and the exception message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
