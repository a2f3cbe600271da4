/*
 * Binds sixteen views of the activity_invite_intimacy layout under a LinearLayout root. These are
 * back and help images, a user-selection row with avatar and name, a goods image with title and
 * price, a remaining-count text, six face-value texts and an invite TextView. Either inflate
 * overload builds the tree and passes it to bind. bind finds each view by ID in declaration order
 * and throws NullPointerException naming the first missing one, so a returned binding always has
 * all sixteen set. The binding only references views owned by the inflated tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_invite_intimacy layout that the code reads.
 */
public final class ActivityInviteIntimacyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LinearLayout llSelectUser;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final TextView tvGoodsTitle;

  @NonNull
  public final TextView tvGoodsPrice;

  @NonNull
  public final TextView tvRemain;

  /**
   * One of six separate TextViews, tvFaceValue1 to tvFaceValue6, each bound to its own ID; code
   * handling them as a group must list them itself, since they are not held in an array.
   */
  @NonNull
  public final TextView tvFaceValue1;

  @NonNull
  public final TextView tvFaceValue2;

  @NonNull
  public final TextView tvFaceValue3;

  @NonNull
  public final TextView tvFaceValue4;

  @NonNull
  public final TextView tvFaceValue5;

  @NonNull
  public final TextView tvFaceValue6;

  /**
   * Held as a TextView, so the layout may use a TextView or a subclass of it under btn_invite; any
   * other class fails in bind with ClassCastException.
   */
  @NonNull
  public final TextView btnInvite;

  /**
   * Copies the sixteen references and the root as given; nothing is validated, so callers that
   * skip bind must pass views from the matching layout.
   */
  public ActivityInviteIntimacyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivHelp, @NonNull LinearLayout llSelectUser, @NonNull ImageView ivAvatar,
      @NonNull TextView tvUserName, @NonNull ImageView ivGoods, @NonNull TextView tvGoodsTitle,
      @NonNull TextView tvGoodsPrice, @NonNull TextView tvRemain, @NonNull TextView tvFaceValue1,
      @NonNull TextView tvFaceValue2, @NonNull TextView tvFaceValue3,
      @NonNull TextView tvFaceValue4, @NonNull TextView tvFaceValue5,
      @NonNull TextView tvFaceValue6, @NonNull TextView btnInvite) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.llSelectUser = llSelectUser;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.ivGoods = ivGoods;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvRemain = tvRemain;
    this.tvFaceValue1 = tvFaceValue1;
    this.tvFaceValue2 = tvFaceValue2;
    this.tvFaceValue3 = tvFaceValue3;
    this.tvFaceValue4 = tvFaceValue4;
    this.tvFaceValue5 = tvFaceValue5;
    this.tvFaceValue6 = tvFaceValue6;
    this.btnInvite = btnInvite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteIntimacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and its XML
    // layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteIntimacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout root; attaching is done
    // by hand below and needs a non-null parent when asked for.
    View root = inflater.inflate(R.layout.activity_invite_intimacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteIntimacyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so leaving the block early carries the
    // missing ID to the message built after it.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ll_select_user;
      LinearLayout llSelectUser = ViewBindings.findChildViewById(rootView, id);
      if (llSelectUser == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      ImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_title;
      TextView tvGoodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      id = R.id.tv_goods_price;
      TextView tvGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsPrice == null) {
        break missingId;
      }

      id = R.id.tv_remain;
      TextView tvRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvRemain == null) {
        break missingId;
      }

      // The face-value texts are checked from 1 to 6, so if several are absent only the
      // lowest-numbered one is reported.
      id = R.id.tv_face_value1;
      TextView tvFaceValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceValue1 == null) {
        break missingId;
      }

      id = R.id.tv_face_value2;
      TextView tvFaceValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceValue2 == null) {
        break missingId;
      }

      id = R.id.tv_face_value3;
      TextView tvFaceValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceValue3 == null) {
        break missingId;
      }

      id = R.id.tv_face_value4;
      TextView tvFaceValue4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceValue4 == null) {
        break missingId;
      }

      id = R.id.tv_face_value5;
      TextView tvFaceValue5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceValue5 == null) {
        break missingId;
      }

      id = R.id.tv_face_value6;
      TextView tvFaceValue6 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceValue6 == null) {
        break missingId;
      }

      id = R.id.btn_invite;
      TextView btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root must be a LinearLayout for the
      // cast.
      return new ActivityInviteIntimacyBinding((LinearLayout) rootView, ivBack, ivHelp,
          llSelectUser, ivAvatar, tvUserName, ivGoods, tvGoodsTitle, tvGoodsPrice, tvRemain,
          tvFaceValue1, tvFaceValue2, tvFaceValue3, tvFaceValue4, tvFaceValue5, tvFaceValue6,
          btnInvite);
    }
    // For example, if tv_remain is missing, the eight lookups from iv_back to tv_goods_price pass,
    // id is left at R.id.tv_remain, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
