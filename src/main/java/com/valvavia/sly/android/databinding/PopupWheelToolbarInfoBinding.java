/*
 * Binds the wheel toolbar popup: a LinearLayout root holding one ImageView found by
 * wheel_toolbar_img. inflate builds popup_wheel_toolbar_info and hands the detached root to bind.
 * bind either returns the binding or throws naming the missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

public final class PopupWheelToolbarInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView wheelToolbarImage;

  public PopupWheelToolbarInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView wheelToolbarImage) {
    this.rootView = rootView;
    this.wheelToolbarImage = wheelToolbarImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWheelToolbarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWheelToolbarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached after inflation, so the view given to bind is the popup root and not
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_wheel_toolbar_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWheelToolbarInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.wheel_toolbar_img;
      ImageView wheelToolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (wheelToolbarImage == null) {
        break missingId;
      }

      // Casts only after the image was found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PopupWheelToolbarInfoBinding((LinearLayout) rootView, wheelToolbarImage);
    }
    // id can only hold wheel_toolbar_img here, since it is the sole lookup; getResourceName throws
    // its own exception if the value is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
