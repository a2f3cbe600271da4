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
 * Binds the views of the activity_society_detail layout that the code reads.
 */
public final class ActivitySocietyDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView k;

  @NonNull
  public final ImageView i;

  @NonNull
  public final ImageView j;

  @NonNull
  public final ImageView h;

  @NonNull
  public final TextView v;

  @NonNull
  public final ActivitySocietyDetailNameplateBinding B;

  @NonNull
  public final TextView m;

  @NonNull
  public final TextView u;

  @NonNull
  public final LinearLayout y;

  @NonNull
  public final TextView x;

  @NonNull
  public final TextView l;

  @NonNull
  public final TextView n;

  @NonNull
  public final LinearLayout A;

  @NonNull
  public final RecyclerView w;

  @NonNull
  public final TextView e;

  @NonNull
  public final ImageView f;

  @NonNull
  public final RecyclerView s;

  @NonNull
  public final LinearLayout p;

  @NonNull
  public final RecyclerView q;

  @NonNull
  public final RecyclerView t;

  @NonNull
  public final TextView g;

  @NonNull
  public final TextView o;

  @NonNull
  public final TextView r;

  public ActivitySocietyDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView k,
      @NonNull ImageView i, @NonNull ImageView j, @NonNull ImageView h, @NonNull TextView v,
      @NonNull ActivitySocietyDetailNameplateBinding B, @NonNull TextView m, @NonNull TextView u,
      @NonNull LinearLayout y, @NonNull TextView x, @NonNull TextView l, @NonNull TextView n,
      @NonNull LinearLayout A, @NonNull RecyclerView w, @NonNull TextView e, @NonNull ImageView f,
      @NonNull RecyclerView s, @NonNull LinearLayout p, @NonNull RecyclerView q,
      @NonNull RecyclerView t, @NonNull TextView g, @NonNull TextView o, @NonNull TextView r) {
    this.rootView = rootView;
    this.k = k;
    this.i = i;
    this.j = j;
    this.h = h;
    this.v = v;
    this.B = B;
    this.m = m;
    this.u = u;
    this.y = y;
    this.x = x;
    this.l = l;
    this.n = n;
    this.A = A;
    this.w = w;
    this.e = e;
    this.f = f;
    this.s = s;
    this.p = p;
    this.q = q;
    this.t = t;
    this.g = g;
    this.o = o;
    this.r = r;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocietyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_society_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg_blur;
      ImageView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.iv_explain;
      ImageView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.society_nameplate;
      View B = ViewBindings.findChildViewById(rootView, id);
      if (B == null) {
        break missingId;
      }
      ActivitySocietyDetailNameplateBinding binding_B = ActivitySocietyDetailNameplateBinding.bind(B);

      id = R.id.tv_society_no;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView u = ViewBindings.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }

      id = R.id.ll_week_ranking;
      LinearLayout y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = R.id.tv_week_ranking;
      TextView x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = R.id.tv_hot_game;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.ll_categories;
      LinearLayout A = ViewBindings.findChildViewById(rootView, id);
      if (A == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView w = ViewBindings.findChildViewById(rootView, id);
      if (w == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.rv_managers;
      RecyclerView s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }

      id = R.id.ll_medal_wall;
      LinearLayout p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.rv_medals;
      RecyclerView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.rv_matches;
      RecyclerView t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      id = R.id.tv_apply_condition;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = R.id.tv_manager_count;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      return new ActivitySocietyDetailBinding((FrameLayout) rootView, k, i, j, h, v, binding_B, m,
          u, y, x, l, n, A, w, e, f, s, p, q, t, g, o, r);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
