/*
 * Gives typed access to the fragment_open_room layout: a LinearLayout root and eleven child views,
 * among them two EditTexts, an ImageView, a CheckBox and seven TextViews. Both inflate overloads
 * build the tree and pass its root to bind. bind looks up the children one id at a time in
 * declaration order and stops at the first one not found, throwing an exception that names it.
 * Only when all eleven exist does it call the constructor, which stores each reference in a final
 * field.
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
 * Binds the views of the fragment_open_room layout that the code reads.
 */
public final class FragmentOpenRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etRoomName;

  @NonNull
  public final ImageView ivClearRoomName;

  @NonNull
  public final TextView tvTypeNormal;

  @NonNull
  public final TextView tvTypeSixteen;

  @NonNull
  public final TextView tvModeTwo;

  @NonNull
  public final TextView tvModeFour;

  @NonNull
  public final TextView tvModeDesc;

  @NonNull
  public final EditText etRoomPassword;

  @NonNull
  public final CheckBox cbShowRoom;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView startRelay;

  /**
   * Takes views that are already resolved and stores them without checks. bind is the path that
   * guarantees none is null, so direct callers must supply non-null views themselves.
   */
  public FragmentOpenRoomBinding(@NonNull LinearLayout rootView, @NonNull EditText etRoomName,
      @NonNull ImageView ivClearRoomName, @NonNull TextView tvTypeNormal,
      @NonNull TextView tvTypeSixteen, @NonNull TextView tvModeTwo, @NonNull TextView tvModeFour,
      @NonNull TextView tvModeDesc, @NonNull EditText etRoomPassword, @NonNull CheckBox cbShowRoom,
      @NonNull TextView tvAgreement, @NonNull TextView startRelay) {
    this.rootView = rootView;
    this.etRoomName = etRoomName;
    this.ivClearRoomName = ivClearRoomName;
    this.tvTypeNormal = tvTypeNormal;
    this.tvTypeSixteen = tvTypeSixteen;
    this.tvModeTwo = tvModeTwo;
    this.tvModeFour = tvModeFour;
    this.tvModeDesc = tvModeDesc;
    this.etRoomPassword = etRoomPassword;
    this.cbShowRoom = cbShowRoom;
    this.tvAgreement = tvAgreement;
    this.startRelay = startRelay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated LinearLayout root. Passing parent
    // still lets the root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.fragment_open_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when the block is left with break, id is exactly the
    // view that was not found.
    missingId: {
      id = R.id.et_room_name;
      EditText etRoomName = ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.iv_clear_room_name;
      ImageView ivClearRoomName = ViewBindings.findChildViewById(rootView, id);
      if (ivClearRoomName == null) {
        break missingId;
      }

      id = R.id.tv_type_normal;
      TextView tvTypeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeNormal == null) {
        break missingId;
      }

      id = R.id.tv_type_sixteen;
      TextView tvTypeSixteen = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeSixteen == null) {
        break missingId;
      }

      id = R.id.tv_mode_two;
      TextView tvModeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTwo == null) {
        break missingId;
      }

      id = R.id.tv_mode_four;
      TextView tvModeFour = ViewBindings.findChildViewById(rootView, id);
      if (tvModeFour == null) {
        break missingId;
      }

      id = R.id.tv_mode_desc;
      TextView tvModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDesc == null) {
        break missingId;
      }

      // Example: if the first six lookups succeed and et_room_password is absent, the block exits
      // here with id set to R.id.et_room_password. The remaining three views are never searched.
      id = R.id.et_room_password;
      EditText etRoomPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRoomPassword == null) {
        break missingId;
      }

      id = R.id.cb_show_room;
      CheckBox cbShowRoom = ViewBindings.findChildViewById(rootView, id);
      if (cbShowRoom == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // start_relay is the last required view, so passing this check means all eleven lookups
      // returned non-null.
      id = R.id.start_relay;
      TextView startRelay = ViewBindings.findChildViewById(rootView, id);
      if (startRelay == null) {
        break missingId;
      }

      return new FragmentOpenRoomBinding((LinearLayout) rootView, etRoomName, ivClearRoomName,
          tvTypeNormal, tvTypeSixteen, tvModeTwo, tvModeFour, tvModeDesc, etRoomPassword,
          cbShowRoom, tvAgreement, startRelay);
    }
    // This is reached only by a break. It turns the numeric id into its resource name for the
    // message, so the method never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
