/*
 * Binds a search-input view tree to typed fields. bind looks up the text field and the clear icon
 * by ID under a given root and throws if either is absent. inflate adds the search layout's views
 * into a parent and then binds that parent. A binding keeps its root and the two found views for
 * as long as the caller holds it.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopupext.R;
import com.noober.background.view.BLEditText;

import java.util.Objects;

public final class ViewSearchUserBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final BLEditText etInput;

  @NonNull
  public final ImageView ivClean;

  public ViewSearchUserBinding(@NonNull View rootView, @NonNull BLEditText etInput,
      @NonNull ImageView ivClean) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivClean = ivClean;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchUserBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends each failed lookup to one shared error path. id always holds the ID
    // of the lookup that failed, so the message names the first view that is missing.
    missingId: {
      id = R.id.et_input;
      BLEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = com.synenix.cloudgame.R.id.iv_clean;
      ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      return new ViewSearchUserBinding(rootView, etInput, ivClean);
    }
    // getResourceName turns the numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates a new view hierarchy from the given parent.
   * @param parent The parent from which to inflate the new view hierarchy.
   */
  @NonNull
  public static ViewSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views are inflated straight into parent, and parent itself is then passed to
    // bind as the root. A null parent fails here, before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(com.valvavia.sly.android.R.layout.view_search_user, parent);
    return bind(parent);
  }
}
