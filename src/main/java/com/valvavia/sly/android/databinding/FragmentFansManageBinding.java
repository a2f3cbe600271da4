/*
 * Binds the fans management screen: an Avatar widget, fans card texts and an edit icon, two count
 * texts, a SmartRefreshLayout, a RecyclerView, and an empty-view area wrapped in
 * FragmentFansManageEmptyViewBinding. inflate builds the tree and passes its root to bind. bind
 * checks the nine direct views in a fixed order, then wraps the empty_view view in the nested
 * binding before constructing this object. A returned binding therefore has every field set,
 * including the nested one.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.widget.Avatar;

/**
 * Binds the views of the fragment_fans_manage layout that the code reads.
 */
public final class FragmentFansManageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the app's own Avatar widget, so the view with id avatar must be an Avatar for the
   * generic lookup's cast to succeed.
   */
  @NonNull
  public final Avatar avatar;

  @NonNull
  public final TextView fansCard;

  @NonNull
  public final TextView fansCardReviewing;

  @NonNull
  public final ImageView editFansCard;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final TextView joinedCount;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the nested binding built from the empty_view view rather than the view itself; its root
   * is available through emptyView.getRoot().
   */
  @NonNull
  public final FragmentFansManageEmptyViewBinding emptyView;

  public FragmentFansManageBinding(@NonNull LinearLayout rootView, @NonNull Avatar avatar,
      @NonNull TextView fansCard, @NonNull TextView fansCardReviewing,
      @NonNull ImageView editFansCard, @NonNull TextView fansCount, @NonNull TextView joinedCount,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull FragmentFansManageEmptyViewBinding emptyView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.fansCard = fansCard;
    this.fansCardReviewing = fansCardReviewing;
    this.editFansCard = editFansCard;
    this.fansCount = fansCount;
    this.joinedCount = joinedCount;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFansManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFansManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; the root is attached below so that bind receives it
    // and not the parent.
    View root = inflater.inflate(R.layout.fragment_fans_manage, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFansManageBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so after a break the message names the first of the
    // nine views that is absent.
    int id;
    missingId: {
      // The order of these lookups sets which id is reported when several views are missing.
      // Example: if both fans_count and recycler_view are absent, only fans_count is named,
      // because fans_count is checked first.
      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.fans_card;
      TextView fansCard = ViewBindings.findChildViewById(rootView, id);
      if (fansCard == null) {
        break missingId;
      }

      id = R.id.fans_card_reviewing;
      TextView fansCardReviewing = ViewBindings.findChildViewById(rootView, id);
      if (fansCardReviewing == null) {
        break missingId;
      }

      id = R.id.edit_fans_card;
      ImageView editFansCard = ViewBindings.findChildViewById(rootView, id);
      if (editFansCard == null) {
        break missingId;
      }

      id = R.id.fans_count;
      TextView fansCount = ViewBindings.findChildViewById(rootView, id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.joined_count;
      TextView joinedCount = ViewBindings.findChildViewById(rootView, id);
      if (joinedCount == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Fetched as a plain View; the nested binding class does its own typing of this view.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only after all nine direct views have been found, so an error from this nested bind
      // means the main layout itself is complete.
      FragmentFansManageEmptyViewBinding binding_emptyView = FragmentFansManageEmptyViewBinding.bind(emptyView);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentFansManageBinding((LinearLayout) rootView, avatar, fansCard,
          fansCardReviewing, editFansCard, fansCount, joinedCount, refreshLayout, recyclerView,
          binding_emptyView);
    }
    // Reached only through a break; id still holds the failed lookup, and getResourceName turns it
    // into package:id/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
