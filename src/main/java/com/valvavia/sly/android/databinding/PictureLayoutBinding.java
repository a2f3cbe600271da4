/*
 * Holds typed references to the views of the picture_layout resource so callers can reach them
 * without repeated id lookups. Control runs from either inflate overload, which inflates the
 * layout, into bind, which finds each required child by its resource id and passes all of them to
 * the constructor in one call. bind stops at the first id it cannot find and throws, so a binding
 * either has every field set or is never built. The root is a ScrollView, and that same object is
 * exposed twice, as rootView and as plContentSv.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Every public field is final and set once in the constructor, so a binding stays tied to the one
 * view tree it was built from.
 */
public final class PictureLayoutBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns; it is the same object as plContentSv, so
   * changes made through either field affect one view.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView canHookDuration;

  @NonNull
  public final TextView decode01;

  @NonNull
  public final TextView decode02;

  @NonNull
  public final TextView decode03;

  @NonNull
  public final Switch gameMicrophoneSwitch;

  @NonNull
  public final TextView gameMicrophoneTv;

  @NonNull
  public final TextView hookDuration;

  @NonNull
  public final LinearLayout hookLl;

  @NonNull
  public final ImageView hookMemberFlg;

  @NonNull
  public final TextView hookModel;

  @NonNull
  public final TextView hookTitleTv;

  @NonNull
  public final Switch keyboardTextSwitch;

  @NonNull
  public final TextView keyboardTextTv;

  @NonNull
  public final ImageView minusImg;

  @NonNull
  public final TextView openHookTv;

  /**
   * Not found by a child lookup: bind fills this by casting the root itself, so it always refers
   * to rootView and never to a nested ScrollView.
   */
  @NonNull
  public final ScrollView plContentSv;

  @NonNull
  public final ImageView plMemberIcon;

  @NonNull
  public final TextView plQuality01;

  @NonNull
  public final TextView plQuality02;

  @NonNull
  public final TextView plQuality03;

  @NonNull
  public final TextView plQuality04;

  @NonNull
  public final ImageView plusImg;

  @NonNull
  public final TextView scale01;

  @NonNull
  public final TextView scale02;

  @NonNull
  public final TextView scale03;

  @NonNull
  public final TextView setHookTime;

  @NonNull
  public final LinearLayout setHookTimeLl;

  @NonNull
  public final ImageView slMemberIconHigh;

  @NonNull
  public final ImageView slMemberIconNormal;

  @NonNull
  public final TextView slTime01;

  @NonNull
  public final TextView slTime02;

  @NonNull
  public final TextView slTime03;

  @NonNull
  public final LinearLayout standbyLl;

  @NonNull
  public final TextView standbyTime;

  @NonNull
  public final TextView tipsTv;

  public PictureLayoutBinding(@NonNull ScrollView rootView, @NonNull TextView canHookDuration,
      @NonNull TextView decode01, @NonNull TextView decode02, @NonNull TextView decode03,
      @NonNull Switch gameMicrophoneSwitch, @NonNull TextView gameMicrophoneTv,
      @NonNull TextView hookDuration, @NonNull LinearLayout hookLl,
      @NonNull ImageView hookMemberFlg, @NonNull TextView hookModel, @NonNull TextView hookTitleTv,
      @NonNull Switch keyboardTextSwitch, @NonNull TextView keyboardTextTv,
      @NonNull ImageView minusImg, @NonNull TextView openHookTv, @NonNull ScrollView plContentSv,
      @NonNull ImageView plMemberIcon, @NonNull TextView plQuality01,
      @NonNull TextView plQuality02, @NonNull TextView plQuality03, @NonNull TextView plQuality04,
      @NonNull ImageView plusImg, @NonNull TextView scale01, @NonNull TextView scale02,
      @NonNull TextView scale03, @NonNull TextView setHookTime,
      @NonNull LinearLayout setHookTimeLl, @NonNull ImageView slMemberIconHigh,
      @NonNull ImageView slMemberIconNormal, @NonNull TextView slTime01,
      @NonNull TextView slTime02, @NonNull TextView slTime03, @NonNull LinearLayout standbyLl,
      @NonNull TextView standbyTime, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.canHookDuration = canHookDuration;
    this.decode01 = decode01;
    this.decode02 = decode02;
    this.decode03 = decode03;
    this.gameMicrophoneSwitch = gameMicrophoneSwitch;
    this.gameMicrophoneTv = gameMicrophoneTv;
    this.hookDuration = hookDuration;
    this.hookLl = hookLl;
    this.hookMemberFlg = hookMemberFlg;
    this.hookModel = hookModel;
    this.hookTitleTv = hookTitleTv;
    this.keyboardTextSwitch = keyboardTextSwitch;
    this.keyboardTextTv = keyboardTextTv;
    this.minusImg = minusImg;
    this.openHookTv = openHookTv;
    this.plContentSv = plContentSv;
    this.plMemberIcon = plMemberIcon;
    this.plQuality01 = plQuality01;
    this.plQuality02 = plQuality02;
    this.plQuality03 = plQuality03;
    this.plQuality04 = plQuality04;
    this.plusImg = plusImg;
    this.scale01 = scale01;
    this.scale02 = scale02;
    this.scale03 = scale03;
    this.setHookTime = setHookTime;
    this.setHookTimeLl = setHookTimeLl;
    this.slMemberIconHigh = slMemberIconHigh;
    this.slMemberIconNormal = slMemberIconNormal;
    this.slTime01 = slTime01;
    this.slTime02 = slTime02;
    this.slTime03 = slTime03;
    this.standbyLl = standbyLl;
    this.standbyTime = standbyTime;
    this.tipsTv = tipsTv;
  }

  /**
   * Meets the ViewBinding contract by returning the outermost view, the one a caller places on
   * screen.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and the result is left detached for the caller to attach.
   */
  @NonNull
  public static PictureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since the view is added to it directly;
   * with false the parent only supplies layout parameters for the inflated root.
   */
  @NonNull
  public static PictureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs to cast to
    // ScrollView; attaching here instead would return the parent.
    View root = inflater.inflate(R.layout.picture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps an already-inflated tree; rootView must be a ScrollView holding every listed id below
   * it, each of the declared view type, or the call throws. Example: a tree lacking decode_02
   * passes the first two lookups, then throws naming that id.
   */
  @NonNull
  public static PictureLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is declared outside the labeled block so the code
    // after the block can still read it and name the missing view.
    int id;
    // Labeled block used as an early exit: any failed lookup breaks out of it, skipping the
    // constructor call and falling through to the exception below; the only normal exit is the
    // return at its end.
    missingId: {
      id = R.id.canHookDuration;
      // Searches the children of rootView and their descendants for this id and yields null when
      // none matches; a match of the wrong view type fails with ClassCastException at this
      // assignment.
      TextView canHookDuration = ViewBindings.findChildViewById(rootView, id);
      if (canHookDuration == null) {
        break missingId;
      }

      id = R.id.decode_01;
      TextView decode01 = ViewBindings.findChildViewById(rootView, id);
      if (decode01 == null) {
        break missingId;
      }

      id = R.id.decode_02;
      TextView decode02 = ViewBindings.findChildViewById(rootView, id);
      if (decode02 == null) {
        break missingId;
      }

      id = R.id.decode_03;
      TextView decode03 = ViewBindings.findChildViewById(rootView, id);
      if (decode03 == null) {
        break missingId;
      }

      id = R.id.game_microphone_switch;
      Switch gameMicrophoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gameMicrophoneSwitch == null) {
        break missingId;
      }

      id = R.id.game_microphone_tv;
      TextView gameMicrophoneTv = ViewBindings.findChildViewById(rootView, id);
      if (gameMicrophoneTv == null) {
        break missingId;
      }

      id = R.id.hookDuration;
      TextView hookDuration = ViewBindings.findChildViewById(rootView, id);
      if (hookDuration == null) {
        break missingId;
      }

      id = R.id.hook_ll;
      LinearLayout hookLl = ViewBindings.findChildViewById(rootView, id);
      if (hookLl == null) {
        break missingId;
      }

      id = R.id.hook_member_flg;
      ImageView hookMemberFlg = ViewBindings.findChildViewById(rootView, id);
      if (hookMemberFlg == null) {
        break missingId;
      }

      id = R.id.hook_model;
      TextView hookModel = ViewBindings.findChildViewById(rootView, id);
      if (hookModel == null) {
        break missingId;
      }

      id = R.id.hook_title_tv;
      TextView hookTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (hookTitleTv == null) {
        break missingId;
      }

      id = R.id.keyboard_text_switch;
      Switch keyboardTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTextSwitch == null) {
        break missingId;
      }

      id = R.id.keyboard_text_tv;
      TextView keyboardTextTv = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTextTv == null) {
        break missingId;
      }

      id = R.id.minus_img;
      ImageView minusImg = ViewBindings.findChildViewById(rootView, id);
      if (minusImg == null) {
        break missingId;
      }

      id = R.id.open_hook_tv;
      TextView openHookTv = ViewBindings.findChildViewById(rootView, id);
      if (openHookTv == null) {
        break missingId;
      }

      // This field is the root itself, which findChildViewById would not return because it
      // searches only below the root, so it comes from a direct cast; a root that is not a
      // ScrollView throws ClassCastException here, after the lookups above have passed.
      ScrollView plContentSv = (ScrollView) rootView;

      id = R.id.pl_member_icon;
      ImageView plMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (plMemberIcon == null) {
        break missingId;
      }

      id = R.id.pl_quality_01;
      TextView plQuality01 = ViewBindings.findChildViewById(rootView, id);
      if (plQuality01 == null) {
        break missingId;
      }

      id = R.id.pl_quality_02;
      TextView plQuality02 = ViewBindings.findChildViewById(rootView, id);
      if (plQuality02 == null) {
        break missingId;
      }

      id = R.id.pl_quality_03;
      TextView plQuality03 = ViewBindings.findChildViewById(rootView, id);
      if (plQuality03 == null) {
        break missingId;
      }

      id = R.id.pl_quality_04;
      TextView plQuality04 = ViewBindings.findChildViewById(rootView, id);
      if (plQuality04 == null) {
        break missingId;
      }

      id = R.id.plus_img;
      ImageView plusImg = ViewBindings.findChildViewById(rootView, id);
      if (plusImg == null) {
        break missingId;
      }

      id = R.id.scale_01;
      TextView scale01 = ViewBindings.findChildViewById(rootView, id);
      if (scale01 == null) {
        break missingId;
      }

      id = R.id.scale_02;
      TextView scale02 = ViewBindings.findChildViewById(rootView, id);
      if (scale02 == null) {
        break missingId;
      }

      id = R.id.scale_03;
      TextView scale03 = ViewBindings.findChildViewById(rootView, id);
      if (scale03 == null) {
        break missingId;
      }

      id = R.id.set_hook_time;
      TextView setHookTime = ViewBindings.findChildViewById(rootView, id);
      if (setHookTime == null) {
        break missingId;
      }

      id = R.id.set_hook_time_ll;
      LinearLayout setHookTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (setHookTimeLl == null) {
        break missingId;
      }

      id = R.id.sl_member_icon_high;
      ImageView slMemberIconHigh = ViewBindings.findChildViewById(rootView, id);
      if (slMemberIconHigh == null) {
        break missingId;
      }

      id = R.id.sl_member_icon_normal;
      ImageView slMemberIconNormal = ViewBindings.findChildViewById(rootView, id);
      if (slMemberIconNormal == null) {
        break missingId;
      }

      id = R.id.sl_time_01;
      TextView slTime01 = ViewBindings.findChildViewById(rootView, id);
      if (slTime01 == null) {
        break missingId;
      }

      id = R.id.sl_time_02;
      TextView slTime02 = ViewBindings.findChildViewById(rootView, id);
      if (slTime02 == null) {
        break missingId;
      }

      id = R.id.sl_time_03;
      TextView slTime03 = ViewBindings.findChildViewById(rootView, id);
      if (slTime03 == null) {
        break missingId;
      }

      id = R.id.standby_ll;
      LinearLayout standbyLl = ViewBindings.findChildViewById(rootView, id);
      if (standbyLl == null) {
        break missingId;
      }

      id = R.id.standby_time;
      TextView standbyTime = ViewBindings.findChildViewById(rootView, id);
      if (standbyTime == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the repeated cast of rootView
      // cannot fail, since the same cast already succeeded above.
      return new PictureLayoutBinding((ScrollView) rootView, canHookDuration, decode01, decode02,
          decode03, gameMicrophoneSwitch, gameMicrophoneTv, hookDuration, hookLl, hookMemberFlg,
          hookModel, hookTitleTv, keyboardTextSwitch, keyboardTextTv, minusImg, openHookTv,
          plContentSv, plMemberIcon, plQuality01, plQuality02, plQuality03, plQuality04, plusImg,
          scale01, scale02, scale03, setHookTime, setHookTimeLl, slMemberIconHigh,
          slMemberIconNormal, slTime01, slTime02, slTime03, standbyLl, standbyTime, tipsTv);
    }
    // id still holds the failed lookup's id, so getResourceName returns its full
    // package:type/entry name; for example a missing tips_tv gives a message ending in
    // ":id/tips_tv".
    String missingId = rootView.getResources().getResourceName(id);
    // Raising the error here, at bind time, means no caller ever receives a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
