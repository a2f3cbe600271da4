/*
 * Binds the activity_bind_phone_first_step layout's root LinearLayout with its change-phone and
 * bind-phone text views. Callers inflate it, optionally attaching it to a parent, or pass an
 * existing root to bind, which finds tv_change_phone and then tv_bind_phone by ID. A missing view
 * stops bind with a NullPointerException naming that view's resource.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_bind_phone_first_step layout that the code reads.
 */
public final class ActivityBindPhoneFirstStepBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvChangePhone;

  @NonNull
  public final TextView tvBindPhone;

  public ActivityBindPhoneFirstStepBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvChangePhone, @NonNull TextView tvBindPhone) {
    this.rootView = rootView;
    this.tvChangePhone = tvChangePhone;
    this.tvBindPhone = tvBindPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneFirstStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree comes back detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneFirstStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind_phone_first_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneFirstStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_change_phone;
      TextView tvChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePhone == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhone == null) {
        // tv_change_phone is checked first, so when both views are missing the message names
        // tv_change_phone, not tv_bind_phone.
        break missingId;
      }

      return new ActivityBindPhoneFirstStepBinding((LinearLayout) rootView, tvChangePhone,
          tvBindPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
