/*
 * Holds typed references to the views of the user info popup, so callers reach them as fields
 * instead of looking each one up. inflate builds the view tree from the popup_user_info layout and
 * hands its root to bind; bind can also be called directly on a root that was already inflated.
 * bind looks up each id in a fixed order, wraps two included sections in their own binding
 * classes, and passes everything to the constructor. The first id it cannot find ends the lookup
 * with an exception that names that id. Once built, every field is final, so a binding always
 * points at the one view tree it was made from.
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
 * All references come from the single root given to bind, so they belong to one view tree and stay
 * valid only as long as that tree is in use.
 */
public final class PopupUserInfoBinding implements ViewBinding {
  /**
   * The layout's outermost view; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Avatar avatar;

  /**
   * A nested binding over the view with id relation_0, not a widget itself; its own fields reach
   * the views inside that section.
   */
  @NonNull
  public final IntimateIconBinding intimateIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final LinearLayout ageView;

  @NonNull
  public final LinearLayout baseInfo;

  @NonNull
  public final FrameLayout baseView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final View businessCard;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final TextView constellationText;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView messageText;

  /**
   * Same object as rootView: bind passes the root, cast to FrameLayout, for both parameters, so
   * changes through either field affect one view.
   */
  @NonNull
  public final FrameLayout rootAlias;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView userIdText;

  /**
   * A nested binding built by SecondLine2Binding.bind from the view with id second_line.
   */
  @NonNull
  public final SecondLine2Binding secondLine;

  @NonNull
  public final TextView blackListText;

  @NonNull
  public final TextView blackListRemoveText;

  @NonNull
  public final TextView changeSwitchText;

  @NonNull
  public final TextView disableMikeText;

  @NonNull
  public final View disableMikeSpace;

  @NonNull
  public final TextView disableSendMsgText;

  @NonNull
  public final View disableSendMsgSpace;

  @NonNull
  public final TextView removeMikeText;

  @NonNull
  public final View removeMikeSpace;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final ImageView userInfoBackground;

  @NonNull
  public final LinearLayout userInfoContent;

  @NonNull
  public final View userInfoDivider;

