package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binding for R.layout.cloud_game_view. Each stub inflates the video view of one stream mode on first use.
 */
public final class CloudGameViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewStub pgVideoViewStub;

  @NonNull
  public final ViewStub slyVideoViewStub;

  public CloudGameViewBinding(@NonNull FrameLayout rootView, @NonNull ViewStub pgVideoViewStub,
      @NonNull ViewStub slyVideoViewStub) {
    this.rootView = rootView;
    this.pgVideoViewStub = pgVideoViewStub;
    this.slyVideoViewStub = slyVideoViewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static CloudGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cloud_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudGameViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pg_video_view_stub;
      ViewStub pgVideoViewStub = ViewBindings.findChildViewById(rootView, id);
      if (pgVideoViewStub == null) {
        break missingId;
      }

      id = R.id.sly_video_view_stub;
      ViewStub slyVideoViewStub = ViewBindings.findChildViewById(rootView, id);
      if (slyVideoViewStub == null) {
        break missingId;
      }

      return new CloudGameViewBinding((FrameLayout) rootView, pgVideoViewStub, slyVideoViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
