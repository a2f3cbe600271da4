/*
 * Wraps an inflated layout whose LinearLayout root holds a network ImageView and three TextViews,
 * and exposes each as a final field. Every inflate path ends in bind, which resolves the four
 * views in a fixed order and builds the binding only when all are found. Two of the field names
 * differ from the ids they are read from, so the mapping in bind is the place to check when a
 * layout id changes.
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
 * Binding for R.layout.game_network_delay_view.
 */
public final class GameNetworkDelayViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivNetwork;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvPrimaryAction;

  @NonNull
  public final TextView tvSecondaryAction;

  public GameNetworkDelayViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNetwork,
      @NonNull TextView tvDelay, @NonNull TextView tvPrimaryAction,
      @NonNull TextView tvSecondaryAction) {
    this.rootView = rootView;
    this.ivNetwork = ivNetwork;
    this.tvDelay = tvDelay;
    this.tvPrimaryAction = tvPrimaryAction;
    this.tvSecondaryAction = tvSecondaryAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static GameNetworkDelayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_network_delay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameNetworkDelayViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // iv_network is resolved first, so a layout missing several of these ids reports iv_network
      // before the others.
      id = R.id.iv_network;
      ImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      // tvPrimaryAction is read from the keyboard_tv id and tvSecondaryAction from the text_tv id,
      // so renaming either id in the layout means editing these lookups, not the field names.
      id = R.id.keyboard_tv;
      TextView tvPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryAction == null) {
        break missingId;
      }

      id = R.id.text_tv;
      TextView tvSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryAction == null) {
        break missingId;
      }

      // Arguments are passed in constructor order; because three of them are TextViews, swapping
      // two would still compile but would wire the wrong views.
      return new GameNetworkDelayViewBinding((LinearLayout) rootView, ivNetwork, tvDelay,
          tvPrimaryAction, tvSecondaryAction);
    }
    // The id of the failed lookup is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
