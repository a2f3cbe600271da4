package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * A view binding class for the layout {@code recovery_gp_item_view.xml}.
 */
public final class RecoveryGpItemViewBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code recovery_gp_item_view.xml}. */
  @NonNull
  public final FrameLayout root;

  /** A view of type {@link com.valvavia.sly.android.view.widget.Avatar} with ID {@code avatar}. */
  @NonNull
  public final Avatar avatar;

  /** A view of type {@link android.widget.TextView} with ID {@code name_tv}. */
  @NonNull
  public final TextView nameText;

  /** A view of type {@link android.widget.ImageView} with ID {@code selected_img}. */
  @NonNull
  public final ImageView selectedImage;

  /** A view of type {@link android.widget.ImageView} with ID {@code type_img}. */
  @NonNull
  public final ImageView typeImage;

  /** A view of type {@link android.widget.TextView} with ID {@code type_tv}. */
  @NonNull
  public final TextView typeText;

  /**
   * Root is a FrameLayout, and all five children are required. A binding only exists once every
   * one has been found.
   */
  public RecoveryGpItemViewBinding(@NonNull FrameLayout root, @NonNull Avatar avatar,
      @NonNull TextView nameText, @NonNull ImageView selectedImage, @NonNull ImageView typeImage,
      @NonNull TextView typeText) {
    this.root = root;
    this.avatar = avatar;
    this.nameText = nameText;
    this.selectedImage = selectedImage;
    this.typeImage = typeImage;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecoveryGpItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveryGpItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.valvavia.sly.android.R, while the imported R (com.synenix.cloudgame.R)
    // supplies the avatar and name_tv IDs below.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.recovery_gp_item_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveryGpItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing child, and id then names it in the exception.
    missingId: {
      // avatar and name_tv resolve through com.synenix.cloudgame.R, the other three through
      // com.valvavia.sly.android.R. Each constant must equal the ID on the matching view in the
      // inflated layout, or bind throws.
      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.selected_img;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.type_img;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.type_tv;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new RecoveryGpItemViewBinding((FrameLayout) rootView, avatar, nameText, selectedImage,
          typeImage, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
