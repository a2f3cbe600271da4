/*
 * Gives code typed, ready-made references to the views of one inflated layout. Either inflate
 * overload builds the view tree from the layout resource, optionally attaches it to a parent, and
 * hands the root to bind. bind looks up each required view by id under that root in a fixed order,
 * wraps the two included layouts in their own binding classes, and passes everything to the
 * constructor, which only stores the references in final public fields. If a lookup finds nothing,
 * bind stops at that view and throws with its resource name instead of returning a partial
 * binding. getRoot exposes the root FrameLayout that all the fields point into.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synenix.cloudgame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvavia.sly.android.view.widget.DrawableText;
import com.valvavia.sly.android.view.widget.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is public and final and is set once in the constructor, so a binding describes
 * exactly the view tree it was built from. Inflating the layout again needs a new binding, because
 * the old fields keep pointing at the old views.
 */
public final class ActivitySocietyMainBinding implements ViewBinding {
  /**
   * Holds the view passed to bind as rootView. bind casts that view to FrameLayout, so the
   * layout's top element must be a FrameLayout, or bind fails with a ClassCastException after all
   * lookups have succeeded.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapseLayout;

  @NonNull
  public final FloatingActionButton groupFloat;

  @NonNull
  public final ImageView inviteMember;

  @NonNull
  public final ImageView ivRedDot;

  /**
   * This is a nested binding, not a view. bind finds the included view by id and passes it to
   * AnnouncementViewBinding.bind, so the included layout's children are reached through this
   * object rather than through fields here.
   */
  @NonNull
  public final AnnouncementViewBinding societyAnnouncement;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View societyAnnouncementSpace;

  @NonNull
  public final DrawableText societyArchive;

  @NonNull
  public final RoundedImageView societyAvatar;

  @NonNull
  public final ImageView societyBack;

  @NonNull
  public final DrawableText societyChat;

  @NonNull
  public final TextView societyChatUnread;

  @NonNull
  public final DrawableText societyGame;

  @NonNull
  public final ImageView societyGoodsNew;

  @NonNull
  public final ImageView societyHelper;

  @NonNull
  public final DrawableText societyHonor;

  @NonNull
  public final TextView societyId;

  @NonNull
  public final ImageView societyMainHeaderBg;

  /**
   * First of six CircleImageView slots, societyManager0 to societyManager5, numbered from 0. There
   * is no array, so code that fills them by index must map each index to its field itself.
   */
  @NonNull
  public final CircleImageView societyManager0;

  @NonNull
  public final CircleImageView societyManager1;

  @NonNull
  public final CircleImageView societyManager2;

  @NonNull
  public final CircleImageView societyManager3;

  @NonNull
  public final CircleImageView societyManager4;

  @NonNull
  public final CircleImageView societyManager5;

  @NonNull
  public final LinearLayoutCompat societyManagerContainer;

  @NonNull
  public final DrawableText societyMembers;

  @NonNull
  public final TextView societyName;

  @NonNull
  public final TextView societyNameCollapsed;

  @NonNull
  public final DrawableText societyPostSort;

  @NonNull
  public final TextView societyRank;

  @NonNull
  public final LinearLayoutCompat societyRankContainer;

  @NonNull
  public final ImageView societySetting;

  @NonNull
  public final DrawableText societyShop;

  @NonNull
  public final TextView societySign;

  /**
   * First of seven FrameLayout slots, societySign1 to societySign7, numbered from 1, unlike the
   * manager and signed slots which start at 0. Each slot has a Score and a Text TextView with the
   * same number, and bind requires all twenty-one views.
   */
  @NonNull
  public final FrameLayout societySign1;

  @NonNull
  public final TextView societySign1Score;

  @NonNull
  public final TextView societySign1Text;

  @NonNull
  public final FrameLayout societySign2;

  @NonNull
  public final TextView societySign2Score;

  @NonNull
  public final TextView societySign2Text;

  @NonNull
  public final FrameLayout societySign3;

  @NonNull
  public final TextView societySign3Score;

  @NonNull
  public final TextView societySign3Text;

  @NonNull
  public final FrameLayout societySign4;

  @NonNull
  public final TextView societySign4Score;

  @NonNull
  public final TextView societySign4Text;

