/*
 * Binds the activity_cancel_account layout: a root LinearLayout, three text views and a cancel
 * text view. bind finds the four children by ID in the order first, second, third, cancel, keeping
 * the current ID in a local so that the first lookup to fail is the one named in the thrown
 * NullPointerException. The inflate overloads only create the tree and optionally attach it before
 * delegating to bind.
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

/**
 * Binds the views of the activity_cancel_account layout that the code reads.
 */
public final class ActivityCancelAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstTextTv;

  @NonNull
  public final TextView secondTextTv;

  @NonNull
  public final TextView thirdTextTv;

  @NonNull
  public final TextView cancelTv;

  public ActivityCancelAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView firstTextTv,
      @NonNull TextView secondTextTv, @NonNull TextView thirdTextTv, @NonNull TextView cancelTv) {
    this.rootView = rootView;
    this.firstTextTv = firstTextTv;
    this.secondTextTv = secondTextTv;
    this.thirdTextTv = thirdTextTv;
    this.cancelTv = cancelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cancel_account, parent, false);
    // addView runs only after a detached inflate, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // code below.
    missingId: {
      id = R.id.first_text_tv;
      TextView firstTextTv = ViewBindings.findChildViewById(rootView, id);
      if (firstTextTv == null) {
        break missingId;
      }

      id = R.id.second_text_tv;
      TextView secondTextTv = ViewBindings.findChildViewById(rootView, id);
      if (secondTextTv == null) {
        break missingId;
      }

      id = R.id.third_text_tv;
      TextView thirdTextTv = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextTv == null) {
        // Example: if first_text_tv and second_text_tv exist but third_text_tv does not, id is
        // R.id.third_text_tv at the break and cancel_tv is never searched.
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      return new ActivityCancelAccountBinding((LinearLayout) rootView, firstTextTv, secondTextTv,
          thirdTextTv, cancelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
