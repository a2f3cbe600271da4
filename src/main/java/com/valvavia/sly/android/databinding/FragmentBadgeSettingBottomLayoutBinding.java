/*
 * Binds a bottom action area made of a FrameLayout root, an action_button_layout LinearLayout and
 * a btn_buy LinearLayoutCompat. It can be inflated on its own, but both setting bindings reach it
 * by calling bind on an included view they found by id. bind checks the two children in order and
 * throws with the first missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_badge_setting_bottom_layout layout that the code reads.
 */
public final class FragmentBadgeSettingBottomLayoutBinding implements ViewBinding {
  /**
   * When this binding comes from an outer binding, this is the included view found there by id, so
   * that view must itself be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionButtonLayout;

  @NonNull
  public final LinearLayoutCompat btnBuy;

  public FragmentBadgeSettingBottomLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionButtonLayout, @NonNull LinearLayoutCompat btnBuy) {
    this.rootView = rootView;
    this.actionButtonLayout = actionButtonLayout;
    this.btnBuy = btnBuy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBadgeSettingBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBadgeSettingBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind gets this layout's root, not the parent; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_badge_setting_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBadgeSettingBottomLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error below names whichever of the two children is
    // absent.
    int id;
    missingId: {
      id = R.id.action_button_layout;
      LinearLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      // The generic lookup casts to the declared type, so a btn_buy view of an unrelated class
      // fails with ClassCastException rather than returning null.
      LinearLayoutCompat btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      return new FragmentBadgeSettingBottomLayoutBinding((FrameLayout) rootView, actionButtonLayout,
          btnBuy);
    }
    // Reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
