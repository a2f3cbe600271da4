/*
 * Binds a phone EditText, a get-code TextView and a help ImageView from the
 * activity_forget_password layout under a LinearLayout root. Both inflate overloads funnel into
 * bind, which checks the three views in that order and throws NullPointerException naming the
 * first one it cannot find.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binds the views of the activity_forget_password layout that the code reads.
 */
public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final ImageView ivHelp;

  public ActivityForgetPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhone,
      @NonNull TextView tvGetCode, @NonNull ImageView ivHelp) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.tvGetCode = tvGetCode;
    this.ivHelp = ivHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; when attachToParent is true the parent,
    // which must then be non-null, receives it below.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the failure path after the block knows which view was
    // absent.
    int id;
    missingId: {
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      // Only reached once all three views are found; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new ActivityForgetPasswordBinding((LinearLayout) rootView, etPhone, tvGetCode, ivHelp);
    }
    // For example, with iv_help absent, the first two lookups succeed, id stays R.id.iv_help, and
    // that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