  @NonNull
  public final FrameLayout societySign5;

  @NonNull
  public final TextView societySign5Score;

  @NonNull
  public final TextView societySign5Text;

  @NonNull
  public final FrameLayout societySign6;

  @NonNull
  public final TextView societySign6Score;

  @NonNull
  public final TextView societySign6Text;

  @NonNull
  public final FrameLayout societySign7;

  @NonNull
  public final TextView societySign7Score;

  @NonNull
  public final TextView societySign7Text;

  @NonNull
  public final ImageView societySignExplanation;

  @NonNull
  public final TextView societySignTip;

  /**
   * First of three CircleImageView slots, societySigned0 to societySigned2, numbered from 0 like
   * the manager slots.
   */
  @NonNull
  public final CircleImageView societySigned0;

  @NonNull
  public final CircleImageView societySigned1;

  @NonNull
  public final CircleImageView societySigned2;

  @NonNull
  public final ImageView societySignedAction;

  @NonNull
  public final LinearLayoutCompat societySignedContainer;

  @NonNull
  public final TextView societySignedDes;

  @NonNull
  public final DrawableText societyTask;

  @NonNull
  public final LinearLayout societyToolbarContainer;

  /**
   * Typed as plain View, so bind accepts any view class carrying this id.
   */
  @NonNull
  public final View split;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tab;

  /**
   * Filled from the framework id android.R.id.title rather than an app id, yet the view found
   * there must be a LinearLayoutCompat, because the lookup result is assigned to that type.
   */
  @NonNull
  public final LinearLayoutCompat title;

