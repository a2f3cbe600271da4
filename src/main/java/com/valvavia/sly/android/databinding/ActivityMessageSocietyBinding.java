/*
 * Gives typed access to the activity_message_society layout: a LinearLayout root with nine
 * required children, among them a SmartRefreshLayout, a RecyclerView, a title, an official tag and
 * an empty-state block. Both inflate overloads inflate the layout and then call bind. bind looks
 * up each child by id in order and either builds the binding or throws, naming the first id that
 * is missing.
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
 * Binding for activity_message_society. The imported R here is com.synenix.cloudgame.R, which is why
 * the layout is named through the fully qualified com.valvavia.sly.android.R.
 */
public final class ActivityMessageSocietyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView emptyViewIcon;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMessageNavMore;

  /**
   * Kept as a field next to emptyViewIcon and emptyViewText, so callers can toggle the container
   * and set its icon and text without looking anything up again.
   */
  @NonNull
  public final LinearLayout messageEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The field name says swipe, but the type is the scwang SmartRefreshLayout, not the androidx
   * SwipeRefreshLayout, so its refresh API is the one to use.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvOfficialTag;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Assigns each argument without checks. bind is the path that ensures each one was found.
   */
  public ActivityMessageSocietyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emptyViewIcon, @NonNull TextView emptyViewText, @NonNull ImageView ivBack,
      @NonNull ImageView ivMessageNavMore, @NonNull LinearLayout messageEmptyView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvOfficialTag, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewText = emptyViewText;
    this.ivBack = ivBack;
    this.ivMessageNavMore = ivMessageNavMore;
    this.messageEmptyView = messageEmptyView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvOfficialTag = tvOfficialTag;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSocietyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params generated from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSocietyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even though attachToRoot is false, so the root's layout params are still
    // built from the parent's type.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_message_society, parent, false);
    // true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSocietyBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out while id holds the id that failed. Only a full pass reaches the
    // return.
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

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_message_nav_more;
      ImageView ivMessageNavMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNavMore == null) {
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

      // This id is camel-case, unlike the snake-case ids around it, so the layout must use the
      // same spelling.
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_official_tag;
      TextView tvOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialTag == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even after every
      // child was found.
      return new ActivityMessageSocietyBinding((LinearLayout) rootView, emptyViewIcon, emptyViewText,
          ivBack, ivMessageNavMore, messageEmptyView, recyclerView, swipeRefreshLayout, tvOfficialTag,
          tvTitle1);
    }
    // Turns the id that failed into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