  /**
   * Stores the references as given, without checking them; going through bind is what guarantees
   * each one was found before this runs.
   */
  public PopupUserInfoBinding(@NonNull FrameLayout rootView, @NonNull Avatar avatar,
      @NonNull IntimateIconBinding intimateIcon, @NonNull TextView actionText,
      @NonNull TextView ageText, @NonNull LinearLayout ageView, @NonNull LinearLayout baseInfo,
      @NonNull FrameLayout baseView, @NonNull LinearLayout bottomView,
      @NonNull View businessCard, @NonNull ImageView chatIcon, @NonNull TextView constellationText,
      @NonNull FrameLayout contentView, @NonNull TextView fansText,
      @NonNull LinearLayout infoView, @NonNull TextView likeText, @NonNull TextView messageText,
      @NonNull FrameLayout rootAlias, @NonNull ImageView moreIcon, @NonNull TextView userIdText,
      @NonNull SecondLine2Binding secondLine, @NonNull TextView blackListText,
      @NonNull TextView blackListRemoveText, @NonNull TextView changeSwitchText,
      @NonNull TextView disableMikeText, @NonNull View disableMikeSpace,
      @NonNull TextView disableSendMsgText, @NonNull View disableSendMsgSpace,
      @NonNull TextView removeMikeText, @NonNull View removeMikeSpace,
      @NonNull TextView reportText, @NonNull ImageView userInfoBackground,
      @NonNull LinearLayout userInfoContent, @NonNull View userInfoDivider) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.intimateIcon = intimateIcon;
    this.actionText = actionText;
    this.ageText = ageText;
    this.ageView = ageView;
    this.baseInfo = baseInfo;
    this.baseView = baseView;
    this.bottomView = bottomView;
    this.businessCard = businessCard;
    this.chatIcon = chatIcon;
    this.constellationText = constellationText;
    this.contentView = contentView;
    this.fansText = fansText;
    this.infoView = infoView;
    this.likeText = likeText;
    this.messageText = messageText;
    this.rootAlias = rootAlias;
    this.moreIcon = moreIcon;
    this.userIdText = userIdText;
    this.secondLine = secondLine;
    this.blackListText = blackListText;
    this.blackListRemoveText = blackListRemoveText;
    this.changeSwitchText = changeSwitchText;
    this.disableMikeText = disableMikeText;
    this.disableMikeSpace = disableMikeSpace;
    this.disableSendMsgText = disableSendMsgText;
    this.disableSendMsgSpace = disableSendMsgSpace;
    this.removeMikeText = removeMikeText;
    this.removeMikeSpace = removeMikeSpace;
    this.reportText = reportText;
    this.userInfoBackground = userInfoBackground;
    this.userInfoContent = userInfoContent;
    this.userInfoDivider = userInfoDivider;
  }

  /**
   * Returns the outermost FrameLayout of the popup, the view a caller adds to a window or
   * container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to resolve against
   * and the root stays detached until the caller adds it.
   */
  @NonNull
  public static PopupUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is passed to its
   * addView; when it is false, parent only informs inflation and may be null.
   */
  @NonNull
  public static PopupUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so inflate returns the layout's own root rather than parent;
    // bind then casts that root, which would not hold if parent were returned.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.popup_user_info, parent, false);
    // With a non-null parent, inflate has already given the root layout params built from the XML,
    // so addView keeps those sizes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id. Throws ClassCastException if rootView
   * is not a FrameLayout, or if a found view's type differs from its field's type.
   */
  @NonNull
  public static PopupUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are read from two R classes, the imported one and the fully qualified one; lookups
      // match on the int value only, so each must equal an id in the inflated layout.
      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // relation_0 is looked up as a plain View and only then wrapped, because this included
      // section is typed by its own binding rather than by a widget class.
      id = com.valvavia.sly.android.R.id.relation_0;
      View relation0 = ViewBindings.findChildViewById(rootView, id);
      if (relation0 == null) {
        break missingId;
      }
      IntimateIconBinding intimateIcon = IntimateIconBinding.bind(relation0);

      id = R.id.room_avatar_action;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.room_avatar_age;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.room_avatar_age_view;
      LinearLayout ageView = ViewBindings.findChildViewById(rootView, id);
      if (ageView == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_base_info;
      LinearLayout baseInfo = ViewBindings.findChildViewById(rootView, id);
      if (baseInfo == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_base_view;
      FrameLayout baseView = ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.room_avatar_bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.room_avatar_business_card;
      View businessCard = ViewBindings.findChildViewById(rootView, id);
      if (businessCard == null) {
        break missingId;
      }

      id = R.id.room_avatar_chat;
      ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.room_avatar_constellation;
      TextView constellationText = ViewBindings.findChildViewById(rootView, id);
      if (constellationText == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_avatar_content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.room_avatar_fans;
      TextView fansText = ViewBindings.findChildViewById(rootView, id);
      if (fansText == null) {
        break missingId;
      }

      id = R.id.room_avatar_info_view;
      LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.room_avatar_like;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.room_avatar_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root itself becomes the rootAlias field instead of being found by id. This cast throws
      // ClassCastException for a root that is not a FrameLayout, before any later id is checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.room_info_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.room_info_user_id;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.second_line;
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }
      // Built only after second_line is found, so a missing section still reports through the
      // shared missing-id path below.
      SecondLine2Binding binding_secondLine = SecondLine2Binding.bind(secondLine);

      id = R.id.tv_black_list;
      TextView blackListText = ViewBindings.findChildViewById(rootView, id);
      if (blackListText == null) {
        break missingId;
      }

      id = R.id.tv_black_list_remove;
      TextView blackListRemoveText = ViewBindings.findChildViewById(rootView, id);
      if (blackListRemoveText == null) {
        break missingId;
      }

      id = R.id.tv_change_switch;
      TextView changeSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (changeSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_disable_mike;
      TextView disableMikeText = ViewBindings.findChildViewById(rootView, id);
      if (disableMikeText == null) {
        break missingId;
      }

      id = R.id.tv_disable_mike_space;
      View disableMikeSpace = ViewBindings.findChildViewById(rootView, id);
      if (disableMikeSpace == null) {
        break missingId;
      }

      id = R.id.tv_disable_send_msg;
      TextView disableSendMsgText = ViewBindings.findChildViewById(rootView, id);
      if (disableSendMsgText == null) {
        break missingId;
      }

      id = R.id.tv_disable_send_msg_space;
      View disableSendMsgSpace = ViewBindings.findChildViewById(rootView, id);
      if (disableSendMsgSpace == null) {
        break missingId;
      }

      id = R.id.tv_remove_mike;
      TextView removeMikeText = ViewBindings.findChildViewById(rootView, id);
      if (removeMikeText == null) {
        break missingId;
      }

      id = R.id.tv_remove_mike_space;
      View removeMikeSpace = ViewBindings.findChildViewById(rootView, id);
      if (removeMikeSpace == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.user_info_background;
      ImageView userInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (userInfoBackground == null) {
        break missingId;
      }

      id = R.id.user_info_content;
      LinearLayout userInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContent == null) {
        break missingId;
      }

      id = R.id.user_info_divider;
      View userInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (userInfoDivider == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView and root are the same object, so
      // rootView and rootAlias end up equal.
      return new PopupUserInfoBinding((FrameLayout) rootView, avatar, intimateIcon, actionText,
          ageText, ageView, baseInfo, baseView, bottomView, businessCard, chatIcon,
          constellationText, contentView, fansText, infoView, likeText, messageText, root, moreIcon,
          userIdText, binding_secondLine, blackListText, blackListRemoveText, changeSwitchText,
          disableMikeText, disableMikeSpace, disableSendMsgText, disableSendMsgSpace, removeMikeText,
          removeMikeSpace, reportText, userInfoBackground, userInfoContent, userInfoDivider);
    }
    // Example: if room_avatar_age is found but room_avatar_age_view is not, id still holds the
    // room_avatar_age_view value, and getResourceName turns it into that resource's full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
