/*
 * Wraps the fragment_room_live_rank_popup_growth_level layout, whose root element is a single
 * ImageView with no bound children. inflate creates the view and can attach it to a parent. bind
 * performs no child lookups and only checks and casts the root.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_live_rank_popup_growth_level layout that the code reads.
 */
public final class FragmentRoomLiveRankPopupGrowthLevelBinding implements ViewBinding {
  /**
   * The layout root itself, not a child, which is why bind needs no ID search.
   */
  @NonNull
  public final ImageView rootView;

  public FragmentRoomLiveRankPopupGrowthLevelBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomLiveRankPopupGrowthLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupGrowthLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the ImageView itself and not the parent.
    // When attachToParent is true, the addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_live_rank_popup_growth_level, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupGrowthLevelBinding bind(@NonNull View rootView) {
    // This is the only failure case bind reports itself. The message is just the parameter name,
    // not a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView fails this cast with a ClassCastException.
    return new FragmentRoomLiveRankPopupGrowthLevelBinding((ImageView) rootView);
  }
}
