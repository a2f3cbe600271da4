/*
 * Holds the views of a small level layout whose root is a FrameLayout with a single TextView,
 * tv_level. It is used directly or nested in the sort-list footer binding, whose bind passes the
 * included level view here.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_pk_sort_list_level layout that the code reads.
 */
public final class FragmentRoomPkSortListLevelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvLevel;

  /**
   * Keeps the FrameLayout root and its one label; getRoot returns the FrameLayout type, so callers
   * need no cast.
   */
  public FragmentRoomPkSortListLevelBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomPkSortListLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomPkSortListLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_pk_sort_list_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomPkSortListLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // If bind is handed the TextView instead of its FrameLayout parent, the lookup above returns
      // null because a plain view has no children. The missing-view error then fires before this
      // cast is reached.
      return new FragmentRoomPkSortListLevelBinding((FrameLayout) rootView, tvLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
