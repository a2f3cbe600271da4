/*
 * Gives typed access to the fragment_post_detail layout: a LinearLayout root and fifteen child
 * views. These include an Avatar widget, a RichEditor, a LinearLayout under R.id.ll_target, a
 * FrameLayout under R.id.loading_layout, four ImageViews and seven TextViews. Inflation builds the
 * tree without attaching it, optionally adds it to a parent, then hands the root to bind. bind
 * resolves the fifteen ids in field order. It either constructs the binding with every field set
 * or throws, naming the first id absent from the tree.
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

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.RichEditor;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds the views of the fragment_post_detail layout that the code reads.
 */
public final class FragmentPostDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final ImageView memberBadge;

  @NonNull
  public final ImageView ivQualityTag;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvViewNum;

  @NonNull
  public final LinearLayout llTarget;

  @NonNull
  public final TextView tvTargetName;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final FrameLayout loadingLayout;

  /**
   * Stores the given views as they are. Only bind checks them for null, so a direct caller takes
   * on that duty.
   */
  public FragmentPostDetailBinding(@NonNull LinearLayout rootView, @NonNull Avatar avatar,
      @NonNull TextView tvNickname, @NonNull TextView tvStatus, @NonNull ImageView memberBadge,
      @NonNull ImageView ivQualityTag, @NonNull ImageView ivTop, @NonNull ImageView ivMore,
      @NonNull TextView tvFollow, @NonNull TextView tvTitle, @NonNull TextView tvTime,
      @NonNull TextView tvViewNum, @NonNull LinearLayout llTarget, @NonNull TextView tvTargetName,
      @NonNull RichEditor richEditor, @NonNull FrameLayout loadingLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvNickname = tvNickname;
    this.tvStatus = tvStatus;
    this.memberBadge = memberBadge;
    this.ivQualityTag = ivQualityTag;
    this.ivTop = ivTop;
    this.ivMore = ivMore;
    this.tvFollow = tvFollow;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvViewNum = tvViewNum;
    this.llTarget = llTarget;
    this.tvTargetName = tvTargetName;
    this.richEditor = richEditor;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout params for that
    // parent, yet still returns the root itself, which bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds every lookup. Any break jumps past the return to the exception, so
    // no partly filled binding can be produced.
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so a view with this id but of another class would fail on
      // assignment with ClassCastException rather than at the null check.
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.member_badge;
      ImageView memberBadge = ViewBindings.findChildViewById(rootView, id);
      if (memberBadge == null) {
        break missingId;
      }

      id = R.id.iv_quality_tag;
      ImageView ivQualityTag = ViewBindings.findChildViewById(rootView, id);
      if (ivQualityTag == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_view_num;
      TextView tvViewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNum == null) {
        break missingId;
      }

      // Example: if avatar through tv_view_num are all present but ll_target is missing, the block
      // breaks here with id equal to R.id.ll_target. tv_target_name, rich_editor and
      // loading_layout are then not searched.
      id = R.id.ll_target;
      LinearLayout llTarget = ViewBindings.findChildViewById(rootView, id);
      if (llTarget == null) {
        break missingId;
      }

      id = R.id.tv_target_name;
      TextView tvTargetName = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetName == null) {
        break missingId;
      }

      // The RichEditor is resolved like any other view, and its type sets the cast, so the layout
      // must declare that class for this id.
      id = R.id.rich_editor;
      RichEditor richEditor = ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      // loading_layout is the final required child, so getting past this check means all fifteen
      // lookups succeeded.
      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      return new FragmentPostDetailBinding((LinearLayout) rootView, avatar, tvNickname, tvStatus,
          memberBadge, ivQualityTag, ivTop, ivMore, tvFollow, tvTitle, tvTime, tvViewNum, llTarget,
          tvTargetName, richEditor, loadingLayout);
    }
    // Every path here comes from a break after an assignment to id, so the message carries the
    // full resource name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
