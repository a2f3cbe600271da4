/*
 * Binds a nameplate made of a FrameLayout root, a level image and a fans card text.
 * FragmentFanTeamPlanBinding calls bind on the view it finds under layout_nameplate, and the
 * layout can also be inflated on its own. bind requires both children and throws with the first id
 * that is absent.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_fan_team_plan_nameplate layout that the code reads.
 */
public final class FragmentFanTeamPlanNameplateBinding implements ViewBinding {
  /**
   * When this binding comes from FragmentFanTeamPlanBinding, this is the view found there under
   * layout_nameplate, so that view must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvFansCard;

  public FragmentFanTeamPlanNameplateBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivLevel, @NonNull TextView tvFansCard) {
    this.rootView = rootView;
    this.ivLevel = ivLevel;
    this.tvFansCard = tvFansCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFanTeamPlanNameplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFanTeamPlanNameplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachment is done separately so that bind works on
    // this layout's root.
    View root = inflater.inflate(R.layout.fragment_fan_team_plan_nameplate, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFanTeamPlanNameplateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports either iv_level or tv_fans_card, whichever is
    // found missing first.
    missingId: {
      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tv_fans_card;
      TextView tvFansCard = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCard == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new FragmentFanTeamPlanNameplateBinding((FrameLayout) rootView, ivLevel, tvFansCard);
    }
    // getResourceName gives the package:id/entry name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
