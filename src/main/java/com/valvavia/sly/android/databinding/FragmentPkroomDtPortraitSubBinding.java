/*
 * Binds the fragment_pkroom_dt_portrait_sub layout, whose LinearLayout root holds one required
 * RecyclerView, to a typed object. inflate builds the tree and passes its root to bind, which
 * looks up the RecyclerView by ID and throws a NullPointerException naming that ID if it is
 * absent.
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

import com.synenix.cloudgame.R;

public final class FragmentPkroomDtPortraitSubBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentPkroomDtPortraitSubBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkroomDtPortraitSubBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkroomDtPortraitSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout ID comes from com.valvavia.sly.android.R, while the imported R used in bind is
    // com.synenix.cloudgame.R.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.fragment_pkroom_dt_portrait_sub,
        parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkroomDtPortraitSubBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view there is no labeled block; the lookup and its failure message
    // sit inline.
    id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException unless the layout's root is a LinearLayout.
    return new FragmentPkroomDtPortraitSubBinding((LinearLayout) rootView, recyclerView);
  }
}
