/*
 * Wraps an inflated permission-assignment layout whose root is a LinearLayout holding four
 * SwitchCompat toggles, and exposes each toggle as a final field. Both inflate overloads end in
 * bind, and callers that already hold an inflated root can call bind directly. bind looks up the
 * four switches in a fixed order and builds the instance only when every one is found. If a lookup
 * fails, construction stops with a NullPointerException that names the missing id, so a layout
 * edit that drops an id shows up at the first bind.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_society_assign_permission layout that the code reads.
 */
public final class FragmentSocietyAssignPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swKick;

  @NonNull
  public final SwitchCompat swAnnouncement;

  @NonNull
  public final SwitchCompat swIntro;

  @NonNull
  public final SwitchCompat swNameplate;

  public FragmentSocietyAssignPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat swKick, @NonNull SwitchCompat swAnnouncement,
      @NonNull SwitchCompat swIntro, @NonNull SwitchCompat swNameplate) {
    this.rootView = rootView;
    this.swKick = swKick;
    this.swAnnouncement = swAnnouncement;
    this.swIntro = swIntro;
    this.swNameplate = swNameplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocietyAssignPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached, so
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocietyAssignPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here. The
    // explicit addView below does any attaching, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_society_assign_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocietyAssignPermissionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being tried. If sw_kick and sw_announcement are found but sw_intro is
    // not, the break leaves with sw_intro and the message names it.
    missingId: {
      id = R.id.sw_kick;
      SwitchCompat swKick = ViewBindings.findChildViewById(rootView, id);
      if (swKick == null) {
        break missingId;
      }

      id = R.id.sw_announcement;
      SwitchCompat swAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (swAnnouncement == null) {
        break missingId;
      }

      id = R.id.sw_intro;
      SwitchCompat swIntro = ViewBindings.findChildViewById(rootView, id);
      if (swIntro == null) {
        break missingId;
      }

      id = R.id.sw_nameplate;
      SwitchCompat swNameplate = ViewBindings.findChildViewById(rootView, id);
      if (swNameplate == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new FragmentSocietyAssignPermissionBinding((LinearLayout) rootView, swKick,
          swAnnouncement, swIntro, swNameplate);
    }
    // getResourceName turns the int id into its readable form, package:id/entry, for the message.
    // For an id that the resources do not know, it throws its own NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
