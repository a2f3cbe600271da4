/*
 * Binds the views of the activity_post_detail layout to typed, final fields so callers do not have
 * to repeat findViewById calls. Both inflate overloads build the view tree from the layout and
 * pass its root to bind. Any code can also call bind on a tree it inflated itself. bind fills
 * every field in one pass and either returns a complete binding or throws, naming the first ID it
 * could not find. The binding only holds references; it keeps no other state and adds no
 * listeners.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.synenix.cloudgame.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvavia.sly.android.view.RichEditor;
import com.valvavia.sly.android.view.widget.Avatar;
import com.valvavia.sly.android.view.widget.DrawableText;
import com.valvavia.sly.android.view.widget.UserMemberSVGA;

public final class ActivityPostDetailBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot; every other field is a view found
   * beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each view field is typed to match its element in the layout. The generic lookup in bind
   * returns whatever type the local variable asks for, so a layout element of another class fails
   * with ClassCastException at that assignment rather than with the missing-view error.
   */
  @NonNull
  public final Avatar avatar;

  @NonNull
  public final Avatar avatarHide;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView btnPersonFollow;

  @NonNull
  public final TextView btnPersonFollowHead;

  @NonNull
  public final FrameLayout detailEmpty;

  @NonNull
  public final ImageView emptyBackImg;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FrameLayout flUserInfo;

  @NonNull
  public final ImageView ivCreamTag;

  @NonNull
  public final ImageView ivMoreOper;

  @NonNull
  public final ImageView ivSelf;

  @NonNull
  public final ImageView ivStarStatus;

  @NonNull
  public final ImageView ivTopTag;

  @NonNull
  public final LottieAnimationView lavStar;

  @NonNull
  public final LinearLayout llCommentArea;

  @NonNull
  public final LinearLayout llHeadHide;

  @NonNull
  public final LinearLayout llPostList;

  @NonNull
  public final LinearLayout llZone;

  @NonNull
  public final LinearLayout navLl;

  @NonNull
  public final NestedScrollView nestScrollView;

  @NonNull
  public final RadioButton rbPostTypeEarly;

  @NonNull
  public final RadioButton rbPostTypeNewest;

  @NonNull
  public final RadioButton rbPostTypeScore;

  @NonNull
  public final RadioGroup rgSort;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * tvCollectNum, tvReplyNum, tvShareNum and tvView are DrawableText, while the other tv fields
   * are plain TextView. Changing one of these types means changing the field, the constructor
   * parameter and the local in bind together, since all three must agree.
   */
  @NonNull
  public final DrawableText tvCollectNum;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvPostTitle;

  @NonNull
  public final DrawableText tvReplyNum;

  @NonNull
  public final TextView tvReplyTitle;

  @NonNull
  public final TextView tvSaySomething;

  @NonNull
  public final DrawableText tvShareNum;

  @NonNull
  public final TextView tvStarNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameHide;

  @NonNull
  public final DrawableText tvView;

  @NonNull
  public final TextView tvZoneName;

  @NonNull
  public final UserMemberSVGA userMember;

  @NonNull
  public final TextView userStatus;

  @NonNull
  public final LinearLayout vgStar;

  public ActivityPostDetailBinding(@NonNull FrameLayout rootView, @NonNull Avatar avatar,
      @NonNull Avatar avatarHide, @NonNull ImageView backImg, @NonNull TextView btnPersonFollow,
      @NonNull TextView btnPersonFollowHead, @NonNull FrameLayout detailEmpty,
      @NonNull ImageView emptyBackImg, @NonNull LinearLayout emptyView,
      @NonNull FrameLayout flUserInfo, @NonNull ImageView ivCreamTag, @NonNull ImageView ivMoreOper,
      @NonNull ImageView ivSelf, @NonNull ImageView ivStarStatus, @NonNull ImageView ivTopTag,
      @NonNull LottieAnimationView lavStar, @NonNull LinearLayout llCommentArea,
      @NonNull LinearLayout llHeadHide, @NonNull LinearLayout llPostList,
      @NonNull LinearLayout llZone, @NonNull LinearLayout navLl,
      @NonNull NestedScrollView nestScrollView, @NonNull RadioButton rbPostTypeEarly,
      @NonNull RadioButton rbPostTypeNewest, @NonNull RadioButton rbPostTypeScore,
      @NonNull RadioGroup rgSort, @NonNull RichEditor richEditor,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull DrawableText tvCollectNum,
      @NonNull TextView tvCreateTime, @NonNull TextView tvPostTitle,
      @NonNull DrawableText tvReplyNum, @NonNull TextView tvReplyTitle,
      @NonNull TextView tvSaySomething, @NonNull DrawableText tvShareNum,
      @NonNull TextView tvStarNum, @NonNull TextView tvTitle, @NonNull TextView tvUserName,
      @NonNull TextView tvUserNameHide, @NonNull DrawableText tvView,
      @NonNull TextView tvZoneName, @NonNull UserMemberSVGA userMember,
      @NonNull TextView userStatus, @NonNull LinearLayout vgStar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarHide = avatarHide;
    this.backImg = backImg;
    this.btnPersonFollow = btnPersonFollow;
    this.btnPersonFollowHead = btnPersonFollowHead;
    this.detailEmpty = detailEmpty;
    this.emptyBackImg = emptyBackImg;
    this.emptyView = emptyView;
    this.flUserInfo = flUserInfo;
    this.ivCreamTag = ivCreamTag;
    this.ivMoreOper = ivMoreOper;
    this.ivSelf = ivSelf;
    this.ivStarStatus = ivStarStatus;
    this.ivTopTag = ivTopTag;
    this.lavStar = lavStar;
    this.llCommentArea = llCommentArea;
    this.llHeadHide = llHeadHide;
    this.llPostList = llPostList;
    this.llZone = llZone;
    this.navLl = navLl;
    this.nestScrollView = nestScrollView;
    this.rbPostTypeEarly = rbPostTypeEarly;
    this.rbPostTypeNewest = rbPostTypeNewest;
    this.rbPostTypeScore = rbPostTypeScore;
    this.rgSort = rgSort;
    this.richEditor = richEditor;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCollectNum = tvCollectNum;
    this.tvCreateTime = tvCreateTime;
    this.tvPostTitle = tvPostTitle;
    this.tvReplyNum = tvReplyNum;
    this.tvReplyTitle = tvReplyTitle;
    this.tvSaySomething = tvSaySomething;
    this.tvShareNum = tvShareNum;
    this.tvStarNum = tvStarNum;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvUserNameHide = tvUserNameHide;
    this.tvView = tvView;
    this.tvZoneName = tvZoneName;
    this.userMember = userMember;
    this.userStatus = userStatus;
    this.vgStar = vgStar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call. This is the view a caller must place in the
    // hierarchy when inflate ran with no parent or with attachToParent false.
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout parameters generated from a parent
    // and is left detached, so the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. Attach
    // is always false here and attaching is done below, so inflate returns the layout's own root
    // to bind rather than the parent, which bind would otherwise cast and search.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_post_detail, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; a null parent throws
      // NullPointerException here. The view is attached before bind runs, so if bind then throws,
      // the root stays in the parent.
      parent.addView(root);
    }
    // All ID lookups happen in bind, so both inflate overloads fail the same way when the layout
    // lacks a required view.
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the last ID tried after a break
    // leaves the block.
    int id;
    // Each lookup first writes its ID to id and breaks out on null. The break skips the return, so
    // control reaches the error code only with id set to the view that was missing. Lookups run in
    // field order and stop at the first failure, so only one missing ID is reported even when
    // several are absent.
    missingId: {
      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // IDs come from two R classes: this package's R, named in full, and the imported
      // com.synenix.cloudgame.R. Each lookup must use the R class that declares that ID.
      id = com.valvavia.sly.android.R.id.avatar_hide;
      Avatar avatarHide = ViewBindings.findChildViewById(rootView, id);
      if (avatarHide == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.btn_person_follow;
      TextView btnPersonFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnPersonFollow == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.btn_person_follow_head;
      TextView btnPersonFollowHead = ViewBindings.findChildViewById(rootView, id);
      if (btnPersonFollowHead == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.detail_empty;
      FrameLayout detailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (detailEmpty == null) {
        break missingId;
      }

      id = R.id.empty_back_img;
      ImageView emptyBackImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyBackImg == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.fl_user_info;
      FrameLayout flUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (flUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_cream_tag;
      ImageView ivCreamTag = ViewBindings.findChildViewById(rootView, id);
      if (ivCreamTag == null) {
        break missingId;
      }

      id = R.id.iv_more_oper;
      ImageView ivMoreOper = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreOper == null) {
        break missingId;
      }

      id = R.id.iv_self;
      ImageView ivSelf = ViewBindings.findChildViewById(rootView, id);
      if (ivSelf == null) {
        break missingId;
      }

      id = R.id.iv_star_status;
      ImageView ivStarStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStarStatus == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      id = R.id.lav_star;
      LottieAnimationView lavStar = ViewBindings.findChildViewById(rootView, id);
      if (lavStar == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_comment_area;
      LinearLayout llCommentArea = ViewBindings.findChildViewById(rootView, id);
      if (llCommentArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_head_hide;
      LinearLayout llHeadHide = ViewBindings.findChildViewById(rootView, id);
      if (llHeadHide == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_post_list;
      LinearLayout llPostList = ViewBindings.findChildViewById(rootView, id);
      if (llPostList == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_zone;
      LinearLayout llZone = ViewBindings.findChildViewById(rootView, id);
      if (llZone == null) {
        break missingId;
      }

      id = R.id.nav_ll;
      LinearLayout navLl = ViewBindings.findChildViewById(rootView, id);
      if (navLl == null) {
        break missingId;
      }

      id = R.id.nest_scroll_view;
      NestedScrollView nestScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestScrollView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.rb_post_type_early;
      RadioButton rbPostTypeEarly = ViewBindings.findChildViewById(rootView, id);
      if (rbPostTypeEarly == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.rb_post_type_newest;
      RadioButton rbPostTypeNewest = ViewBindings.findChildViewById(rootView, id);
      if (rbPostTypeNewest == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.rb_post_type_score;
      RadioButton rbPostTypeScore = ViewBindings.findChildViewById(rootView, id);
      if (rbPostTypeScore == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.rg_sort;
      RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
      if (rgSort == null) {
        break missingId;
      }

      // The layout ID is spelled rich_Editor with a capital E, while the field is richEditor; the
      // lookup must use the ID exactly as declared.
      id = R.id.rich_Editor;
      RichEditor richEditor = ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      // Despite the ID and field name, this view is the imported SmartRefreshLayout class, so the
      // layout element must be that class or a subclass for the assignment to succeed.
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_collect_num;
      DrawableText tvCollectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectNum == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_post_title;
      TextView tvPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTitle == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_reply_num;
      DrawableText tvReplyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyNum == null) {
        break missingId;
      }

      id = R.id.tv_reply_title;
      TextView tvReplyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyTitle == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_say_something;
      TextView tvSaySomething = ViewBindings.findChildViewById(rootView, id);
      if (tvSaySomething == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_share_num;
      DrawableText tvShareNum = ViewBindings.findChildViewById(rootView, id);
      if (tvShareNum == null) {
        break missingId;
      }

      id = R.id.tv_star_num;
      TextView tvStarNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStarNum == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_user_name_hide;
      TextView tvUserNameHide = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameHide == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_view;
      DrawableText tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_zone_name;
      TextView tvZoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneName == null) {
        break missingId;
      }

      id = R.id.user_member;
      UserMemberSVGA userMember = ViewBindings.findChildViewById(rootView, id);
      if (userMember == null) {
        break missingId;
      }

      id = R.id.user_status;
      TextView userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      // Last lookup. A view added to the layout that should be bound here needs its own lookup
      // block before the return, plus a matching field, constructor parameter and argument in the
      // same position.
      id = R.id.vg_star;
      LinearLayout vgStar = ViewBindings.findChildViewById(rootView, id);
      if (vgStar == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast to FrameLayout happens here,
      // after all lookups, so a root of the wrong type fails with ClassCastException only once
      // every child was found.
      return new ActivityPostDetailBinding((FrameLayout) rootView, avatar, avatarHide, backImg,
          btnPersonFollow, btnPersonFollowHead, detailEmpty, emptyBackImg, emptyView, flUserInfo,
          ivCreamTag, ivMoreOper, ivSelf, ivStarStatus, ivTopTag, lavStar, llCommentArea, llHeadHide,
          llPostList, llZone, navLl, nestScrollView, rbPostTypeEarly, rbPostTypeNewest,
          rbPostTypeScore, rgSort, richEditor, swipeRefreshLayout, tvCollectNum, tvCreateTime,
          tvPostTitle, tvReplyNum, tvReplyTitle, tvSaySomething, tvShareNum, tvStarNum, tvTitle,
          tvUserName, tvUserNameHide, tvView, tvZoneName, userMember, userStatus, vgStar);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, for the message.
    // For example, if avatar and avatar_hide are found but back_img is not, id still holds
    // R.id.back_img at the break and the text ends with that entry's name. getResourceName itself
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this NullPointerException rather than as a null field, so callers
    // can rely on every field of a returned binding being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
