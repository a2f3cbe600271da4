/*
 * Gives typed access to the activity_new_message_notify layout: four SwitchCompat switches
 * interleaved with three text views. inflate inflates the resource and hands its root to bind.
 * bind looks up the seven children in layout order and stops at the first one that is missing. The
 * binding is created only when all seven are found.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_new_message_notify layout that the code reads.
 */
public final class ActivityNewMessageNotifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The switch fields are numbered 1 to 4, but the text fields use the names stateOff1, stateOff
   * and stateOff2, so their numbers do not match the switches around them.
   */
  @NonNull
  public final SwitchCompat setting1;

  @NonNull
  public final TextView stateOff1;

  @NonNull
  public final SwitchCompat setting2;

  @NonNull
  public final TextView stateOff;

  @NonNull
  public final SwitchCompat setting3;

  @NonNull
  public final TextView stateOff2;

  @NonNull
  public final SwitchCompat setting4;

  /**
   * Parameters alternate between SwitchCompat and TextView in the same order as the lookups in
   * bind; keep the call and this signature aligned.
   */
  public ActivityNewMessageNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat setting1, @NonNull TextView stateOff1, @NonNull SwitchCompat setting2,
      @NonNull TextView stateOff, @NonNull SwitchCompat setting3, @NonNull TextView stateOff2,
      @NonNull SwitchCompat setting4) {
    this.rootView = rootView;
    this.setting1 = setting1;
    this.stateOff1 = stateOff1;
    this.setting2 = setting2;
    this.stateOff = stateOff;
    this.setting3 = setting3;
    this.stateOff2 = stateOff2;
    this.setting4 = setting4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMessageNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMessageNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and returned as is; addView attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_message_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMessageNotifyBinding bind(@NonNull View rootView) {
    int id;
    // The search order is setting1, state_off1, setting2, state_off, setting3, state_off2,
    // setting4; the first id whose lookup is null is the one reported.
    missingId: {
      id = R.id.setting1;
      SwitchCompat setting1 = ViewBindings.findChildViewById(rootView, id);
      if (setting1 == null) {
        break missingId;
      }

      id = R.id.state_off1;
      TextView stateOff1 = ViewBindings.findChildViewById(rootView, id);
      if (stateOff1 == null) {
        break missingId;
      }

      id = R.id.setting2;
      SwitchCompat setting2 = ViewBindings.findChildViewById(rootView, id);
      if (setting2 == null) {
        break missingId;
      }

      // state_off is looked up between setting2 and setting3, not after state_off1, because the
      // order follows the fields rather than the numeric suffixes.
      id = R.id.state_off;
      TextView stateOff = ViewBindings.findChildViewById(rootView, id);
      if (stateOff == null) {
        break missingId;
      }

      id = R.id.setting3;
      SwitchCompat setting3 = ViewBindings.findChildViewById(rootView, id);
      if (setting3 == null) {
        break missingId;
      }

      id = R.id.state_off2;
      TextView stateOff2 = ViewBindings.findChildViewById(rootView, id);
      if (stateOff2 == null) {
        break missingId;
      }

      id = R.id.setting4;
      SwitchCompat setting4 = ViewBindings.findChildViewById(rootView, id);
      if (setting4 == null) {
        break missingId;
      }

      // All seven views are present at this point; the root must be a LinearLayout for the cast.
      return new ActivityNewMessageNotifyBinding((LinearLayout) rootView, setting1, stateOff1,
          setting2, stateOff, setting3, stateOff2, setting4);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
