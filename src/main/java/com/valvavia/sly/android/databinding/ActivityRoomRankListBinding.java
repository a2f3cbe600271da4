/*
 * Gives typed access to the activity_room_rank_list layout: its root LinearLayout plus four
 * required views, one of them a TabLayout and one a ViewPager2. inflate builds the tree and passes
 * it to bind. bind looks up each view by id in a fixed order, builds the binding only if every one
 * exists, and otherwise throws naming the first missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_room_rank_list layout that the code reads.
 */
public final class ActivityRoomRankListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the references unchecked; bind guarantees they are non-null.
   */
  public ActivityRoomRankListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain,
      @NonNull ImageView ivBack, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.ivBack = ivBack;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters, and attachment is done below, so it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_room_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomRankListBinding bind(@NonNull View rootView) {
    // Tracks the id of the latest lookup so the failure path can name the view that was absent.
    int id;
    // The first missing view ends the search. For example, if ll_main and iv_back are found but
    // tab_layout is not, id equals R.id.tab_layout and view_pager is never looked up.
    missingId: {
      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. rootView must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityRoomRankListBinding((LinearLayout) rootView, llMain, ivBack, tabLayout,
          viewPager);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
