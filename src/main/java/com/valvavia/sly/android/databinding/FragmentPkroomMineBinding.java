/*
 * Binds the fragment_pkroom_mine layout to typed final fields for its 17 required child views plus
 * the LinearLayout root. inflate turns the layout into a view tree, optionally attaches it to a
 * parent, and passes the root to bind. bind looks up each view in a fixed order, keeping the
 * current ID so that the first failure throws a NullPointerException naming it. Only when all
 * lookups succeed is the constructor called. IDs come from two R classes, so the layout must
 * define each view under the exact ID that bind uses.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.DrawableText;

public final class FragmentPkroomMineBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned unchanged by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DrawableText dtTaskExpValue;

  @NonNull
  public final DrawableText dtTaskJifen;

  @NonNull
  public final ImageView ivRecordMore;

  @NonNull
  public final LinearLayout llMagicCard;

  @NonNull
  public final LinearLayout llRewardBox;

  @NonNull
  public final TextView pkLevelText;

  /**
   * Typed HorizontalScrollView, not RecyclerView; only recyclerViewCard and recyclerViewRewardBox
   * hold RecyclerViews, so code using this field must treat it as a scroll view.
   */
  @NonNull
  public final HorizontalScrollView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewCard;

  @NonNull
  public final RecyclerView recyclerViewRewardBox;

  /**
   * Typed as the imported RoundedImageView class, so the view under riv_avatar must be that class
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final RelativeLayout rlEmptyMagicCard;

  @NonNull
  public final RelativeLayout rlEmptyRewardBox;

  @NonNull
  public final TextView tvFailCount;

  @NonNull
  public final TextView tvMagicCardNum;

  @NonNull
  public final TextView tvRewardBoxNum;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWinCount;

  public FragmentPkroomMineBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableText dtTaskExpValue, @NonNull DrawableText dtTaskJifen,
      @NonNull ImageView ivRecordMore, @NonNull LinearLayout llMagicCard,
      @NonNull LinearLayout llRewardBox, @NonNull TextView pkLevelText,
      @NonNull HorizontalScrollView recyclerView, @NonNull RecyclerView recyclerViewCard,
      @NonNull RecyclerView recyclerViewRewardBox, @NonNull RoundedImageView rivAvatar,
      @NonNull RelativeLayout rlEmptyMagicCard, @NonNull RelativeLayout rlEmptyRewardBox,
      @NonNull TextView tvFailCount, @NonNull TextView tvMagicCardNum,
      @NonNull TextView tvRewardBoxNum, @NonNull TextView tvUserName,
      @NonNull TextView tvWinCount) {
    this.rootView = rootView;
    this.dtTaskExpValue = dtTaskExpValue;
    this.dtTaskJifen = dtTaskJifen;
    this.ivRecordMore = ivRecordMore;
    this.llMagicCard = llMagicCard;
    this.llRewardBox = llRewardBox;
    this.pkLevelText = pkLevelText;
    this.recyclerView = recyclerView;
    this.recyclerViewCard = recyclerViewCard;
    this.recyclerViewRewardBox = recyclerViewRewardBox;
    this.rivAvatar = rivAvatar;
    this.rlEmptyMagicCard = rlEmptyMagicCard;
    this.rlEmptyRewardBox = rlEmptyRewardBox;
    this.tvFailCount = tvFailCount;
    this.tvMagicCardNum = tvMagicCardNum;
    this.tvRewardBoxNum = tvRewardBoxNum;
    this.tvUserName = tvUserName;
    this.tvWinCount = tvWinCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkroomMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no container layout parameters; the
    // caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkroomMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it; attaching is
    // left to the following lines.
    View root = inflater.inflate(R.layout.fragment_pkroom_mine, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPkroomMineBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break and names the missing view.
    int id;
    // Every lookup sets id before searching and breaks on null; since the checks run in this
    // order, only the first absent view is reported, e.g. with both ll_magic_card and tv_win_count
    // absent, the message names ll_magic_card.
    missingId: {
      id = R.id.dt_task_exp_value;
      // findChildViewById searches the children of rootView and returns null when no view has the
      // ID; the result is assigned to the declared type unchecked, so a view of another class
      // throws ClassCastException.
      DrawableText dtTaskExpValue = ViewBindings.findChildViewById(rootView, id);
      if (dtTaskExpValue == null) {
        break missingId;
      }

      id = R.id.dt_task_jifen;
      DrawableText dtTaskJifen = ViewBindings.findChildViewById(rootView, id);
      if (dtTaskJifen == null) {
        break missingId;
      }

      id = R.id.iv_record_more;
      ImageView ivRecordMore = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordMore == null) {
        break missingId;
      }

      id = R.id.ll_magic_card;
      LinearLayout llMagicCard = ViewBindings.findChildViewById(rootView, id);
      if (llMagicCard == null) {
        break missingId;
      }

      id = R.id.ll_reward_box;
      LinearLayout llRewardBox = ViewBindings.findChildViewById(rootView, id);
      if (llRewardBox == null) {
        break missingId;
      }

      id = R.id.pk_level_text;
      TextView pkLevelText = ViewBindings.findChildViewById(rootView, id);
      if (pkLevelText == null) {
        break missingId;
      }

      // This ID, like riv_avatar and tv_user_name, comes from com.synenix.cloudgame.R.id. The view
      // must be a HorizontalScrollView, as the field's type requires.
      id = com.synenix.cloudgame.R.id.recycler_view;
      HorizontalScrollView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_card;
      RecyclerView recyclerViewCard = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCard == null) {
        break missingId;
      }

      id = R.id.recycler_view_reward_box;
      RecyclerView recyclerViewRewardBox = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRewardBox == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.riv_avatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rl_empty_magic_card;
      RelativeLayout rlEmptyMagicCard = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyMagicCard == null) {
        break missingId;
      }

      id = R.id.rl_empty_reward_box;
      RelativeLayout rlEmptyRewardBox = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyRewardBox == null) {
        break missingId;
      }

      id = R.id.tv_fail_count;
      TextView tvFailCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFailCount == null) {
        break missingId;
      }

      id = R.id.tv_magic_card_num;
      TextView tvMagicCardNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMagicCardNum == null) {
        break missingId;
      }

      id = R.id.tv_reward_box_num;
      TextView tvRewardBoxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardBoxNum == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_win_count;
      TextView tvWinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWinCount == null) {
        break missingId;
      }

      // Reached only after all 17 lookups succeed; the cast throws ClassCastException unless the
      // layout's root is a LinearLayout.
      return new FragmentPkroomMineBinding((LinearLayout) rootView, dtTaskExpValue, dtTaskJifen,
          ivRecordMore, llMagicCard, llRewardBox, pkLevelText, recyclerView, recyclerViewCard,
          recyclerViewRewardBox, rivAvatar, rlEmptyMagicCard, rlEmptyRewardBox, tvFailCount,
          tvMagicCardNum, tvRewardBoxNum, tvUserName, tvWinCount);
    }
    // Reached only through a break; getResourceName turns the stored numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
