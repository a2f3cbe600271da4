/*
 * Binds the refresh_header_loading_animation layout, a LinearLayout root that holds a
 * GifImageView. Inflate builds the view tree and hands it to bind, which looks up loading_anim_img
 * and either returns the binding or throws, naming the missing ID.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * A view binding class for the layout {@code refresh_header_loading_animation.xml}.
 */
public final class RefreshHeaderLoadingAnimationBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code refresh_header_loading_animation.xml}. */
  @NonNull
  public final LinearLayout root;

  /** A view of type {@link pl.droidsonroids.gif.GifImageView} with ID {@code loading_anim_img}. */
  @NonNull
  public final GifImageView loadingImage;

  public RefreshHeaderLoadingAnimationBinding(@NonNull LinearLayout root,
      @NonNull GifImageView loadingImage) {
    this.root = root;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshHeaderLoadingAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshHeaderLoadingAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is left to addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.refresh_header_loading_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshHeaderLoadingAnimationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip the constructor and fall to the error path, with
    // id still holding the ID that was not found.
    missingId: {
      id = R.id.loading_anim_img;
      GifImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      return new RefreshHeaderLoadingAnimationBinding((LinearLayout) rootView, loadingImage);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
