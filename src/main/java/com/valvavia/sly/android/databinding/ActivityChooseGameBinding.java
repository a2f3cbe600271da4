/*
 * Binds the activity_choose_game layout: a root LinearLayout holding a search EditText and two
 * RecyclerViews, one for the game list and one for search results. bind resolves search_et,
 * game_list_rv and search_result_rv in that order and returns an instance only when all three
 * exist. Otherwise it throws a NullPointerException with the first missing ID's resource name.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_choose_game layout that the code reads.
 */
public final class ActivityChooseGameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RecyclerView gameListRv;

  @NonNull
  public final RecyclerView searchResultRv;

  public ActivityChooseGameBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEt,
      @NonNull RecyclerView gameListRv, @NonNull RecyclerView searchResultRv) {
    this.rootView = rootView;
    this.searchEt = searchEt;
    this.gameListRv = gameListRv;
    this.searchResultRv = searchResultRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseGameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root, which bind casts; true would return parent
    // instead.
    View root = inflater.inflate(R.layout.activity_choose_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.game_list_rv;
      RecyclerView gameListRv = ViewBindings.findChildViewById(rootView, id);
      if (gameListRv == null) {
        // Example: if game_list_rv is absent, id equals R.id.game_list_rv here and the message
        // gives that ID's full resource name; search_result_rv is not searched.
        break missingId;
      }

      id = R.id.search_result_rv;
      RecyclerView searchResultRv = ViewBindings.findChildViewById(rootView, id);
      if (searchResultRv == null) {
        break missingId;
      }

      return new ActivityChooseGameBinding((LinearLayout) rootView, searchEt, gameListRv,
          searchResultRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
