/*
 * Binds the society_nameplate layout by finding its nameplate text and level icon beneath a
 * LinearLayout root. There is no inflate method, so the caller must pass an already built root to
 * bind.
 */
package com.valvavia.sly.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.valvavia.sly.android.R;

/**
 * Binding for R.layout.society_nameplate, included by other layouts: the nameplate text
 * (user_society_nameplate) and the level icon (user_society_level).
 */
public final class SocietyNameplateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nameplateText;

  @NonNull
  public final ImageView levelIcon;

  public SocietyNameplateBinding(@NonNull LinearLayout rootView, @NonNull TextView nameplateText,
      @NonNull ImageView levelIcon) {
    this.rootView = rootView;
    this.nameplateText = nameplateText;
    this.levelIcon = levelIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocietyNameplateBinding bind(@NonNull View rootView) {
    // Nested checks take the place of a labeled block here. id is reassigned only after the text
    // view is found, so on failure it names whichever lookup returned null.
    int id = R.id.user_society_nameplate;
    TextView nameplateText = ViewBindings.findChildViewById(rootView, id);
    if (nameplateText != null) {
      id = R.id.user_society_level;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon != null) {
        return new SocietyNameplateBinding((LinearLayout) rootView, nameplateText, levelIcon);
      }
    }
    // Both null branches fall through to this line. For example, a missing level icon reports
    // user_society_level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
