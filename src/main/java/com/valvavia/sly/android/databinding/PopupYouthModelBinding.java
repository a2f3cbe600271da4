/*
 * Binds the youth model popup: a LinearLayout root with two TextViews found by item_ok and
 * item_open_ym. inflate builds popup_youth_model and passes its root to bind. bind checks the two
 * ids in that order and builds the binding only when both exist.
 */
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

public final class PopupYouthModelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemOkText;

  @NonNull
  public final TextView openYmText;

  public PopupYouthModelBinding(@NonNull LinearLayout rootView, @NonNull TextView itemOkText,
      @NonNull TextView openYmText) {
    this.rootView = rootView;
    this.itemOkText = itemOkText;
    this.openYmText = openYmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupYouthModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupYouthModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the popup root; when attachToParent is true the root is then
    // added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.popup_youth_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with the missing id's name, or ClassCastException if the root is
   * not a LinearLayout or a found view is not a TextView.
   */
  @NonNull
  public static PopupYouthModelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_ok;
      TextView itemOkText = ViewBindings.findChildViewById(rootView, id);
      if (itemOkText == null) {
        break missingId;
      }

      // Checked second, so when both ids are absent the error names item_ok, the first one tried.
      id = R.id.item_open_ym;
      TextView openYmText = ViewBindings.findChildViewById(rootView, id);
      if (openYmText == null) {
        break missingId;
      }

      return new PopupYouthModelBinding((LinearLayout) rootView, itemOkText, openYmText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
