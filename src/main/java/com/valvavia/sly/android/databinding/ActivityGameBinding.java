/*
 * Wraps the game layout as a ViewBinding: either inflate overload builds the view tree and passes
 * its root to bind, which looks up the one required video view and stores it with the root in
 * final fields, throwing at once if that view is absent.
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
import com.valvavia.sly.android.sdk.view.SlyVideoView;

public final class ActivityGameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SlyVideoView slyVideoView;

  public ActivityGameBinding(@NonNull FrameLayout root, @NonNull SlyVideoView slyVideoView) {
    this.root = root;
    this.slyVideoView = slyVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.slyVideoView;
      SlyVideoView slyVideoView = ViewBindings.findChildViewById(rootView, id);
      if (slyVideoView == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout or this cast throws.
      return new ActivityGameBinding((FrameLayout) rootView, slyVideoView);
    }
    // Reached only through the break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
