/*
 * Binds the item_new_game_reserve_view layout, exposing a RoundedImageView, four TextViews and an
 * ImageView under a LinearLayout root. It follows the same path as the other item bindings:
 * inflate builds the tree, and bind resolves each ID in sequence. It either returns a complete
 * binding or throws for the first absent view. The root appears twice in the result, as rootView
 * and as containerLayout. One required ID comes from another package's R class, so the layout
 * depends on a resource from outside this package.
 */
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

public final class ItemNewGameReserveViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countReserve;

  @NonNull
  public final RoundedImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView reserveButton;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView memberTypeIcon;

  /**
   * bind passes the same object as rootView and as containerLayout, but the constructor itself
   * does not require that.
   */
  public ItemNewGameReserveViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countReserve, @NonNull RoundedImageView itemImage,
      @NonNull TextView itemName, @NonNull TextView reserveButton, @NonNull TextView itemTime,
      @NonNull LinearLayout containerLayout, @NonNull ImageView memberTypeIcon) {
    this.rootView = rootView;
    this.countReserve = countReserve;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.reserveButton = reserveButton;
    this.itemTime = itemTime;
    this.containerLayout = containerLayout;
    this.memberTypeIcon = memberTypeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewGameReserveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams, so its layout_* sizing attributes do
    // not apply until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewGameReserveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only LayoutParams here. Adding the root is done on the next lines, which
    // throw if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_new_game_reserve_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewGameReserveViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_count_reserve;
      TextView countReserve = ViewBindings.findChildViewById(rootView, id);
      if (countReserve == null) {
        break missingId;
      }

      id = R.id.item_img;
      RoundedImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_reserve_btn;
      TextView reserveButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveButton == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      // The root is cast directly instead of being searched for, because findChildViewById looks
      // only at the root's descendants, never at the root itself.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // This ID comes from com.synenix.cloudgame.R, not from this package's R. The root must still
      // contain a view with it, and on failure its name is resolved through rootView's resources.
      id = com.synenix.cloudgame.R.id.member_type_icon;
      ImageView memberTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeIcon == null) {
        break missingId;
      }

      return new ItemNewGameReserveViewBinding((LinearLayout) rootView, countReserve, itemImage,
          itemName, reserveButton, itemTime, containerLayout, memberTypeIcon);
    }
    // Worked case: with item_time absent, the lookup of the other package's ID never runs, and the
    // message names item_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
