/*
 * Binds the popup_outfit layout under a ConstraintLayout root, exposing its text, image, frame and
 * avatar views plus two nested bindings. inflate produces the detached root, optionally attaches
 * it, and then calls bind, which looks up each child by id. The views with ids mike_wave and
 * outfit_confirm_button are passed to AnimViewBinding.bind and OutfitPopupBottomBinding.bind, and
 * the results are stored instead of the plain views. The binding is constructed only after all
 * sixteen lookups succeed; the first missing id stops the search with a NullPointerException that
 * names it.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;
import com.valvavia.sly.android.view.widget.DrawableText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PopupOutfitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout businessCardContainer;

  @NonNull
  public final TextView chatBubble;

  @NonNull
  public final FrameLayout darkContainer;

  /**
   * Holds an AnimViewBinding, not a View; it is built from the view found under id mike_wave, so
   * callers reach that part of the layout through this binding object.
   */
  @NonNull
  public final AnimViewBinding mikeWave;

  @NonNull
  public final CircleImageView mikeWaveAvatar;

  @NonNull
  public final FrameLayout mikeWaveContainer;

  @NonNull
  public final TextView outfitAction;

  /**
   * Like mikeWave, this holds the OutfitPopupBottomBinding built from the view with id
   * outfit_confirm_button, not the view itself.
   */
  @NonNull
  public final OutfitPopupBottomBinding outfitConfirmButton;

  @NonNull
  public final TextView outfitDes;

  @NonNull
  public final TextView outfitDuration;

  /**
   * The layout must use a DrawableText here and an Avatar for userIcon, because bind assigns those
   * lookups to these types and a mismatch throws ClassCastException.
   */
  @NonNull
  public final DrawableText outfitPrice;

  @NonNull
  public final TextView outfitTitle;

  @NonNull
  public final TextView outfitType;

  @NonNull
  public final ImageView userBadge;

  @NonNull
  public final ImageView userBizCard;

  @NonNull
  public final Avatar userIcon;

  /**
   * The constructor stores the given references as they are; only bind checks them for null, so a
   * caller building the binding directly must supply every view and both nested bindings.
   */
  public PopupOutfitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout businessCardContainer, @NonNull TextView chatBubble,
      @NonNull FrameLayout darkContainer, @NonNull AnimViewBinding mikeWave,
      @NonNull CircleImageView mikeWaveAvatar, @NonNull FrameLayout mikeWaveContainer,
      @NonNull TextView outfitAction, @NonNull OutfitPopupBottomBinding outfitConfirmButton,
      @NonNull TextView outfitDes, @NonNull TextView outfitDuration,
      @NonNull DrawableText outfitPrice, @NonNull TextView outfitTitle, @NonNull TextView outfitType,
      @NonNull ImageView userBadge, @NonNull ImageView userBizCard, @NonNull Avatar userIcon) {
    this.rootView = rootView;
    this.businessCardContainer = businessCardContainer;
    this.chatBubble = chatBubble;
    this.darkContainer = darkContainer;
    this.mikeWave = mikeWave;
    this.mikeWaveAvatar = mikeWaveAvatar;
    this.mikeWaveContainer = mikeWaveContainer;
    this.outfitAction = outfitAction;
    this.outfitConfirmButton = outfitConfirmButton;
    this.outfitDes = outfitDes;
    this.outfitDuration = outfitDuration;
    this.outfitPrice = outfitPrice;
    this.outfitTitle = outfitTitle;
    this.outfitType = outfitType;
    this.userBadge = userBadge;
    this.userBizCard = userBizCard;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOutfitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOutfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own ConstraintLayout for bind to cast,
    // and parent only provides layout params. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.popup_outfit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOutfitBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below while id
    // still holds the id that was searched for. Ids are tried in alphabetical order of name, from
    // business_card_container to user_icon.
    missingId: {
      id = R.id.business_card_container;
      FrameLayout businessCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessCardContainer == null) {
        break missingId;
      }

      id = R.id.chat_bubble;
      TextView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = R.id.dark_container;
      FrameLayout darkContainer = ViewBindings.findChildViewById(rootView, id);
      if (darkContainer == null) {
        break missingId;
      }

      id = R.id.mike_wave;
      View mikeWave = ViewBindings.findChildViewById(rootView, id);
      if (mikeWave == null) {
        break missingId;
      }
      // The nested bind runs as soon as mike_wave is found and before the remaining lookups, so it
      // is called even when a later id such as outfit_des turns out to be missing and the outer
      // bind then throws.
      AnimViewBinding binding_mikeWave = AnimViewBinding.bind(mikeWave);

      id = R.id.mike_wave_avatar;
      CircleImageView mikeWaveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mikeWaveAvatar == null) {
        break missingId;
      }

      id = R.id.mike_wave_container;
      FrameLayout mikeWaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (mikeWaveContainer == null) {
        break missingId;
      }

      id = R.id.outfit_action;
      TextView outfitAction = ViewBindings.findChildViewById(rootView, id);
      if (outfitAction == null) {
        break missingId;
      }

      id = R.id.outfit_confirm_button;
      View outfitConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (outfitConfirmButton == null) {
        break missingId;
      }
      // This follows the same order as mikeWave: this nested bind runs between the outfit_action
      // and outfit_des lookups, before it is known whether the later views exist.
      OutfitPopupBottomBinding binding_outfitConfirmButton = OutfitPopupBottomBinding
          .bind(outfitConfirmButton);

      id = R.id.outfit_des;
      TextView outfitDes = ViewBindings.findChildViewById(rootView, id);
      if (outfitDes == null) {
        break missingId;
      }

      id = R.id.outfit_duration;
      TextView outfitDuration = ViewBindings.findChildViewById(rootView, id);
      if (outfitDuration == null) {
        break missingId;
      }

      id = R.id.outfit_price;
      DrawableText outfitPrice = ViewBindings.findChildViewById(rootView, id);
      if (outfitPrice == null) {
        break missingId;
      }

      id = R.id.outfit_title;
      TextView outfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (outfitTitle == null) {
        break missingId;
      }

      id = R.id.outfit_type;
      TextView outfitType = ViewBindings.findChildViewById(rootView, id);
      if (outfitType == null) {
        break missingId;
      }

      id = R.id.user_badge;
      ImageView userBadge = ViewBindings.findChildViewById(rootView, id);
      if (userBadge == null) {
        break missingId;
      }

      id = R.id.user_biz_card;
      ImageView userBizCard = ViewBindings.findChildViewById(rootView, id);
      if (userBizCard == null) {
        break missingId;
      }

      id = R.id.user_icon;
      Avatar userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // This casts rootView to ConstraintLayout; a layout with a different top view type fails
      // here with ClassCastException.
      return new PopupOutfitBinding((ConstraintLayout) rootView, businessCardContainer, chatBubble,
          darkContainer, binding_mikeWave, mikeWaveAvatar, mikeWaveContainer, outfitAction,
          binding_outfitConfirmButton, outfitDes, outfitDuration, outfitPrice, outfitTitle,
          outfitType, userBadge, userBizCard, userIcon);
    }
    // For example, if every id before user_badge is found but user_badge is not, id still holds
    // user_badge's value, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
