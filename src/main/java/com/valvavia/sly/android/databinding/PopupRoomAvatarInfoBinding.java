/*
 * Wraps popup_room_avatar_info, whose root is a FrameLayout, in an object with one final field per
 * view it exposes. Thirty-four views are found by id, and one of them, second_line, is wrapped in
 * a nested SecondLineBinding. The root itself is stored twice, as rootView and as baseFrame.
 * inflate loads the layout and passes the root to bind. bind walks the ids in a fixed order and
 * stops at the first absent one, throwing with its name; otherwise it hands all the views to the
 * constructor. Each lookup goes through ViewBindings.findChildViewById, so ids are searched among
 * the root's descendants.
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

import com.synenix.cloudgame.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds popup_room_avatar_info. Ids are drawn from two R classes: the unqualified R is
 * com.synenix.cloudgame.R, while the layout and several ids come from com.valvavia.sly.android.R. Every
 * one of them must resolve to a view under this root, or bind throws.
 */
public final class PopupRoomAvatarInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as the Avatar widget; if the view under this id is some other class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Avatar avatar;

  @NonNull
  public final TextView roomAvatarAction;

  @NonNull
  public final LinearLayout roomAvatarActionView;

  @NonNull
  public final TextView roomAvatarAge;

  @NonNull
  public final LinearLayout roomAvatarAgeView;

  @NonNull
  public final LinearLayout roomAvatarBaseInfo;

  @NonNull
  public final FrameLayout roomAvatarBaseView;

  /**
   * Held as a plain View, so any view class can carry this id without breaking bind; only its
   * presence is checked.
   */
  @NonNull
  public final View roomAvatarBottomSpaceView;

  @NonNull
  public final LinearLayout roomAvatarBottomView;

  /**
   * Also a plain View: bind checks only that a view with this id exists, never its class.
   */
  @NonNull
  public final View roomAvatarBusinessCard;

  @NonNull
  public final TextView roomAvatarChat;

  @NonNull
  public final TextView roomAvatarConstellation;

  @NonNull
  public final FrameLayout roomAvatarContentView;

  @NonNull
  public final TextView roomAvatarFans;

  @NonNull
  public final TextView roomAvatarIndex;

  @NonNull
  public final LinearLayout roomAvatarInfoView;

  @NonNull
  public final TextView roomAvatarLike;

  @NonNull
  public final TextView roomAvatarMessage;

  /**
   * Same FrameLayout object as rootView; bind takes it from the root rather than looking it up by
   * id, so it can never be the view reported missing.
   */
  @NonNull
  public final FrameLayout baseFrame;

  @NonNull
  public final ImageView roomInfoMore;

  @NonNull
  public final TextView roomInfoUserId;

  /**
   * A nested binding built by SecondLineBinding.bind from the view with id second_line, not that
   * view itself.
   */
  @NonNull
  public final SecondLineBinding secondLine;

  @NonNull
  public final TextView tvBlackList;

  @NonNull
  public final TextView tvBlackListRemove;

  @NonNull
  public final TextView tvChangeSwitch;

  @NonNull
  public final TextView tvDisableMike;

  /**
   * Like the other two Space fields, this is a plain View that is checked for presence only.
   */
  @NonNull
  public final View tvDisableMikeSpace;

  @NonNull
  public final TextView tvDisableSendMsg;

  @NonNull
  public final View tvDisableSendMsgSpace;

  @NonNull
  public final TextView tvRemoveMike;

  @NonNull
  public final View tvRemoveMikeSpace;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView userDisplayName;

  @NonNull
  public final ImageView userGender;

  @NonNull
  public final TextView userStatus;

  /**
   * Stores the given views without any lookup or check. The argument order must match bind's final
   * call. Most parameters share the TextView, LinearLayout or View type, so two swapped arguments
   * would still compile and silently bind the wrong views.
   */
  public PopupRoomAvatarInfoBinding(@NonNull FrameLayout rootView, @NonNull Avatar avatar,
      @NonNull TextView roomAvatarAction, @NonNull LinearLayout roomAvatarActionView,
      @NonNull TextView roomAvatarAge, @NonNull LinearLayout roomAvatarAgeView,
      @NonNull LinearLayout roomAvatarBaseInfo, @NonNull FrameLayout roomAvatarBaseView,
      @NonNull View roomAvatarBottomSpaceView, @NonNull LinearLayout roomAvatarBottomView,
      @NonNull View roomAvatarBusinessCard, @NonNull TextView roomAvatarChat,
      @NonNull TextView roomAvatarConstellation, @NonNull FrameLayout roomAvatarContentView,
      @NonNull TextView roomAvatarFans, @NonNull TextView roomAvatarIndex,
      @NonNull LinearLayout roomAvatarInfoView, @NonNull TextView roomAvatarLike,
      @NonNull TextView roomAvatarMessage, @NonNull FrameLayout baseFrame,
      @NonNull ImageView roomInfoMore, @NonNull TextView roomInfoUserId,
      @NonNull SecondLineBinding secondLine, @NonNull TextView tvBlackList,
      @NonNull TextView tvBlackListRemove, @NonNull TextView tvChangeSwitch,
      @NonNull TextView tvDisableMike, @NonNull View tvDisableMikeSpace,
      @NonNull TextView tvDisableSendMsg, @NonNull View tvDisableSendMsgSpace,
      @NonNull TextView tvRemoveMike, @NonNull View tvRemoveMikeSpace, @NonNull TextView tvReport,
      @NonNull TextView userDisplayName, @NonNull ImageView userGender,
      @NonNull TextView userStatus) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.roomAvatarAction = roomAvatarAction;
    this.roomAvatarActionView = roomAvatarActionView;
    this.roomAvatarAge = roomAvatarAge;
    this.roomAvatarAgeView = roomAvatarAgeView;
    this.roomAvatarBaseInfo = roomAvatarBaseInfo;
    this.roomAvatarBaseView = roomAvatarBaseView;
    this.roomAvatarBottomSpaceView = roomAvatarBottomSpaceView;
    this.roomAvatarBottomView = roomAvatarBottomView;
    this.roomAvatarBusinessCard = roomAvatarBusinessCard;
    this.roomAvatarChat = roomAvatarChat;
    this.roomAvatarConstellation = roomAvatarConstellation;
    this.roomAvatarContentView = roomAvatarContentView;
    this.roomAvatarFans = roomAvatarFans;
    this.roomAvatarIndex = roomAvatarIndex;
    this.roomAvatarInfoView = roomAvatarInfoView;
    this.roomAvatarLike = roomAvatarLike;
    this.roomAvatarMessage = roomAvatarMessage;
    this.baseFrame = baseFrame;
    this.roomInfoMore = roomInfoMore;
    this.roomInfoUserId = roomInfoUserId;
    this.secondLine = secondLine;
    this.tvBlackList = tvBlackList;
    this.tvBlackListRemove = tvBlackListRemove;
    this.tvChangeSwitch = tvChangeSwitch;
    this.tvDisableMike = tvDisableMike;
    this.tvDisableMikeSpace = tvDisableMikeSpace;
    this.tvDisableSendMsg = tvDisableSendMsg;
    this.tvDisableSendMsgSpace = tvDisableSendMsgSpace;
    this.tvRemoveMike = tvRemoveMike;
    this.tvRemoveMikeSpace = tvRemoveMikeSpace;
    this.tvReport = tvReport;
    this.userDisplayName = userDisplayName;
    this.userGender = userGender;
    this.userStatus = userStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object as baseFrame.
    return rootView;
  }

  @NonNull
  public static PopupRoomAvatarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRoomAvatarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.valvavia.sly.android.R while most ids in bind come from the
    // imported R. Passing false for attachToRoot keeps the returned view the FrameLayout root. If
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.popup_room_avatar_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be the layout's top FrameLayout; passing a child view or a root from another
   * layout fails on the first id that is not under it.
   */
  @NonNull
  public static PopupRoomAvatarInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // With all thirty-four ids present, control reaches the return. If, say, room_avatar_age is
    // missing, the block is left after four lookups with id equal to R.id.room_avatar_age, and the
    // remaining thirty are never tried.
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so the cast to Avatar happens at this assignment rather than
      // inside the lookup.
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.room_avatar_action;
      TextView roomAvatarAction = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarAction == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_action_view;
      LinearLayout roomAvatarActionView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarActionView == null) {
        break missingId;
      }

      id = R.id.room_avatar_age;
      TextView roomAvatarAge = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarAge == null) {
        break missingId;
      }

      id = R.id.room_avatar_age_view;
      LinearLayout roomAvatarAgeView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarAgeView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_base_info;
      LinearLayout roomAvatarBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarBaseInfo == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_base_view;
      FrameLayout roomAvatarBaseView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarBaseView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_bottom_space_view;
      View roomAvatarBottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarBottomSpaceView == null) {
        break missingId;
      }

      id = R.id.room_avatar_bottom_view;
      LinearLayout roomAvatarBottomView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarBottomView == null) {
        break missingId;
      }

      id = R.id.room_avatar_business_card;
      View roomAvatarBusinessCard = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarBusinessCard == null) {
        break missingId;
      }

      id = R.id.room_avatar_chat;
      TextView roomAvatarChat = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarChat == null) {
        break missingId;
      }

      id = R.id.room_avatar_constellation;
      TextView roomAvatarConstellation = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarConstellation == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_content_view;
      FrameLayout roomAvatarContentView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarContentView == null) {
        break missingId;
      }

      id = R.id.room_avatar_fans;
      TextView roomAvatarFans = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarFans == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_index;
      TextView roomAvatarIndex = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarIndex == null) {
        break missingId;
      }

      id = R.id.room_avatar_info_view;
      LinearLayout roomAvatarInfoView = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarInfoView == null) {
        break missingId;
      }

      id = R.id.room_avatar_like;
      TextView roomAvatarLike = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarLike == null) {
        break missingId;
      }

      id = R.id.room_avatar_message;
      TextView roomAvatarMessage = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarMessage == null) {
        break missingId;
      }

      // The root is cast here, after eighteen successful lookups. A root that is not a FrameLayout
      // throws ClassCastException at this point instead of the missing-view NullPointerException.
      FrameLayout baseFrame = (FrameLayout) rootView;

      id = R.id.room_info_more;
      ImageView roomInfoMore = ViewBindings.findChildViewById(rootView, id);
      if (roomInfoMore == null) {
        break missingId;
      }

      id = R.id.room_info_user_id;
      TextView roomInfoUserId = ViewBindings.findChildViewById(rootView, id);
      if (roomInfoUserId == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.second_line;
      // Found as a plain View because it is only passed on to SecondLineBinding.bind.
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }
      // Anything SecondLineBinding.bind throws leaves this method unchanged, since there is no
      // catch here; it is reported by that call, not by the message at the end of this method.
      SecondLineBinding binding_secondLine = SecondLineBinding.bind(secondLine);

      id = R.id.tv_black_list;
      TextView tvBlackList = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackList == null) {
        break missingId;
      }

      id = R.id.tv_black_list_remove;
      TextView tvBlackListRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackListRemove == null) {
        break missingId;
      }

      id = R.id.tv_change_switch;
      TextView tvChangeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSwitch == null) {
        break missingId;
      }

      id = R.id.tv_disable_mike;
      TextView tvDisableMike = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableMike == null) {
        break missingId;
      }

      id = R.id.tv_disable_mike_space;
      View tvDisableMikeSpace = ViewBindings.findChildViewById(rootView, id);
      // The three Space views are looked up right after their matching TextViews, so a missing
      // Space is reported only when its TextView was found.
      if (tvDisableMikeSpace == null) {
        break missingId;
      }

      id = R.id.tv_disable_send_msg;
      TextView tvDisableSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableSendMsg == null) {
        break missingId;
      }

      id = R.id.tv_disable_send_msg_space;
      View tvDisableSendMsgSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableSendMsgSpace == null) {
        break missingId;
      }

      id = R.id.tv_remove_mike;
      TextView tvRemoveMike = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveMike == null) {
        break missingId;
      }

      id = R.id.tv_remove_mike_space;
      View tvRemoveMikeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveMikeSpace == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.user_display_name;
      TextView userDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (userDisplayName == null) {
        break missingId;
      }

      id = R.id.user_gender;
      ImageView userGender = ViewBindings.findChildViewById(rootView, id);
      if (userGender == null) {
        break missingId;
      }

      id = R.id.user_status;
      TextView userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both casts see the same object, so rootView
      // and baseFrame are identical.
      return new PopupRoomAvatarInfoBinding((FrameLayout) rootView, avatar, roomAvatarAction,
          roomAvatarActionView, roomAvatarAge, roomAvatarAgeView, roomAvatarBaseInfo,
          roomAvatarBaseView, roomAvatarBottomSpaceView, roomAvatarBottomView, roomAvatarBusinessCard,
          roomAvatarChat, roomAvatarConstellation, roomAvatarContentView, roomAvatarFans,
          roomAvatarIndex, roomAvatarInfoView, roomAvatarLike, roomAvatarMessage, baseFrame,
          roomInfoMore, roomInfoUserId, binding_secondLine, tvBlackList, tvBlackListRemove,
          tvChangeSwitch, tvDisableMike, tvDisableMikeSpace, tvDisableSendMsg, tvDisableSendMsgSpace,
          tvRemoveMike, tvRemoveMikeSpace, tvReport, userDisplayName, userGender, userStatus);
    }
    // Reached only by a break, with id holding the absent view's id. For example, a missing
    // tv_report gives a message ending in id/tv_report, whichever R class that id came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
