/*
 * Holds the views of a list screen whose LinearLayout root has nine looked-up children: a
 * RelativeLayout, three ImageViews, three LinearLayouts, a SmartRefreshLayout and a RecyclerView.
 * Both inflate overloads end in bind, which resolves the children in field order and builds the
 * binding only once every one is found. A missing child stops the search at once, and the thrown
 * NullPointerException names that child's resource, so later children are never looked up.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_pk_game_list layout that the code reads.
 */
public final class FragmentRoomPkGameListBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. Unlike the other fields it is not found by id; it is the
   * view passed to bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final ImageView ivCreateBattle;

  @NonNull
  public final ImageView ivQuickMatch;

  @NonNull
  public final LinearLayout llWaitJoin;

  @NonNull
  public final LinearLayout llInBattle;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvGameList;

  @NonNull
  public final LinearLayout llEmpty;

  public FragmentRoomPkGameListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTop, @NonNull ImageView ivCreateBattle,
      @NonNull ImageView ivQuickMatch, @NonNull LinearLayout llWaitJoin,
      @NonNull LinearLayout llInBattle, @NonNull ImageView ivStatusIcon,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvGameList,
      @NonNull LinearLayout llEmpty) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.ivCreateBattle = ivCreateBattle;
    this.ivQuickMatch = ivQuickMatch;
    this.llWaitJoin = llWaitJoin;
    this.llInBattle = llInBattle;
    this.ivStatusIcon = ivStatusIcon;
    this.refreshLayout = refreshLayout;
    this.rvGameList = rvGameList;
    this.llEmpty = llEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomPkGameListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // layout_ attributes from XML are not applied. A caller that adds the view later supplies its
    // own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomPkGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_pk_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomPkGameListBinding bind(@NonNull View rootView) {
    int id;
    // Example: if iv_quick_match is absent, the first two lookups succeed and id is left at
    // R.id.iv_quick_match. The break skips the remaining six searches, and the message names
    // iv_quick_match.
    missingId: {
      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.iv_create_battle;
      ImageView ivCreateBattle = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateBattle == null) {
        break missingId;
      }

      id = R.id.iv_quick_match;
      ImageView ivQuickMatch = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickMatch == null) {
        break missingId;
      }

      id = R.id.ll_wait_join;
      LinearLayout llWaitJoin = ViewBindings.findChildViewById(rootView, id);
      if (llWaitJoin == null) {
        break missingId;
      }

      id = R.id.ll_in_battle;
      LinearLayout llInBattle = ViewBindings.findChildViewById(rootView, id);
      if (llInBattle == null) {
        break missingId;
      }

      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      // refresh_layout and rv_game_list are each looked up from the root, so finding the list does
      // not depend on where it sits relative to the refresh layout.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_game_list;
      RecyclerView rvGameList = ViewBindings.findChildViewById(rootView, id);
      if (rvGameList == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two views of the same type,
      // such as two of the ImageViews or LinearLayouts, would still compile but bind the wrong
      // widgets.
      return new FragmentRoomPkGameListBinding((LinearLayout) rootView, rlTop, ivCreateBattle,
          ivQuickMatch, llWaitJoin, llInBattle, ivStatusIcon, refreshLayout, rvGameList, llEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
