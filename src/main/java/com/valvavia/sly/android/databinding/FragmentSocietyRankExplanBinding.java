/*
 * Wraps an inflated layout whose root is a FrameLayout and exposes two TextView fields resolved
 * from it. Both inflate overloads delegate to bind. bind builds the binding only after both
 * lookups return a view, and otherwise throws a NullPointerException naming the id that was not
 * found.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_society_rank_explan layout that the code reads.
 */
public final class FragmentSocietyRankExplanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMadelExplain;

  public FragmentSocietyRankExplanBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvMadelExplain) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvMadelExplain = tvMadelExplain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocietyRankExplanBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocietyRankExplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView, not by the inflater, so a true flag with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_society_rank_explan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocietyRankExplanBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips construction and falls through to the throw, with id
    // holding the lookup that failed.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvMadelExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvMadelExplain == null) {
        break missingId;
      }

      // The cast demands a FrameLayout root; any other root type throws ClassCastException.
      return new FragmentSocietyRankExplanBinding((FrameLayout) rootView, tvContent,
          tvMadelExplain);
    }
    // The id is turned back into its resource name so that the exception text says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
