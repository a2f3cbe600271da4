/*
 * Holds typed references to the root LinearLayout and the five child views of the
 * fragment_ayb_red_packet layout. An instance comes from inflate, which inflates the layout and
 * hands its root to bind, or from calling bind on a view tree inflated elsewhere. bind looks the
 * views up by id in a fixed order and either returns a binding with every field set or throws, so
 * a returned binding never holds a null field.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the fragment_ayb_red_packet layout that the code reads.
 */
public final class FragmentAybRedPacketBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public final EditText etCount;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final TextView tvSend;

  public FragmentAybRedPacketBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBalance,
      @NonNull RadioGroup rgType, @NonNull EditText etCount, @NonNull EditText etValue, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.tvBalance = tvBalance;
    this.rgType = rgType;
    this.etCount = etCount;
    this.etValue = etValue;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAybRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout_ attributes have no parent to build
    // LayoutParams from, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAybRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching. The parent only supplies
    // LayoutParams here, and bind still receives the layout's own root rather than the parent,
    // which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_ayb_red_packet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent fails on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAybRedPacketBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.et_count;
      EditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type ends in
      // ClassCastException instead of the missing-view error.
      return new FragmentAybRedPacketBinding((LinearLayout) rootView, tvBalance, rgType, etCount, etValue, tvSend);
    }
    // Example: if tv_balance is found but rg_type is not, the break fires with id set to
    // R.id.rg_type, so the message names rg_type and the three later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
