/*
 * Binds the item_my_key_view layout: a LinearLayout root holding a CircleImageView, a plain View,
 * two TextViews, a FrameLayout and an ImageView. The inflate overloads produce the view tree and
 * route it through bind, which checks six IDs in a fixed order and builds the binding only when
 * every one resolves. Nothing is cached between calls, so every bind searches the tree anew.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemMyKeyViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView itemHeader;

  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final FrameLayout itemSetFrame;

  @NonNull
  public final ImageView itemSetImage;

  @NonNull
  public final TextView itemShare;

  public ItemMyKeyViewBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView itemHeader, @NonNull View itemLine, @NonNull TextView itemName,
      @NonNull FrameLayout itemSetFrame, @NonNull ImageView itemSetImage,
      @NonNull TextView itemShare) {
    this.rootView = rootView;
    this.itemHeader = itemHeader;
    this.itemLine = itemLine;
    this.itemName = itemName;
    this.itemSetFrame = itemSetFrame;
    this.itemSetImage = itemSetImage;
    this.itemShare = itemShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyKeyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyKeyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_key_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyKeyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_header;
      CircleImageView itemHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.item_line;
      // Because it is declared as View, this lookup accepts whatever widget type carries item_line
      // in the layout.
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_set_fl;
      FrameLayout itemSetFrame = ViewBindings.findChildViewById(rootView, id);
      if (itemSetFrame == null) {
        break missingId;
      }

      id = R.id.item_set_img;
      ImageView itemSetImage = ViewBindings.findChildViewById(rootView, id);
      if (itemSetImage == null) {
        break missingId;
      }

      id = R.id.item_share;
      TextView itemShare = ViewBindings.findChildViewById(rootView, id);
      if (itemShare == null) {
        break missingId;
      }

      // Every lookup has passed at this point, but the cast still requires the root itself to be a
      // LinearLayout.
      return new ItemMyKeyViewBinding((LinearLayout) rootView, itemHeader, itemLine, itemName,
          itemSetFrame, itemSetImage, itemShare);
    }
    // Example: a layout missing only item_share reaches here after five successful lookups, with
    // id equal to R.id.item_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
