/*
 * Holds typed references to the LinearLayout root and seven required children of the
 * activity_team_chat_send_gift layout: a user-selection row with avatar and name, a TabLayout
 * above a ViewPager2, an empty-state layout, and a send text. inflate builds the tree and passes
 * its root to bind. bind finds each child by ID in declaration order and builds the immutable
 * binding, or throws, naming the first missing ID. Linking the tabs to the pager is not done here
 * and is left to the code that uses the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_team_chat_send_gift layout that the code reads.
 */
public final class ActivityTeamChatSendGiftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSelectUser;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvSend;

  public ActivityTeamChatSendGiftBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSelectUser,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull LinearLayout llEmpty, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.llSelectUser = llSelectUser;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.llEmpty = llEmpty;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamChatSendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamChatSendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout root is what bind receives; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_team_chat_send_gift, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamChatSendGiftBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; if tab_layout and tv_send were both missing, the break would
    // happen at tab_layout, so only that ID is reported.
    missingId: {
      id = R.id.ll_select_user;
      LinearLayout llSelectUser = ViewBindings.findChildViewById(rootView, id);
      if (llSelectUser == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, after all seven lookups have
      // succeeded.
      return new ActivityTeamChatSendGiftBinding((LinearLayout) rootView, llSelectUser, ivAvatar, tvName, tabLayout, viewPager, llEmpty, tvSend);
    }
    // Turns the failing numeric ID into its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
