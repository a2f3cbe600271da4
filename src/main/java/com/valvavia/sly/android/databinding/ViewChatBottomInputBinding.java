/*
 * Binds a chat input bar whose views are inflated directly into a parent that the caller supplies.
 * inflate adds the layout's views to that parent and then binds against the parent itself, so
 * getRoot returns the caller's parent rather than a view created from this layout. bind looks up
 * each child by id in a fixed order and throws on the first one it cannot find. Once found, the
 * views are only stored.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.valvavia.sly.android.view.ChatFacePanelView;
import com.valvavia.sly.android.view.ChatMoreActionPanelView;

public final class ViewChatBottomInputBinding implements ViewBinding {
  /**
   * The view bind was given. After inflate, this is the caller's parent, not a view from this
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final ImageView faceBtn;

  @NonNull
  public final ChatFacePanelView facePanelView;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation to the views it references
   * rather than containing them.
   */
  @NonNull
  public final Group inputGroup;

  @NonNull
  public final EditText inputMessageEt;

  @NonNull
  public final ImageView ivMoreAction;

  @NonNull
  public final ChatMoreActionPanelView moreActionView;

  @NonNull
  public final FrameLayout panelView;

  @NonNull
  public final TextView tvUserInvalid;

  public ViewChatBottomInputBinding(@NonNull View rootView, @NonNull Button sendBtn,
      @NonNull ImageView faceBtn, @NonNull ChatFacePanelView facePanelView,
      @NonNull Group inputGroup, @NonNull EditText inputMessageEt, @NonNull ImageView ivMoreAction,
      @NonNull ChatMoreActionPanelView moreActionView, @NonNull FrameLayout panelView,
      @NonNull TextView tvUserInvalid) {
    this.rootView = rootView;
    this.sendBtn = sendBtn;
    this.faceBtn = faceBtn;
    this.facePanelView = facePanelView;
    this.inputGroup = inputGroup;
    this.inputMessageEt = inputMessageEt;
    this.ivMoreAction = ivMoreAction;
    this.moreActionView = moreActionView;
    this.panelView = panelView;
    this.tvUserInvalid = tvUserInvalid;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatBottomInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a parent and no attach flag, the inflater attaches the inflated views to parent. The
    // return value is ignored because bind works from parent.
    inflater.inflate(com.valvavia.sly.android.R.layout.view_chat_bottom_input, parent);
    return bind(parent);
  }

  /**
   * Accepts any View without a cast, so a parent of any type can be bound as long as every id is
   * found below it.
   */
  @NonNull
  public static ViewChatBottomInputBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The id is btn_send although the field is named sendBtn. The order of these lookups decides
      // which id the error names when several views are absent.
      id = R.id.btn_send;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.face_btn;
      ImageView faceBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceBtn == null) {
        break missingId;
      }

      id = R.id.face_panel_view;
      ChatFacePanelView facePanelView = ViewBindings.findChildViewById(rootView, id);
      if (facePanelView == null) {
        break missingId;
      }

      id = R.id.input_group;
      Group inputGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputGroup == null) {
        break missingId;
      }

      id = R.id.input_message_et;
      EditText inputMessageEt = ViewBindings.findChildViewById(rootView, id);
      if (inputMessageEt == null) {
        break missingId;
      }

      id = R.id.iv_more_action;
      ImageView ivMoreAction = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreAction == null) {
        break missingId;
      }

      id = R.id.more_action_view;
      ChatMoreActionPanelView moreActionView = ViewBindings.findChildViewById(rootView, id);
      if (moreActionView == null) {
        break missingId;
      }

      id = R.id.panel_view;
      FrameLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.tv_user_invalid;
      TextView tvUserInvalid = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInvalid == null) {
        break missingId;
      }

      return new ViewChatBottomInputBinding(rootView, sendBtn, faceBtn, facePanelView, inputGroup,
          inputMessageEt, ivMoreAction, moreActionView, panelView, tvUserInvalid);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
