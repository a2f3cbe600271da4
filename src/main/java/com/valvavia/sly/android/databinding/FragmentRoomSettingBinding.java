/*
 * Holds the views of a room settings form: a LinearLayout root with three EditTexts, a CheckBox, a
 * TextView for live time, a LinearLayout around the password field, a save TextView and a close
 * ImageView. bind looks up the eight children in order and constructs the binding only after all
 * are found. It throws a NullPointerException naming the first absent child. Callers read and
 * write the form through these fields; the binding holds nothing beyond the view references.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_setting layout that the code reads.
 */
public final class FragmentRoomSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etRoomName;

  @NonNull
  public final EditText etRoomPassword;

  @NonNull
  public final EditText etWelcomeMsg;

  @NonNull
  public final CheckBox cbShowRoom;

  @NonNull
  public final TextView tvLiveTime;

  /**
   * Distinct from etRoomPassword: this is the LinearLayout with id ll_password, while the EditText
   * has its own id, et_room_password.
   */
  @NonNull
  public final LinearLayout llPassword;

  /**
   * Declared as a TextView, so the layout's save_btn must be a TextView or a subclass of it;
   * Button is such a subclass, so either works here.
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final ImageView closeRoom;

  public FragmentRoomSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText etRoomName,
      @NonNull EditText etRoomPassword, @NonNull EditText etWelcomeMsg, @NonNull CheckBox cbShowRoom, @NonNull TextView tvLiveTime,
      @NonNull LinearLayout llPassword, @NonNull TextView saveBtn, @NonNull ImageView closeRoom) {
    this.rootView = rootView;
    this.etRoomName = etRoomName;
    this.etRoomPassword = etRoomPassword;
    this.etWelcomeMsg = etWelcomeMsg;
    this.cbShowRoom = cbShowRoom;
    this.tvLiveTime = tvLiveTime;
    this.llPassword = llPassword;
    this.saveBtn = saveBtn;
    this.closeRoom = closeRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added with addView after parent's existing children,
   * and parent must not be null.
   */
  @NonNull
  public static FragmentRoomSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomSettingBinding bind(@NonNull View rootView) {
    int id;
    // The eight searches run one after another from the root, each setting id first, so the throw
    // below reports exactly the view that was missing. For example, if the first two exist and
    // et_welcome_msg does not, the error names et_welcome_msg.
    missingId: {
      id = R.id.et_room_name;
      EditText etRoomName = ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.et_room_password;
      EditText etRoomPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRoomPassword == null) {
        break missingId;
      }

      id = R.id.et_welcome_msg;
      EditText etWelcomeMsg = ViewBindings.findChildViewById(rootView, id);
      if (etWelcomeMsg == null) {
        break missingId;
      }

      id = R.id.cb_show_room;
      CheckBox cbShowRoom = ViewBindings.findChildViewById(rootView, id);
      if (cbShowRoom == null) {
        break missingId;
      }

      id = R.id.tv_live_time;
      TextView tvLiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTime == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.close_room;
      ImageView closeRoom = ViewBindings.findChildViewById(rootView, id);
      if (closeRoom == null) {
        break missingId;
      }

      return new FragmentRoomSettingBinding((LinearLayout) rootView, etRoomName, etRoomPassword, etWelcomeMsg, cbShowRoom, tvLiveTime, llPassword, saveBtn, closeRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
