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

import com.valvavia.sly.android.R;

/**
 * A view binding class for the layout {@code record_item_view.xml}.
 */
public final class RecordItemViewBinding implements ViewBinding {
  /** A view corresponding to the root element in the layout {@code record_item_view.xml}. */
  @NonNull
  public final LinearLayout root;

  /** A view of type {@link android.view.View} with ID {@code item_line_04}. */
  @NonNull
  public final View line04;

  /** A view of type {@link android.widget.LinearLayout} with ID {@code item_ll_05}. */
  @NonNull
  public final LinearLayout container05;

  /** A view of type {@link android.widget.TextView} with ID {@code item_name_01}. */
  @NonNull
  public final TextView name01;

  /** A view of type {@link android.widget.TextView} with ID {@code item_name_02}. */
  @NonNull
  public final TextView name02;

  /** A view of type {@link android.widget.TextView} with ID {@code item_name_03}. */
  @NonNull
  public final TextView name03;

  /** A view of type {@link android.widget.TextView} with ID {@code item_name_04}. */
  @NonNull
  public final TextView name04;

  /** A view of type {@link android.widget.TextView} with ID {@code item_name_05}. */
  @NonNull
  public final TextView name05;

  /** A view of type {@link android.widget.TextView} with ID {@code item_value_01}. */
  @NonNull
  public final TextView value01;

  /** A view of type {@link android.widget.TextView} with ID {@code item_value_02}. */
  @NonNull
  public final TextView value02;

  /** A view of type {@link android.widget.TextView} with ID {@code item_value_03}. */
  @NonNull
  public final TextView value03;

  /** A view of type {@link android.widget.TextView} with ID {@code item_value_04}. */
  @NonNull
  public final TextView value04;

  /** A view of type {@link android.widget.TextView} with ID {@code item_value_05}. */
  @NonNull
  public final TextView value05;

  /**
   * Binds five name/value TextView pairs plus the item_line_04 view and the item_ll_05 container.
   * Every argument is stored as given.
   */
  public RecordItemViewBinding(@NonNull LinearLayout root, @NonNull View line04,
      @NonNull LinearLayout container05, @NonNull TextView name01, @NonNull TextView name02,
      @NonNull TextView name03, @NonNull TextView name04, @NonNull TextView name05,
      @NonNull TextView value01, @NonNull TextView value02, @NonNull TextView value03,
      @NonNull TextView value04, @NonNull TextView value05) {
    this.root = root;
    this.line04 = line04;
    this.container05 = container05;
    this.name01 = name01;
    this.name02 = name02;
    this.name03 = name03;
    this.name04 = name04;
    this.name05 = name05;
    this.value01 = value01;
    this.value02 = value02;
    this.value03 = value03;
    this.value04 = value04;
    this.value05 = value05;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecordItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, if given, only supplies layout params. The returned root is always the inflated
   * view, never the parent.
   */
  @NonNull
  public static RecordItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose. With true, inflate would return the parent, and bind would
    // then search the wrong root.
    View root = inflater.inflate(R.layout.record_item_view, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups run in this order. The first one that finds nothing breaks out with id still
    // set to its ID, so the exception names exactly that view, and later views are never searched.
    missingId: {
      // line04 is typed as plain View, so a view of any type with this ID is accepted.
      id = R.id.item_line_04;
      View line04 = ViewBindings.findChildViewById(rootView, id);
      if (line04 == null) {
        break missingId;
      }

      id = R.id.item_ll_05;
      // Each found view must be assignable to its declared type. A view with the right ID but the
      // wrong class throws ClassCastException here rather than the missing-view exception.
      LinearLayout container05 = ViewBindings.findChildViewById(rootView, id);
      if (container05 == null) {
        break missingId;
      }

      id = R.id.item_name_01;
      TextView name01 = ViewBindings.findChildViewById(rootView, id);
      if (name01 == null) {
        break missingId;
      }

      id = R.id.item_name_02;
      TextView name02 = ViewBindings.findChildViewById(rootView, id);
      if (name02 == null) {
        break missingId;
      }

      id = R.id.item_name_03;
      TextView name03 = ViewBindings.findChildViewById(rootView, id);
      if (name03 == null) {
        break missingId;
      }

      id = R.id.item_name_04;
      TextView name04 = ViewBindings.findChildViewById(rootView, id);
      if (name04 == null) {
        break missingId;
      }

      id = R.id.item_name_05;
      TextView name05 = ViewBindings.findChildViewById(rootView, id);
      if (name05 == null) {
        break missingId;
      }

      id = R.id.item_value_01;
      TextView value01 = ViewBindings.findChildViewById(rootView, id);
      if (value01 == null) {
        break missingId;
      }

      id = R.id.item_value_02;
      TextView value02 = ViewBindings.findChildViewById(rootView, id);
      if (value02 == null) {
        break missingId;
      }

      id = R.id.item_value_03;
      TextView value03 = ViewBindings.findChildViewById(rootView, id);
      if (value03 == null) {
        break missingId;
      }

      id = R.id.item_value_04;
      TextView value04 = ViewBindings.findChildViewById(rootView, id);
      if (value04 == null) {
        break missingId;
      }

      id = R.id.item_value_05;
      TextView value05 = ViewBindings.findChildViewById(rootView, id);
      if (value05 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new RecordItemViewBinding((LinearLayout) rootView, line04, container05, name01, name02,
          name03, name04, name05, value01, value02, value03, value04, value05);
    }
    // getResourceName turns the numeric ID into a readable "package:type/entry" name for the
    // message. It throws Resources.NotFoundException instead if these resources do not know the
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
