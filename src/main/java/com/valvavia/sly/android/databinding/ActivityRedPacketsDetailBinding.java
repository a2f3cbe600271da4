/*
 * Holds references to the activity_red_packets_detail layout's root LinearLayout and sixteen
 * required descendants, so callers reach them as fields instead of repeated lookups. inflate
 * builds the view tree, optionally attaches it, and hands it to bind. bind looks up each required
 * view by id in a fixed order. It builds the binding only when all are present; otherwise it
 * throws naming the first id it could not find.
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

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_red_packets_detail layout that the code reads.
 */
public final class ActivityRedPacketsDetailBinding implements ViewBinding {
  /**
   * The layout's outermost view, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final ImageView ivGiftImage;

  @NonNull
  public final LinearLayout llValue;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvGoodsDetail;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvReceiveLabel;

  @NonNull
  public final TextView tvTotalValue;

  @NonNull
  public final RecyclerView rvRecords;

  @NonNull
  public final LinearLayout llOwnerPanel;

  @NonNull
  public final RecyclerView rvDetails;

  @NonNull
  public final LinearLayout llExpired;

  @NonNull
  public final TextView tvExpiredTip;

  /**
   * Stores the references as given, without checks; bind is the path that guarantees every one is
   * non-null.
   */
  public ActivityRedPacketsDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull ImageView ivAvatar, @NonNull TextView tvSenderName,
      @NonNull ImageView ivGiftImage, @NonNull LinearLayout llValue, @NonNull TextView tvValue,
      @NonNull TextView tvGoodsDetail, @NonNull TextView tvSummary,
      @NonNull TextView tvReceiveLabel, @NonNull TextView tvTotalValue,
      @NonNull RecyclerView rvRecords, @NonNull LinearLayout llOwnerPanel,
      @NonNull RecyclerView rvDetails, @NonNull LinearLayout llExpired,
      @NonNull TextView tvExpiredTip) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivAvatar = ivAvatar;
    this.tvSenderName = tvSenderName;
    this.ivGiftImage = ivGiftImage;
    this.llValue = llValue;
    this.tvValue = tvValue;
    this.tvGoodsDetail = tvGoodsDetail;
    this.tvSummary = tvSummary;
    this.tvReceiveLabel = tvReceiveLabel;
    this.tvTotalValue = tvTotalValue;
    this.rvRecords = rvRecords;
    this.llOwnerPanel = llOwnerPanel;
    this.rvDetails = rvDetails;
    this.llExpired = llExpired;
    this.tvExpiredTip = tvExpiredTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPacketsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPacketsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here, and attaching happens in the next step. Parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_red_packets_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPacketsDetailBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the latest lookup, so after a break it identifies the
    // view that was not found.
    int id;
    // Each step looks up one required view and leaves the labeled block on the first null,
    // skipping the rest, so only the first missing id is reported. Example: if iv_back, iv_more
    // and iv_avatar are found but tv_sender_name is not, id equals R.id.tv_sender_name at the
    // break.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches rootView's children and their descendants for the id and
      // returns null when none matches.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_sender_name;
      TextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.iv_gift_image;
      ImageView ivGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftImage == null) {
        break missingId;
      }

      id = R.id.ll_value;
      LinearLayout llValue = ViewBindings.findChildViewById(rootView, id);
      if (llValue == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_goods_detail;
      TextView tvGoodsDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsDetail == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_receive_label;
      TextView tvReceiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_value;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.ll_owner_panel;
      LinearLayout llOwnerPanel = ViewBindings.findChildViewById(rootView, id);
      if (llOwnerPanel == null) {
        break missingId;
      }

      id = R.id.rv_details;
      RecyclerView rvDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvDetails == null) {
        break missingId;
      }

      id = R.id.ll_expired;
      LinearLayout llExpired = ViewBindings.findChildViewById(rootView, id);
      if (llExpired == null) {
        break missingId;
      }

      id = R.id.tv_expired_tip;
      TextView tvExpiredTip = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredTip == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. rootView must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ActivityRedPacketsDetailBinding((LinearLayout) rootView, ivBack, ivMore, ivAvatar,
          tvSenderName, ivGiftImage, llValue, tvValue, tvGoodsDetail, tvSummary, tvReceiveLabel,
          tvTotalValue, rvRecords, llOwnerPanel, rvDetails, llExpired, tvExpiredTip);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. Any
    // missing view is reported as a NullPointerException rather than another exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
