/*
 * Binds the activity_club_member layout: a root LinearLayout, a search text, a SmartRefreshLayout
 * and a members RecyclerView. bind finds tv_search, refresh_layout and rv_members in that order,
 * recording each ID before its lookup so the thrown message names the first one that is missing.
 * The instance is built only when all three resolve, with the root cast to LinearLayout.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_club_member layout that the code reads.
 */
public final class ActivityClubMemberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMembers;

  public ActivityClubMemberBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSearch,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvMembers) {
    this.rootView = rootView;
    this.tvSearch = tvSearch;
    this.refreshLayout = refreshLayout;
    this.rvMembers = rvMembers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClubMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClubMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_club_member, parent, false);
    // parent is @Nullable but needed here; attachToParent true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClubMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        // Example: with tv_search found and refresh_layout missing, the break keeps id at
        // R.id.refresh_layout and rv_members is never searched.
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      return new ActivityClubMemberBinding((LinearLayout) rootView, tvSearch, refreshLayout,
          rvMembers);
    }
    // The label name is reused as a local String; it holds the resource name of the missing ID for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
