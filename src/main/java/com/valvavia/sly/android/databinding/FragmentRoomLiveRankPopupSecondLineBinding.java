/*
 * Holds the views of a popup row whose root is a LinearLayout: two ImageViews and two nested
 * bindings, one for a growth-level block and one for a society nameplate block. Callers either
 * call inflate, which passes the new view to bind, or hand an already inflated view straight to
 * bind. bind looks up each required child in a fixed order and builds each nested binding as soon
 * as its container is found. It throws on the first child that is absent, so a returned instance
 * holds every view.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_live_rank_popup_second_line layout that the code reads.
 */
public final class FragmentRoomLiveRankPopupSecondLineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Wraps the child with id growth_level; that binding's own bind runs on this child during this
   * class's bind.
   */
  @NonNull
  public final FragmentRoomLiveRankPopupGrowthLevelBinding growthLevel;

  @NonNull
  public final ImageView memberLevel;

  @NonNull
  public final FragmentRoomLiveRankPopupSocietyNameplateBinding societyNameplate;

  @NonNull
  public final ImageView ivBadge;

  public FragmentRoomLiveRankPopupSecondLineBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentRoomLiveRankPopupGrowthLevelBinding growthLevel,
      @NonNull ImageView memberLevel,
      @NonNull FragmentRoomLiveRankPopupSocietyNameplateBinding societyNameplate,
      @NonNull ImageView ivBadge) {
    this.rootView = rootView;
    this.growthLevel = growthLevel;
    this.memberLevel = memberLevel;
    this.societyNameplate = societyNameplate;
    this.ivBadge = ivBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomLiveRankPopupSecondLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupSecondLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so here the parent only
    // supplies layout parameters. The view is then added by hand, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_room_live_rank_popup_second_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupSecondLineBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the throw below. id always holds the ID of
    // the lookup that failed, because it is set before each search.
    missingId: {
      id = R.id.growth_level;
      View growthLevel = ViewBindings.findChildViewById(rootView, id);
      if (growthLevel == null) {
        break missingId;
      }
      FragmentRoomLiveRankPopupGrowthLevelBinding binding_growthLevel = FragmentRoomLiveRankPopupGrowthLevelBinding.bind(growthLevel);

      id = R.id.member_level;
      ImageView memberLevel = ViewBindings.findChildViewById(rootView, id);
      if (memberLevel == null) {
        break missingId;
      }

      id = R.id.society_nameplate;
      View societyNameplate = ViewBindings.findChildViewById(rootView, id);
      if (societyNameplate == null) {
        break missingId;
      }
      FragmentRoomLiveRankPopupSocietyNameplateBinding binding_societyNameplate = FragmentRoomLiveRankPopupSocietyNameplateBinding.bind(societyNameplate);

      id = R.id.iv_badge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      return new FragmentRoomLiveRankPopupSecondLineBinding((LinearLayout) rootView,
          binding_growthLevel, memberLevel, binding_societyNameplate, ivBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
