/*
 * Binds the fan team plan screen: an avatar image, a nested nameplate binding, a level tip text, a
 * wear text and a task list. inflate builds the tree and passes its root to bind. bind resolves
 * each view in order and wraps the layout_nameplate view in FragmentFanTeamPlanNameplateBinding as
 * soon as it is found. Because of that placement, a fault inside the nameplate surfaces before the
 * later views are checked.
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
 * Binds the views of the fragment_fan_team_plan layout that the code reads.
 */
public final class FragmentFanTeamPlanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Holds the nested binding for the included nameplate, not a view; its image and text are
   * reached as layoutNameplate.ivLevel and layoutNameplate.tvFansCard.
   */
  @NonNull
  public final FragmentFanTeamPlanNameplateBinding layoutNameplate;

  @NonNull
  public final TextView tvLevelTip;

  @NonNull
  public final TextView tvWear;

  @NonNull
  public final RecyclerView rvTasks;

  public FragmentFanTeamPlanBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull FragmentFanTeamPlanNameplateBinding layoutNameplate, @NonNull TextView tvLevelTip,
      @NonNull TextView tvWear, @NonNull RecyclerView rvTasks) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutNameplate = layoutNameplate;
    this.tvLevelTip = tvLevelTip;
    this.tvWear = tvWear;
    this.rvTasks = rvTasks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFanTeamPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFanTeamPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so that bind gets the layout's root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_fan_team_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFanTeamPlanBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup for the shared error path.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_nameplate;
      // Fetched as a plain View; FragmentFanTeamPlanNameplateBinding.bind later casts it to
      // FrameLayout and resolves iv_level and tv_fans_card inside it.
      View layoutNameplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutNameplate == null) {
        break missingId;
      }
      // Runs before tv_level_tip, tv_wear and rv_tasks are looked up. Example: if the nameplate
      // lacks tv_fans_card, the nested bind throws naming tv_fans_card even when rv_tasks is also
      // missing.
      FragmentFanTeamPlanNameplateBinding binding_layoutNameplate = FragmentFanTeamPlanNameplateBinding.bind(layoutNameplate);

      id = R.id.tv_level_tip;
      TextView tvLevelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTip == null) {
        break missingId;
      }

      id = R.id.tv_wear;
      TextView tvWear = ViewBindings.findChildViewById(rootView, id);
      if (tvWear == null) {
        break missingId;
      }

      id = R.id.rv_tasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentFanTeamPlanBinding((LinearLayout) rootView, ivAvatar,
          binding_layoutNameplate, tvLevelTip, tvWear, rvTasks);
    }
    // Reached only through a break, which reports ids from this layout and never from the
    // nameplate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
