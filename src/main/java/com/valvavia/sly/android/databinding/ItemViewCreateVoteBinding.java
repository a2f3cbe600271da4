/*
 * Binds the create-vote item layout. inflate builds the layout and passes its root to bind, which
 * looks up the text field and the remove icon and throws, naming the id, if either is absent.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Immutable holder of the two child views and the LinearLayout root.
 */
public final class ItemViewCreateVoteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editVoteContent;

  @NonNull
  public final ImageView removeIcon;

  public ItemViewCreateVoteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editVoteContent, @NonNull ImageView removeIcon) {
    this.rootView = rootView;
    this.editVoteContent = editVoteContent;
    this.removeIcon = removeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewCreateVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewCreateVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root, and the parent only supplies
    // LayoutParams. If attachToParent is true with a null parent, the addView call throws.
    View root = inflater.inflate(R.layout.item_view_create_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewCreateVoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first absent id, so when both ids are missing only edit_vote_content
      // is reported.
      id = R.id.edit_vote_content;
      EditText editVoteContent = ViewBindings.findChildViewById(rootView, R.id.edit_vote_content);
      if (editVoteContent == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, R.id.iv_remove);
      if (removeIcon == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ItemViewCreateVoteBinding((LinearLayout) rootView, editVoteContent, removeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
