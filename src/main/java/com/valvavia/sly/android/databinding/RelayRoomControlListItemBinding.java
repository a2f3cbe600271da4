package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * A view binding class for the layout {@code relay_room_control_list_item.xml}.
 */
public final class RelayRoomControlListItemBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code relay_room_control_list_item.xml}. */
  @NonNull
  public final LinearLayoutCompat root;

  /** A view of type {@link android.widget.TextView} with ID {@code btn_relay_agree}. */
  @NonNull
  public final TextView relayAgreeButton;

  /** A view of type {@link android.widget.TextView} with ID {@code btn_relay_reject}. */
  @NonNull
  public final TextView relayRejectButton;

  /** A view of type {@link android.widget.TextView} with ID {@code btn_union_main_control}. */
  @NonNull
  public final TextView unionControlButton;

  /** A view of type {@link android.widget.TextView} with ID {@code btn_union_reject}. */
  @NonNull
  public final TextView unionRejectButton;

  /** A view of type {@link android.widget.TextView} with ID {@code btn_union_sub_control}. */
  @NonNull
  public final TextView unionSubControlButton;

  /** A view of type {@link android.widget.LinearLayout} with ID {@code ll_relay_oper}. */
  @NonNull
  public final LinearLayout relayOperLayout;

  /** A view of type {@link android.widget.LinearLayout} with ID {@code ll_union_oper}. */
  @NonNull
  public final LinearLayout unionOperLayout;

  /** A view of type {@link android.widget.TextView} with ID {@code tv_status}. */
  @NonNull
  public final TextView statusText;

  /** A view of type {@link android.widget.TextView} with ID {@code tv_user_name}. */
  @NonNull
  public final TextView userNameText;

  /**
   * Binds the relay and union button rows with their containers, plus the status and user name
   * texts. All nine children are required.
   */
  public RelayRoomControlListItemBinding(@NonNull LinearLayoutCompat root,
      @NonNull TextView relayAgreeButton, @NonNull TextView relayRejectButton,
      @NonNull TextView unionControlButton, @NonNull TextView unionRejectButton,
      @NonNull TextView unionSubControlButton, @NonNull LinearLayout relayOperLayout,
      @NonNull LinearLayout unionOperLayout, @NonNull TextView statusText,
      @NonNull TextView userNameText) {
    this.root = root;
    this.relayAgreeButton = relayAgreeButton;
    this.relayRejectButton = relayRejectButton;
    this.unionControlButton = unionControlButton;
    this.unionRejectButton = unionRejectButton;
    this.unionSubControlButton = unionSubControlButton;
    this.relayOperLayout = relayOperLayout;
    this.unionOperLayout = unionOperLayout;
    this.statusText = statusText;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static RelayRoomControlListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelayRoomControlListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The returned root is always the inflated
    // LinearLayoutCompat.
    View root = inflater.inflate(R.layout.relay_room_control_list_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelayRoomControlListItemBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in this order. The first child not found breaks out with id still set to
    // its ID, and the views after it are never searched.
    missingId: {
      // Each found view must be assignable to its declared type. A view with the right ID but an
      // incompatible class throws ClassCastException rather than the missing-view exception.
      id = R.id.btn_relay_agree;
      TextView relayAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (relayAgreeButton == null) {
        break missingId;
      }

      id = R.id.btn_relay_reject;
      TextView relayRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (relayRejectButton == null) {
        break missingId;
      }

      id = R.id.btn_union_main_control;
      TextView unionControlButton = ViewBindings.findChildViewById(rootView, id);
      if (unionControlButton == null) {
        break missingId;
      }

      id = R.id.btn_union_reject;
      TextView unionRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (unionRejectButton == null) {
        break missingId;
      }

      id = R.id.btn_union_sub_control;
      TextView unionSubControlButton = ViewBindings.findChildViewById(rootView, id);
      if (unionSubControlButton == null) {
        break missingId;
      }

      id = R.id.ll_relay_oper;
      LinearLayout relayOperLayout = ViewBindings.findChildViewById(rootView, id);
      if (relayOperLayout == null) {
        break missingId;
      }

      id = R.id.ll_union_oper;
      LinearLayout unionOperLayout = ViewBindings.findChildViewById(rootView, id);
      if (unionOperLayout == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // This ID comes from com.synenix.cloudgame.R, unlike the others, which come from the app's R.
      // The layout's tv_user_name must have that same value.
      id = com.synenix.cloudgame.R.id.tv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new RelayRoomControlListItemBinding((LinearLayoutCompat) rootView, relayAgreeButton,
          relayRejectButton, unionControlButton, unionRejectButton, unionSubControlButton,
          relayOperLayout, unionOperLayout, statusText, userNameText);
    }
    // getResourceName throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
