/*
 * Gives typed access to a list screen made of a SmartRefreshLayout, a RecyclerView and an
 * empty-state container with an icon and a text. Both inflate overloads inflate
 * activity_message_stared_list and hand the result to bind. bind looks up the children in order
 * and either passes them with the root to the constructor or throws, naming the first missing id.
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

import com.synenix.cloudgame.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_message_stared_list: a LinearLayout root with five required children, all
 * looked up through com.synenix.cloudgame.R.
 */
public final class ActivityMessageStaredListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView emptyViewIcon;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final LinearLayout messageEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * Stores each argument as given. Only bind checks that each child was found.
   */
  public ActivityMessageStaredListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emptyViewIcon, @NonNull TextView emptyViewText,
      @NonNull LinearLayout messageEmptyView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewText = emptyViewText;
    this.messageEmptyView = messageEmptyView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the root as a LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageStaredListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no layout params generated from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageStaredListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed with attachToRoot false, so the root's layout params come from the
    // parent's type.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_message_stared_list, parent, false);
    // Setting this to true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageStaredListBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A null result breaks out with id left at the failing value. Only when all five lookups
    // succeed is the binding returned.
    missingId: {
      id = R.id.empty_view_icon;
      ImageView emptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewIcon == null) {
        break missingId;
      }

      id = R.id.empty_view_text;
      TextView emptyViewText = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewText == null) {
        break missingId;
      }

      id = R.id.message_empty_view;
      LinearLayout messageEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Unlike the other ids, this one is camel-case and must match that exact spelling in the
      // layout.
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ActivityMessageStaredListBinding((LinearLayout) rootView, emptyViewIcon,
          emptyViewText, messageEmptyView, recyclerView, swipeRefreshLayout);
    }
    // Reports the id that broke the block by its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers either get a complete binding or an
    // exception that names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
