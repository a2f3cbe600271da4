/*
 * Binds the badge setting screen: an outfit image, name and source texts, a SmartRefreshLayout, a
 * RecyclerView, and a bottom area that is itself wrapped in
 * FragmentBadgeSettingBottomLayoutBinding. inflate builds the view tree and passes its root to
 * bind. bind resolves the direct views by id, then hands the bottom_layout view to the nested
 * binding's bind. The nested binding is built before this object, so both bindings exist together
 * or neither does.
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
 * Binds the views of the fragment_badge_setting layout that the code reads.
 */
public final class FragmentBadgeSettingBinding implements ViewBinding {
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

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This field holds the nested binding of the included bottom area, not a view. Its buttons are
   * reached as bottomLayout.actionButtonLayout and bottomLayout.btnBuy, and its root view as
   * bottomLayout.getRoot().
   */
  @NonNull
  public final FragmentBadgeSettingBottomLayoutBinding bottomLayout;

  public FragmentBadgeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOutfit,
      @NonNull TextView tvName, @NonNull TextView tvSource,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull FragmentBadgeSettingBottomLayoutBinding bottomLayout) {
    this.rootView = rootView;
    this.ivOutfit = ivOutfit;
    this.tvName = tvName;
    this.tvSource = tvSource;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = recyclerView;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBadgeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBadgeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is done separately below, so bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_badge_setting, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBadgeSettingBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the shared error path below can name the first view
    // that is absent.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      // Looked up as a plain View because only the nested binding needs its concrete type;
      // FragmentBadgeSettingBottomLayoutBinding.bind later casts it to FrameLayout.
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The nested bind runs its own lookups for action_button_layout and btn_buy inside this
      // view. If either is missing, it throws its own NullPointerException naming that id, and
      // this method's handler is never reached.
      FragmentBadgeSettingBottomLayoutBinding binding_bottomLayout = FragmentBadgeSettingBottomLayoutBinding.bind(bottomLayout);

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentBadgeSettingBinding((LinearLayout) rootView, ivOutfit, tvName, tvSource,
          smartRefreshLayout, recyclerView, binding_bottomLayout);
    }
    // Runs only after a break; getResourceName gives the full package:id/entry name of the id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
