/*
 * Gives typed access to the gift list and a portrait view inside the fragment_room_gift layout.
 * Callers either inflate the layout through the inflate overloads or pass an existing root to
 * bind. bind checks the two IDs in order and throws for the first one it cannot find.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_gift layout that the code reads.
 */
public final class FragmentRoomGiftBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView giftList;

  /**
   * Kept as a plain View, so bind needs no cast for it. Any element type in the layout under
   * portrait_view is accepted.
   */
  @NonNull
  public final View portraitView;

  public FragmentRoomGiftBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView giftList,
      @NonNull View portraitView) {
    this.rootView = rootView;
    this.giftList = giftList;
    this.portraitView = portraitView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // gift_list is checked before portrait_view. When both are absent, the exception reports
      // gift_list and portrait_view is never searched.
      id = R.id.gift_list;
      RecyclerView giftList = ViewBindings.findChildViewById(rootView, id);
      if (giftList == null) {
        break missingId;
      }

      id = R.id.portrait_view;
      View portraitView = ViewBindings.findChildViewById(rootView, id);
      if (portraitView == null) {
        break missingId;
      }

      // Only the root is cast here. It must be a FrameLayout, or the call fails after both lookups
      // have already succeeded.
      return new FragmentRoomGiftBinding((FrameLayout) rootView, giftList, portraitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
