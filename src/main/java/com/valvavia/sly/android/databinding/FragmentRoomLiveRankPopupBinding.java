/*
 * Binds the fragment_room_live_rank_popup layout: a subtype radio group with its day button, a
 * countdown text, a top-three block, a list of further entries, and an included block for the
 * viewer's own rank. inflate creates the tree and calls bind. bind resolves 28 children in the
 * order the fields are declared, and throws for the first one that is missing. The last child is
 * not stored as a view. It is handed to FragmentRoomLiveRankPopupMyRankBinding.bind, so a complete
 * popup binding needs the nested layout's own children to be present as well.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds the views of the fragment_room_live_rank_popup layout that the code reads.
 */
public final class FragmentRoomLiveRankPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under rg_subtype. It is the first lookup in bind, so a layout missing it is reported
   * before any other problem.
   */
  @NonNull
  public final RadioGroup rgSubtype;

  @NonNull
  public final RadioButton rbSubtypeDay;

  /**
   * Bound from tv_countdown. Its type is checked only by the assignment in bind, so it must be a
   * TextView in the layout.
   */
  @NonNull
  public final TextView tvCountdown;

  /**
   * ll_top3 and iv_top3_title are looked up separately from the per-place views that follow. All
   * of these are searched from the popup root rather than from inside ll_top3.
   */
  @NonNull
  public final LinearLayout llTop3;

  @NonNull
  public final ImageView ivTop3Title;

  /**
   * The first, second and third places each bind the same seven views in the same order: a
   * LinearLayout, an Avatar, two TextViews for name and points, two LottieAnimationViews, and a
   * level LinearLayout. Their IDs differ only by the _first, _second or _third suffix.
   */
  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final Avatar avatarFirst;

  @NonNull
  public final TextView tvNameFirst;

  @NonNull
  public final TextView tvPointFirst;

  @NonNull
  public final LottieAnimationView lottieFrameFirst;

  @NonNull
  public final LottieAnimationView lottieEffectFirst;

  @NonNull
  public final LinearLayout llLevelFirst;

  @NonNull
  public final LinearLayout llSecond;

  @NonNull
  public final Avatar avatarSecond;

  @NonNull
  public final TextView tvNameSecond;

  @NonNull
  public final TextView tvPointSecond;

  @NonNull
  public final LottieAnimationView lottieFrameSecond;

  @NonNull
  public final LottieAnimationView lottieEffectSecond;

  @NonNull
  public final LinearLayout llLevelSecond;

  @NonNull
  public final LinearLayout llThird;

  @NonNull
  public final Avatar avatarThird;

  @NonNull
  public final TextView tvNameThird;

  @NonNull
  public final TextView tvPointThird;

  @NonNull
  public final LottieAnimationView lottieFrameThird;

  @NonNull
  public final LottieAnimationView lottieEffectThird;

  @NonNull
  public final LinearLayout llLevelThird;

  /**
   * Bound from rv_rank_list. This list is separate from the three fixed place groups above it.
   */
  @NonNull
  public final RecyclerView rvRankList;

  /**
   * Holds a whole nested binding rather than a view. Its getRoot is the view found under
   * layout_my_rank, and its fields are that block's own children.
   */
  @NonNull
  public final FragmentRoomLiveRankPopupMyRankBinding layoutMyRank;

  /**
   * Takes every bound view in declaration order. bind calls it only after all lookups, including
   * the nested bind, have succeeded.
   */
  public FragmentRoomLiveRankPopupBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup rgSubtype, @NonNull RadioButton rbSubtypeDay,
      @NonNull TextView tvCountdown, @NonNull LinearLayout llTop3, @NonNull ImageView ivTop3Title,
      @NonNull LinearLayout llFirst, @NonNull Avatar avatarFirst, @NonNull TextView tvNameFirst,
      @NonNull TextView tvPointFirst, @NonNull LottieAnimationView lottieFrameFirst,
      @NonNull LottieAnimationView lottieEffectFirst, @NonNull LinearLayout llLevelFirst,
      @NonNull LinearLayout llSecond, @NonNull Avatar avatarSecond, @NonNull TextView tvNameSecond,
      @NonNull TextView tvPointSecond, @NonNull LottieAnimationView lottieFrameSecond,
      @NonNull LottieAnimationView lottieEffectSecond, @NonNull LinearLayout llLevelSecond,
      @NonNull LinearLayout llThird, @NonNull Avatar avatarThird, @NonNull TextView tvNameThird,
      @NonNull TextView tvPointThird, @NonNull LottieAnimationView lottieFrameThird,
      @NonNull LottieAnimationView lottieEffectThird, @NonNull LinearLayout llLevelThird,
      @NonNull RecyclerView rvRankList,
      @NonNull FragmentRoomLiveRankPopupMyRankBinding layoutMyRank) {
    this.rootView = rootView;
    this.rgSubtype = rgSubtype;
    this.rbSubtypeDay = rbSubtypeDay;
    this.tvCountdown = tvCountdown;
    this.llTop3 = llTop3;
    this.ivTop3Title = ivTop3Title;
    this.llFirst = llFirst;
    this.avatarFirst = avatarFirst;
    this.tvNameFirst = tvNameFirst;
    this.tvPointFirst = tvPointFirst;
    this.lottieFrameFirst = lottieFrameFirst;
    this.lottieEffectFirst = lottieEffectFirst;
    this.llLevelFirst = llLevelFirst;
    this.llSecond = llSecond;
    this.avatarSecond = avatarSecond;
    this.tvNameSecond = tvNameSecond;
    this.tvPointSecond = tvPointSecond;
    this.lottieFrameSecond = lottieFrameSecond;
    this.lottieEffectSecond = lottieEffectSecond;
    this.llLevelSecond = llLevelSecond;
    this.llThird = llThird;
    this.avatarThird = avatarThird;
    this.tvNameThird = tvNameThird;
    this.tvPointThird = tvPointThird;
    this.lottieFrameThird = lottieFrameThird;
    this.lottieEffectThird = lottieEffectThird;
    this.llLevelThird = llLevelThird;
    this.rvRankList = rvRankList;
    this.layoutMyRank = layoutMyRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomLiveRankPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the tree is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_room_live_rank_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run top to bottom. If rb_subtype_day and tv_countdown are both missing, the
    // break after rb_subtype_day leaves id there, and tv_countdown is never checked.
    missingId: {
      id = R.id.rg_subtype;
      RadioGroup rgSubtype = ViewBindings.findChildViewById(rootView, id);
      if (rgSubtype == null) {
        break missingId;
      }

      id = R.id.rb_subtype_day;
      RadioButton rbSubtypeDay = ViewBindings.findChildViewById(rootView, id);
      if (rbSubtypeDay == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.ll_top3;
      LinearLayout llTop3 = ViewBindings.findChildViewById(rootView, id);
      if (llTop3 == null) {
        break missingId;
      }

      id = R.id.iv_top3_title;
      ImageView ivTop3Title = ViewBindings.findChildViewById(rootView, id);
      if (ivTop3Title == null) {
        break missingId;
      }

      // The first-place group starts here. The same seven lookups repeat for the second place from
      // ll_second and for the third place from ll_third.
      id = R.id.ll_first;
      LinearLayout llFirst = ViewBindings.findChildViewById(rootView, id);
      if (llFirst == null) {
        break missingId;
      }

      id = R.id.avatar_first;
      Avatar avatarFirst = ViewBindings.findChildViewById(rootView, id);
      if (avatarFirst == null) {
        break missingId;
      }

      id = R.id.tv_name_first;
      TextView tvNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvNameFirst == null) {
        break missingId;
      }

      id = R.id.tv_point_first;
      TextView tvPointFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvPointFirst == null) {
        break missingId;
      }

      id = R.id.lottie_frame_first;
      LottieAnimationView lottieFrameFirst = ViewBindings.findChildViewById(rootView, id);
      if (lottieFrameFirst == null) {
        break missingId;
      }

      id = R.id.lottie_effect_first;
      LottieAnimationView lottieEffectFirst = ViewBindings.findChildViewById(rootView, id);
      if (lottieEffectFirst == null) {
        break missingId;
      }

      id = R.id.ll_level_first;
      LinearLayout llLevelFirst = ViewBindings.findChildViewById(rootView, id);
      if (llLevelFirst == null) {
        break missingId;
      }

      id = R.id.ll_second;
      LinearLayout llSecond = ViewBindings.findChildViewById(rootView, id);
      if (llSecond == null) {
        break missingId;
      }

      id = R.id.avatar_second;
      Avatar avatarSecond = ViewBindings.findChildViewById(rootView, id);
      if (avatarSecond == null) {
        break missingId;
      }

      id = R.id.tv_name_second;
      TextView tvNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSecond == null) {
        break missingId;
      }

      id = R.id.tv_point_second;
      TextView tvPointSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvPointSecond == null) {
        break missingId;
      }

      id = R.id.lottie_frame_second;
      LottieAnimationView lottieFrameSecond = ViewBindings.findChildViewById(rootView, id);
      if (lottieFrameSecond == null) {
        break missingId;
      }

      id = R.id.lottie_effect_second;
      LottieAnimationView lottieEffectSecond = ViewBindings.findChildViewById(rootView, id);
      if (lottieEffectSecond == null) {
        break missingId;
      }

      id = R.id.ll_level_second;
      LinearLayout llLevelSecond = ViewBindings.findChildViewById(rootView, id);
      if (llLevelSecond == null) {
        break missingId;
      }

      id = R.id.ll_third;
      LinearLayout llThird = ViewBindings.findChildViewById(rootView, id);
      if (llThird == null) {
        break missingId;
      }

      id = R.id.avatar_third;
      Avatar avatarThird = ViewBindings.findChildViewById(rootView, id);
      if (avatarThird == null) {
        break missingId;
      }

      id = R.id.tv_name_third;
      TextView tvNameThird = ViewBindings.findChildViewById(rootView, id);
      if (tvNameThird == null) {
        break missingId;
      }

      id = R.id.tv_point_third;
      TextView tvPointThird = ViewBindings.findChildViewById(rootView, id);
      if (tvPointThird == null) {
        break missingId;
      }

      id = R.id.lottie_frame_third;
      LottieAnimationView lottieFrameThird = ViewBindings.findChildViewById(rootView, id);
      if (lottieFrameThird == null) {
        break missingId;
      }

      id = R.id.lottie_effect_third;
      LottieAnimationView lottieEffectThird = ViewBindings.findChildViewById(rootView, id);
      if (lottieEffectThird == null) {
        break missingId;
      }

      id = R.id.ll_level_third;
      LinearLayout llLevelThird = ViewBindings.findChildViewById(rootView, id);
      if (llLevelThird == null) {
        break missingId;
      }

      id = R.id.rv_rank_list;
      RecyclerView rvRankList = ViewBindings.findChildViewById(rootView, id);
      if (rvRankList == null) {
        break missingId;
      }

      id = R.id.layout_my_rank;
      // The included block is found as a plain View, because its type is decided by the nested
      // binding, not here.
      View layoutMyRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyRank == null) {
        break missingId;
      }
      // The nested bind searches the children of layoutMyRank and casts it to FrameLayout. A view
      // missing inside that block throws from there and names the nested ID, for example
      // tv_ranking, rather than layout_my_rank.
      FragmentRoomLiveRankPopupMyRankBinding binding_layoutMyRank = FragmentRoomLiveRankPopupMyRankBinding.bind(layoutMyRank);

      // The arguments must follow the constructor's parameter order exactly. Many of them share a
      // type, for example nine TextViews and six LottieAnimationViews, so swapping two would still
      // compile and bind the wrong views.
      return new FragmentRoomLiveRankPopupBinding((LinearLayout) rootView, rgSubtype, rbSubtypeDay,
          tvCountdown, llTop3, ivTop3Title, llFirst, avatarFirst, tvNameFirst, tvPointFirst,
          lottieFrameFirst, lottieEffectFirst, llLevelFirst, llSecond, avatarSecond, tvNameSecond,
          tvPointSecond, lottieFrameSecond, lottieEffectSecond, llLevelSecond, llThird, avatarThird,
          tvNameThird, tvPointThird, lottieFrameThird, lottieEffectThird, llLevelThird, rvRankList,
          binding_layoutMyRank);
    }
    // The message ends with the resource name of the popup-level ID left in id. For example, a
    // missing avatar_second gives a name ending in id/avatar_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
