/*
 * Wraps the popup_report_view_include_dark layout, whose top view is a LinearLayout, in an object
 * holding direct references to eight of its child views. Either inflate overload loads the layout
 * and passes the new top view to bind. bind looks up each child by id in a fixed order. It either
 * builds the binding from the views it found or throws on the first id it cannot find. The fields
 * are final and set once in the constructor, so a binding keeps pointing at the tree it was bound
 * against.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.PhotoAddView;

public final class PopupReportViewIncludeDarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView reportBtn;

  @NonNull
  public final ImageView reportClose;

  @NonNull
  public final EditText reportEt;

  @NonNull
  public final RecyclerView reportRv;

  @NonNull
  public final TextView tvLeftCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final PhotoAddView viewPhotoAdd;

  /**
   * Stores the given views as they are and does no lookups or checks of its own; bind is the path
   * that proves each view exists under the root.
   */
  public PopupReportViewIncludeDarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reportBtn, @NonNull ImageView reportClose, @NonNull EditText reportEt,
      @NonNull RecyclerView reportRv, @NonNull TextView tvLeftCount, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal, @NonNull PhotoAddView viewPhotoAdd) {
    this.rootView = rootView;
    this.reportBtn = reportBtn;
    this.reportClose = reportClose;
    this.reportEt = reportEt;
    this.reportRv = reportRv;
    this.tvLeftCount = tvLeftCount;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.viewPhotoAdd = viewPhotoAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupReportViewIncludeDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReportViewIncludeDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own top view rather than
    // the parent, which is the view bind needs; attaching is then done by hand. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.popup_report_view_include_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReportViewIncludeDarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Worked case: if report_btn through tv_left_count are found but tv_title is not, id still
    // holds R.id.tv_title when the block is left, so the message names tv_title, and tv_total and
    // view_photo_add are never searched.
    missingId: {
      id = R.id.report_btn;
      TextView reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.report_close;
      ImageView reportClose = ViewBindings.findChildViewById(rootView, id);
      if (reportClose == null) {
        break missingId;
      }

      id = R.id.report_et;
      EditText reportEt = ViewBindings.findChildViewById(rootView, id);
      if (reportEt == null) {
        break missingId;
      }

      id = R.id.report_rv;
      RecyclerView reportRv = ViewBindings.findChildViewById(rootView, id);
      if (reportRv == null) {
        break missingId;
      }

      id = R.id.tv_left_count;
      TextView tvLeftCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.view_photo_add;
      PhotoAddView viewPhotoAdd = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoAdd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when every child was found.
      return new PopupReportViewIncludeDarkBinding((LinearLayout) rootView, reportBtn, reportClose,
          reportEt, reportRv, tvLeftCount, tvTitle, tvTotal, viewPhotoAdd);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