  /**
   * A nested binding built from the view with id user_society, in the same way as
   * societyAnnouncement: the view is found first, then SocietyNameplateBinding.bind resolves that
   * view's own children.
   */
  @NonNull
  public final SocietyNameplateBinding userSociety;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivitySocietyMainBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CollapsingToolbarLayout collapseLayout,
      @NonNull FloatingActionButton groupFloat, @NonNull ImageView inviteMember,
      @NonNull ImageView ivRedDot, @NonNull AnnouncementViewBinding societyAnnouncement,
      @NonNull View societyAnnouncementSpace, @NonNull DrawableText societyArchive,
      @NonNull RoundedImageView societyAvatar, @NonNull ImageView societyBack,
      @NonNull DrawableText societyChat, @NonNull TextView societyChatUnread,
      @NonNull DrawableText societyGame, @NonNull ImageView societyGoodsNew,
      @NonNull ImageView societyHelper, @NonNull DrawableText societyHonor,
      @NonNull TextView societyId, @NonNull ImageView societyMainHeaderBg,
      @NonNull CircleImageView societyManager0, @NonNull CircleImageView societyManager1,
      @NonNull CircleImageView societyManager2, @NonNull CircleImageView societyManager3,
      @NonNull CircleImageView societyManager4, @NonNull CircleImageView societyManager5,
      @NonNull LinearLayoutCompat societyManagerContainer, @NonNull DrawableText societyMembers,
      @NonNull TextView societyName, @NonNull TextView societyNameCollapsed,
      @NonNull DrawableText societyPostSort, @NonNull TextView societyRank,
      @NonNull LinearLayoutCompat societyRankContainer, @NonNull ImageView societySetting,
      @NonNull DrawableText societyShop, @NonNull TextView societySign,
      @NonNull FrameLayout societySign1, @NonNull TextView societySign1Score,
      @NonNull TextView societySign1Text, @NonNull FrameLayout societySign2,
      @NonNull TextView societySign2Score, @NonNull TextView societySign2Text,
      @NonNull FrameLayout societySign3, @NonNull TextView societySign3Score,
      @NonNull TextView societySign3Text, @NonNull FrameLayout societySign4,
      @NonNull TextView societySign4Score, @NonNull TextView societySign4Text,
      @NonNull FrameLayout societySign5, @NonNull TextView societySign5Score,
      @NonNull TextView societySign5Text, @NonNull FrameLayout societySign6,
      @NonNull TextView societySign6Score, @NonNull TextView societySign6Text,
      @NonNull FrameLayout societySign7, @NonNull TextView societySign7Score,
      @NonNull TextView societySign7Text, @NonNull ImageView societySignExplanation,
      @NonNull TextView societySignTip, @NonNull CircleImageView societySigned0,
      @NonNull CircleImageView societySigned1, @NonNull CircleImageView societySigned2,
      @NonNull ImageView societySignedAction,
      @NonNull LinearLayoutCompat societySignedContainer, @NonNull TextView societySignedDes,
      @NonNull DrawableText societyTask, @NonNull LinearLayout societyToolbarContainer,
      @NonNull View split, @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull TabLayout tab,
      @NonNull LinearLayoutCompat title, @NonNull SocietyNameplateBinding userSociety,
      @NonNull ViewPager2 viewPager) {
    // The parameter is named rootView but is stored as rootLayout, which is the field getRoot
    // returns.
    this.rootLayout = rootView;
    this.appbarLayout = appbarLayout;
    this.collapseLayout = collapseLayout;
    this.groupFloat = groupFloat;
    this.inviteMember = inviteMember;
    this.ivRedDot = ivRedDot;
    this.societyAnnouncement = societyAnnouncement;
    this.societyAnnouncementSpace = societyAnnouncementSpace;
    this.societyArchive = societyArchive;
    this.societyAvatar = societyAvatar;
    this.societyBack = societyBack;
    this.societyChat = societyChat;
    this.societyChatUnread = societyChatUnread;
    this.societyGame = societyGame;
    this.societyGoodsNew = societyGoodsNew;
    this.societyHelper = societyHelper;
    this.societyHonor = societyHonor;
    this.societyId = societyId;
    this.societyMainHeaderBg = societyMainHeaderBg;
    this.societyManager0 = societyManager0;
    this.societyManager1 = societyManager1;
    this.societyManager2 = societyManager2;
    this.societyManager3 = societyManager3;
    this.societyManager4 = societyManager4;
    this.societyManager5 = societyManager5;
    this.societyManagerContainer = societyManagerContainer;
    this.societyMembers = societyMembers;
    this.societyName = societyName;
    this.societyNameCollapsed = societyNameCollapsed;
    this.societyPostSort = societyPostSort;
    this.societyRank = societyRank;
    this.societyRankContainer = societyRankContainer;
    this.societySetting = societySetting;
    this.societyShop = societyShop;
    this.societySign = societySign;
    this.societySign1 = societySign1;
    this.societySign1Score = societySign1Score;
    this.societySign1Text = societySign1Text;
    this.societySign2 = societySign2;
    this.societySign2Score = societySign2Score;
    this.societySign2Text = societySign2Text;
    this.societySign3 = societySign3;
    this.societySign3Score = societySign3Score;
    this.societySign3Text = societySign3Text;
    this.societySign4 = societySign4;
    this.societySign4Score = societySign4Score;
    this.societySign4Text = societySign4Text;
    this.societySign5 = societySign5;
    this.societySign5Score = societySign5Score;
    this.societySign5Text = societySign5Text;
    this.societySign6 = societySign6;
    this.societySign6Score = societySign6Score;
    this.societySign6Text = societySign6Text;
    this.societySign7 = societySign7;
    this.societySign7Score = societySign7Score;
    this.societySign7Text = societySign7Text;
    this.societySignExplanation = societySignExplanation;
    this.societySignTip = societySignTip;
    this.societySigned0 = societySigned0;
    this.societySigned1 = societySigned1;
    this.societySigned2 = societySigned2;
    this.societySignedAction = societySignedAction;
    this.societySignedContainer = societySignedContainer;
    this.societySignedDes = societySignedDes;
    this.societyTask = societyTask;
    this.societyToolbarContainer = societyToolbarContainer;
    this.split = split;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tab = tab;
    this.title = title;
    this.userSociety = userSociety;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers get the typed root
   * without casting. It returns the stored field, so repeated calls give the same instance.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes a null parent to LayoutInflater. Without a parent, LayoutInflater cannot build
   * LayoutParams for the root, so the root element's layout_ attributes are not applied until some
   * container later adds the view with its own params.
   */
  @NonNull
  public static ActivitySocietyMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, parent may be null and is only used by LayoutInflater to create the root's
   * LayoutParams.
   */
  @NonNull
  public static ActivitySocietyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching is wanted. With false,
    // LayoutInflater returns the layout's own root instead of parent, and that root is what bind
    // needs for its cast and its lookups. parent still supplies the LayoutParams here.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_society_main, parent, false);
    // Attaching by hand after inflation gives the same result as letting the inflater attach,
    // while keeping a reference to the layout root. Example: with attachToParent true and a
    // LinearLayout parent, root is added as that parent's last child with params built from it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the layout root itself, not on parent, so the lookups only search this layout's
    // tree even after it has been added to a larger one.
    return bind(root);
  }

  /**
   * Resolves the required views in the order written below. When several ids are missing, only the
   * first one in that order is reported. Reordering the blocks changes which id appears in the
   * exception, but not whether bind succeeds.
   */
  @NonNull
  public static ActivitySocietyMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value survives a break. Each
    // step sets id before its lookup, so after a failed lookup id names exactly the view that was
    // not found.
    int id;
    // The labeled block gives every failure a single exit. A null lookup breaks out and skips the
    // constructor call, and control falls to the throw below. Success returns from inside the
    // block, so the code after the block runs only on failure.
    missingId: {
      // Ids here come from three classes: R.id, com.valvavia.sly.android.R.id and
      // android.R.id. A view renamed in the layout needs its lookup updated against the matching
      // class.
      id = R.id.appbar_layout;
      // ViewBindings.findChildViewById searches the views below rootView and returns null rather
      // than throwing when nothing matches, which is what these null checks rely on. Example: if
      // appbar_layout is absent, the break leaves id at R.id.appbar_layout and the exception
      // message names that entry.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapse_layout;
      // If the view exists under this id but is not a CollapsingToolbarLayout, the assignment
      // fails with a ClassCastException, not a null. The type checks therefore depend on the
      // layout using the class declared here.
      CollapsingToolbarLayout collapseLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseLayout == null) {
        break missingId;
      }

      // From here most ids come from the app package's own R class, while a few later lookups use
      // the imported R. A view that moves between those resource sets needs its lookup switched to
      // match.
      id = com.valvavia.sly.android.R.id.group_float;
      FloatingActionButton groupFloat = ViewBindings.findChildViewById(rootView, id);
      if (groupFloat == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.invite_member;
      ImageView inviteMember = ViewBindings.findChildViewById(rootView, id);
      if (inviteMember == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_announcement;
      View societyAnnouncement = ViewBindings.findChildViewById(rootView, id);
      // Starts as null and is set only when the included view exists. The else branch breaks out
      // in the null case, so the constructor never receives a null binding.
      AnnouncementViewBinding binding_societyAnnouncement = null;
      if (societyAnnouncement != null) {
        // Hands the found view to the nested binding, which resolves the included layout's
        // children under that view rather than under rootView.
        binding_societyAnnouncement = AnnouncementViewBinding.bind(societyAnnouncement);
      }
      else {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_announcement_space;
      // Only checked for presence, because any View subclass fits the declared type.
      View societyAnnouncementSpace = ViewBindings.findChildViewById(rootView, id);
      if (societyAnnouncementSpace == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_archive;
      DrawableText societyArchive = ViewBindings.findChildViewById(rootView, id);
      if (societyArchive == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_avatar;
      RoundedImageView societyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (societyAvatar == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_back;
      ImageView societyBack = ViewBindings.findChildViewById(rootView, id);
      if (societyBack == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_chat;
      DrawableText societyChat = ViewBindings.findChildViewById(rootView, id);
      if (societyChat == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_chat_unread;
      TextView societyChatUnread = ViewBindings.findChildViewById(rootView, id);
      if (societyChatUnread == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_game;
      DrawableText societyGame = ViewBindings.findChildViewById(rootView, id);
      if (societyGame == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_goods_new;
      ImageView societyGoodsNew = ViewBindings.findChildViewById(rootView, id);
      if (societyGoodsNew == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_helper;
      ImageView societyHelper = ViewBindings.findChildViewById(rootView, id);
      if (societyHelper == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_honor;
      DrawableText societyHonor = ViewBindings.findChildViewById(rootView, id);
      if (societyHonor == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_id;
      TextView societyId = ViewBindings.findChildViewById(rootView, id);
      if (societyId == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_main_header_bg;
      ImageView societyMainHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (societyMainHeaderBg == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_0;
      // The six manager slots are looked up one by one. A layout that drops any of them, even the
      // last, makes the whole bind fail rather than leaving that slot empty.
      CircleImageView societyManager0 = ViewBindings.findChildViewById(rootView, id);
      if (societyManager0 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_1;
      CircleImageView societyManager1 = ViewBindings.findChildViewById(rootView, id);
      if (societyManager1 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_2;
      CircleImageView societyManager2 = ViewBindings.findChildViewById(rootView, id);
      if (societyManager2 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_3;
      CircleImageView societyManager3 = ViewBindings.findChildViewById(rootView, id);
      if (societyManager3 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_4;
      CircleImageView societyManager4 = ViewBindings.findChildViewById(rootView, id);
      if (societyManager4 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_5;
      CircleImageView societyManager5 = ViewBindings.findChildViewById(rootView, id);
      if (societyManager5 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_manager_container;
      LinearLayoutCompat societyManagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (societyManagerContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_members;
      DrawableText societyMembers = ViewBindings.findChildViewById(rootView, id);
      if (societyMembers == null) {
        break missingId;
      }

      id = R.id.society_name;
      // Unlike its neighbour society_name_collapsed, this id comes from the imported R class, so
      // the two name views are resolved against different resource classes.
      TextView societyName = ViewBindings.findChildViewById(rootView, id);
      if (societyName == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_name_collapsed;
      TextView societyNameCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (societyNameCollapsed == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_post_sort;
      DrawableText societyPostSort = ViewBindings.findChildViewById(rootView, id);
      if (societyPostSort == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_rank;
      TextView societyRank = ViewBindings.findChildViewById(rootView, id);
      if (societyRank == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_rank_container;
      LinearLayoutCompat societyRankContainer = ViewBindings.findChildViewById(rootView, id);
      if (societyRankContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_setting;
      ImageView societySetting = ViewBindings.findChildViewById(rootView, id);
      if (societySetting == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_shop;
      DrawableText societyShop = ViewBindings.findChildViewById(rootView, id);
      if (societyShop == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign;
      TextView societySign = ViewBindings.findChildViewById(rootView, id);
      if (societySign == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign1;
      // The seven sign slots are each checked as a triple of container, score and text. Example: a
      // layout that has society_sign3 but lacks society_sign3_score stops at the score lookup, so
      // society_sign3_score is the name reported.
      FrameLayout societySign1 = ViewBindings.findChildViewById(rootView, id);
      if (societySign1 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign1_score;
      TextView societySign1Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign1Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign1_text;
      TextView societySign1Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign1Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign2;
      FrameLayout societySign2 = ViewBindings.findChildViewById(rootView, id);
      if (societySign2 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign2_score;
      TextView societySign2Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign2Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign2_text;
      TextView societySign2Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign2Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign3;
      FrameLayout societySign3 = ViewBindings.findChildViewById(rootView, id);
      if (societySign3 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign3_score;
      TextView societySign3Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign3Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign3_text;
      TextView societySign3Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign3Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign4;
      FrameLayout societySign4 = ViewBindings.findChildViewById(rootView, id);
      if (societySign4 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign4_score;
      TextView societySign4Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign4Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign4_text;
      TextView societySign4Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign4Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign5;
      FrameLayout societySign5 = ViewBindings.findChildViewById(rootView, id);
      if (societySign5 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign5_score;
      TextView societySign5Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign5Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign5_text;
      TextView societySign5Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign5Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign6;
      FrameLayout societySign6 = ViewBindings.findChildViewById(rootView, id);
      if (societySign6 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign6_score;
      TextView societySign6Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign6Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign6_text;
      TextView societySign6Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign6Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign7;
      FrameLayout societySign7 = ViewBindings.findChildViewById(rootView, id);
      if (societySign7 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign7_score;
      TextView societySign7Score = ViewBindings.findChildViewById(rootView, id);
      if (societySign7Score == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign7_text;
      TextView societySign7Text = ViewBindings.findChildViewById(rootView, id);
      if (societySign7Text == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign_explanation;
      ImageView societySignExplanation = ViewBindings.findChildViewById(rootView, id);
      if (societySignExplanation == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_sign_tip;
      TextView societySignTip = ViewBindings.findChildViewById(rootView, id);
      if (societySignTip == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_signed_0;
      // The three signed avatars are required just like the manager avatars. A missing
      // society_signed_1 stops bind even though society_signed_0 was found.
      CircleImageView societySigned0 = ViewBindings.findChildViewById(rootView, id);
      if (societySigned0 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_signed_1;
      CircleImageView societySigned1 = ViewBindings.findChildViewById(rootView, id);
      if (societySigned1 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_signed_2;
      CircleImageView societySigned2 = ViewBindings.findChildViewById(rootView, id);
      if (societySigned2 == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_signed_action;
      ImageView societySignedAction = ViewBindings.findChildViewById(rootView, id);
      if (societySignedAction == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_signed_container;
      LinearLayoutCompat societySignedContainer = ViewBindings.findChildViewById(rootView, id);
      if (societySignedContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_signed_des;
      TextView societySignedDes = ViewBindings.findChildViewById(rootView, id);
      if (societySignedDes == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_task;
      DrawableText societyTask = ViewBindings.findChildViewById(rootView, id);
      if (societyTask == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.society_toolbar_container;
      LinearLayout societyToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (societyToolbarContainer == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.split;
      // Only checked for presence, because it is stored as a plain View.
      View split = ViewBindings.findChildViewById(rootView, id);
      if (split == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // This id and the tab id come from the imported R class. The found views must be a
      // SmartRefreshLayout and this package's own TabLayout class, not any other class of the same
      // simple name.
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = android.R.id.title;
      // Uses the framework's android.R.id.title, so the layout must declare this view with the
      // platform id rather than an app-defined id named title.
      LinearLayoutCompat title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_society;
      View userSociety = ViewBindings.findChildViewById(rootView, id);
      SocietyNameplateBinding binding_userSociety = null;
      if (userSociety != null) {
        // Hands the found view to the nested binding's own bind, so the nameplate's children are
        // resolved beneath this view.
        binding_userSociety = SocietyNameplateBinding.bind(userSociety);
      }
      else {
        break missingId;
      }

      id = R.id.view_pager;
      // This is the last required lookup. Getting past it means every id above was found under
      // rootView.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments are passed by position, and many share a type, such as the TextViews and
      // CircleImageViews. Swapping two of them would still compile but would fill the wrong
      // fields, so the order must match the constructor's parameter list exactly.
      return new ActivitySocietyMainBinding((FrameLayout) rootView, appbarLayout, collapseLayout,
          groupFloat, inviteMember, ivRedDot, binding_societyAnnouncement,
          societyAnnouncementSpace, societyArchive, societyAvatar, societyBack, societyChat,
          societyChatUnread, societyGame, societyGoodsNew, societyHelper, societyHonor, societyId,
          societyMainHeaderBg, societyManager0, societyManager1, societyManager2, societyManager3,
          societyManager4, societyManager5, societyManagerContainer, societyMembers, societyName,
          societyNameCollapsed, societyPostSort, societyRank, societyRankContainer, societySetting,
          societyShop, societySign, societySign1, societySign1Score, societySign1Text,
          societySign2, societySign2Score, societySign2Text, societySign3, societySign3Score,
          societySign3Text, societySign4, societySign4Score, societySign4Text, societySign5,
          societySign5Score, societySign5Text, societySign6, societySign6Score, societySign6Text,
          societySign7, societySign7Score, societySign7Text, societySignExplanation, societySignTip,
          societySigned0, societySigned1, societySigned2, societySignedAction, societySignedContainer,
          societySignedDes, societyTask, societyToolbarContainer, split, swipeRefreshLayout, tab,
          title, binding_userSociety, viewPager);
    }
    // Reached only after a break, with id holding the failed lookup. getResourceName turns the
    // numeric id into its package:type/entry form so the message is readable, for example an entry
    // such as id/society_sign3_score.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind's @NonNull return holds. Callers get either a
    // binding with every field filled or an exception naming the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
