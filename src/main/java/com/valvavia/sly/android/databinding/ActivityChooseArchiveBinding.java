/*
 * Binds the activity_choose_archive layout's root LinearLayout to a game-name text, an archive
 * RecyclerView, a description EditText and a description-count text. bind searches for them by ID
 * in that order and constructs the instance only when all four are found, so instances from bind
 * have every field non-null. The first missing ID is turned into its resource name and reported by
 * a NullPointerException.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_choose_archive layout that the code reads.
 */
public final class ActivityChooseArchiveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView gameNameTv;

  @NonNull
  public final RecyclerView archiveRv;

  @NonNull
  public final EditText descEt;

  @NonNull
  public final TextView descCountTv;

  /**
   * Takes the views as given and does no checks; bind is the route that verifies each one exists.
   */
  public ActivityChooseArchiveBinding(@NonNull LinearLayout rootView, @NonNull TextView gameNameTv,
      @NonNull RecyclerView archiveRv, @NonNull EditText descEt, @NonNull TextView descCountTv) {
    this.rootView = rootView;
    this.gameNameTv = gameNameTv;
    this.archiveRv = archiveRv;
    this.descEt = descEt;
    this.descCountTv = descCountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result stays the layout root; attaching is left to the
    // branch below.
    View root = inflater.inflate(R.layout.activity_choose_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseArchiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.game_name_tv;
      TextView gameNameTv = ViewBindings.findChildViewById(rootView, id);
      if (gameNameTv == null) {
        break missingId;
      }

      id = R.id.archive_rv;
      RecyclerView archiveRv = ViewBindings.findChildViewById(rootView, id);
      if (archiveRv == null) {
        break missingId;
      }

      id = R.id.desc_et;
      EditText descEt = ViewBindings.findChildViewById(rootView, id);
      if (descEt == null) {
        break missingId;
      }

      id = R.id.desc_count_tv;
      TextView descCountTv = ViewBindings.findChildViewById(rootView, id);
      if (descCountTv == null) {
        // descCountTv is the last lookup, so reaching the constructor means all four IDs resolved
        // under rootView.
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityChooseArchiveBinding((LinearLayout) rootView, gameNameTv, archiveRv,
          descEt, descCountTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
