/*
 * Binds the item_pkroom_mine_box layout: a LinearLayout root with an ImageView and two TextViews.
 * The inflate overloads build the tree and pass it to bind, which looks up iv_box, tv_box_name and
 * tv_box_num in turn and throws on the first absent one. The root is exposed twice, as rootView
 * and as boxContainer.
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

import com.valvavia.sly.android.R;

public final class ItemPkroomMineBoxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView boxIcon;

  @NonNull
  public final LinearLayout boxContainer;

  @NonNull
  public final TextView boxName;

  @NonNull
  public final TextView boxNum;

  public ItemPkroomMineBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView boxIcon,
      @NonNull LinearLayout boxContainer, @NonNull TextView boxName, @NonNull TextView boxNum) {
    this.rootView = rootView;
    this.boxIcon = boxIcon;
    this.boxContainer = boxContainer;
    this.boxName = boxName;
    this.boxNum = boxNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPkroomMineBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes go unused, because the inflater creates no
    // LayoutParams for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkroomMineBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pkroom_mine_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkroomMineBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_box;
      ImageView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      // boxContainer is the root itself, taken by cast rather than lookup, because
      // findChildViewById searches only below rootView. A root that is not a LinearLayout throws
      // ClassCastException here, before tv_box_name is checked.
      LinearLayout boxContainer = (LinearLayout) rootView;

      id = R.id.tv_box_name;
      TextView boxName = ViewBindings.findChildViewById(rootView, id);
      if (boxName == null) {
        break missingId;
      }

      id = R.id.tv_box_num;
      TextView boxNum = ViewBindings.findChildViewById(rootView, id);
      if (boxNum == null) {
        break missingId;
      }

      return new ItemPkroomMineBoxBinding((LinearLayout) rootView, boxIcon, boxContainer, boxName,
          boxNum);
    }
    // Worked case: with iv_box present and tv_box_num missing, id equals R.id.tv_box_num, and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
