/*
 * Binds the views of the activity_game_detail_v2 layout to typed final fields, so callers reach
 * each child without calling findViewById again. Callers either inflate the layout through one of
 * the two inflate methods, both of which end in bind, or pass an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent. Otherwise it passes all of them by position to the constructor, which stores them as
 * given. A layout whose root is not a FrameLayout, or which lacks any of the listed ids, cannot be
 * bound.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.synenix.cloudgame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.view.HorizontalRecyclerView;
import com.valvavia.sly.android.view.SlyVideoPlayer;
import com.valvavia.sly.android.view.widget.DrawableText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding, whose only required method is getRoot. All other access goes through the
 * public final fields, which the constructor sets once and nothing reassigns.
 */
public final class ActivityGameDetailV2Binding implements ViewBinding {

  /**
   * Root of the inflated layout. bind casts the view it was given to FrameLayout, and getRoot
   * returns this same object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView backGameTv;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final FrameLayout btContainer;

  @NonNull
  public final Button btnCreateRoom;

  @NonNull
  public final Button btnWantCommentTest;

  @NonNull
  public final Button btnWantDiscuss;

  @NonNull
  public final ImageView collectImg;

  @NonNull
  public final NestedScrollView contentNsv;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout detailLl;

  @NonNull
  public final FloatingActionButton fabBtn;

  @NonNull
  public final FrameLayout flScoreArea;

  @NonNull
  public final Button gameDetailExitGame;

  @NonNull
  public final LinearLayout gameDetailIntro;

  @NonNull
  public final LinearLayout gameDetailRecommend;

  @NonNull
  public final Button gameDetailReturnGame;

  @NonNull
  public final RoundedImageView gameImg;

  @NonNull
  public final ImageView ivGameHead;

  @NonNull
  public final LinearLayout llBottomTab;

  @NonNull
  public final LinearLayout navLl;

  /**
   * Typed as plain View, so the lookup in bind accepts any view class under this id; only the id
   * itself has to exist.
   */
  @NonNull
  public final View openBsa;

  /**
   * The layout element must be this class or a subclass, because bind assigns the lookup result
   * straight into this type.
   */
  @NonNull
  public final HorizontalRecyclerView recyclerViewDetail;

  @NonNull
  public final RecyclerView recyclerViewRecommend;

  @NonNull
  public final RecyclerView recyclerViewTag;

  @NonNull
  public final RelativeLayout rlStartGame;

  @NonNull
  public final LinearLayout rlStartGameAfter;

  @NonNull
  public final Button roomRelayList;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final LinearLayout showTitleLl;

  @NonNull
  public final FrameLayout slyContainer;

  @NonNull
  public final SlyVideoPlayer slyVideoPlayer;

  @NonNull
  public final TextView sourceTvOne;

  @NonNull
  public final TextView sourceTvTwo;

  @NonNull
  public final TextView stGameDescription;

  @NonNull
  public final RelativeLayout stRoomTag;

  @NonNull
  public final TabLayout tabDetail;

  @NonNull
  public final FrameLayout tabDetailContainer;

  @NonNull
  public final TextView titleDes;

  @NonNull
  public final Button titleStartGame;

  @NonNull
  public final TextView tvCommentTestHint;

  @NonNull
  public final TextView tvCommentTestSum;

  @NonNull
  public final TextView tvDiscussHint;

  @NonNull
  public final TextView tvDiscussSum;

  @NonNull
  public final TextView tvGameDes;

  /**
   * Typed as DrawableText rather than TextView, so the element under tv_game_name must be that
   * class; any other class there fails the cast in bind.
   */
  @NonNull
  public final DrawableText tvGameName;

  @NonNull
  public final TextView tvGameNameEn;

  @NonNull
  public final TextView tvGameSupport;

  @NonNull
  public final TextView tvRoomHint;

  @NonNull
  public final TextView tvRoomSum;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSortValue;

  @NonNull
  public final TextView tvStartGame;

