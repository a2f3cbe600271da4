/*
 * Wraps the game detail layout as a ViewBinding whose root is a LinearLayout holding twenty-eight
 * named child views. Either inflate overload builds the view tree and passes its root to bind,
 * which fetches every required child by id in a fixed order and only then calls the constructor,
 * so bind never hands it a null view. The first id that cannot be found stops the search and
 * becomes a NullPointerException naming that resource. Callers reach the views through the public
 * final fields and the root through getRoot.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.synenix.cloudgame.R;
import com.valvavia.sly.android.view.SlyVideoPlayer;

public final class ActivityGameDetailBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView backGameTv;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final FrameLayout btContainer;

  @NonNull
  public final Button btnCollect;

  @NonNull
  public final Button btnCreateRoom;

  @NonNull
  public final Button btnWantCommentTest;

  @NonNull
  public final Button btnWantDiscuss;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivGameHead;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout navLl;

  @NonNull
  public final RelativeLayout rlStartGame;

  @NonNull
  public final Button roomRelayList;

  @NonNull
  public final ImageView shareImg;

  /**
   * Like every other field, it is found by id under root and is never null once bind returns.
   */
  @NonNull
  public final SlyVideoPlayer slyVideoPlayer;

  @NonNull
  public final TextView stGameDescription;

  @NonNull
  public final RelativeLayout stRoomTag;

  @NonNull
  public final TabLayout tabDetail;

  @NonNull
  public final FrameLayout tabDetailContainer;

  @NonNull
  public final TextView tvCommentTestHint;

  @NonNull
  public final TextView tvCommentTestSum;

  @NonNull
  public final TextView tvDiscussHint;

  @NonNull
  public final TextView tvDiscussSum;

  @NonNull
  public final TextView tvRoomHint;

  @NonNull
  public final TextView tvRoomSum;

  @NonNull
  public final TextView tvSortValue;

  @NonNull
  public final TextView tvStartGame;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores each reference as given and checks nothing; bind is the path that ensures every view
   * was actually found.
   */
  public ActivityGameDetailBinding(@NonNull LinearLayout root, @NonNull TextView backGameTv,
      @NonNull ImageView backImg, @NonNull FrameLayout btContainer, @NonNull Button btnCollect,
      @NonNull Button btnCreateRoom, @NonNull Button btnWantCommentTest,
      @NonNull Button btnWantDiscuss, @NonNull FrameLayout container, @NonNull ImageView ivGameHead,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout navLl,
      @NonNull RelativeLayout rlStartGame, @NonNull Button roomRelayList,
      @NonNull ImageView shareImg, @NonNull SlyVideoPlayer slyVideoPlayer,
      @NonNull TextView stGameDescription, @NonNull RelativeLayout stRoomTag,
      @NonNull TabLayout tabDetail, @NonNull FrameLayout tabDetailContainer,
      @NonNull TextView tvCommentTestHint, @NonNull TextView tvCommentTestSum,
      @NonNull TextView tvDiscussHint, @NonNull TextView tvDiscussSum,
      @NonNull TextView tvRoomHint, @NonNull TextView tvRoomSum, @NonNull TextView tvSortValue,
      @NonNull TextView tvStartGame, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.backGameTv = backGameTv;
    this.backImg = backImg;
    this.btContainer = btContainer;
    this.btnCollect = btnCollect;
    this.btnCreateRoom = btnCreateRoom;
    this.btnWantCommentTest = btnWantCommentTest;
    this.btnWantDiscuss = btnWantDiscuss;
    this.container = container;
    this.ivGameHead = ivGameHead;
    this.llBottom = llBottom;
    this.navLl = navLl;
    this.rlStartGame = rlStartGame;
    this.roomRelayList = roomRelayList;
    this.shareImg = shareImg;
    this.slyVideoPlayer = slyVideoPlayer;
    this.stGameDescription = stGameDescription;
    this.stRoomTag = stRoomTag;
    this.tabDetail = tabDetail;
    this.tabDetailContainer = tabDetailContainer;
    this.tvCommentTestHint = tvCommentTestHint;
    this.tvCommentTestSum = tvCommentTestSum;
    this.tvDiscussHint = tvDiscussHint;
    this.tvDiscussSum = tvDiscussSum;
    this.tvRoomHint = tvRoomHint;
    this.tvRoomSum = tvRoomSum;
    this.tvSortValue = tvSortValue;
    this.tvStartGame = tvStartGame;
    this.viewPager = viewPager;
  }

  /**
   * Overrides the ViewBinding method with the narrower LinearLayout return type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a parent
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from parent without adding it; the layout id comes from the fully qualified R class.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_game_detail, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views below rootView, not rootView itself; a view found under an id
   * but of another class throws ClassCastException at that assignment instead of reaching the
   * missing-id path.
   */
  @NonNull
  public static ActivityGameDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // Every lookup first writes its id into id and then breaks out on null, so after the block id
    // names exactly the first missing view; for example, if back_game_tv is found but back_img is
    // not, the search stops there, the remaining twenty-six ids are never checked, and the message
    // names back_img.
    missingId: {
      // Ids are read partly from the imported R class and partly from the fully qualified one; the
      // error path resolves either kind through rootView's Resources.
      id = R.id.back_game_tv;
      TextView backGameTv = ViewBindings.findChildViewById(rootView, id);
      if (backGameTv == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.bt_container;
      FrameLayout btContainer = ViewBindings.findChildViewById(rootView, id);
      if (btContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.btn_collect;
      Button btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btn_create_room;
      Button btnCreateRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateRoom == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.btn_want_comment_test;
      Button btnWantCommentTest = ViewBindings.findChildViewById(rootView, id);
      if (btnWantCommentTest == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.btn_want_discuss;
      Button btnWantDiscuss = ViewBindings.findChildViewById(rootView, id);
      if (btnWantDiscuss == null) {
        break missingId;
      }

      // This id is named just container, separate from bt_container and tab_detail_container, each
      // of which is bound to its own FrameLayout field.
      id = com.valvavia.sly.android.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_game_head;
      ImageView ivGameHead = ViewBindings.findChildViewById(rootView, id);
      if (ivGameHead == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.nav_ll;
      LinearLayout navLl = ViewBindings.findChildViewById(rootView, id);
      if (navLl == null) {
        break missingId;
      }

      id = R.id.rl_start_game;
      RelativeLayout rlStartGame = ViewBindings.findChildViewById(rootView, id);
      if (rlStartGame == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.room_relay_list;
      Button roomRelayList = ViewBindings.findChildViewById(rootView, id);
      if (roomRelayList == null) {
        break missingId;
      }

      id = R.id.share_img;
      ImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      // The player is required like every other view; a layout without it makes bind throw instead
      // of leaving the field null.
      id = com.valvavia.sly.android.R.id.sly_video_player;
      SlyVideoPlayer slyVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (slyVideoPlayer == null) {
        break missingId;
      }

      id = R.id.st_game_description;
      TextView stGameDescription = ViewBindings.findChildViewById(rootView, id);
      if (stGameDescription == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.st_room_tag;
      RelativeLayout stRoomTag = ViewBindings.findChildViewById(rootView, id);
      if (stRoomTag == null) {
        break missingId;
      }

      id = R.id.tab_detail;
      TabLayout tabDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabDetail == null) {
        break missingId;
      }

      id = R.id.tab_detail_container;
      FrameLayout tabDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabDetailContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_comment_test_hint;
      TextView tvCommentTestHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTestHint == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_comment_test_sum;
      TextView tvCommentTestSum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTestSum == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_discuss_hint;
      TextView tvDiscussHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscussHint == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_discuss_sum;
      TextView tvDiscussSum = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscussSum == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_room_hint;
      TextView tvRoomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomHint == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.tv_room_sum;
      TextView tvRoomSum = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomSum == null) {
        break missingId;
      }

      id = R.id.tv_sort_value;
      TextView tvSortValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSortValue == null) {
        break missingId;
      }

      id = R.id.tv_start_game;
      TextView tvStartGame = ViewBindings.findChildViewById(rootView, id);
      if (tvStartGame == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all twenty-eight children were found.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, a different failure
      // from the missing-view error below.
      return new ActivityGameDetailBinding((LinearLayout) rootView, backGameTv, backImg, btContainer,
          btnCollect, btnCreateRoom, btnWantCommentTest, btnWantDiscuss, container, ivGameHead,
          llBottom, navLl, rlStartGame, roomRelayList, shareImg, slyVideoPlayer, stGameDescription,
          stRoomTag, tabDetail, tabDetailContainer, tvCommentTestHint, tvCommentTestSum,
          tvDiscussHint, tvDiscussSum, tvRoomHint, tvRoomSum, tvSortValue, tvStartGame, viewPager);
    }
    // Reached only through a break; getResourceName turns the stored int id back into its resource
    // name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so handlers must catch that type; the message is
    // the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
