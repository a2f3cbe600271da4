/*
 * Gives typed access to the activity_modify_phone_step_two layout: two edit fields and two text
 * views. inflate inflates the resource and passes the root to bind. bind resolves phone, code,
 * send_code and submit in that order and builds the binding only when all four exist.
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
 * Binds the views of the activity_modify_phone_step_two layout that the code reads.
 */
public final class ActivityModifyPhoneStepTwoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText code;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final TextView submit;

  public ActivityModifyPhoneStepTwoBinding(@NonNull LinearLayout rootView, @NonNull EditText phone,
      @NonNull EditText code, @NonNull TextView sendCode, @NonNull TextView submit) {
    this.rootView = rootView;
    this.phone = phone;
    this.code = code;
    this.sendCode = sendCode;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the layout root is returned; attaching to parent
    // happens only on request, below.
    View root = inflater.inflate(R.layout.activity_modify_phone_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneStepTwoBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup returning null leaves the labelled block with id still set to that view, for the
    // message after the block.
    missingId: {
      // Both phone and code are typed as EditText; the views with these ids must be EditText or a
      // subclass of it.
      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.send_code;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityModifyPhoneStepTwoBinding((LinearLayout) rootView, phone, code, sendCode,
          submit);
    }
    // Converts the failed id into its resource name and throws a NullPointerException that carries
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
