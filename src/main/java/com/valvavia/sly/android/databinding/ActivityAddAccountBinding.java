/*
 * Holds typed references to the root LinearLayout and six child views of the activity_add_account
 * layout: the game-name and save labels, the account, password and remark inputs, and the delete
 * label. Both inflate overloads end in bind, which looks up each child by ID in a fixed order and
 * builds the instance only when all six are present. The first view that is not found stops the
 * lookups, and a thrown NullPointerException reports it by resource name.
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
 * Binds the views of the activity_add_account layout that the code reads.
 */
public final class ActivityAddAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final TextView tvDelete;

  public ActivityAddAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGameName,
      @NonNull TextView tvSave, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull EditText etRemark,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.tvGameName = tvGameName;
    this.tvSave = tvSave;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etRemark = etRemark;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params while addView below
    // handles attaching. Passing true would make inflate return the parent rather than the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.activity_add_account, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAccountBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      // Example: with tv_game_name present but tv_save absent, the break leaves id at
      // R.id.tv_save, so the message names tv_save and the later four IDs are never searched.
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_remark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityAddAccountBinding((LinearLayout) rootView, tvGameName, tvSave, etAccount, etPassword, etRemark, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
