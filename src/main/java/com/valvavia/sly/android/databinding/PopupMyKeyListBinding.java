/*
 * Holds typed references to the views of the popup_my_key_list layout: a text view, an image view
 * and a RecyclerView under a LinearLayout root. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up each child by id and builds the binding only when all three are
 * found; otherwise it throws a NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

public final class PopupMyKeyListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addKeyTv;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final RecyclerView recyclerView;

  public PopupMyKeyListBinding(@NonNull LinearLayout rootView, @NonNull TextView addKeyTv,
      @NonNull ImageView closeImg, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addKeyTv = addKeyTv;
    this.closeImg = closeImg;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMyKeyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMyKeyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater.inflate return the layout's own top view instead of
    // parent, which bind needs in order to cast it to LinearLayout; parent still supplies layout
    // params. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.popup_my_key_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMyKeyListBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after any break it still holds the failing id; for
    // example, if add_key_tv is found but close_img is not, the message names close_img.
    int id;
    missingId: {
      id = R.id.add_key_tv;
      TextView addKeyTv = ViewBindings.findChildViewById(rootView, id);
      if (addKeyTv == null) {
        break missingId;
      }

      // This ID comes from com.synenix.cloudgame.R, not from this package's R. The layout must use
      // that same ID value, or the lookup returns null.
      id = com.synenix.cloudgame.R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This throws ClassCastException if the layout's top view is not a LinearLayout.
      return new PopupMyKeyListBinding((LinearLayout) rootView, addKeyTv, closeImg, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
