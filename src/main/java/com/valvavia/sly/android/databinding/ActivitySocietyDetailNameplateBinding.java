/*
 * Binds a LinearLayout root and three children: the nameplate subtree that
 * ActivitySocietyDetailBinding.bind passes in from its society_nameplate view, or a tree inflated
 * on its own from activity_society_detail_nameplate. bind looks up the three children and throws
 * on the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_society_detail_nameplate layout that the code reads.
 */
public final class ActivitySocietyDetailNameplateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Distinct from rootView: a LinearLayout found below the root under nameplate_layout, since the
   * lookup does not match the root itself.
   */
  @NonNull
  public final LinearLayout nameplateLayout;

  @NonNull
  public final ImageView nameplateLevel;

  @NonNull
  public final TextView nameplateText;

  public ActivitySocietyDetailNameplateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nameplateLayout, @NonNull ImageView nameplateLevel, @NonNull TextView nameplateText) {
    this.rootView = rootView;
    this.nameplateLayout = nameplateLayout;
    this.nameplateLevel = nameplateLevel;
    this.nameplateText = nameplateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocietyDetailNameplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyDetailNameplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root for bind; parent, when given,
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_society_detail_nameplate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyDetailNameplateBinding bind(@NonNull View rootView) {
    int id;
    // The order is nameplate_layout, nameplate_level, nameplate_text. If nameplate_level is
    // missing, id is R.id.nameplate_level at the break and nameplate_text is not searched.
    missingId: {
      id = R.id.nameplate_layout;
      LinearLayout nameplateLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameplateLayout == null) {
        break missingId;
      }

      id = R.id.nameplate_level;
      ImageView nameplateLevel = ViewBindings.findChildViewById(rootView, id);
      if (nameplateLevel == null) {
        break missingId;
      }

      id = R.id.nameplate_text;
      TextView nameplateText = ViewBindings.findChildViewById(rootView, id);
      if (nameplateText == null) {
        break missingId;
      }

      return new ActivitySocietyDetailNameplateBinding((LinearLayout) rootView, nameplateLayout, nameplateLevel, nameplateText);
    }
    // When called from ActivitySocietyDetailBinding.bind, this exception propagates out of that
    // method unchanged, naming the inner id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
