/*
 * Binds the activity_assistant layout's root LinearLayout, an add LinearLayout, a RecyclerView and
 * an included empty-state layout. bind looks up the three children by ID in order. The empty-state
 * view is then wrapped by ActivityAssistantEmptyLayoutBinding.bind, so emptyLayout exposes that
 * layout's own image and text views rather than a plain View. Any child missing at this level ends
 * in a NullPointerException that names its resource.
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

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_assistant layout that the code reads.
 */
public final class ActivityAssistantBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding for the empty-state subtree, built from the view found under empty_layout.
   */
  @NonNull
  public final ActivityAssistantEmptyLayoutBinding emptyLayout;

  public ActivityAssistantBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull ActivityAssistantEmptyLayoutBinding emptyLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_layout;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      // Looked up as a plain View because its typed children come from the nested binding below.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind does its own lookups and throws its own NullPointerException, naming the
      // inner view, if one of that layout's children is missing. That exception passes straight
      // through here.
      ActivityAssistantEmptyLayoutBinding binding_emptyLayout = ActivityAssistantEmptyLayoutBinding.bind(emptyLayout);

      return new ActivityAssistantBinding((LinearLayout) rootView, addLayout, recyclerView,
          binding_emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
