/*
 * Holds typed references to the views of the community post item layout and builds them in one
 * pass. inflate creates the layout through a LayoutInflater, optionally attaches it to a parent,
 * and hands the root to bind. bind can also be called directly on a root that was inflated
 * elsewhere. It looks up each child id in a fixed order, stops at the first id that is absent and
 * throws naming that id, and otherwise passes every found view to the constructor. The resulting
 * object only stores the references: it keeps no other state and does no layout work itself.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.view.HorizontalRecyclerView;
import com.valvavia.sly.android.view.RichEditor;
import com.valvavia.sly.android.view.gifview.GifTextView;
import com.valvavia.sly.android.view.widget.Avatar;
import com.valvavia.sly.android.view.widget.DrawableText;
import com.valvavia.sly.android.view.widget.UserMemberSVGA;

/**
 * Instances are immutable holders: all 42 fields are final and public and are assigned once by the
 * constructor, so callers read views from the fields instead of calling findViewById again.
 */
public final class ItemViewCommunityPostBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final FrameLayout fImageArea;

  @NonNull
  public final FrameLayout flPostArea;

  @NonNull
  public final FrameLayout flVbArea;

  @NonNull
  public final FrameLayout flVoteArea;

  @NonNull
  public final TextView groupPersonFollow;

  @NonNull
  public final DrawableText itemSum;

  @NonNull
  public final LinearLayout ivContentView;

  @NonNull
  public final LinearLayout ivDeleteView;

  @NonNull
  public final TextView ivDeleteViewDelete;

  @NonNull
  public final RoundedImageView ivDoubleLeft;

  @NonNull
  public final RoundedImageView ivDoubleRight;

  @NonNull
  public final ImageView ivElite;

  @NonNull
  public final ImageView ivMoreOper;

  @NonNull
  public final ImageView ivSelf;

  @NonNull
  public final RoundedImageView ivSingleOne;

  @NonNull
  public final RoundedImageView ivThreeDown;

  @NonNull
  public final RoundedImageView ivThreeLeft;

  @NonNull
  public final RoundedImageView ivThreeTop;

  @NonNull
  public final ImageView ivTopTag;

  @NonNull
  public final RoundedImageView ivVbArea;

  @NonNull
  public final RoundedImageView ivVoteArea;

  @NonNull
  public final LinearLayout llDouble;

  @NonNull
  public final LinearLayout llRecyclerViewHotTopic;

  @NonNull
  public final ConstraintLayout llThree;

  /**
   * Only the reference is bound here. This class sets no adapter or layout manager on it, so
   * whoever uses the binding must configure it.
   */
  @NonNull
  public final HorizontalRecyclerView recyclerViewHotTopic;

  /**
   * The two RichEditor fields are bound from distinct ids, rich_Editor for this one and
   * rich_editor_vb for richEditorVb, and each lookup uses a different R class.
   */
  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final RichEditor richEditorVb;

  @NonNull
  public final RelativeLayout rlHotTopicArea;

  /**
   * Not a view but a nested binding. bind builds it from the view with id society_honor_level, so
   * the views inside that sub-layout are reached through this object.
   */
  @NonNull
  public final SocietyHonorLevelBinding societyHonorLevel;

  @NonNull
  public final ImageView societyInteractMark;

  @NonNull
  public final TextView tvBottomGameName;

  @NonNull
  public final LinearLayout tvBottomGameView;

  @NonNull
  public final GifTextView tvComment;

  @NonNull
  public final DrawableText tvCommentReplyNum;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final DrawableText tvView;

  @NonNull
  public final UserMemberSVGA userMember;

  @NonNull
  public final TextView userStatus;

  public ItemViewCommunityPostBinding(@NonNull LinearLayout rootView, @NonNull Avatar avatar,
      @NonNull FrameLayout fImageArea, @NonNull FrameLayout flPostArea,
      @NonNull FrameLayout flVbArea, @NonNull FrameLayout flVoteArea,
      @NonNull TextView groupPersonFollow, @NonNull DrawableText itemSum,
      @NonNull LinearLayout ivContentView, @NonNull LinearLayout ivDeleteView,
      @NonNull TextView ivDeleteViewDelete, @NonNull RoundedImageView ivDoubleLeft,
      @NonNull RoundedImageView ivDoubleRight, @NonNull ImageView ivElite,
      @NonNull ImageView ivMoreOper, @NonNull ImageView ivSelf,
      @NonNull RoundedImageView ivSingleOne, @NonNull RoundedImageView ivThreeDown,
      @NonNull RoundedImageView ivThreeLeft, @NonNull RoundedImageView ivThreeTop,
      @NonNull ImageView ivTopTag, @NonNull RoundedImageView ivVbArea,
      @NonNull RoundedImageView ivVoteArea, @NonNull LinearLayout llDouble,
      @NonNull LinearLayout llRecyclerViewHotTopic, @NonNull ConstraintLayout llThree,
      @NonNull HorizontalRecyclerView recyclerViewHotTopic, @NonNull RichEditor richEditor,
      @NonNull RichEditor richEditorVb, @NonNull RelativeLayout rlHotTopicArea,
      @NonNull SocietyHonorLevelBinding societyHonorLevel, @NonNull ImageView societyInteractMark,
      @NonNull TextView tvBottomGameName, @NonNull LinearLayout tvBottomGameView,
      @NonNull GifTextView tvComment, @NonNull DrawableText tvCommentReplyNum,
      @NonNull TextView tvCreateTime, @NonNull TextView tvTitle, @NonNull TextView tvUserName,
      @NonNull DrawableText tvView, @NonNull UserMemberSVGA userMember,
      @NonNull TextView userStatus) {
    // Each parameter is stored unchanged in the field of the same name. The argument order in
    // bind's constructor call must match this parameter list, because many neighbouring parameters
    // share a type and a swap would still compile.
    this.rootView = rootView;
    this.avatar = avatar;
    this.fImageArea = fImageArea;
    this.flPostArea = flPostArea;
    this.flVbArea = flVbArea;
    this.flVoteArea = flVoteArea;
    this.groupPersonFollow = groupPersonFollow;
    this.itemSum = itemSum;
    this.ivContentView = ivContentView;
    this.ivDeleteView = ivDeleteView;
    this.ivDeleteViewDelete = ivDeleteViewDelete;
    this.ivDoubleLeft = ivDoubleLeft;
    this.ivDoubleRight = ivDoubleRight;
    this.ivElite = ivElite;
    this.ivMoreOper = ivMoreOper;
    this.ivSelf = ivSelf;
    this.ivSingleOne = ivSingleOne;
    this.ivThreeDown = ivThreeDown;
    this.ivThreeLeft = ivThreeLeft;
    this.ivThreeTop = ivThreeTop;
    this.ivTopTag = ivTopTag;
    this.ivVbArea = ivVbArea;
    this.ivVoteArea = ivVoteArea;
    this.llDouble = llDouble;
    this.llRecyclerViewHotTopic = llRecyclerViewHotTopic;
    this.llThree = llThree;
    this.recyclerViewHotTopic = recyclerViewHotTopic;
    this.richEditor = richEditor;
    this.richEditorVb = richEditorVb;
    this.rlHotTopicArea = rlHotTopicArea;
    this.societyHonorLevel = societyHonorLevel;
    this.societyInteractMark = societyInteractMark;
    this.tvBottomGameName = tvBottomGameName;
    this.tvBottomGameView = tvBottomGameView;
    this.tvComment = tvComment;
    this.tvCommentReplyNum = tvCommentReplyNum;
    this.tvCreateTime = tvCreateTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvView = tvView;
    this.userMember = userMember;
    this.userStatus = userStatus;
  }

  /**
   * Satisfies ViewBinding by returning the same LinearLayout that bind received, narrowed from
   * View for callers.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root's layout_ attributes get no
   * parent to resolve against. It is the same as calling the three-argument form with null and
   * false.
   */
  @NonNull
  public static ItemViewCommunityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Creates the layout and binds it. When attachToParent is true, parent must be non-null, because
   * it is dereferenced to add the root.
   */
  @NonNull
  public static ItemViewCommunityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from the parent, while leaving attachment to the explicit addView below. The view returned
    // here is therefore always the layout root rather than the parent.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.item_view_community_post, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent, keeping the LayoutParams the
      // inflater created.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Takes a root that already contains the layout's views. A failed lookup leaves no partial
   * binding, since the constructor runs only after every view is found.
   */
  @NonNull
  public static ItemViewCommunityPostBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step writes it before searching, so when a
    // lookup fails the code after the block knows which id to report.
    int id;
    // Labeled block used as a forward jump: any break missingId skips the return and lands on the
    // error path after the block. The block never falls off its end, because it finishes with a
    // return.
    missingId: {
      // The 41 lookups run in this fixed order, and the first one that returns null stops the
      // rest. Only the earliest missing id is reported, even if several are absent.
      id = R.id.avatar;
      // findChildViewById searches below rootView and infers its return type from this variable. A
      // view found under this id but of another class therefore fails with a ClassCastException at
      // the assignment, not with a null.
      Avatar avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.fl_image_area;
      FrameLayout fImageArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.fl_image_area);
      if (fImageArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.fl_post_area;
      FrameLayout flPostArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.fl_post_area);
      if (flPostArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.fl_vb_area;
      FrameLayout flVbArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.fl_vb_area);
      if (flVbArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.fl_vote_area;
      FrameLayout flVoteArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.fl_vote_area);
      if (flVoteArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.group_person_follow;
      TextView groupPersonFollow = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.group_person_follow);
      if (groupPersonFollow == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.item_sum;
      DrawableText itemSum = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.item_sum);
      if (itemSum == null) {
        break missingId;
      }

      // Some ids come from the imported R and others from com.valvavia.sly.android.R. The lookup
      // matches by integer value only, so each constant must equal the id assigned in the inflated
      // layout.
      id = R.id.iv_content_view;
      LinearLayout ivContentView = ViewBindings.findChildViewById(rootView, R.id.iv_content_view);
      if (ivContentView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_delete_view;
      LinearLayout ivDeleteView = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_delete_view);
      if (ivDeleteView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_delete_view_delete;
      TextView ivDeleteViewDelete = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_delete_view_delete);
      if (ivDeleteViewDelete == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_double_left;
      RoundedImageView ivDoubleLeft = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_double_left);
      if (ivDoubleLeft == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_double_right;
      RoundedImageView ivDoubleRight = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_double_right);
      if (ivDoubleRight == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_elite;
      ImageView ivElite = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_elite);
      if (ivElite == null) {
        break missingId;
      }

      id = R.id.iv_more_oper;
      ImageView ivMoreOper = ViewBindings.findChildViewById(rootView, R.id.iv_more_oper);
      if (ivMoreOper == null) {
        break missingId;
      }

      id = R.id.iv_self;
      ImageView ivSelf = ViewBindings.findChildViewById(rootView, R.id.iv_self);
      if (ivSelf == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_single_one;
      RoundedImageView ivSingleOne = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_single_one);
      if (ivSingleOne == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_three_down;
      RoundedImageView ivThreeDown = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_three_down);
      if (ivThreeDown == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_three_left;
      RoundedImageView ivThreeLeft = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_three_left);
      if (ivThreeLeft == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_three_top;
      RoundedImageView ivThreeTop = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_three_top);
      if (ivThreeTop == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      ImageView ivTopTag = ViewBindings.findChildViewById(rootView, R.id.iv_top_tag);
      if (ivTopTag == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_vb_area;
      RoundedImageView ivVbArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_vb_area);
      if (ivVbArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.iv_vote_area;
      RoundedImageView ivVoteArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.iv_vote_area);
      if (ivVoteArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_double;
      LinearLayout llDouble = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.ll_double);
      if (llDouble == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_recycler_view_hot_topic;
      LinearLayout llRecyclerViewHotTopic = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.ll_recycler_view_hot_topic);
      if (llRecyclerViewHotTopic == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_three;
      ConstraintLayout llThree = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.ll_three);
      if (llThree == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.recycler_view_hot_topic;
      HorizontalRecyclerView recyclerViewHotTopic = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.recycler_view_hot_topic);
      if (recyclerViewHotTopic == null) {
        break missingId;
      }

      id = R.id.rich_Editor;
      RichEditor richEditor = ViewBindings.findChildViewById(rootView, R.id.rich_Editor);
      if (richEditor == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.rich_editor_vb;
      RichEditor richEditorVb = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.rich_editor_vb);
      if (richEditorVb == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.rl_hot_topic_area;
      RelativeLayout rlHotTopicArea = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.rl_hot_topic_area);
      if (rlHotTopicArea == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_honor_level;
      // Looked up as a plain View because it is wrapped in its own binding class rather than
      // stored directly.
      View societyHonorLevel = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.society_honor_level);
      if (societyHonorLevel == null) {
        break missingId;
      }
      // The nested binding is built at once, so any failure inside SocietyHonorLevelBinding.bind
      // surfaces before the remaining lookups of this layout run.
      SocietyHonorLevelBinding binding_societyHonorLevel = SocietyHonorLevelBinding.bind(societyHonorLevel);

      id = com.valvavia.sly.android.R.id.society_interact_mark;
      ImageView societyInteractMark = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.society_interact_mark);
      if (societyInteractMark == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_bottom_game_name;
      TextView tvBottomGameName = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.tv_bottom_game_name);
      if (tvBottomGameName == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_bottom_game_view;
      LinearLayout tvBottomGameView = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.tv_bottom_game_view);
      if (tvBottomGameView == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      GifTextView tvComment = ViewBindings.findChildViewById(rootView, R.id.tv_comment);
      if (tvComment == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_comment_reply_num;
      DrawableText tvCommentReplyNum = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.tv_comment_reply_num);
      if (tvCommentReplyNum == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, R.id.tv_create_time);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_view;
      DrawableText tvView = ViewBindings.findChildViewById(rootView, com.valvavia.sly.android.R.id.tv_view);
      if (tvView == null) {
        break missingId;
      }

      id = R.id.user_member;
      UserMemberSVGA userMember = ViewBindings.findChildViewById(rootView, R.id.user_member);
      if (userMember == null) {
        break missingId;
      }

      // Last lookup. None of the 41 child views is optional, so removing any of these ids from the
      // layout makes every bind call throw.
      id = R.id.user_status;
      TextView userStatus = ViewBindings.findChildViewById(rootView, R.id.user_status);
      if (userStatus == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast of rootView happens only here, so
      // a missing id is reported in preference to a wrong root type.
      return new ItemViewCommunityPostBinding((LinearLayout) rootView, avatar, fImageArea,
          flPostArea, flVbArea, flVoteArea, groupPersonFollow, itemSum, ivContentView,
          ivDeleteView, ivDeleteViewDelete, ivDoubleLeft, ivDoubleRight, ivElite, ivMoreOper,
          ivSelf, ivSingleOne, ivThreeDown, ivThreeLeft, ivThreeTop, ivTopTag, ivVbArea,
          ivVoteArea, llDouble, llRecyclerViewHotTopic, llThree, recyclerViewHotTopic, richEditor,
          richEditorVb, rlHotTopicArea, binding_societyHonorLevel, societyInteractMark,
          tvBottomGameName, tvBottomGameView, tvComment, tvCommentReplyNum, tvCreateTime, tvTitle,
          tvUserName, tvView, userMember, userStatus);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry. For
    // example, if iv_elite is absent and the earlier lookups succeed, id still holds iv_elite's
    // constant and the name ends in id/iv_elite.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full name. Callers that catch it learn only
    // the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
