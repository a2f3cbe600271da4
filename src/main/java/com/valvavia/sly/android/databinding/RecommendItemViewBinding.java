package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.R;

/**
 * A view binding class for the layout {@code recommend_item_view.xml}.
 */
public final class RecommendItemViewBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code recommend_item_view.xml}. */
  @NonNull
  public final LinearLayout root;

  /** A view of type {@link android.widget.ImageView} with ID {@code item_flag}. */
  @NonNull
  public final ImageView flagIcon;

  /** A view of type {@link com.makeramen.roundedimageview.RoundedImageView} with ID {@code item_img}. */
  @NonNull
  public final RoundedImageView image;

  /** A view of type {@link android.widget.TextView} with ID {@code item_name}. */
  @NonNull
  public final TextView name;

  /** A view of type {@link android.widget.ImageView} with ID {@code member_type_icon}. */
  @NonNull
  public final ImageView memberTypeIcon;

  /**
   * Holds one item view and its four required children. The fields are final and set only here, so
   * a binding never switches to other views later.
   */
  public RecommendItemViewBinding(@NonNull LinearLayout root, @NonNull ImageView flagIcon,
      @NonNull RoundedImageView image, @NonNull TextView name, @NonNull ImageView memberTypeIcon) {
    this.root = root;
    this.flagIcon = flagIcon;
    this.image = image;
    this.name = name;
    this.memberTypeIcon = memberTypeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static RecommendItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, so the
    // returned root is always the inflated view and never the parent.
    View root = inflater.inflate(R.layout.recommend_item_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first child that is not found. id then still
    // holds that child's ID, which the exception reports.
    missingId: {
      id = R.id.item_flag;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.item_img;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This ID comes from com.synenix.cloudgame.R, not the app's R. The inflated layout must give
      // member_type_icon that same value, or the lookup returns null.
      id = com.synenix.cloudgame.R.id.member_type_icon;
      ImageView memberTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new RecommendItemViewBinding((LinearLayout) rootView, flagIcon, image, name,
          memberTypeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
