/*
 * Gives typed access to the activity_personal_honor layout. Besides plain views, it holds three
 * included sub-layouts, each wrapped in its own binding class. inflate inflates the resource and
 * passes the root to bind. bind resolves every child in a fixed order and hands each included view
 * to that sub-layout's bind as soon as the view is found. Two kinds of failure can occur. A
 * missing view leaves the labelled block and is reported by name. An exception from a nested bind
 * propagates straight out.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds the views of the activity_personal_honor layout that the code reads.
 */
public final class ActivityPersonalHonorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Avatar is a widget class within this app; the view with id avatar must be that class or the
   * lookup's assignment fails.
   */
  @NonNull
  public final Avatar avatar;

  @NonNull
  public final TextView tvNickname;

  /**
   * Holds a nested binding rather than a view; the included layout's own children are reached
   * through it.
   */
  @NonNull
  public final ActivityPersonalHonorSocietyLevelBinding societyLevel;

  @NonNull
  public final ActivityPersonalHonorPersonLevelBinding personLevel;

  @NonNull
  public final TextView tvHonorTitle;

  @NonNull
  public final TextView tvAllHonor;

  @NonNull
  public final TextView tvSocietyHonor;

  @NonNull
  public final TextView btnGoSociety;

  @NonNull
  public final LinearLayout layoutLevelProgress;

  @NonNull
  public final TextView tvCurrentLevel;

  /**
   * Typed as ProgressBar, so callers get ProgressBar methods on it without a cast.
   */
  @NonNull
  public final ProgressBar sbLevelProgress;

  @NonNull
  public final TextView tvNextLevel;

  @NonNull
  public final TextView tvLevelUpTip;

  @NonNull
  public final LinearLayout layoutActive;

  @NonNull
  public final TextView tvTodayActive;

  @NonNull
  public final TextView tvTotalActive;

  @NonNull
  public final TextView tvActiveLog;

  @NonNull
  public final LinearLayout layoutMyTask;

  @NonNull
  public final ImageView ivTaskRule;

  @NonNull
  public final TextView tvTaskCount;

  @NonNull
  public final LinearLayout layoutTaskDetail;

  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final LinearLayout layoutOtherHonor;

  @NonNull
  public final RecyclerView rvInteractMedal;

  /**
   * Third nested binding, for the included view with id honor_empty.
   */
  @NonNull
  public final ActivityPersonalHonorHonorEmptyBinding honorEmpty;

  /**
   * The 29 parameters must stay in the same order as the arguments in bind's final call; many
   * share the TextView, LinearLayout or RecyclerView types, so a swap compiles but binds the wrong
   * view.
   */
  public ActivityPersonalHonorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvTitle, @NonNull SmartRefreshLayout refreshLayout, @NonNull Avatar avatar,
      @NonNull TextView tvNickname, @NonNull ActivityPersonalHonorSocietyLevelBinding societyLevel,
      @NonNull ActivityPersonalHonorPersonLevelBinding personLevel, @NonNull TextView tvHonorTitle,
      @NonNull TextView tvAllHonor, @NonNull TextView tvSocietyHonor,
      @NonNull TextView btnGoSociety, @NonNull LinearLayout layoutLevelProgress,
      @NonNull TextView tvCurrentLevel, @NonNull ProgressBar sbLevelProgress,
      @NonNull TextView tvNextLevel, @NonNull TextView tvLevelUpTip,
      @NonNull LinearLayout layoutActive, @NonNull TextView tvTodayActive,
      @NonNull TextView tvTotalActive, @NonNull TextView tvActiveLog,
      @NonNull LinearLayout layoutMyTask, @NonNull ImageView ivTaskRule,
      @NonNull TextView tvTaskCount, @NonNull LinearLayout layoutTaskDetail,
      @NonNull RecyclerView rvTask, @NonNull LinearLayout layoutOtherHonor,
      @NonNull RecyclerView rvInteractMedal,
      @NonNull ActivityPersonalHonorHonorEmptyBinding honorEmpty) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.refreshLayout = refreshLayout;
    this.avatar = avatar;
    this.tvNickname = tvNickname;
    this.societyLevel = societyLevel;
    this.personLevel = personLevel;
    this.tvHonorTitle = tvHonorTitle;
    this.tvAllHonor = tvAllHonor;
    this.tvSocietyHonor = tvSocietyHonor;
    this.btnGoSociety = btnGoSociety;
    this.layoutLevelProgress = layoutLevelProgress;
    this.tvCurrentLevel = tvCurrentLevel;
    this.sbLevelProgress = sbLevelProgress;
    this.tvNextLevel = tvNextLevel;
    this.tvLevelUpTip = tvLevelUpTip;
    this.layoutActive = layoutActive;
    this.tvTodayActive = tvTodayActive;
    this.tvTotalActive = tvTotalActive;
    this.tvActiveLog = tvActiveLog;
    this.layoutMyTask = layoutMyTask;
    this.ivTaskRule = ivTaskRule;
    this.tvTaskCount = tvTaskCount;
    this.layoutTaskDetail = layoutTaskDetail;
    this.rvTask = rvTask;
    this.layoutOtherHonor = layoutOtherHonor;
    this.rvInteractMedal = rvInteractMedal;
    this.honorEmpty = honorEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalHonorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalHonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root itself; the parent is attached
    // to only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_personal_honor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalHonorBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so a break leaves the id of the view that was null for
    // the report after the block.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Looked up as a plain View, because the include's type is resolved by the nested binding
      // class, not here.
      id = R.id.society_level;
      View societyLevel = ViewBindings.findChildViewById(rootView, id);
      if (societyLevel == null) {
        break missingId;
      }
      // Runs before person_level is looked up; any exception thrown by this nested bind leaves
      // this method at once and skips the missingId report.
      ActivityPersonalHonorSocietyLevelBinding binding_societyLevel = ActivityPersonalHonorSocietyLevelBinding.bind(societyLevel);

      id = R.id.person_level;
      View personLevel = ViewBindings.findChildViewById(rootView, id);
      if (personLevel == null) {
        break missingId;
      }
      // Same two-step pattern as society_level: first check that the include exists, then bind its
      // contents through its own binding class.
      ActivityPersonalHonorPersonLevelBinding binding_personLevel = ActivityPersonalHonorPersonLevelBinding.bind(personLevel);

      id = R.id.tv_honor_title;
      TextView tvHonorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHonorTitle == null) {
        break missingId;
      }

      id = R.id.tv_all_honor;
      TextView tvAllHonor = ViewBindings.findChildViewById(rootView, id);
      if (tvAllHonor == null) {
        break missingId;
      }

      id = R.id.tv_society_honor;
      TextView tvSocietyHonor = ViewBindings.findChildViewById(rootView, id);
      if (tvSocietyHonor == null) {
        break missingId;
      }

      id = R.id.btn_go_society;
      TextView btnGoSociety = ViewBindings.findChildViewById(rootView, id);
      if (btnGoSociety == null) {
        break missingId;
      }

      id = R.id.layout_level_progress;
      LinearLayout layoutLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevelProgress == null) {
        break missingId;
      }

      id = R.id.tv_current_level;
      TextView tvCurrentLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLevel == null) {
        break missingId;
      }

      id = R.id.sb_level_progress;
      ProgressBar sbLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbLevelProgress == null) {
        break missingId;
      }

      id = R.id.tv_next_level;
      TextView tvNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_up_tip;
      TextView tvLevelUpTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelUpTip == null) {
        break missingId;
      }

      id = R.id.layout_active;
      LinearLayout layoutActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutActive == null) {
        break missingId;
      }

      id = R.id.tv_today_active;
      TextView tvTodayActive = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayActive == null) {
        break missingId;
      }

      id = R.id.tv_total_active;
      TextView tvTotalActive = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalActive == null) {
        break missingId;
      }

      id = R.id.tv_active_log;
      TextView tvActiveLog = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveLog == null) {
        break missingId;
      }

      id = R.id.layout_my_task;
      LinearLayout layoutMyTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyTask == null) {
        break missingId;
      }

      id = R.id.iv_task_rule;
      ImageView ivTaskRule = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskRule == null) {
        break missingId;
      }

      id = R.id.tv_task_count;
      TextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      id = R.id.layout_task_detail;
      LinearLayout layoutTaskDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDetail == null) {
        break missingId;
      }

      id = R.id.rv_task;
      RecyclerView rvTask = ViewBindings.findChildViewById(rootView, id);
      if (rvTask == null) {
        break missingId;
      }

      id = R.id.layout_other_honor;
      LinearLayout layoutOtherHonor = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherHonor == null) {
        break missingId;
      }

      id = R.id.rv_interact_medal;
      RecyclerView rvInteractMedal = ViewBindings.findChildViewById(rootView, id);
      if (rvInteractMedal == null) {
        break missingId;
      }

      // Last include to resolve; its nested binding is created only after every earlier lookup and
      // nested bind has succeeded.
      id = R.id.honor_empty;
      View honorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (honorEmpty == null) {
        break missingId;
      }
      ActivityPersonalHonorHonorEmptyBinding binding_honorEmpty = ActivityPersonalHonorHonorEmptyBinding.bind(honorEmpty);

      // Every view and nested binding is present here; the root must be a LinearLayout for this
      // cast, or ClassCastException is thrown.
      return new ActivityPersonalHonorBinding((LinearLayout) rootView, ivBack, tvTitle,
          refreshLayout, avatar, tvNickname, binding_societyLevel, binding_personLevel,
          tvHonorTitle, tvAllHonor, tvSocietyHonor, btnGoSociety, layoutLevelProgress,
          tvCurrentLevel, sbLevelProgress, tvNextLevel, tvLevelUpTip, layoutActive, tvTodayActive,
          tvTotalActive, tvActiveLog, layoutMyTask, ivTaskRule, tvTaskCount, layoutTaskDetail,
          rvTask, layoutOtherHonor, rvInteractMedal, binding_honorEmpty);
    }
    // Reached only through a break, so the message names a direct lookup that failed, never a
    // failure inside a nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
