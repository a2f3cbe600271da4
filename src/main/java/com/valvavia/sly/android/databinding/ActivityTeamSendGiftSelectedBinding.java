/*
 * Holds typed references to the LinearLayout root, a search field, a list and an empty-state
 * layout of the activity_team_send_gift_selected layout. inflate builds the view tree and passes
 * its root to bind. bind looks up the three children by ID and returns the immutable binding, or
 * throws, naming the first one missing.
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
 * Binds the views of the activity_team_send_gift_selected layout that the code reads.
 */
public final class ActivityTeamSendGiftSelectedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyLayout;

  public ActivityTeamSendGiftSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchEdit, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamSendGiftSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither sized by a container's layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamSendGiftSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; a null parent with
    // attachToParent set fails at addView below.
    View root = inflater.inflate(R.layout.activity_team_send_gift_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamSendGiftSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Order is search_edit, recycler_view, empty_layout. recycler_view is an app-wide ID that
    // other layouts also use, but only this root's tree is searched.
    missingId: {
      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityTeamSendGiftSelectedBinding((LinearLayout) rootView, searchEdit,
          recyclerView, emptyLayout);
    }
    // Maps the numeric ID left in id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