  /**
   * Like gameImg, this field uses a third-party image view class, so the matching layout element
   * must declare that same class for bind to succeed.
   */
  @NonNull
  public final CircleImageView uploadImg;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters are positional and many share a type, for example the long run of TextViews.
   * Swapping two of them in bind's call still compiles but wires the wrong views. Adding a view
   * means updating the field, this parameter list, the lookup in bind and the argument in the same
   * position.
   */
  public ActivityGameDetailV2Binding(@NonNull FrameLayout rootView, @NonNull TextView backGameTv,
      @NonNull ImageView backImg, @NonNull FrameLayout background,
      @NonNull FrameLayout btContainer, @NonNull Button btnCreateRoom,
      @NonNull Button btnWantCommentTest, @NonNull Button btnWantDiscuss,
      @NonNull ImageView collectImg, @NonNull NestedScrollView contentNsv,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout detailLl,
      @NonNull FloatingActionButton fabBtn, @NonNull FrameLayout flScoreArea,
      @NonNull Button gameDetailExitGame, @NonNull LinearLayout gameDetailIntro,
      @NonNull LinearLayout gameDetailRecommend, @NonNull Button gameDetailReturnGame,
      @NonNull RoundedImageView gameImg, @NonNull ImageView ivGameHead,
      @NonNull LinearLayout llBottomTab, @NonNull LinearLayout navLl, @NonNull View openBsa,
      @NonNull HorizontalRecyclerView recyclerViewDetail,
      @NonNull RecyclerView recyclerViewRecommend, @NonNull RecyclerView recyclerViewTag,
      @NonNull RelativeLayout rlStartGame, @NonNull LinearLayout rlStartGameAfter,
      @NonNull Button roomRelayList, @NonNull ImageView shareImg,
      @NonNull LinearLayout showTitleLl, @NonNull FrameLayout slyContainer,
      @NonNull SlyVideoPlayer slyVideoPlayer, @NonNull TextView sourceTvOne,
      @NonNull TextView sourceTvTwo, @NonNull TextView stGameDescription,
      @NonNull RelativeLayout stRoomTag, @NonNull TabLayout tabDetail,
      @NonNull FrameLayout tabDetailContainer, @NonNull TextView titleDes,
      @NonNull Button titleStartGame, @NonNull TextView tvCommentTestHint,
      @NonNull TextView tvCommentTestSum, @NonNull TextView tvDiscussHint,
      @NonNull TextView tvDiscussSum, @NonNull TextView tvGameDes,
      @NonNull DrawableText tvGameName, @NonNull TextView tvGameNameEn,
      @NonNull TextView tvGameSupport, @NonNull TextView tvRoomHint, @NonNull TextView tvRoomSum,
      @NonNull TextView tvScore, @NonNull TextView tvSortValue, @NonNull TextView tvStartGame,
      @NonNull CircleImageView uploadImg, @NonNull ViewPager2 viewPager) {
    // These assignments only store references. Nothing here checks that the views come from one
    // layout, so a binding built directly with this constructor holds whatever it was given.
    this.rootView = rootView;
    this.backGameTv = backGameTv;
    this.backImg = backImg;
    this.background = background;
    this.btContainer = btContainer;
    this.btnCreateRoom = btnCreateRoom;
    this.btnWantCommentTest = btnWantCommentTest;
    this.btnWantDiscuss = btnWantDiscuss;
    this.collectImg = collectImg;
    this.contentNsv = contentNsv;
    this.coordinatorLayout = coordinatorLayout;
    this.detailLl = detailLl;
    this.fabBtn = fabBtn;
    this.flScoreArea = flScoreArea;
    this.gameDetailExitGame = gameDetailExitGame;
    this.gameDetailIntro = gameDetailIntro;
    this.gameDetailRecommend = gameDetailRecommend;
    this.gameDetailReturnGame = gameDetailReturnGame;
    this.gameImg = gameImg;
    this.ivGameHead = ivGameHead;
    this.llBottomTab = llBottomTab;
    this.navLl = navLl;
    this.openBsa = openBsa;
    this.recyclerViewDetail = recyclerViewDetail;
    this.recyclerViewRecommend = recyclerViewRecommend;
    this.recyclerViewTag = recyclerViewTag;
    this.rlStartGame = rlStartGame;
    this.rlStartGameAfter = rlStartGameAfter;
    this.roomRelayList = roomRelayList;
    this.shareImg = shareImg;
    this.showTitleLl = showTitleLl;
    this.slyContainer = slyContainer;
    this.slyVideoPlayer = slyVideoPlayer;
    this.sourceTvOne = sourceTvOne;
    this.sourceTvTwo = sourceTvTwo;
    this.stGameDescription = stGameDescription;
    this.stRoomTag = stRoomTag;
    this.tabDetail = tabDetail;
    this.tabDetailContainer = tabDetailContainer;
    this.titleDes = titleDes;
    this.titleStartGame = titleStartGame;
    this.tvCommentTestHint = tvCommentTestHint;
    this.tvCommentTestSum = tvCommentTestSum;
    this.tvDiscussHint = tvDiscussHint;
    this.tvDiscussSum = tvDiscussSum;
    this.tvGameDes = tvGameDes;
    this.tvGameName = tvGameName;
    this.tvGameNameEn = tvGameNameEn;
    this.tvGameSupport = tvGameSupport;
    this.tvRoomHint = tvRoomHint;
    this.tvRoomSum = tvRoomSum;
    this.tvScore = tvScore;
    this.tvSortValue = tvSortValue;
    this.tvStartGame = tvStartGame;
    this.uploadImg = uploadImg;
    this.viewPager = viewPager;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower FrameLayout return type, which Java allows
   * as a covariant override. Callers get the root without a cast, for example to pass to
   * setContentView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. Because LayoutInflater has no container to build layout params from, the
   * root element's layout_width and layout_height are not applied, and nothing is attached.
   */
  @NonNull
  public static ActivityGameDetailV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because that path calls addView on it.
   * With false, parent may be null and only supplies layout params for the root.
   */
  @NonNull
  public static ActivityGameDetailV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the layout's own root. With true,
    // LayoutInflater would return parent, and bind would search and cast the wrong view. The
    // layout resource is taken from com.valvavia.sly.android.R, not the imported R.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_game_detail_v2, parent, false);
    // Attaching by hand after inflation adds the root as the last child of parent. The visible
    // result matches inflating with attachment, but the root reference is kept for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing id raises its exception with the root already added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from activity_game_detail_v2. Each call builds a new
   * binding and stores nothing on the view, so two calls on one root give two separate objects.
   */
  @NonNull
  public static ActivityGameDetailV2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup is still readable after a
    // break.
    int id;
    // The labeled block serves as a single failure exit: every break skips the return at the end
    // of the block and lands on the exception code below. The label shares its name with the later
    // String local, but Java keeps labels in a separate namespace, so the two do not clash.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, so the root's own id never satisfies a lookup. Its result is generic,
      // so the assignment casts to the declared type. A view of another class under this id throws
      // ClassCastException instead of breaking out.
      id = R.id.back_game_tv;
      TextView backGameTv = ViewBindings.findChildViewById(rootView, id);
      // Null means no descendant carries this id. The break leaves id set to back_game_tv for the
      // message below.
      if (backGameTv == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Ids here come from two resource classes, the imported R's id and
      // com.valvavia.sly.android.R.id. Whichever is used, the value must match a view inside
      // activity_game_detail_v2, or bind throws.
      id = com.valvavia.sly.android.R.id.bt_container;
      FrameLayout btContainer = ViewBindings.findChildViewById(rootView, id);
      if (btContainer == null) {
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

      id = R.id.collect_img;
      ImageView collectImg = ViewBindings.findChildViewById(rootView, id);
      if (collectImg == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.content_nsv;
      NestedScrollView contentNsv = ViewBindings.findChildViewById(rootView, id);
      if (contentNsv == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.detail_ll;
      LinearLayout detailLl = ViewBindings.findChildViewById(rootView, id);
      if (detailLl == null) {
        break missingId;
      }

      id = R.id.fab_btn;
      FloatingActionButton fabBtn = ViewBindings.findChildViewById(rootView, id);
      if (fabBtn == null) {
        break missingId;
      }

      id = R.id.fl_score_area;
      FrameLayout flScoreArea = ViewBindings.findChildViewById(rootView, id);
      if (flScoreArea == null) {
        break missingId;
      }

      id = R.id.game_detail_exit_game;
      Button gameDetailExitGame = ViewBindings.findChildViewById(rootView, id);
      if (gameDetailExitGame == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.game_detail_intro;
      LinearLayout gameDetailIntro = ViewBindings.findChildViewById(rootView, id);
      if (gameDetailIntro == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.game_detail_recommend;
      LinearLayout gameDetailRecommend = ViewBindings.findChildViewById(rootView, id);
      if (gameDetailRecommend == null) {
        break missingId;
      }

      id = R.id.game_detail_return_game;
      Button gameDetailReturnGame = ViewBindings.findChildViewById(rootView, id);
      if (gameDetailReturnGame == null) {
        break missingId;
      }

      id = R.id.game_img;
      RoundedImageView gameImg = ViewBindings.findChildViewById(rootView, id);
      if (gameImg == null) {
        break missingId;
      }

      id = R.id.iv_game_head;
      ImageView ivGameHead = ViewBindings.findChildViewById(rootView, id);
      if (ivGameHead == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_bottom_tab;
      LinearLayout llBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (llBottomTab == null) {
        break missingId;
      }

      id = R.id.nav_ll;
      LinearLayout navLl = ViewBindings.findChildViewById(rootView, id);
      if (navLl == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.open_bsa;
      // The local is typed View, so any view class passes this step; only a missing id can fail
      // it.
      View openBsa = ViewBindings.findChildViewById(rootView, id);
      if (openBsa == null) {
        break missingId;
      }

      id = R.id.recycler_view_detail;
      // Needs the element under recycler_view_detail to be a HorizontalRecyclerView. A plain
      // RecyclerView there would not be null, but it would fail the cast on assignment before the
      // null test runs.
      HorizontalRecyclerView recyclerViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDetail == null) {
        break missingId;
      }

      id = R.id.recycler_view_recommend;
      RecyclerView recyclerViewRecommend = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecommend == null) {
        break missingId;
      }

      id = R.id.recycler_view_tag;
      RecyclerView recyclerViewTag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTag == null) {
        break missingId;
      }

      id = R.id.rl_start_game;
      RelativeLayout rlStartGame = ViewBindings.findChildViewById(rootView, id);
      if (rlStartGame == null) {
        break missingId;
      }

      id = R.id.rl_start_game_after;
      LinearLayout rlStartGameAfter = ViewBindings.findChildViewById(rootView, id);
      if (rlStartGameAfter == null) {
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

      id = R.id.show_title_ll;
      LinearLayout showTitleLl = ViewBindings.findChildViewById(rootView, id);
      if (showTitleLl == null) {
        break missingId;
      }

      id = R.id.sly_container;
      FrameLayout slyContainer = ViewBindings.findChildViewById(rootView, id);
      if (slyContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.sly_video_player;
      SlyVideoPlayer slyVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (slyVideoPlayer == null) {
        break missingId;
      }

      id = R.id.source_tv_one;
      TextView sourceTvOne = ViewBindings.findChildViewById(rootView, id);
      if (sourceTvOne == null) {
        break missingId;
      }

      id = R.id.source_tv_two;
      TextView sourceTvTwo = ViewBindings.findChildViewById(rootView, id);
      if (sourceTvTwo == null) {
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

      id = R.id.title_des;
      TextView titleDes = ViewBindings.findChildViewById(rootView, id);
      if (titleDes == null) {
        break missingId;
      }

      id = R.id.title_start_game;
      Button titleStartGame = ViewBindings.findChildViewById(rootView, id);
      if (titleStartGame == null) {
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

      id = R.id.tv_game_des;
      TextView tvGameDes = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDes == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      // Same rule as recycler_view_detail: the element must be a DrawableText, otherwise the
      // assignment throws ClassCastException rather than taking the missing-id path.
      DrawableText tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_game_name_en;
      TextView tvGameNameEn = ViewBindings.findChildViewById(rootView, id);
      if (tvGameNameEn == null) {
        break missingId;
      }

      id = R.id.tv_game_support;
      TextView tvGameSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSupport == null) {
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

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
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

      id = R.id.upload_img;
      CircleImageView uploadImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadImg == null) {
        break missingId;
      }

      // Last lookup. Reaching the return means all fifty-five child ids were found with matching
      // classes.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. No step checks the
      // root's class earlier, so this failure only shows after every lookup succeeds. Arguments
      // follow the constructor's parameter order exactly.
      return new ActivityGameDetailV2Binding((FrameLayout) rootView, backGameTv, backImg, background,
          btContainer, btnCreateRoom, btnWantCommentTest, btnWantDiscuss, collectImg, contentNsv,
          coordinatorLayout, detailLl, fabBtn, flScoreArea, gameDetailExitGame, gameDetailIntro,
          gameDetailRecommend, gameDetailReturnGame, gameImg, ivGameHead, llBottomTab, navLl,
          openBsa, recyclerViewDetail, recyclerViewRecommend, recyclerViewTag, rlStartGame,
          rlStartGameAfter, roomRelayList, shareImg, showTitleLl, slyContainer, slyVideoPlayer,
          sourceTvOne, sourceTvTwo, stGameDescription, stRoomTag, tabDetail, tabDetailContainer,
          titleDes, titleStartGame, tvCommentTestHint, tvCommentTestSum, tvDiscussHint,
          tvDiscussSum, tvGameDes, tvGameName, tvGameNameEn, tvGameSupport, tvRoomHint, tvRoomSum,
          tvScore, tvSortValue, tvStartGame, uploadImg, viewPager);
    }
    // Reached only through a break, so id is the first id in lookup order that was not found. For
    // example, if back_img is absent, back_game_tv passes, back_img fails, and the message names
    // back_img in the package:type/entry form that Resources returns.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so a caller that wants to handle a layout
    // without these views must catch that type. Once one view is missing, the later views are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
