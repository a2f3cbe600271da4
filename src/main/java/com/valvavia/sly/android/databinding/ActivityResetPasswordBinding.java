/*
 * Gives typed access to the activity_reset_password layout's root LinearLayout and its five
 * required views: two text inputs and three text views. inflate creates the view tree and passes
 * it to bind. bind finds each view by id in order and returns a binding only when none is missing.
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
 * Binds the views of the activity_reset_password layout that the code reads.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final EditText vcodeEdit;

  @NonNull
  public final TextView vcodeText;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final TextView submitText;

  public ActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sendCodeText, @NonNull EditText vcodeEdit, @NonNull TextView vcodeText,
      @NonNull EditText passwordEdit, @NonNull TextView submitText) {
    // No null checks happen here; bind ensures every argument is non-null before calling this.
    this.rootView = rootView;
    this.sendCodeText = sendCodeText;
    this.vcodeEdit = vcodeEdit;
    this.vcodeText = vcodeText;
    this.passwordEdit = passwordEdit;
    this.submitText = submitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only contributes layout parameters, and attaching is done below, so it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so it names the missing view once a break exits the
    // block.
    int id;
    // The block stops at the first view not found. For example, if vcode_edit is absent,
    // send_code_text has already been found, id equals R.id.vcode_edit, and the later three
    // lookups never run.
    missingId: {
      id = R.id.send_code_text;
      TextView sendCodeText = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeText == null) {
        break missingId;
      }

      id = R.id.vcode_edit;
      EditText vcodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (vcodeEdit == null) {
        break missingId;
      }

      id = R.id.vcode_text;
      TextView vcodeText = ViewBindings.findChildViewById(rootView, id);
      if (vcodeText == null) {
        break missingId;
      }

      id = R.id.password_edit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. rootView must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityResetPasswordBinding((LinearLayout) rootView, sendCodeText, vcodeEdit,
          vcodeText, passwordEdit, submitText);
    }
    // Converts the numeric id into its resource name so the thrown message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
