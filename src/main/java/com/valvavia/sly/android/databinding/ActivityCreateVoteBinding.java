/*
 * Binds four views of the activity_create_vote layout under a LinearLayout root: a title EditText,
 * a RecyclerView of options, and two TextViews for adding an option and for the end time. inflate
 * builds the tree and passes it to bind, which looks up the four views in order and throws on the
 * first one missing, so a returned binding holds all four.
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
 * Binds the views of the activity_create_vote layout that the code reads.
 */
public final class ActivityCreateVoteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final TextView tvAddOption;

  @NonNull
  public final TextView tvEndTime;

  public ActivityCreateVoteBinding(@NonNull LinearLayout rootView, @NonNull EditText etTitle,
      @NonNull RecyclerView rvOptions, @NonNull TextView tvAddOption, @NonNull TextView tvEndTime) {
    this.rootView = rootView;
    this.etTitle = etTitle;
    this.rvOptions = rvOptions;
    this.tvAddOption = tvAddOption;
    this.tvEndTime = tvEndTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent only supplies layout params; attaching, when
    // asked for, happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateVoteBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break from the block leaves it at the missing view's
    // ID for the message below.
    int id;
    missingId: {
      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tv_add_option;
      TextView tvAddOption = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOption == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      // Reached only when et_title, rv_options, tv_add_option and tv_end_time were all found; the
      // cast requires a LinearLayout root.
      return new ActivityCreateVoteBinding((LinearLayout) rootView, etTitle, rvOptions, tvAddOption,
          tvEndTime);
    }
    // If, say, rv_options is missing, et_title is found, id is left at R.id.rv_options, and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
