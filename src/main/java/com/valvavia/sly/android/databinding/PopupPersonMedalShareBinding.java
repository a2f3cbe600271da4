/*
 * Binds the popup_person_medal_share layout, whose FrameLayout root contains two image views, a
 * RecyclerView and two ViewStub placeholders. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and pass the root to bind. bind finds the five children by id and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

public final class PopupPersonMedalShareBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This holds the ViewStub itself. Once the stub is inflated it is replaced in its parent, so the
   * view returned by ViewStub.inflate, not this field, refers to the inflated content, and a
   * second inflate call on the same stub fails.
   */
  @NonNull
  public final ViewStub shareView;

  /**
   * shareViewAll follows the same one-time inflation rule as shareView.
   */
  @NonNull
  public final ViewStub shareViewAll;

  public PopupPersonMedalShareBinding(@NonNull FrameLayout rootView, @NonNull ImageView icClose,
      @NonNull ImageView preview, @NonNull RecyclerView recyclerView, @NonNull ViewStub shareView,
      @NonNull ViewStub shareViewAll) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.preview = preview;
    this.recyclerView = recyclerView;
    this.shareView = shareView;
    this.shareViewAll = shareViewAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPersonMedalShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPersonMedalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own FrameLayout, which bind casts;
    // parent only supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.popup_person_medal_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPersonMedalShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order ic_close, preview, recycler_view, share_view, share_view_all; id
      // is set before each one, so the error path below names the first view that is absent.
      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // recycler_view is taken from com.synenix.cloudgame.R, the same as in the key list popup.
      id = com.synenix.cloudgame.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_view;
      ViewStub shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.share_view_all;
      ViewStub shareViewAll = ViewBindings.findChildViewById(rootView, id);
      if (shareViewAll == null) {
        break missingId;
      }

      // This throws ClassCastException if the layout's top view is not a FrameLayout, even though
      // all five children were found.
      return new PopupPersonMedalShareBinding((FrameLayout) rootView, icClose, preview, recyclerView,
          shareView, shareViewAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
