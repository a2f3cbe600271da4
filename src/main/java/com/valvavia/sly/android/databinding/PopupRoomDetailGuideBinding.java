/*
 * Binds popup_room_detail_guide, a layout made of a single FrameLayout that is both the root and
 * the one exposed view. No child is looked up, so bind only null-checks and casts its argument
 * before storing it in both fields.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

import java.util.Objects;

public final class PopupRoomDetailGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Always the same object as rootView.
   */
  @NonNull
  public final FrameLayout guideFrame;

  public PopupRoomDetailGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout guideFrame) {
    this.rootView = rootView;
    this.guideFrame = guideFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRoomDetailGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRoomDetailGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_room_detail_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRoomDetailGuideBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView here, before the cast is
    // reached.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the view is not a FrameLayout; no id is checked, so any
    // FrameLayout is accepted.
    FrameLayout guideFrame = (FrameLayout) rootView;

    return new PopupRoomDetailGuideBinding(guideFrame, guideFrame);
  }
}
