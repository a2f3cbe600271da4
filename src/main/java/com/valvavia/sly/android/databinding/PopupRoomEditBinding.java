/*
 * Binds the room edit popup layout to typed view fields. inflate parses popup_room_edit and hands
 * its root to bind, which looks up eleven child views and either returns a binding that holds them
 * or throws, naming the first id it could not find. Callers read the public final fields, or
 * getRoot, after using one of the static factories; the constructor does no lookups of its own.
 * Nine ids come from com.synenix.cloudgame.R. The other two, ll_title and tv_title, come from
 * com.valvavia.sly.android.R, which also supplies the layout.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;

public final class PopupRoomEditBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final EditText etRoomName;

  @NonNull
  public final EditText etRoomNotice;

  @NonNull
  public final EditText etRoomPw;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final View lineView;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final TextView noticeLengthTv;

  @NonNull
  public final LinearLayout roomPublic;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the given views as they are; bind is the path that checks each view exists before it
   * calls this.
   */
  public PopupRoomEditBinding(@NonNull NestedScrollView rootView, @NonNull EditText etRoomName,
      @NonNull EditText etRoomNotice, @NonNull EditText etRoomPw, @NonNull ImageView ivBack,
      @NonNull ImageView ivClean, @NonNull View lineView, @NonNull RelativeLayout llTitle,
      @NonNull TextView noticeLengthTv, @NonNull LinearLayout roomPublic, @NonNull Button saveBtn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etRoomName = etRoomName;
    this.etRoomNotice = etRoomNotice;
    this.etRoomPw = etRoomPw;
    this.ivBack = ivBack;
    this.ivClean = ivClean;
    this.lineView = lineView;
    this.llTitle = llTitle;
    this.noticeLengthTv = noticeLengthTv;
    this.roomPublic = roomPublic;
    this.saveBtn = saveBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRoomEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching, so the returned root has
    // no parent and the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRoomEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while attach stays false so
    // inflate returns the layout's own root rather than parent; bind needs that root.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.popup_room_edit, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRoomEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup that returns null jumps past the return to the throw below, so the binding is
    // built only when all eleven views were found.
    missingId: {
      // R here is the imported com.synenix.cloudgame.R, so this id and the other unqualified ones
      // must exist in that package's resources.
      id = R.id.et_room_name;
      EditText etRoomName = ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.et_room_notice;
      EditText etRoomNotice = ViewBindings.findChildViewById(rootView, id);
      if (etRoomNotice == null) {
        break missingId;
      }

      id = R.id.et_room_pw;
      EditText etRoomPw = ViewBindings.findChildViewById(rootView, id);
      if (etRoomPw == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clean;
      ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // ll_title, like tv_title further down, is taken from this app's own R, not from the
      // imported one.
      id = com.valvavia.sly.android.R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.notice_length_tv;
      TextView noticeLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeLengthTv == null) {
        break missingId;
      }

      id = R.id.room_public;
      LinearLayout roomPublic = ViewBindings.findChildViewById(rootView, id);
      if (roomPublic == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new PopupRoomEditBinding((NestedScrollView) rootView, etRoomName, etRoomNotice,
          etRoomPw, ivBack, ivClean, lineView, llTitle, noticeLengthTv, roomPublic, saveBtn,
          tvTitle);
    }
    // id still holds the lookup that failed. For example, if only et_room_pw is absent, the
    // message names et_room_pw after et_room_name and et_room_notice were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
