/*
 * Binds the views of the fragment_pkroom_dt_portrait layout to typed final fields, so callers
 * reach them without repeated lookups. inflate builds the view tree from the layout and hands its
 * root to bind. bind looks up each of the 23 required child views by ID and only then calls the
 * constructor, which just stores the references. If any view is absent, bind throws a
 * NullPointerException naming the first missing ID, so no binding object exists with an unfilled
 * field. The layout's root must be a HorizontalScrollView, because bind casts it to that type.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.bringradiogroup.BringToFrontRadioGroup;
import com.valvavia.sly.android.view.widget.DrawableText;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the one view
 * tree it was built from; each inflate or bind call yields a new object.
 */
public final class FragmentPkroomDtPortraitBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns this same object, typed as HorizontalScrollView so
   * callers need no cast.
   */
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final DrawableText dtAiyoubi;

  @NonNull
  public final DrawableText dtAiyoubiHt;

  @NonNull
  public final DrawableText dtJifen;

  @NonNull
  public final DrawableText dtJifenHt;

  @NonNull
  public final FrameLayout fgContainer;

  @NonNull
  public final FrameLayout fgContainer2;

  @NonNull
  public final FrameLayout fgContainer3;

  @NonNull
  public final ImageButton ivChargeTag;

  @NonNull
  public final ImageButton ivChargeTagHt;

  @NonNull
  public final LinearLayout llAiyoubi;

  @NonNull
  public final LinearLayout llAiyoubiHt;

  @NonNull
  public final LinearLayout llHighHero;

  @NonNull
  public final LinearLayout llReleaseMagic;

  @NonNull
  public final LinearLayout llSoldier;

  @NonNull
  public final RadioButton rbCallSoldiers;

  @NonNull
  public final RadioButton rbHighHero;

  @NonNull
  public final RadioButton rbHighHeroHt;

  @NonNull
  public final RadioButton rbRelaeseMagic;

  @NonNull
  public final RadioButton rbRelaeseMagicHt;

  /**
   * Unlike rgDtType2 and rgDtType3, which are plain RadioGroup fields, this one has the custom
   * BringToFrontRadioGroup type, so the view under rg_dt_type must be of that class.
   */
  @NonNull
  public final BringToFrontRadioGroup rgDtType;

  @NonNull
  public final RadioGroup rgDtType2;

  @NonNull
  public final RadioGroup rgDtType3;

  @NonNull
  public final TextView tvCallSoldierDescHt;

  public FragmentPkroomDtPortraitBinding(@NonNull HorizontalScrollView rootView,
      @NonNull DrawableText dtAiyoubi, @NonNull DrawableText dtAiyoubiHt,
      @NonNull DrawableText dtJifen, @NonNull DrawableText dtJifenHt,
      @NonNull FrameLayout fgContainer, @NonNull FrameLayout fgContainer2,
      @NonNull FrameLayout fgContainer3, @NonNull ImageButton ivChargeTag,
      @NonNull ImageButton ivChargeTagHt, @NonNull LinearLayout llAiyoubi,
      @NonNull LinearLayout llAiyoubiHt, @NonNull LinearLayout llHighHero,
      @NonNull LinearLayout llReleaseMagic, @NonNull LinearLayout llSoldier,
      @NonNull RadioButton rbCallSoldiers, @NonNull RadioButton rbHighHero,
      @NonNull RadioButton rbHighHeroHt, @NonNull RadioButton rbRelaeseMagic,
      @NonNull RadioButton rbRelaeseMagicHt, @NonNull BringToFrontRadioGroup rgDtType,
      @NonNull RadioGroup rgDtType2, @NonNull RadioGroup rgDtType3,
      @NonNull TextView tvCallSoldierDescHt) {
    this.rootView = rootView;
    this.dtAiyoubi = dtAiyoubi;
    this.dtAiyoubiHt = dtAiyoubiHt;
    this.dtJifen = dtJifen;
    this.dtJifenHt = dtJifenHt;
    this.fgContainer = fgContainer;
    this.fgContainer2 = fgContainer2;
    this.fgContainer3 = fgContainer3;
    this.ivChargeTag = ivChargeTag;
    this.ivChargeTagHt = ivChargeTagHt;
    this.llAiyoubi = llAiyoubi;
    this.llAiyoubiHt = llAiyoubiHt;
    this.llHighHero = llHighHero;
    this.llReleaseMagic = llReleaseMagic;
    this.llSoldier = llSoldier;
    this.rbCallSoldiers = rbCallSoldiers;
    this.rbHighHero = rbHighHero;
    this.rbHighHeroHt = rbHighHeroHt;
    this.rbRelaeseMagic = rbRelaeseMagic;
    this.rbRelaeseMagicHt = rbRelaeseMagicHt;
    this.rgDtType = rgDtType;
    this.rgDtType2 = rgDtType2;
    this.rgDtType3 = rgDtType3;
    this.tvCallSoldierDescHt = tvCallSoldierDescHt;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkroomDtPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached, so
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkroomDtPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from parent while
    // leaving the attach step to the next lines; a null parent means no such parameters.
    View root = inflater.inflate(R.layout.fragment_pkroom_dt_portrait, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // already sits in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPkroomDtPortraitBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the view
    // that was not found.
    int id;
    // Each lookup sets id first, then leaves this block on null; views are checked in the listed
    // order, so only the first missing one is reported, e.g. with both dt_jifen and ll_soldier
    // absent, the message names dt_jifen.
    missingId: {
      id = R.id.dt_aiyoubi;
      // findChildViewById searches the children of rootView for the ID and returns null if none
      // has it; the result is assigned to the declared type unchecked, so a view of another class
      // under that ID throws ClassCastException here.
      DrawableText dtAiyoubi = ViewBindings.findChildViewById(rootView, id);
      if (dtAiyoubi == null) {
        break missingId;
      }

      id = R.id.dt_aiyoubi_ht;
      DrawableText dtAiyoubiHt = ViewBindings.findChildViewById(rootView, id);
      if (dtAiyoubiHt == null) {
        break missingId;
      }

      id = R.id.dt_jifen;
      DrawableText dtJifen = ViewBindings.findChildViewById(rootView, id);
      if (dtJifen == null) {
        break missingId;
      }

      id = R.id.dt_jifen_ht;
      DrawableText dtJifenHt = ViewBindings.findChildViewById(rootView, id);
      if (dtJifenHt == null) {
        break missingId;
      }

      id = R.id.fg_container;
      FrameLayout fgContainer = ViewBindings.findChildViewById(rootView, id);
      if (fgContainer == null) {
        break missingId;
      }

      id = R.id.fg_container2;
      FrameLayout fgContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (fgContainer2 == null) {
        break missingId;
      }

      id = R.id.fg_container3;
      FrameLayout fgContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (fgContainer3 == null) {
        break missingId;
      }

      id = R.id.iv_charge_tag;
      ImageButton ivChargeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeTag == null) {
        break missingId;
      }

      id = R.id.iv_charge_tag_ht;
      ImageButton ivChargeTagHt = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeTagHt == null) {
        break missingId;
      }

      id = R.id.ll_aiyoubi;
      LinearLayout llAiyoubi = ViewBindings.findChildViewById(rootView, id);
      if (llAiyoubi == null) {
        break missingId;
      }

      id = R.id.ll_aiyoubi_ht;
      LinearLayout llAiyoubiHt = ViewBindings.findChildViewById(rootView, id);
      if (llAiyoubiHt == null) {
        break missingId;
      }

      id = R.id.ll_high_hero;
      LinearLayout llHighHero = ViewBindings.findChildViewById(rootView, id);
      if (llHighHero == null) {
        break missingId;
      }

      id = R.id.ll_release_magic;
      LinearLayout llReleaseMagic = ViewBindings.findChildViewById(rootView, id);
      if (llReleaseMagic == null) {
        break missingId;
      }

      id = R.id.ll_soldier;
      LinearLayout llSoldier = ViewBindings.findChildViewById(rootView, id);
      if (llSoldier == null) {
        break missingId;
      }

      id = R.id.rb_call_soldiers;
      RadioButton rbCallSoldiers = ViewBindings.findChildViewById(rootView, id);
      if (rbCallSoldiers == null) {
        break missingId;
      }

      id = R.id.rb_high_hero;
      RadioButton rbHighHero = ViewBindings.findChildViewById(rootView, id);
      if (rbHighHero == null) {
        break missingId;
      }

      id = R.id.rb_high_hero_ht;
      RadioButton rbHighHeroHt = ViewBindings.findChildViewById(rootView, id);
      if (rbHighHeroHt == null) {
        break missingId;
      }

      id = R.id.rb_relaese_magic;
      RadioButton rbRelaeseMagic = ViewBindings.findChildViewById(rootView, id);
      if (rbRelaeseMagic == null) {
        break missingId;
      }

      id = R.id.rb_relaese_magic_ht;
      RadioButton rbRelaeseMagicHt = ViewBindings.findChildViewById(rootView, id);
      if (rbRelaeseMagicHt == null) {
        break missingId;
      }

      id = R.id.rg_dt_type;
      BringToFrontRadioGroup rgDtType = ViewBindings.findChildViewById(rootView, id);
      if (rgDtType == null) {
        break missingId;
      }

      id = R.id.rg_dt_type2;
      RadioGroup rgDtType2 = ViewBindings.findChildViewById(rootView, id);
      if (rgDtType2 == null) {
        break missingId;
      }

      id = R.id.rg_dt_type3;
      RadioGroup rgDtType3 = ViewBindings.findChildViewById(rootView, id);
      if (rgDtType3 == null) {
        break missingId;
      }

      id = R.id.tv_call_soldier_desc_ht;
      TextView tvCallSoldierDescHt = ViewBindings.findChildViewById(rootView, id);
      if (tvCallSoldierDescHt == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a HorizontalScrollView.
      return new FragmentPkroomDtPortraitBinding((HorizontalScrollView) rootView, dtAiyoubi,
          dtAiyoubiHt, dtJifen, dtJifenHt, fgContainer, fgContainer2, fgContainer3, ivChargeTag,
          ivChargeTagHt, llAiyoubi, llAiyoubiHt, llHighHero, llReleaseMagic, llSoldier,
          rbCallSoldiers, rbHighHero, rbHighHeroHt, rbRelaeseMagic, rbRelaeseMagicHt, rgDtType,
          rgDtType2, rgDtType3, tvCallSoldierDescHt);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
