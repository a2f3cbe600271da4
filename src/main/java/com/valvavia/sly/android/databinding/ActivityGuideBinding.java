/*
 * Binds a Banner and a skip TextView from the activity_guide layout under a FrameLayout root.
 * inflate builds the tree and hands it to bind, which finds both views by ID and throws, naming
 * the ID, if either is missing.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

import com.youth.banner.Banner;

/**
 * Binds the views of the activity_guide layout that the code reads.
 */
public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView tvSkip;

  public ActivityGuideBinding(@NonNull FrameLayout rootView, @NonNull Banner banner,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.banner = banner;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, since attachToRoot is false; a true attachToParent
    // attaches the root below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only if both banner and tv_skip exist; the cast requires a FrameLayout root.
      return new ActivityGuideBinding((FrameLayout) rootView, banner, tvSkip);
    }
    // If banner is missing, the block is left right after the first lookup and the message names
    // the banner ID; tv_skip is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
