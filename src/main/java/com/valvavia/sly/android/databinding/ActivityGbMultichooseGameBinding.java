/*
 * Binds ten views of the activity_gb_multichoose_game layout under a LinearLayout root. These are
 * two RecyclerViews, a text for the empty selection state, a row of selected games with five image
 * slots, and a confirm TextView. Either inflate overload builds the tree and calls bind. bind
 * looks up each view by ID in declaration order and throws on the first that is missing, so every
 * field of a returned binding is set. The five slots are separate fields, so code that fills them
 * one by one must index them itself; there is no array form.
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

/**
 * Binds the views of the activity_gb_multichoose_game layout that the code reads.
 */
public final class ActivityGbMultichooseGameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvGameLibrary;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final TextView tvNoSelected;

  @NonNull
  public final LinearLayout llSelectedGames;

  /**
   * First of five fixed ImageView slots, ivGame1 to ivGame5, each bound to its own ID; adding a
   * sixth slot needs a new ID in the layout, a field, a constructor parameter and a lookup in
   * bind.
   */
  @NonNull
  public final ImageView ivGame1;

  @NonNull
  public final ImageView ivGame2;

  @NonNull
  public final ImageView ivGame3;

  @NonNull
  public final ImageView ivGame4;

  @NonNull
  public final ImageView ivGame5;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Assigns the references as given with no checks; callers that bypass bind must supply views
   * that really belong to the layout.
   */
  public ActivityGbMultichooseGameBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvGameLibrary, @NonNull RecyclerView rvSearchResult,
      @NonNull TextView tvNoSelected, @NonNull LinearLayout llSelectedGames,
      @NonNull ImageView ivGame1, @NonNull ImageView ivGame2, @NonNull ImageView ivGame3,
      @NonNull ImageView ivGame4, @NonNull ImageView ivGame5, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.rvGameLibrary = rvGameLibrary;
    this.rvSearchResult = rvSearchResult;
    this.tvNoSelected = tvNoSelected;
    this.llSelectedGames = llSelectedGames;
    this.ivGame1 = ivGame1;
    this.ivGame2 = ivGame2;
    this.ivGame3 = ivGame3;
    this.ivGame4 = ivGame4;
    this.ivGame5 = ivGame5;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGbMultichooseGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached and its XML
    // layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGbMultichooseGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root itself; a true
    // attachToParent then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_gb_multichoose_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGbMultichooseGameBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after an early break it still names the view that
    // failed; lookups stop at the first miss.
    int id;
    missingId: {
      id = R.id.rv_game_library;
      RecyclerView rvGameLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rvGameLibrary == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_no_selected;
      TextView tvNoSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSelected == null) {
        break missingId;
      }

      id = R.id.ll_selected_games;
      LinearLayout llSelectedGames = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedGames == null) {
        break missingId;
      }

      // The slots are checked in numeric order, so if iv_game3 and iv_game5 are both absent only
      // iv_game3 is reported.
      id = R.id.iv_game1;
      ImageView ivGame1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGame1 == null) {
        break missingId;
      }

      id = R.id.iv_game2;
      ImageView ivGame2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGame2 == null) {
        break missingId;
      }

      id = R.id.iv_game3;
      ImageView ivGame3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGame3 == null) {
        break missingId;
      }

      id = R.id.iv_game4;
      ImageView ivGame4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGame4 == null) {
        break missingId;
      }

      id = R.id.iv_game5;
      ImageView ivGame5 = ViewBindings.findChildViewById(rootView, id);
      if (ivGame5 == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root must be a LinearLayout for this cast to hold.
      return new ActivityGbMultichooseGameBinding((LinearLayout) rootView, rvGameLibrary,
          rvSearchResult, tvNoSelected, llSelectedGames, ivGame1, ivGame2, ivGame3, ivGame4,
          ivGame5, btnConfirm);
    }
    // For example, when btn_confirm is absent, the nine earlier lookups pass, id ends at
    // R.id.btn_confirm, and its resource name is put at the end of the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
