package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valvavia.sly.android.R;

/**
 * A view binding class for the layout {@code relay_play_view.xml}.
 */
public final class RelayPlayViewBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code relay_play_view.xml}. */
  @NonNull
  public final LinearLayout root;

  /** A view of type {@link android.widget.TextView} with ID {@code relay_tv}. */
  @NonNull
  public final TextView relayText;

  /** A view of type {@link com.google.android.material.tabs.TabLayout} with ID {@code tab}. */
  @NonNull
  public final TabLayout tabLayout;

  /** A view of type {@link androidx.viewpager2.widget.ViewPager2} with ID {@code view_pager}. */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The text, tab strip and pager are all required. A binding is never built with any of them
   * missing.
   */
  public RelayPlayViewBinding(@NonNull LinearLayout root, @NonNull TextView relayText,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.relayText = relayText;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RelayPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelayPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The returned root is always the inflated
    // LinearLayout.
    View root = inflater.inflate(R.layout.relay_play_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelayPlayViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing child, and id then names it in the exception.
    missingId: {
      id = R.id.relay_tv;
      TextView relayText = ViewBindings.findChildViewById(rootView, id);
      if (relayText == null) {
        break missingId;
      }

      // tab and view_pager come from com.synenix.cloudgame.R, while relay_tv comes from the app's R.
      // The inflated layout must carry those exact values, or bind throws.
      id = com.synenix.cloudgame.R.id.tab;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new RelayPlayViewBinding((LinearLayout) rootView, relayText, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
