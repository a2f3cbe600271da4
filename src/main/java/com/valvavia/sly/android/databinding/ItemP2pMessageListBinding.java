/*
 * Binds the item_p2p_message_list layout, a RelativeLayout root whose required children include
 * image and text views, layouts, two Avatar widgets, a ProgressBar, a UserMemberSVGA, a ViewStub
 * and a nested SocietyHonorLevelBinding. The inflate overloads create the tree and pass it to
 * bind. bind runs twenty-two ID lookups in a fixed order, wraps one found child with
 * SocietyHonorLevelBinding.bind, and throws for the first absent view. Three of the IDs come from
 * another package's R class. The finished binding holds final references, so later changes to the
 * tree, such as inflating the stub, are not reflected in its fields.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;
import com.valvavia.sly.android.view.widget.UserMemberSVGA;

public final class ItemP2pMessageListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView faceImage;

  @NonNull
  public final ImageView shareCardImage;

  @NonNull
  public final ImageView shareCardImageOutfit;

  @NonNull
  public final LinearLayout shareCardMsgBody;

  @NonNull
  public final LinearLayout topHint;

  @NonNull
  public final LinearLayout userInfoTop;

  @NonNull
  public final ImageView messageAlert;

  @NonNull
  public final Avatar avatarLeft;

  @NonNull
  public final Avatar avatarRight;

  @NonNull
  public final LinearLayout messageContent;

  @NonNull
  public final TextView messageErrorHint;

  @NonNull
  public final ProgressBar messageProgress;

  @NonNull
  public final TextView messageTime;

  /**
   * Unlike the other fields, this is a binding object and not a view. It is built by passing the
   * child found under society_honor_level to SocietyHonorLevelBinding.bind.
   */
  @NonNull
  public final SocietyHonorLevelBinding societyHonorLevel;

  @NonNull
  public final ImageView societyInteractMark;

  @NonNull
  public final TextView shareCardContent;

  @NonNull
  public final TextView shareCardTitle;

  @NonNull
  public final TextView textMsgBody;

  @NonNull
  public final TextView userName;

  @NonNull
  public final UserMemberSVGA userMember;

  @NonNull
  public final TextView userStatus;

  /**
   * Holds the ViewStub found at bind time. Once the stub is inflated it removes itself from the
   * hierarchy, so this reference no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub shareViewStub;

  public ItemP2pMessageListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView faceImage, @NonNull ImageView shareCardImage,
      @NonNull ImageView shareCardImageOutfit, @NonNull LinearLayout shareCardMsgBody,
      @NonNull LinearLayout topHint, @NonNull LinearLayout userInfoTop,
      @NonNull ImageView messageAlert, @NonNull Avatar avatarLeft, @NonNull Avatar avatarRight,
      @NonNull LinearLayout messageContent, @NonNull TextView messageErrorHint,
      @NonNull ProgressBar messageProgress, @NonNull TextView messageTime,
      @NonNull SocietyHonorLevelBinding societyHonorLevel,
      @NonNull ImageView societyInteractMark, @NonNull TextView shareCardContent,
      @NonNull TextView shareCardTitle, @NonNull TextView textMsgBody, @NonNull TextView userName,
      @NonNull UserMemberSVGA userMember, @NonNull TextView userStatus,
      @NonNull ViewStub shareViewStub) {
    this.rootView = rootView;
    this.faceImage = faceImage;
    this.shareCardImage = shareCardImage;
    this.shareCardImageOutfit = shareCardImageOutfit;
    this.shareCardMsgBody = shareCardMsgBody;
    this.topHint = topHint;
    this.userInfoTop = userInfoTop;
    this.messageAlert = messageAlert;
    this.avatarLeft = avatarLeft;
    this.avatarRight = avatarRight;
    this.messageContent = messageContent;
    this.messageErrorHint = messageErrorHint;
    this.messageProgress = messageProgress;
    this.messageTime = messageTime;
    this.societyHonorLevel = societyHonorLevel;
    this.societyInteractMark = societyInteractMark;
    this.shareCardContent = shareCardContent;
    this.shareCardTitle = shareCardTitle;
    this.textMsgBody = textMsgBody;
    this.userName = userName;
    this.userMember = userMember;
    this.userStatus = userStatus;
    this.shareViewStub = shareViewStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemP2pMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no LayoutParams, so layout_width and layout_height on the
    // RelativeLayout root are ignored until a container sets its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemP2pMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create LayoutParams for the root from that parent. The
    // root is added by hand only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_p2p_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemP2pMessageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_image_face;
      ImageView faceImage = ViewBindings.findChildViewById(rootView, id);
      if (faceImage == null) {
        break missingId;
      }

      id = R.id.iv_share_card_image;
      ImageView shareCardImage = ViewBindings.findChildViewById(rootView, id);
      if (shareCardImage == null) {
        break missingId;
      }

      id = R.id.iv_share_card_image_outfit;
      ImageView shareCardImageOutfit = ViewBindings.findChildViewById(rootView, id);
      if (shareCardImageOutfit == null) {
        break missingId;
      }

      id = R.id.ll_share_card_msg_body;
      LinearLayout shareCardMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (shareCardMsgBody == null) {
        break missingId;
      }

      id = R.id.ll_top_hint;
      LinearLayout topHint = ViewBindings.findChildViewById(rootView, id);
      if (topHint == null) {
        break missingId;
      }

      id = R.id.ll_user_info_top;
      LinearLayout userInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (userInfoTop == null) {
        break missingId;
      }

      id = R.id.message_item_alert;
      ImageView messageAlert = ViewBindings.findChildViewById(rootView, id);
      if (messageAlert == null) {
        break missingId;
      }

      id = R.id.message_item_avater_left;
      // Both avatars are required. A layout that has only one of message_item_avater_left and
      // message_item_avater_right fails here or at the next lookup.
      Avatar avatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (avatarLeft == null) {
        break missingId;
      }

      id = R.id.message_item_avater_right;
      Avatar avatarRight = ViewBindings.findChildViewById(rootView, id);
      if (avatarRight == null) {
        break missingId;
      }

      id = R.id.message_item_content;
      LinearLayout messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.message_item_error_hint;
      TextView messageErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (messageErrorHint == null) {
        break missingId;
      }

      id = R.id.message_item_progress;
      ProgressBar messageProgress = ViewBindings.findChildViewById(rootView, id);
      if (messageProgress == null) {
        break missingId;
      }

      id = R.id.message_item_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.society_honor_level;
      // This view is kept as a plain View here. Only the SocietyHonorLevelBinding built from it is
      // stored in the result.
      View societyHonorLevel = ViewBindings.findChildViewById(rootView, id);
      if (societyHonorLevel == null) {
        break missingId;
      }
      // This call runs before the remaining lookups, so anything it throws surfaces ahead of a
      // missing society_interact_mark or any later ID.
      SocietyHonorLevelBinding binding_societyHonorLevel = SocietyHonorLevelBinding.bind(societyHonorLevel);

      id = R.id.society_interact_mark;
      ImageView societyInteractMark = ViewBindings.findChildViewById(rootView, id);
      if (societyInteractMark == null) {
        break missingId;
      }

      id = R.id.tv_share_card_content;
      TextView shareCardContent = ViewBindings.findChildViewById(rootView, id);
      if (shareCardContent == null) {
        break missingId;
      }

      id = R.id.tv_share_card_title;
      TextView shareCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_text_msg_body;
      TextView textMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (textMsgBody == null) {
        break missingId;
      }

      // This and the next two IDs come from com.synenix.cloudgame.R. They must still be present under
      // this root, and a failure is reported through rootView's resources like the others.
      id = com.synenix.cloudgame.R.id.tv_user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.user_member;
      // The generic lookup is cast without a check, so a view of another type under user_member
      // would throw ClassCastException on this assignment.
      UserMemberSVGA userMember = ViewBindings.findChildViewById(rootView, id);
      if (userMember == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.user_status;
      TextView userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      id = R.id.view_stub_share_vb;
      // findChildViewById finds the stub only while it is still in the tree, so bind must run
      // before view_stub_share_vb is inflated.
      ViewStub shareViewStub = ViewBindings.findChildViewById(rootView, id);
      if (shareViewStub == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. The nested binding is passed
      // in place of the raw society_honor_level view.
      return new ItemP2pMessageListBinding((RelativeLayout) rootView, faceImage, shareCardImage,
          shareCardImageOutfit, shareCardMsgBody, topHint, userInfoTop, messageAlert, avatarLeft,
          avatarRight, messageContent, messageErrorHint, messageProgress, messageTime,
          binding_societyHonorLevel, societyInteractMark, shareCardContent, shareCardTitle,
          textMsgBody, userName, userMember, userStatus, shareViewStub);
    }
    // Example: if tv_text_msg_body is absent, id equals R.id.tv_text_msg_body, and none of the
    // three IDs from the other package are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
