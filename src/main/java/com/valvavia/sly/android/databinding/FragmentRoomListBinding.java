/*
 * Wraps the fragment_room_list layout, whose root is a LinearLayout holding a search view, a
 * container frame, a list and an empty-state frame. inflate builds the tree, optionally adds it to
 * a parent, and delegates to bind. bind resolves the four children in a fixed order: search,
 * container, list, empty. It returns a binding only when all four are found.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.SearchUserView;

/**
 * Binds the views of the fragment_room_list layout that the code reads.
 */
public final class FragmentRoomListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SearchUserView searchView;

  /**
   * Typed as FrameLayout, so a different view class under fl_container passes the ID lookup but
   * fails at assignment with a ClassCastException.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Also a FrameLayout, bound the same way. No lookup here is optional, so the layout must always
   * contain empty_stub.
   */
  @NonNull
  public final FrameLayout emptyStub;

  public FragmentRoomListBinding(@NonNull LinearLayout rootView, @NonNull SearchUserView searchView,
      @NonNull FrameLayout flContainer, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout emptyStub) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.flContainer = flContainer;
    this.recyclerView = recyclerView;
    this.emptyStub = emptyStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each failed lookup breaks out with id still set, so the message names the first missing
      // view in the order search_view, fl_container, recycler_view, empty_stub.
      id = R.id.search_view;
      SearchUserView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_stub;
      FrameLayout emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the FrameLayout roots of the other bindings here.
      // Changing the layout's root element requires changing this cast and the field type.
      return new FragmentRoomListBinding((LinearLayout) rootView, searchView, flContainer,
          recyclerView, emptyStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
