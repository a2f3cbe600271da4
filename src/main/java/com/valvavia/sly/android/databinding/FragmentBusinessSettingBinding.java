/*
 * Binds the business setting screen, which has the same kinds of views as the badge setting screen
 * but finds its list under test_recyclerview and its bottom area under fl_bottom. inflate builds
 * the view tree and passes its root to bind. bind resolves the direct views by id in order, then
 * wraps the fl_bottom view in FragmentBadgeSettingBottomLayoutBinding. Both screens therefore
 * share one bottom-area binding type, and any change to that layout's ids affects both.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_business_setting layout that the code reads.
 */
public final class FragmentBusinessSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivOutfit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The list view for this screen; it is bound from the id test_recyclerview, not recycler_view.
   */
  @NonNull
  public final RecyclerView testRecyclerview;

  /**
   * Holds the shared bottom-area binding, so this screen's bottom view must be a FrameLayout
   * containing action_button_layout and btn_buy.
   */
  @NonNull
  public final FragmentBadgeSettingBottomLayoutBinding flBottom;

  public FragmentBusinessSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOutfit,
      @NonNull TextView tvName, @NonNull TextView tvSource,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView testRecyclerview,
      @NonNull FragmentBadgeSettingBottomLayoutBinding flBottom) {
    this.rootView = rootView;
    this.ivOutfit = ivOutfit;
    this.tvName = tvName;
    this.tvSource = tvSource;
    this.smartRefreshLayout = smartRefreshLayout;
    this.testRecyclerview = testRecyclerview;
    this.flBottom = flBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, and attachment happens below so that bind works on
    // the inflated root.
    View root = inflater.inflate(R.layout.fragment_business_setting, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_outfit;
      ImageView ivOutfit = ViewBindings.findChildViewById(rootView, id);
      if (ivOutfit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.test_recyclerview;
      RecyclerView testRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (testRecyclerview == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      // Fetched as a plain View; FragmentBadgeSettingBottomLayoutBinding.bind performs the
      // FrameLayout cast and its own child lookups.
      View flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }
      // If the included area lacks action_button_layout or btn_buy, the nested bind throws its own
      // NullPointerException naming that id, and this method's handler does not run.
      FragmentBadgeSettingBottomLayoutBinding binding_flBottom = FragmentBadgeSettingBottomLayoutBinding.bind(flBottom);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentBusinessSettingBinding((LinearLayout) rootView, ivOutfit, tvName, tvSource,
          smartRefreshLayout, testRecyclerview, binding_flBottom);
    }
    // Example: if smart_refresh_layout is absent, the break fires with id equal to
    // R.id.smart_refresh_layout, and test_recyclerview and fl_bottom are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
