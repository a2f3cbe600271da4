/*
 * Holds typed references to the five views of the level-up popup, all reached from one root
 * LinearLayout. inflate creates the tree from popup_user_level_up and passes it to bind. bind
 * looks up each id in order and throws on the first one that is absent; the constructor just
 * stores what bind found.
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

import com.synenix.cloudgame.R;

public final class PopupUserLevelUpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView customerButton;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView messageText;

  public PopupUserLevelUpBinding(@NonNull LinearLayout rootView, @NonNull TextView closeText,
      @NonNull LinearLayout background, @NonNull TextView customerButton,
      @NonNull TextView okButton, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.background = background;
    this.customerButton = customerButton;
    this.okButton = okButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUserLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUserLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the popup's own root, which bind casts to
    // LinearLayout; the caller's flag decides attaching on the next lines, and parent must be
    // non-null when that flag is true.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.popup_user_level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout: the cast at construction throws ClassCastException otherwise,
   * and it runs only after all five ids were found.
   */
  @NonNull
  public static PopupUserLevelUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.level_alert_close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.level_bg;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.level_item_customer;
      TextView customerButton = ViewBindings.findChildViewById(rootView, id);
      if (customerButton == null) {
        break missingId;
      }

      id = R.id.level_item_ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.level_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new PopupUserLevelUpBinding((LinearLayout) rootView, closeText, background,
          customerButton, okButton, messageText);
    }
    // For example, if level_item_ok is missing, id still holds that value when the block is left,
    // so the message names level_item_ok rather than the last id in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
