/*
 * Holds the views of the sort list's footer row, a LinearLayout with rank and unranked labels, an
 * Avatar, a name label, a gender ImageView, a nested level binding, win-rate and need-win labels,
 * and a match container with its own icon and label. It is bound either on its own through inflate
 * or from the sort-list binding, which passes the included footer view to bind. bind resolves
 * eleven children in order, running the level binding's bind partway through that sequence. It
 * throws a NullPointerException naming the first child that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds the views of the fragment_room_pk_sort_list_footer layout that the code reads.
 */
public final class FragmentRoomPkSortListFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRank;

  /**
   * bind requires both tv_rank and tv_unranked to exist in the layout; removing either one makes
   * every bind of this footer throw.
   */
  @NonNull
  public final TextView tvUnranked;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView ivGender;

  /**
   * Nested binding over the child with id layout_level; its label is reached as
   * layoutLevel.tvLevel.
   */
  @NonNull
  public final FragmentRoomPkSortListLevelBinding layoutLevel;

  @NonNull
  public final TextView tvWinRate;

  @NonNull
  public final TextView tvNeedWin;

  @NonNull
  public final LinearLayout pkMatchLayout;

  @NonNull
  public final ImageView ivPkMatch;

  @NonNull
  public final TextView tvPkMatch;

  public FragmentRoomPkSortListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRank, @NonNull TextView tvUnranked, @NonNull Avatar avatar,
      @NonNull TextView tvUserName, @NonNull ImageView ivGender,
      @NonNull FragmentRoomPkSortListLevelBinding layoutLevel, @NonNull TextView tvWinRate,
      @NonNull TextView tvNeedWin, @NonNull LinearLayout pkMatchLayout,
      @NonNull ImageView ivPkMatch, @NonNull TextView tvPkMatch) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.tvUnranked = tvUnranked;
    this.avatar = avatar;
    this.tvUserName = tvUserName;
    this.ivGender = ivGender;
    this.layoutLevel = layoutLevel;
    this.tvWinRate = tvWinRate;
    this.tvNeedWin = tvNeedWin;
    this.pkMatchLayout = pkMatchLayout;
    this.ivPkMatch = ivPkMatch;
    this.tvPkMatch = tvPkMatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomPkSortListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomPkSortListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_pk_sort_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomPkSortListFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_unranked;
      TextView tvUnranked = ViewBindings.findChildViewById(rootView, id);
      if (tvUnranked == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The generic lookup returns whatever view has this id and casts it on assignment. A view of
      // another class with id avatar therefore fails here with ClassCastException, not with the
      // missing-view error.
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.layout_level;
      View layoutLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevel == null) {
        break missingId;
      }
      // Runs before tv_win_rate is searched, so a level layout without tv_level throws from the
      // level binding, and the later views of this footer are never looked up.
      FragmentRoomPkSortListLevelBinding binding_layoutLevel = FragmentRoomPkSortListLevelBinding.bind(layoutLevel);

      id = R.id.tv_win_rate;
      TextView tvWinRate = ViewBindings.findChildViewById(rootView, id);
      if (tvWinRate == null) {
        break missingId;
      }

      id = R.id.tv_need_win;
      TextView tvNeedWin = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedWin == null) {
        break missingId;
      }

      id = R.id.pk_match_layout;
      LinearLayout pkMatchLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkMatchLayout == null) {
        break missingId;
      }

      id = R.id.iv_pk_match;
      ImageView ivPkMatch = ViewBindings.findChildViewById(rootView, id);
      if (ivPkMatch == null) {
        break missingId;
      }

      id = R.id.tv_pk_match;
      TextView tvPkMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvPkMatch == null) {
        break missingId;
      }

      // The eleven views are passed by position, and several are TextViews, so the order must
      // match the constructor exactly or labels get swapped with no error.
      return new FragmentRoomPkSortListFooterBinding((LinearLayout) rootView, tvRank, tvUnranked,
          avatar, tvUserName, ivGender, binding_layoutLevel, tvWinRate, tvNeedWin, pkMatchLayout,
          ivPkMatch, tvPkMatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
