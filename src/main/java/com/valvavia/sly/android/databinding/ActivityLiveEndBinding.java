/*
 * Gives typed access to the views of the activity_live_end layout: a close icon, two text views, a
 * statistics list, a tab strip and a pager. Callers usually start at one of the inflate methods.
 * These inflate the layout resource and pass its root to bind, and bind can also be called
 * directly on a view that is already inflated. bind looks up each child id in a fixed order. It
 * either builds the binding from all of them or throws an exception that names the first id it
 * could not find, so a binding that bind returns holds every view.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_live_end layout that the code reads.
 */
public final class ActivityLiveEndBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvLiveDuration;

  @NonNull
  public final TextView tvGiftCount;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views exactly as given; the existence checks happen in bind, not here.
   */
  public ActivityLiveEndBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvLiveDuration, @NonNull TextView tvGiftCount,
      @NonNull RecyclerView rvStatistics, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvLiveDuration = tvLiveDuration;
    this.tvGiftCount = tvGiftCount;
    this.rvStatistics = rvStatistics;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, and a non-null parent still supplies LayoutParams; when asked, the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.activity_live_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveEndBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single failure exit: any lookup that yields null breaks out while
    // id still holds the id that failed, and the code after the block reports it.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_live_duration;
      TextView tvLiveDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveDuration == null) {
        break missingId;
      }

      id = R.id.tv_gift_count;
      TextView tvGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCount == null) {
        break missingId;
      }

      id = R.id.rv_statistics;
      RecyclerView rvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvStatistics == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new ActivityLiveEndBinding((LinearLayout) rootView, ivClose, tvLiveDuration,
          tvGiftCount, rvStatistics, tabLayout, viewPager);
    }
    // getResourceName turns the numeric id back into its full resource name, so a missing
    // tv_gift_count is reported by that name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
