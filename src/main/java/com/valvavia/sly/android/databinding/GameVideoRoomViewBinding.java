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
import com.valvavia.sly.android.view.player.VideoPlayer;

/**
 * Binding for R.layout.game_video_room_view. The short field and method names are the ones GameVideoRoomView uses.
 */
public final class GameVideoRoomViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout d;

  @NonNull
  public final LinearLayout e;

  @NonNull
  public final ImageView f;

  @NonNull
  public final TextView g;

  @NonNull
  public final TextView h;

  @NonNull
  public final LinearLayout i;

  @NonNull
  public final TextView j;

  @NonNull
  public final LinearLayout k;

  @NonNull
  public final TextView l;

  @NonNull
  public final LinearLayout m;

  @NonNull
  public final LinearLayout n;

  @NonNull
  public final TextView o;

  @NonNull
  public final LinearLayout p;

  @NonNull
  public final TextView q;

  @NonNull
  public final View r;

  @NonNull
  public final VideoPlayer s;

  @NonNull
  public final FrameLayout t;

  public GameVideoRoomViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout d,
      @NonNull LinearLayout e, @NonNull ImageView f, @NonNull TextView g, @NonNull TextView h,
      @NonNull LinearLayout i, @NonNull TextView j, @NonNull LinearLayout k, @NonNull TextView l,
      @NonNull LinearLayout m, @NonNull LinearLayout n, @NonNull TextView o,
      @NonNull LinearLayout p, @NonNull TextView q, @NonNull View r, @NonNull VideoPlayer s,
      @NonNull FrameLayout t) {
    this.rootView = rootView;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static GameVideoRoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_video_room_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameVideoRoomViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_player;
      FrameLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.ll_game_info;
      LinearLayout e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.iv_game_image;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.tv_game_info;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.ll_posts;
      LinearLayout i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.tv_posts;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.ll_rooms;
      LinearLayout k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.tv_rooms;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.ll_statistics;
      LinearLayout m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = R.id.ll_societies;
      LinearLayout p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.tv_societies;
      TextView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.v_play_click;
      View r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = R.id.video_player;
      VideoPlayer s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }

      id = R.id.fl_video;
      FrameLayout t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      return new GameVideoRoomViewBinding((LinearLayout) rootView, d, e, f, g, h, i, j, k, l, m, n,
          o, p, q, r, s, t);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
