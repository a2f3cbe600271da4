/*
 * Gives typed access to the activity_mine_person_setting layout. It holds five RelativeLayout rows
 * and six views: an avatar image and five text views. inflate hands the inflated root to bind, and
 * bind resolves the eleven children one by one in a fixed order. The first id that cannot be found
 * ends the search with an exception. Otherwise every view is passed to the constructor along with
 * the root, which is cast to LinearLayout.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_mine_person_setting layout that the code reads.
 */
public final class ActivityMinePersonSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAvatarStatus;

  @NonNull
  public final RelativeLayout rlNickname;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final RelativeLayout rlSex;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final RelativeLayout rlBirthday;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final RelativeLayout rlIntro;

  @NonNull
  public final TextView tvIntro;

  /**
   * Parameters follow the field order; RelativeLayout and TextView parameters alternate, so the
   * order in bind's call must line up with them.
   */
  public ActivityMinePersonSettingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlAvatar,
      @NonNull ImageView ivAvatar, @NonNull TextView tvAvatarStatus, @NonNull RelativeLayout rlNickname, @NonNull TextView tvNickname,
      @NonNull RelativeLayout rlSex, @NonNull TextView tvSex, @NonNull RelativeLayout rlBirthday,
      @NonNull TextView tvBirthday, @NonNull RelativeLayout rlIntro, @NonNull TextView tvIntro) {
    this.rootView = rootView;
    this.rlAvatar = rlAvatar;
    this.ivAvatar = ivAvatar;
    this.tvAvatarStatus = tvAvatarStatus;
    this.rlNickname = rlNickname;
    this.tvNickname = tvNickname;
    this.rlSex = rlSex;
    this.tvSex = tvSex;
    this.rlBirthday = rlBirthday;
    this.tvBirthday = tvBirthday;
    this.rlIntro = rlIntro;
    this.tvIntro = tvIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinePersonSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinePersonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without being attached, so the root view is what bind receives;
    // addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine_person_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinePersonSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so only one missing view is reported per call: if both
    // tv_sex and tv_intro were missing, the message would name tv_sex, because it is checked
    // first.
    missingId: {
      // Each lookup is typed by its target variable, so the view with this id must be a
      // RelativeLayout, or the assignment fails at run time.
      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_avatar_status;
      TextView tvAvatarStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarStatus == null) {
        break missingId;
      }

      id = R.id.rl_nickname;
      RelativeLayout rlNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.rl_sex;
      RelativeLayout rlSex = ViewBindings.findChildViewById(rootView, id);
      if (rlSex == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.rl_birthday;
      RelativeLayout rlBirthday = ViewBindings.findChildViewById(rootView, id);
      if (rlBirthday == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.rl_intro;
      RelativeLayout rlIntro = ViewBindings.findChildViewById(rootView, id);
      if (rlIntro == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all eleven children were found.
      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      // Builds the binding only after every lookup has succeeded; the root must be a LinearLayout
      // for this cast to work.
      return new ActivityMinePersonSettingBinding((LinearLayout) rootView, rlAvatar, ivAvatar, tvAvatarStatus, rlNickname, tvNickname, rlSex, tvSex, rlBirthday,
          tvBirthday, rlIntro, tvIntro);
    }
    // The numeric id left in id by the failed step is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
