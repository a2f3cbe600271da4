/*
 * Binds the root LinearLayout, two EditTexts and a TextView of activity_setting_password_step_two.
 * The two inflate overloads differ only in whether a parent is given and whether the new root is
 * added to it. Both end in bind, which locates the three children and either returns a complete
 * binding or throws.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_setting_password_step_two layout that the code reads.
 */
public final class ActivitySettingPasswordStepTwoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordConfirm;

  @NonNull
  public final TextView tvConfirm;

  public ActivitySettingPasswordStepTwoBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
      @NonNull EditText etPasswordConfirm, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPasswordStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the caller is
    // responsible for placing getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPasswordStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_password_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPasswordStepTwoBinding bind(@NonNull View rootView) {
    int id;
    // If et_password is missing, the first break fires and id holds R.id.et_password. If only
    // tv_confirm is missing, the first two lookups pass and id holds R.id.tv_confirm.
    missingId: {
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      EditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new ActivitySettingPasswordStepTwoBinding((LinearLayout) rootView, etPassword, etPasswordConfirm, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, so the message shows which layout id was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
