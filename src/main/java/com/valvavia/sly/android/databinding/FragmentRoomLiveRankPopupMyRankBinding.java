/*
 * Binds the fragment_room_live_rank_popup_my_rank layout for a single rank row, whose root is a
 * FrameLayout. The popup binding calls bind on the view it finds under layout_my_rank, and inflate
 * offers the same path for standalone use. bind resolves 14 children in declaration order. One of
 * them, second_line, is handed to FragmentRoomLiveRankPopupSecondLineBinding.bind, and that nested
 * binding is stored in place of the raw view. Construction happens only after every lookup and the
 * nested bind succeed.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds the views of the fragment_room_live_rank_popup_my_rank layout that the code reads.
 */
public final class FragmentRoomLiveRankPopupMyRankBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * ll_item and the views after it are all searched from this binding's root, not from inside
   * ll_item.
   */
  @NonNull
  public final LinearLayout llItem;

  /**
   * Bound from tv_ranking. Its name shows up in the popup's failure message when the popup binds
   * this layout and the row lacks it.
   */
  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final LottieAnimationView lottieFrame;

  @NonNull
  public final LottieAnimationView lottieEffect;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final TextView tvOfficial;

  /**
   * A nested binding, not a view. Whatever its bind requires of the second_line view's contents is
   * required here too.
   */
  @NonNull
  public final FragmentRoomLiveRankPopupSecondLineBinding secondLine;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvDiff;

  /**
   * Declared and looked up as a TextView. A Button in the layout would also satisfy this, since
   * Button extends TextView.
   */
  @NonNull
  public final TextView btnRankUp;

  /**
   * Bound last in bind, so a missing ll_owner_hint is reported only when all earlier views are
   * present.
   */
  @NonNull
  public final LinearLayout llOwnerHint;

  public FragmentRoomLiveRankPopupMyRankBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llItem, @NonNull TextView tvRanking, @NonNull Avatar avatar,
      @NonNull LottieAnimationView lottieFrame, @NonNull LottieAnimationView lottieEffect,
      @NonNull LinearLayout llLevel, @NonNull TextView tvName, @NonNull ImageView ivGender,
      @NonNull TextView tvOfficial, @NonNull FragmentRoomLiveRankPopupSecondLineBinding secondLine,
      @NonNull TextView tvPoint, @NonNull TextView tvDiff, @NonNull TextView btnRankUp,
      @NonNull LinearLayout llOwnerHint) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvRanking = tvRanking;
    this.avatar = avatar;
    this.lottieFrame = lottieFrame;
    this.lottieEffect = lottieEffect;
    this.llLevel = llLevel;
    this.tvName = tvName;
    this.ivGender = ivGender;
    this.tvOfficial = tvOfficial;
    this.secondLine = secondLine;
    this.tvPoint = tvPoint;
    this.tvDiff = tvDiff;
    this.btnRankUp = btnRankUp;
    this.llOwnerHint = llOwnerHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomLiveRankPopupMyRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupMyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent fails at addView. Both of the popup's paths
    // into this class use bind instead.
    View root = inflater.inflate(R.layout.fragment_room_live_rank_popup_my_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupMyRankBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out at any step reports the right ID. Ten of
    // the 14 lookups precede second_line, so problems in those are reported before the nested
    // block is examined.
    missingId: {
      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.lottie_frame;
      LottieAnimationView lottieFrame = ViewBindings.findChildViewById(rootView, id);
      if (lottieFrame == null) {
        break missingId;
      }

      id = R.id.lottie_effect;
      LottieAnimationView lottieEffect = ViewBindings.findChildViewById(rootView, id);
      if (lottieEffect == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.tv_official;
      TextView tvOfficial = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficial == null) {
        break missingId;
      }

      id = R.id.second_line;
      // Found as a plain View, because the nested binding decides how its children are typed.
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }
      // The nested bind runs before tv_point and the later views are checked. Any exception it
      // throws is not caught here, so it leaves this method directly, and the later lookups never
      // run.
      FragmentRoomLiveRankPopupSecondLineBinding binding_secondLine = FragmentRoomLiveRankPopupSecondLineBinding.bind(secondLine);

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_diff;
      TextView tvDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvDiff == null) {
        break missingId;
      }

      id = R.id.btn_rank_up;
      TextView btnRankUp = ViewBindings.findChildViewById(rootView, id);
      if (btnRankUp == null) {
        break missingId;
      }

      id = R.id.ll_owner_hint;
      LinearLayout llOwnerHint = ViewBindings.findChildViewById(rootView, id);
      if (llOwnerHint == null) {
        break missingId;
      }

      // Receives the nested binding rather than the secondLine view. The cast to FrameLayout is
      // the last step that can fail.
      return new FragmentRoomLiveRankPopupMyRankBinding((FrameLayout) rootView, llItem, tvRanking,
          avatar, lottieFrame, lottieEffect, llLevel, tvName, ivGender, tvOfficial,
          binding_secondLine, tvPoint, tvDiff, btnRankUp, llOwnerHint);
    }
    // Only failures from this method's own lookups reach here. Errors from the nested second-line
    // bind never pass through this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
