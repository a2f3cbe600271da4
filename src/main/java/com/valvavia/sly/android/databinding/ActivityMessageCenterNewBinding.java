/*
 * Gives typed access to the views of the activity_message_center_new layout, whose root is a
 * LinearLayout. Callers either use one of the two inflate overloads, which inflate the layout and
 * then call bind, or call bind directly on a view tree that is already inflated. bind looks up 35
 * required children by id, in a fixed order, and passes them with the root to the constructor. A
 * binding built by bind therefore holds no null view. If any child is absent, bind throws instead
 * of returning, and the message names the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMessageCenterNewBinding implements ViewBinding {
  /**
   * The layout's outer LinearLayout. bind casts the view it was given to this type, so this is the
   * same object the caller passed in or got back from inflate.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView commentName;

  @NonNull
  public final TextView fansName;

  @NonNull
  public final LinearLayout itemComment;

  @NonNull
  public final LinearLayout itemFans;

  @NonNull
  public final LinearLayout itemLike;

  @NonNull
  public final ImageView ivBack;

  /**
   * One of three CircleImageView fields, with ivMessageIcon and ivWelfareIcon. bind resolves all
   * three through the app's own R.
   */
  @NonNull
  public final CircleImageView ivLeleIcon;

  /**
   * Typed as TextView although the name starts with iv, so callers must treat it as text, not an
   * image. The same holds for ivMessageCommentNew, ivMessageFansNew, ivMessageLastTime,
   * ivMessageLikeNew and ivWelfareLastTime.
   */
  @NonNull
  public final TextView ivLeleLastTime;

  @NonNull
  public final ImageView ivLeleNew;

  @NonNull
  public final ImageView ivLeleShieldTag;

  @NonNull
  public final TextView ivMessageCommentNew;

  @NonNull
  public final TextView ivMessageFansNew;

  @NonNull
  public final CircleImageView ivMessageIcon;

  @NonNull
  public final TextView ivMessageLastTime;

  @NonNull
  public final TextView ivMessageLikeNew;

  @NonNull
  public final ImageView ivMessageNavMore;

  @NonNull
  public final ImageView ivMessageNew;

  @NonNull
  public final ImageView ivMessageShieldTag;

  @NonNull
  public final ImageView ivMessageUserList;

  @NonNull
  public final CircleImageView ivWelfareIcon;

  @NonNull
  public final TextView ivWelfareLastTime;

  @NonNull
  public final ImageView ivWelfareNew;

  @NonNull
  public final ImageView ivWelfareShieldTag;

  @NonNull
  public final TextView likeName;

  @NonNull
  public final LinearLayout llMessageLele;

  @NonNull
  public final LinearLayout llMessageService;

  @NonNull
  public final LinearLayout llMessageWelfare;

  @NonNull
  public final ImageView messageCommentIcon;

  @NonNull
  public final ImageView messageFansIcon;

  @NonNull
  public final ImageView messageLikeIcon;

  /**
   * The only RecyclerView in this binding. bind only finds it, so any adapter or layout manager
   * has to be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerViewSession;

  @NonNull
  public final LinearLayout roomContent;

  @NonNull
  public final TextView tvLeleLastContent;

  @NonNull
  public final TextView tvMessageLastContent;

  @NonNull
  public final TextView tvWelfareLastContent;

  /**
   * Stores the root and each child exactly as given, with no checks. The guarantee that every
   * argument was really found in the layout comes from bind, not from this constructor.
   */
  public ActivityMessageCenterNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentName, @NonNull TextView fansName, @NonNull LinearLayout itemComment,
      @NonNull LinearLayout itemFans, @NonNull LinearLayout itemLike, @NonNull ImageView ivBack,
      @NonNull CircleImageView ivLeleIcon, @NonNull TextView ivLeleLastTime,
      @NonNull ImageView ivLeleNew, @NonNull ImageView ivLeleShieldTag,
      @NonNull TextView ivMessageCommentNew, @NonNull TextView ivMessageFansNew,
      @NonNull CircleImageView ivMessageIcon, @NonNull TextView ivMessageLastTime,
      @NonNull TextView ivMessageLikeNew, @NonNull ImageView ivMessageNavMore,
      @NonNull ImageView ivMessageNew, @NonNull ImageView ivMessageShieldTag,
      @NonNull ImageView ivMessageUserList, @NonNull CircleImageView ivWelfareIcon,
      @NonNull TextView ivWelfareLastTime, @NonNull ImageView ivWelfareNew,
      @NonNull ImageView ivWelfareShieldTag, @NonNull TextView likeName,
      @NonNull LinearLayout llMessageLele, @NonNull LinearLayout llMessageService,
      @NonNull LinearLayout llMessageWelfare, @NonNull ImageView messageCommentIcon,
      @NonNull ImageView messageFansIcon, @NonNull ImageView messageLikeIcon,
      @NonNull RecyclerView recyclerViewSession, @NonNull LinearLayout roomContent,
      @NonNull TextView tvLeleLastContent, @NonNull TextView tvMessageLastContent,
      @NonNull TextView tvWelfareLastContent) {
    this.rootView = rootView;
    this.commentName = commentName;
    this.fansName = fansName;
    this.itemComment = itemComment;
    this.itemFans = itemFans;
    this.itemLike = itemLike;
    this.ivBack = ivBack;
    this.ivLeleIcon = ivLeleIcon;
    this.ivLeleLastTime = ivLeleLastTime;
    this.ivLeleNew = ivLeleNew;
    this.ivLeleShieldTag = ivLeleShieldTag;
    this.ivMessageCommentNew = ivMessageCommentNew;
    this.ivMessageFansNew = ivMessageFansNew;
    this.ivMessageIcon = ivMessageIcon;
    this.ivMessageLastTime = ivMessageLastTime;
    this.ivMessageLikeNew = ivMessageLikeNew;
    this.ivMessageNavMore = ivMessageNavMore;
    this.ivMessageNew = ivMessageNew;
    this.ivMessageShieldTag = ivMessageShieldTag;
    this.ivMessageUserList = ivMessageUserList;
    this.ivWelfareIcon = ivWelfareIcon;
    this.ivWelfareLastTime = ivWelfareLastTime;
    this.ivWelfareNew = ivWelfareNew;
    this.ivWelfareShieldTag = ivWelfareShieldTag;
    this.likeName = likeName;
    this.llMessageLele = llMessageLele;
    this.llMessageService = llMessageService;
    this.llMessageWelfare = llMessageWelfare;
    this.messageCommentIcon = messageCommentIcon;
    this.messageFansIcon = messageFansIcon;
    this.messageLikeIcon = messageLikeIcon;
    this.recyclerViewSession = recyclerViewSession;
    this.roomContent = roomContent;
    this.tvLeleLastContent = tvLeleLastContent;
    this.tvMessageLastContent = tvMessageLastContent;
    this.tvWelfareLastContent = tvWelfareLastContent;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers can use
   * LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not create layout params for the root from a parent, and
   * the root is left detached.
   */
  @NonNull
  public static ActivityMessageCenterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but with attachToRoot false. LayoutInflater then builds the root's layout
    // params from the parent's type, and attaching, if it was asked for, is done separately by
    // addView below.
    View root = inflater.inflate(R.layout.activity_message_center_new, parent, false);
    // A value of true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root is already added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains the layout's children. The children are searched by id
   * only, so the same tree inflated by other means works as well.
   */
  @NonNull
  public static ActivityMessageCenterNewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A labeled block. Each failed lookup breaks out of it while id still holds the id that
    // failed, and the return inside is reached only after every lookup has succeeded. The code
    // after the block therefore runs only on failure.
    missingId: {
      id = R.id.comment_name;
      // The generic return type of findChildViewById is fixed by the assignment. A view that has
      // this id but a different class fails here with ClassCastException rather than being
      // reported as missing.
      TextView commentName = ViewBindings.findChildViewById(rootView, id);
      if (commentName == null) {
        break missingId;
      }

      id = R.id.fans_name;
      TextView fansName = ViewBindings.findChildViewById(rootView, id);
      if (fansName == null) {
        break missingId;
      }

      // Ids come from both com.valvavia.sly.android.R and com.synenix.cloudgame.R. The lookup compares
      // only the integer, so either class works as long as its value equals the id the inflated
      // layout assigned.
      id = com.synenix.cloudgame.R.id.item_comment;
      LinearLayout itemComment = ViewBindings.findChildViewById(rootView, id);
      if (itemComment == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.item_fans;
      LinearLayout itemFans = ViewBindings.findChildViewById(rootView, id);
      if (itemFans == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.item_like;
      LinearLayout itemLike = ViewBindings.findChildViewById(rootView, id);
      if (itemLike == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Typed as CircleImageView. If the layout declared a plain ImageView under this id, the
      // assignment would fail with a cast error, not with the missing-view message.
      id = R.id.iv_lele_icon;
      CircleImageView ivLeleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeleIcon == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_lele_last_time;
      TextView ivLeleLastTime = ViewBindings.findChildViewById(rootView, id);
      if (ivLeleLastTime == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_lele_new;
      ImageView ivLeleNew = ViewBindings.findChildViewById(rootView, id);
      if (ivLeleNew == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_lele_shield_tag;
      ImageView ivLeleShieldTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLeleShieldTag == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_comment_new;
      TextView ivMessageCommentNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageCommentNew == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_fans_new;
      TextView ivMessageFansNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageFansNew == null) {
        break missingId;
      }

      id = R.id.iv_message_icon;
      CircleImageView ivMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageIcon == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_last_time;
      TextView ivMessageLastTime = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageLastTime == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_like_new;
      TextView ivMessageLikeNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageLikeNew == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_nav_more;
      ImageView ivMessageNavMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNavMore == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_new;
      ImageView ivMessageNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNew == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_shield_tag;
      ImageView ivMessageShieldTag = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageShieldTag == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_message_user_list;
      ImageView ivMessageUserList = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageUserList == null) {
        break missingId;
      }

      id = R.id.iv_welfare_icon;
      CircleImageView ivWelfareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWelfareIcon == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_welfare_last_time;
      TextView ivWelfareLastTime = ViewBindings.findChildViewById(rootView, id);
      if (ivWelfareLastTime == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_welfare_new;
      ImageView ivWelfareNew = ViewBindings.findChildViewById(rootView, id);
      if (ivWelfareNew == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_welfare_shield_tag;
      ImageView ivWelfareShieldTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWelfareShieldTag == null) {
        break missingId;
      }

      id = R.id.like_name;
      TextView likeName = ViewBindings.findChildViewById(rootView, id);
      if (likeName == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.ll_message_lele;
      LinearLayout llMessageLele = ViewBindings.findChildViewById(rootView, id);
      if (llMessageLele == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.ll_message_service;
      LinearLayout llMessageService = ViewBindings.findChildViewById(rootView, id);
      if (llMessageService == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.ll_message_welfare;
      LinearLayout llMessageWelfare = ViewBindings.findChildViewById(rootView, id);
      if (llMessageWelfare == null) {
        break missingId;
      }

      id = R.id.message_comment_icon;
      ImageView messageCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageCommentIcon == null) {
        break missingId;
      }

      id = R.id.message_fans_icon;
      ImageView messageFansIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageFansIcon == null) {
        break missingId;
      }

      id = R.id.message_like_icon;
      ImageView messageLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageLikeIcon == null) {
        break missingId;
      }

      // Checked late in the order, so a missing session list is reported only when every earlier
      // view was found. When several views are missing, only the first one is named.
      id = com.synenix.cloudgame.R.id.recycler_view_session;
      RecyclerView recyclerViewSession = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSession == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.room_content;
      LinearLayout roomContent = ViewBindings.findChildViewById(rootView, id);
      if (roomContent == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.tv_lele_last_content;
      TextView tvLeleLastContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLeleLastContent == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.tv_message_last_content;
      TextView tvMessageLastContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageLastContent == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.tv_welfare_last_content;
      TextView tvWelfareLastContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWelfareLastContent == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout comes after all 35 lookups. A tree whose root is some
      // other ViewGroup fails here with ClassCastException, even though all its children were
      // found.
      return new ActivityMessageCenterNewBinding((LinearLayout) rootView, commentName, fansName,
          itemComment, itemFans, itemLike, ivBack, ivLeleIcon, ivLeleLastTime, ivLeleNew,
          ivLeleShieldTag, ivMessageCommentNew, ivMessageFansNew, ivMessageIcon, ivMessageLastTime,
          ivMessageLikeNew, ivMessageNavMore, ivMessageNew, ivMessageShieldTag, ivMessageUserList,
          ivWelfareIcon, ivWelfareLastTime, ivWelfareNew, ivWelfareShieldTag, likeName,
          llMessageLele, llMessageService, llMessageWelfare, messageCommentIcon, messageFansIcon,
          messageLikeIcon, recyclerViewSession, roomContent, tvLeleLastContent, tvMessageLastContent,
          tvWelfareLastContent);
    }
    // id still holds the value that broke the block. getResourceName turns it into a
    // package-qualified name such as package:id/entry. If the id is not a known resource, it
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so bind never yields null, and the message gives the name
    // of the missing view instead of a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
