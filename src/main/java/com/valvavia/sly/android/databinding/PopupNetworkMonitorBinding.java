/*
 * Binds the popup_network_monitor layout, whose ConstraintLayout root holds twenty views: frames
 * and layouts, seven RoundedImageView items, a Lottie animation view, several image views, a text
 * view and a NumberAnimTextView. inflate always inflates the layout detached, optionally adds it
 * to a parent, and then calls bind. bind resolves every child by id in a fixed order and builds
 * the binding only after the last one is found. A missing view ends the search at once with a
 * NullPointerException naming its id, so bind never returns a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.NumberAnimTextView;

public final class PopupNetworkMonitorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from id bottom_ff; several field names here differ from their ids (endLayout from
   * end_fl, numberLayout from number_ll, startLayout from start_fl, image01 to image07 from img_01
   * to img_07), so search by id when editing the layout.
   */
  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final ConstraintLayout endLayout;

  @NonNull
  public final RoundedImageView image01;

  @NonNull
  public final RoundedImageView image02;

  @NonNull
  public final RoundedImageView image03;

  @NonNull
  public final RoundedImageView image04;

  @NonNull
  public final RoundedImageView image05;

  @NonNull
  public final RoundedImageView image06;

  @NonNull
  public final RoundedImageView image07;

  @NonNull
  public final LottieAnimationView lottieNetwork;

  @NonNull
  public final ImageView networkBottom;

  @NonNull
  public final ImageView networkBtn;

  @NonNull
  public final ImageView networkDelay;

  @NonNull
  public final TextView networkMessage;

  @NonNull
  public final NumberAnimTextView numberAnim;

  @NonNull
  public final LinearLayout numberLayout;

  @NonNull
  public final FrameLayout startLayout;

  /**
   * Held only as a plain View, so any view class in the layout under top_space_view satisfies the
   * lookup.
   */
  @NonNull
  public final View topSpaceView;

  /**
   * topText is an ImageView, not a TextView, so the element with id top_text must be an image view
   * for bind to succeed.
   */
  @NonNull
  public final ImageView topText;

  public PopupNetworkMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomFrame, @NonNull ImageView closeImg,
      @NonNull ConstraintLayout endLayout, @NonNull RoundedImageView image01,
      @NonNull RoundedImageView image02, @NonNull RoundedImageView image03,
      @NonNull RoundedImageView image04, @NonNull RoundedImageView image05,
      @NonNull RoundedImageView image06, @NonNull RoundedImageView image07,
      @NonNull LottieAnimationView lottieNetwork, @NonNull ImageView networkBottom,
      @NonNull ImageView networkBtn, @NonNull ImageView networkDelay,
      @NonNull TextView networkMessage, @NonNull NumberAnimTextView numberAnim,
      @NonNull LinearLayout numberLayout, @NonNull FrameLayout startLayout,
      @NonNull View topSpaceView, @NonNull ImageView topText) {
    this.rootView = rootView;
    this.bottomFrame = bottomFrame;
    this.closeImg = closeImg;
    this.endLayout = endLayout;
    this.image01 = image01;
    this.image02 = image02;
    this.image03 = image03;
    this.image04 = image04;
    this.image05 = image05;
    this.image06 = image06;
    this.image07 = image07;
    this.lottieNetwork = lottieNetwork;
    this.networkBottom = networkBottom;
    this.networkBtn = networkBtn;
    this.networkDelay = networkDelay;
    this.networkMessage = networkMessage;
    this.numberAnim = numberAnim;
    this.numberLayout = numberLayout;
    this.startLayout = startLayout;
    this.topSpaceView = topSpaceView;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNetworkMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNetworkMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, inflate returns the layout's ConstraintLayout itself, which
    // bind then casts; parent only supplies layout params. If attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.popup_network_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNetworkMonitorBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; because it is updated before each search, the code after
    // the labelled block reports the exact view that was missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id names, from bottom_ff to top_text, so when several
      // views are missing the message names the earliest in that order; for example, with both
      // img_03 and network_btn absent, only img_03 is reported.
      id = R.id.bottom_ff;
      // The result of findChildViewById is cast to the declared local type, so a view that has the
      // right id but the wrong class fails with ClassCastException rather than with the missing-id
      // message.
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // close_img is resolved through com.synenix.cloudgame.R. The layout must carry that ID value,
      // or this lookup returns null.
      id = com.synenix.cloudgame.R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.end_fl;
      ConstraintLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.img_01;
      RoundedImageView image01 = ViewBindings.findChildViewById(rootView, id);
      if (image01 == null) {
        break missingId;
      }

      id = R.id.img_02;
      RoundedImageView image02 = ViewBindings.findChildViewById(rootView, id);
      if (image02 == null) {
        break missingId;
      }

      id = R.id.img_03;
      RoundedImageView image03 = ViewBindings.findChildViewById(rootView, id);
      if (image03 == null) {
        break missingId;
      }

      id = R.id.img_04;
      RoundedImageView image04 = ViewBindings.findChildViewById(rootView, id);
      if (image04 == null) {
        break missingId;
      }

      id = R.id.img_05;
      RoundedImageView image05 = ViewBindings.findChildViewById(rootView, id);
      if (image05 == null) {
        break missingId;
      }

      id = R.id.img_06;
      RoundedImageView image06 = ViewBindings.findChildViewById(rootView, id);
      if (image06 == null) {
        break missingId;
      }

      id = R.id.img_07;
      RoundedImageView image07 = ViewBindings.findChildViewById(rootView, id);
      if (image07 == null) {
        break missingId;
      }

      id = R.id.lottie_network;
      LottieAnimationView lottieNetwork = ViewBindings.findChildViewById(rootView, id);
      if (lottieNetwork == null) {
        break missingId;
      }

      id = R.id.network_bottom;
      ImageView networkBottom = ViewBindings.findChildViewById(rootView, id);
      if (networkBottom == null) {
        break missingId;
      }

      id = R.id.network_btn;
      ImageView networkBtn = ViewBindings.findChildViewById(rootView, id);
      if (networkBtn == null) {
        break missingId;
      }

      id = R.id.network_delay;
      ImageView networkDelay = ViewBindings.findChildViewById(rootView, id);
      if (networkDelay == null) {
        break missingId;
      }

      id = R.id.network_message;
      TextView networkMessage = ViewBindings.findChildViewById(rootView, id);
      if (networkMessage == null) {
        break missingId;
      }

      id = R.id.number_anim;
      NumberAnimTextView numberAnim = ViewBindings.findChildViewById(rootView, id);
      if (numberAnim == null) {
        break missingId;
      }

      id = R.id.number_ll;
      LinearLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.start_fl;
      FrameLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.top_space_view;
      View topSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (topSpaceView == null) {
        break missingId;
      }

      id = R.id.top_text;
      ImageView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; otherwise this
      // throws ClassCastException after every child has already been found.
      return new PopupNetworkMonitorBinding((ConstraintLayout) rootView, bottomFrame, closeImg,
          endLayout, image01, image02, image03, image04, image05, image06, image07, lottieNetwork,
          networkBottom, networkBtn, networkDelay, networkMessage, numberAnim, numberLayout,
          startLayout, topSpaceView, topText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // network_btn yields a message ending in "id/network_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
