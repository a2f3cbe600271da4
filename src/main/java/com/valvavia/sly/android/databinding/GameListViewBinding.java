/*
 * Wraps an inflated game-list layout whose LinearLayout root holds a RadioGroup, a RecyclerView
 * and a title TextView. Every inflate path ends in bind, which resolves all three views before any
 * instance exists. Callers therefore receive either a binding with every field non-null or a
 * NullPointerException naming the first id that could not be found.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binding for R.layout.game_list_view.
 */
public final class GameListViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioGroup rgSort;

  @NonNull
  public final RecyclerView rvGameList;

  @NonNull
  public final TextView tvTitle;

  public GameListViewBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup rgSort,
      @NonNull RecyclerView rvGameList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rgSort = rgSort;
    this.rvGameList = rvGameList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static GameListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: rg_sort is checked first, then
      // rv_game_list, then tv_title.
      id = R.id.rg_sort;
      RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
      if (rgSort == null) {
        break missingId;
      }

      id = R.id.rv_game_list;
      // findChildViewById is generic, so the assignment casts to RecyclerView; a view of another
      // type under rv_game_list throws ClassCastException instead of breaking out.
      RecyclerView rvGameList = ViewBindings.findChildViewById(rootView, id);
      if (rvGameList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root element must be that type.
      return new GameListViewBinding((LinearLayout) rootView, rgSort, rvGameList, tvTitle);
    }
    // The message uses the resource name rather than the raw int, for example package:id/tv_title
    // when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
