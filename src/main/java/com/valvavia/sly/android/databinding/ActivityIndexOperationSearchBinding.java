/*
 * Gives typed access to a search screen's views, from the activity_index_operation_search layout,
 * under its LinearLayout root. inflate builds the tree and hands its root to bind. bind finds five
 * children by id in a fixed order, throws on the first one missing, and passes the found views to
 * the constructor, which keeps them in final fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityIndexOperationSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  /**
   * Bound from the id search_iv_clean. Likewise backImg comes from search_back_img.
   */
  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final EditText searchOperation;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  public ActivityIndexOperationSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backImg, @NonNull ImageView ivClean, @NonNull EditText searchOperation,
      @NonNull RecyclerView searchRecyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.ivClean = ivClean;
    this.searchOperation = searchOperation;
    this.searchRecyclerView = searchRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexOperationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexOperationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name comes from com.valvavia.sly.android.R, while every id in bind comes from the
    // imported com.synenix.cloudgame.R.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_index_operation_search, parent, false);
    // Requires a non-null parent, since addView is called on it. Inflating with false above keeps
    // root as the layout's own root for bind's cast.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexOperationSearchBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this block with id still set to the lookup that failed, so the code after
    // the block runs only on failure.
    missingId: {
      // Example: if search_operation is absent, the first two lookups succeed, id holds
      // R.id.search_operation at the break, and the message ends with that id's resource name.
      id = R.id.search_back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.search_iv_clean;
      ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.search_operation;
      EditText searchOperation = ViewBindings.findChildViewById(rootView, id);
      if (searchOperation == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // The lookup is generic, so a view under this id that is not a SmartRefreshLayout fails with
      // ClassCastException at this assignment rather than returning null.
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The LinearLayout cast then checks the root's
      // type.
      return new ActivityIndexOperationSearchBinding((LinearLayout) rootView, backImg, ivClean,
          searchOperation, searchRecyclerView, swipeRefreshLayout);
    }
    // Turns the failed int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
