/*
 * Wraps an inflated layout whose FrameLayout root holds two FrameLayout containers, bgLayout and
 * webContainer, and exposes them as final fields. Both inflate overloads end in bind. bind
 * resolves bg_layout and then web_container, and constructs the binding only if both are present;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_ys_game layout that the code reads.
 */
public final class FragmentYsGameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bgLayout;

  @NonNull
  public final FrameLayout webContainer;

  public FragmentYsGameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgLayout,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYsGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYsGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView call below does that, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ys_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYsGameBinding bind(@NonNull View rootView) {
    int id;
    // bg_layout is looked up before web_container, so if both are missing, the message names
    // bg_layout.
    missingId: {
      id = R.id.bg_layout;
      FrameLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, otherwise ClassCastException is thrown.
      return new FragmentYsGameBinding((FrameLayout) rootView, bgLayout, webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
