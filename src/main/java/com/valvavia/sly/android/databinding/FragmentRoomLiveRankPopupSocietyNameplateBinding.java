/*
 * Holds the views of the society nameplate layout, a LinearLayout root with a FrameLayout, a
 * TextView and an ImageView. It is used on its own or nested in the second-line popup binding,
 * which calls bind on the included nameplate view. bind checks the three children in order and
 * throws on the first one absent, naming its resource.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_room_live_rank_popup_society_nameplate layout that the code reads.
 */
public final class FragmentRoomLiveRankPopupSocietyNameplateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flNameplate;

  @NonNull
  public final TextView tvNameplate;

  @NonNull
  public final ImageView ivSocietyLevel;

  public FragmentRoomLiveRankPopupSocietyNameplateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flNameplate, @NonNull TextView tvNameplate,
      @NonNull ImageView ivSocietyLevel) {
    this.rootView = rootView;
    this.flNameplate = flNameplate;
    this.tvNameplate = tvNameplate;
    this.ivSocietyLevel = ivSocietyLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomLiveRankPopupSocietyNameplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupSocietyNameplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used here only to resolve layout parameters; attaching happens in the
    // branch that follows.
    View root = inflater.inflate(R.layout.fragment_room_live_rank_popup_society_nameplate, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomLiveRankPopupSocietyNameplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_nameplate;
      // findChildViewById searches beneath rootView rather than matching rootView itself, so the
      // root needs no id of its own.
      FrameLayout flNameplate = ViewBindings.findChildViewById(rootView, id);
      if (flNameplate == null) {
        break missingId;
      }

      id = R.id.tv_nameplate;
      TextView tvNameplate = ViewBindings.findChildViewById(rootView, id);
      if (tvNameplate == null) {
        break missingId;
      }

      id = R.id.iv_society_level;
      ImageView ivSocietyLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivSocietyLevel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, for
      // example when bind is given some other view instead of the layout root.
      return new FragmentRoomLiveRankPopupSocietyNameplateBinding((LinearLayout) rootView,
          flNameplate, tvNameplate, ivSocietyLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
