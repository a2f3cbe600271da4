/*
 * Gives typed access to the views of the activity_index_operation_search_v2 layout, under a
 * LinearLayout root. It binds the same five ids as the first search binding, then also title_des
 * and tv_cate_desc. inflate builds the tree and hands its root to bind. bind finds each child in
 * order, throws on the first one missing, and passes all seven to the constructor.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityIndexOperationSearchV2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final EditText searchOperation;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * Bound from the id title_des, the same id name the reserve binding uses for its title.
   */
  @NonNull
  public final TextView titleDes;

  /**
   * The only view whose id is taken from com.valvavia.sly.android.R, as the note in bind records.
   */
  @NonNull
  public final TextView tvCateDesc;

  public ActivityIndexOperationSearchV2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView backImg, @NonNull ImageView ivClean, @NonNull EditText searchOperation,
      @NonNull RecyclerView searchRecyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextView titleDes, @NonNull TextView tvCateDesc) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.ivClean = ivClean;
    this.searchOperation = searchOperation;
    this.searchRecyclerView = searchRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleDes = titleDes;
    this.tvCateDesc = tvCateDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexOperationSearchV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexOperationSearchV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind to cast. A non-null parent is
    // required when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_index_operation_search_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexOperationSearchV2Binding bind(@NonNull View rootView) {
    int id;
    // The code after this block runs only when a lookup broke out, with id naming the view that
    // was not found.
    missingId: {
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

      // A view under this id must be a SmartRefreshLayout. Any other class fails with
      // ClassCastException at the assignment instead of reaching the null check.
      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_des;
      TextView titleDes = ViewBindings.findChildViewById(rootView, id);
      if (titleDes == null) {
        break missingId;
      }

      // Only this id is taken from com.valvavia.sly.android.R. The rest come from the imported
      // com.synenix.cloudgame.R.
      id = com.valvavia.sly.android.R.id.tv_cate_desc;
      TextView tvCateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCateDesc == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast to LinearLayout is the last check on
      // the root.
      return new ActivityIndexOperationSearchV2Binding((LinearLayout) rootView, backImg, ivClean,
          searchOperation, searchRecyclerView, swipeRefreshLayout, titleDes, tvCateDesc);
    }
    // Resolves the failed id to its full resource name, whichever R class supplied it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
