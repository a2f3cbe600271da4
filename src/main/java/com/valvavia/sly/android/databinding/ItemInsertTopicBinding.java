/*
 * Gives typed access to the item_insert_topic layout: its root LinearLayout, a DrawableText and
 * two TextViews. Either inflate overload builds the view tree and passes it to bind, which looks
 * up the three child IDs in order and throws a NullPointerException at the first absent one. Code
 * that already holds an inflated row can call bind directly. The fields are final, so no lookups
 * happen after construction.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.DrawableText;

public final class ItemInsertTopicBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DrawableText dtHot;

  @NonNull
  public final TextView itemNum;

  @NonNull
  public final TextView topicName;

  public ItemInsertTopicBinding(@NonNull LinearLayout rootView, @NonNull DrawableText dtHot,
      @NonNull TextView itemNum, @NonNull TextView topicName) {
    this.rootView = rootView;
    this.dtHot = dtHot;
    this.itemNum = itemNum;
    this.topicName = topicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsertTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsertTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets LayoutParams of the parent's type.
    // Attaching is done by hand below, so attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.item_insert_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsertTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dt_hot;
      DrawableText dtHot = ViewBindings.findChildViewById(rootView, id);
      if (dtHot == null) {
        break missingId;
      }

      id = R.id.item_num;
      TextView itemNum = ViewBindings.findChildViewById(rootView, id);
      if (itemNum == null) {
        break missingId;
      }

      id = R.id.tv_topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      return new ItemInsertTopicBinding((LinearLayout) rootView, dtHot, itemNum, topicName);
    }
    // For example, if only item_num is absent, the block exits with id equal to R.id.item_num, and
    // the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
