/*
 * Collects views of activity_society_detail under a FrameLayout root, including four RecyclerViews
 * and a nested binding over the society_nameplate subtree. bind walks twenty-three ids in a fixed
 * order. When it reaches society_nameplate it hands that subtree to
 * ActivitySocietyDetailNameplateBinding.bind, so the nested binding is complete before the outer
 * lookups continue. A missing outer view ends the walk and throws with that id's name; a missing
 * view inside the nameplate throws from the nested bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_society_detail layout that the code reads.
 */
public final class ActivitySocietyDetailBinding implements ViewBinding {
  /**
   * A FrameLayout, which bind casts its rootView argument to; getRoot returns it with that type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgBlur;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivExplain;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * Not a view but a binding built from the view with id society_nameplate; reach that view
   * through societyNameplate.getRoot().
   */
  @NonNull
  public final ActivitySocietyDetailNameplateBinding societyNameplate;

  @NonNull
  public final TextView tvSocietyNo;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final LinearLayout llWeekRanking;

  @NonNull
  public final TextView tvWeekRanking;

  @NonNull
  public final TextView tvHotGame;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final LinearLayout llCategories;

  /**
   * This and the other RecyclerView fields are only located here; this class sets no adapters or
   * layout managers on them.
   */
  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final RecyclerView rvManagers;

  @NonNull
  public final LinearLayout llMedalWall;

  @NonNull
  public final RecyclerView rvMedals;

  @NonNull
  public final RecyclerView rvMatches;

  @NonNull
  public final TextView tvApplyCondition;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvManagerCount;

  /**
   * Accepts the nested nameplate binding, already built, in the seventh position. bind is the
   * caller that fills all twenty-four arguments from its lookups.
   */
  public ActivitySocietyDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgBlur,
      @NonNull ImageView ivBack, @NonNull ImageView ivExplain, @NonNull ImageView ivAvatar, @NonNull TextView tvName,
      @NonNull ActivitySocietyDetailNameplateBinding societyNameplate, @NonNull TextView tvSocietyNo, @NonNull TextView tvMemberCount,
      @NonNull LinearLayout llWeekRanking, @NonNull TextView tvWeekRanking, @NonNull TextView tvHotGame, @NonNull TextView tvIntroduction,
      @NonNull LinearLayout llCategories, @NonNull RecyclerView rvCategories, @NonNull TextView tvAnnouncement, @NonNull ImageView ivExpand,
      @NonNull RecyclerView rvManagers, @NonNull LinearLayout llMedalWall, @NonNull RecyclerView rvMedals,
      @NonNull RecyclerView rvMatches, @NonNull TextView tvApplyCondition, @NonNull TextView tvApply, @NonNull TextView tvManagerCount) {
    this.rootView = rootView;
    this.ivBgBlur = ivBgBlur;
    this.ivBack = ivBack;
    this.ivExplain = ivExplain;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.societyNameplate = societyNameplate;
    this.tvSocietyNo = tvSocietyNo;
    this.tvMemberCount = tvMemberCount;
    this.llWeekRanking = llWeekRanking;
    this.tvWeekRanking = tvWeekRanking;
    this.tvHotGame = tvHotGame;
    this.tvIntroduction = tvIntroduction;
    this.llCategories = llCategories;
    this.rvCategories = rvCategories;
    this.tvAnnouncement = tvAnnouncement;
    this.ivExpand = ivExpand;
    this.rvManagers = rvManagers;
    this.llMedalWall = llMedalWall;
    this.rvMedals = rvMedals;
    this.rvMatches = rvMatches;
    this.tvApplyCondition = tvApplyCondition;
    this.tvApply = tvApply;
    this.tvManagerCount = tvManagerCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * One-argument form: no parent and nothing attached, so the root's layout params from its XML
   * are not applied until the caller supplies a parent.
   */
  @NonNull
  public static ActivitySocietyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the FrameLayout root as the return value for bind.
    // parent only lends layout params unless attachToParent causes the root to be added to it.
    View root = inflater.inflate(R.layout.activity_society_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the throw after this block can name the first id
    // not found.
    missingId: {
      id = R.id.iv_bg_blur;
      ImageView ivBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBlur == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_explain;
      ImageView ivExplain = ViewBindings.findChildViewById(rootView, id);
      if (ivExplain == null) {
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

      id = R.id.society_nameplate;
      // Looked up as a plain View because it is passed on to the nested binding rather than stored
      // directly.
      View societyNameplate = ViewBindings.findChildViewById(rootView, id);
      if (societyNameplate == null) {
        break missingId;
      }
      // The nested bind casts this view to LinearLayout and requires nameplate_layout,
      // nameplate_level and nameplate_text beneath it. A failure there throws its own
      // NullPointerException naming the inner id, which bypasses this method's break.
      ActivitySocietyDetailNameplateBinding binding_societyNameplate = ActivitySocietyDetailNameplateBinding.bind(societyNameplate);

      // Example: if tv_society_no is absent, six lookups and the nested bind have already
      // succeeded. The break leaves id as R.id.tv_society_no, and the sixteen lookups after it are
      // skipped.
      id = R.id.tv_society_no;
      TextView tvSocietyNo = ViewBindings.findChildViewById(rootView, id);
      if (tvSocietyNo == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.ll_week_ranking;
      LinearLayout llWeekRanking = ViewBindings.findChildViewById(rootView, id);
      if (llWeekRanking == null) {
        break missingId;
      }

      id = R.id.tv_week_ranking;
      TextView tvWeekRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekRanking == null) {
        break missingId;
      }

      id = R.id.tv_hot_game;
      TextView tvHotGame = ViewBindings.findChildViewById(rootView, id);
      if (tvHotGame == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.ll_categories;
      LinearLayout llCategories = ViewBindings.findChildViewById(rootView, id);
      if (llCategories == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      TextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.rv_managers;
      RecyclerView rvManagers = ViewBindings.findChildViewById(rootView, id);
      if (rvManagers == null) {
        break missingId;
      }

      id = R.id.ll_medal_wall;
      LinearLayout llMedalWall = ViewBindings.findChildViewById(rootView, id);
      if (llMedalWall == null) {
        break missingId;
      }

      id = R.id.rv_medals;
      RecyclerView rvMedals = ViewBindings.findChildViewById(rootView, id);
      if (rvMedals == null) {
        break missingId;
      }

      // rv_matches is the last of the four RecyclerView lookups; as with the others, a view of
      // another class under this id fails the implicit cast.
      id = R.id.rv_matches;
      RecyclerView rvMatches = ViewBindings.findChildViewById(rootView, id);
      if (rvMatches == null) {
        break missingId;
      }

      id = R.id.tv_apply_condition;
      TextView tvApplyCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyCondition == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tv_manager_count;
      TextView tvManagerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerCount == null) {
        break missingId;
      }

      // Only reached after all twenty-three lookups. binding_societyNameplate takes the seventh
      // constructor slot, and the FrameLayout cast requires that type at the top of the layout.
      return new ActivitySocietyDetailBinding((FrameLayout) rootView, ivBgBlur, ivBack, ivExplain, ivAvatar, tvName, binding_societyNameplate, tvSocietyNo,
          tvMemberCount, llWeekRanking, tvWeekRanking, tvHotGame, tvIntroduction, llCategories, rvCategories, tvAnnouncement, ivExpand, rvManagers, llMedalWall, rvMedals, rvMatches, tvApplyCondition, tvApply, tvManagerCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the missing id's resource name; when only the
    // last lookup fails, for example, that name ends in id/tv_manager_count.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
