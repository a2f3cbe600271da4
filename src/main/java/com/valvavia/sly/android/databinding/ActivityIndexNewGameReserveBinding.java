/*
 * Gives typed access to four views under the LinearLayout root of the
 * activity_index_new_game_reserve layout. inflate builds the tree from that layout and passes its
 * root to bind. bind looks up each child by id, stops at the first one missing, and hands the rest
 * to the constructor, which stores them in final fields.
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

public final class ActivityIndexNewGameReserveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the id reserve_back_img, not back_img.
   */
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RecyclerView reserveRecyclerView;

  /**
   * Named after the id swipeRefreshLayout, but the view must be a SmartRefreshLayout. Any other
   * class fails at the assignment in bind.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleDes;

  public ActivityIndexNewGameReserveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backImg, @NonNull RecyclerView reserveRecyclerView,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull TextView titleDes) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.reserveRecyclerView = reserveRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleDes = titleDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexNewGameReserveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexNewGameReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the layout and the first two ids resolve through the imported
    // com.valvavia.sly.android.R. The other three bindings in this package import
    // com.synenix.cloudgame.R instead.
    View root = inflater.inflate(R.layout.activity_index_new_game_reserve, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexNewGameReserveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reserve_back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.reserve_recycler_view;
      RecyclerView reserveRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reserveRecyclerView == null) {
        break missingId;
      }

      // These two ids come from com.synenix.cloudgame.R, unlike the first two. The layout must still
      // use the same id names.
      id = com.synenix.cloudgame.R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.title_des;
      TextView titleDes = ViewBindings.findChildViewById(rootView, id);
      if (titleDes == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all four
      // views were found.
      return new ActivityIndexNewGameReserveBinding((LinearLayout) rootView, backImg,
          reserveRecyclerView, swipeRefreshLayout, titleDes);
    }
    // id holds the last id tried, from whichever R class supplied it, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
