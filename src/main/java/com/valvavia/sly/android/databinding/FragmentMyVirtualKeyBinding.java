/*
 * Binds the fragment_my_virtual_key layout: a LinearLayout root holding a TextView under
 * R.id.tv_edit and a RecyclerView under R.id.rv. bind resolves tv_edit and then rv. It returns a
 * binding with both set, or throws for the first view that is missing.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_my_virtual_key layout that the code reads.
 */
public final class FragmentMyVirtualKeyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final RecyclerView rv;

  public FragmentMyVirtualKeyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEdit,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.tvEdit = tvEdit;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyVirtualKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyVirtualKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_virtual_key, parent, false);
    if (attachToParent) {
      // Attachment is done here rather than inside inflate so that bind always receives the
      // inflated root, not parent. parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyVirtualKeyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup to fail decides the message. If tv_edit is absent, rv is never searched
      // and the error names tv_edit.
      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this binding fits only a layout whose top element is
      // a LinearLayout.
      return new FragmentMyVirtualKeyBinding((LinearLayout) rootView, tvEdit, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
