/*
 * Supplies the root LinearLayout and four children of activity_setting_password_step_one: a
 * TextView, an EditText and two more TextViews. Whether reached through inflate or called
 * directly, bind resolves tv_phone_tip, et_code, tv_get_code and tv_next in that order, and builds
 * the binding only if all four exist.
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
 * Binds the views of the activity_setting_password_step_one layout that the code reads.
 */
public final class ActivitySettingPasswordStepOneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPhoneTip;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvNext;

  public ActivitySettingPasswordStepOneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPhoneTip, @NonNull EditText etCode, @NonNull TextView tvGetCode,
      @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.tvPhoneTip = tvPhoneTip;
    this.etCode = etCode;
    this.tvGetCode = tvGetCode;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPasswordStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPasswordStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but returned unattached, so bind
    // receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_setting_password_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPasswordStepOneBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the single failure path; the return inside it is the
    // single success path.
    missingId: {
      id = R.id.tv_phone_tip;
      TextView tvPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTip == null) {
        break missingId;
      }

      id = R.id.et_code;
      // Requires the view with id et_code to be an EditText; any other type fails the implicit
      // cast.
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivitySettingPasswordStepOneBinding((LinearLayout) rootView, tvPhoneTip, etCode,
          tvGetCode, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with a NullPointerException carrying the id's full resource
    // name, not by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
