/*
 * Binds the fragment_room_live_rank layout's rank-type radio group, its day radio button and a
 * rule image to typed fields. bind looks the three up in that order and builds the binding only if
 * each one exists below the root. It also requires the root to be a LinearLayout.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_live_rank layout that the code reads.
 */
public final class FragmentRoomLiveRankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioGroup rgRankType;

  /**
   * Bound from rb_subtype_day, an ID the popup binding also resolves. Each binding searches only
   * its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final RadioButton rbSubtypeDay;

  @NonNull
  public final ImageView ivRankRule;

  public FragmentRoomLiveRankBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup rgRankType,
      @NonNull RadioButton rbSubtypeDay, @NonNull ImageView ivRankRule) {
    this.rootView = rootView;
    this.rgRankType = rgRankType;
    this.rbSubtypeDay = rbSubtypeDay;
    this.ivRankRule = ivRankRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomLiveRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomLiveRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_live_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomLiveRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search order is rg_rank_type, then rb_subtype_day, then iv_rank_rule. The first one
      // found missing is reported and the rest are skipped.
      id = R.id.rg_rank_type;
      RadioGroup rgRankType = ViewBindings.findChildViewById(rootView, id);
      if (rgRankType == null) {
        break missingId;
      }

      id = R.id.rb_subtype_day;
      RadioButton rbSubtypeDay = ViewBindings.findChildViewById(rootView, id);
      if (rbSubtypeDay == null) {
        break missingId;
      }

      id = R.id.iv_rank_rule;
      ImageView ivRankRule = ViewBindings.findChildViewById(rootView, id);
      if (ivRankRule == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null. The LinearLayout cast is the last
      // check that can fail.
      return new FragmentRoomLiveRankBinding((LinearLayout) rootView, rgRankType, rbSubtypeDay, ivRankRule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
