/*
 * Binds the hot_society_view layout by taking a LinearLayout root and holding three required
 * children from it in final fields. inflate always inflates the tree detached, adds it to parent
 * only on request, and then calls bind, so both paths share one lookup step. bind either returns a
 * binding with every field set or throws, so callers never receive a partial one.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binding for R.layout.hot_society_view.
 */
public final class HotSocietyViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final RecyclerView rvSociety;

  @NonNull
  public final TextView tvTitle;

  public HotSocietyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChange,
      @NonNull RecyclerView rvSociety, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivChange = ivChange;
    this.rvSociety = rvSociety;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static HotSocietyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hot_society_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotSocietyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the exception names
      // iv_change first, then rv_society, then tv_title.
      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.rv_society;
      RecyclerView rvSociety = ViewBindings.findChildViewById(rootView, id);
      if (rvSociety == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this line means all three lookups returned non-null; the cast requires the layout
      // root to be a LinearLayout.
      return new HotSocietyViewBinding((LinearLayout) rootView, ivChange, rvSociety, tvTitle);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into the readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
