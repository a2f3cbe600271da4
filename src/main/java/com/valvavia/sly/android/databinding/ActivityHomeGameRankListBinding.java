/*
 * Binds the single RecyclerView of the activity_home_game_rank_list layout under a LinearLayout
 * root. Both inflate overloads feed bind, which finds the list by ID or throws
 * NullPointerException naming that ID.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_home_game_rank_list layout that the code reads.
 */
public final class ActivityHomeGameRankListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRankList;

  public ActivityHomeGameRankListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRankList) {
    this.rootView = rootView;
    this.rvRankList = rvRankList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeGameRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeGameRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root; a true attachToParent adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_home_game_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeGameRankListBinding bind(@NonNull View rootView) {
    // With one lookup, id on the failure path can only be R.id.rv_rank_list.
    int id;
    missingId: {
      id = R.id.rv_rank_list;
      RecyclerView rvRankList = ViewBindings.findChildViewById(rootView, id);
      if (rvRankList == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or it throws ClassCastException.
      return new ActivityHomeGameRankListBinding((LinearLayout) rootView, rvRankList);
    }
    // Converts the ID to its resource name so the exception message says which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
