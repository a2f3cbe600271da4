/*
 * Wraps an inflated recommendation-card layout whose FrameLayout root holds a card LinearLayout
 * with cover and logo images, name and info text, a TextView play button and a RecyclerView of
 * tags. Every inflate path ends in bind, which resolves the seven views in declaration order and
 * builds the binding only if all are found. A missing view stops construction with a
 * NullPointerException naming its id. A view of the wrong type fails earlier, at its assignment,
 * with ClassCastException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binding for R.layout.h5_recommend_view.
 */
public final class H5RecommendViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final RecyclerView tagList;

  /**
   * Parameters are positional, with repeated types (two ImageViews, three TextViews), so bind must
   * pass them in this exact order or images and texts end up swapped without a compile error.
   */
  public H5RecommendViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cardLayout,
      @NonNull ImageView coverImage, @NonNull TextView infoText, @NonNull ImageView logoImage,
      @NonNull TextView nameText, @NonNull TextView playButton, @NonNull RecyclerView tagList) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.coverImage = coverImage;
    this.infoText = infoText;
    this.logoImage = logoImage;
    this.nameText = nameText;
    this.playButton = playButton;
    this.tagList = tagList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static H5RecommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.h5_recommend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H5RecommendViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // card_layout is resolved first, so a layout missing several ids reports card_layout.
      id = R.id.card_layout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cover_image;
      // cover_image and logo_image are both ImageViews; the ids alone tell them apart, so they
      // must stay distinct in the layout.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.play_button;
      // The play button is bound as a TextView, so the layout view under play_button must be a
      // TextView or a subclass of it, or the cast fails.
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.tag_list;
      // tag_list is the last lookup, so it is reported only when every earlier view was found.
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, otherwise ClassCastException is thrown.
      return new H5RecommendViewBinding((FrameLayout) rootView, cardLayout, coverImage, infoText,
          logoImage, nameText, playButton, tagList);
    }
    // The int id is turned into a readable resource name, such as package:id/tag_list, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
