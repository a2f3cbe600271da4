/*
 * Holds direct references to a fixed set of views from the activity_game_detail_v3 layout so
 * screen code can reach them without repeated lookups. The inflate overloads build the view tree
 * from that layout and pass its root to bind. bind finds each required child by id in a fixed
 * order, then hands all of them to the constructor, which only stores them in final fields. A
 * binding therefore never changes after it is built, and it points into the same tree it was
 * created from. If any required id is not found, bind stops at that id and throws with its
 * resource name instead of returning a partly filled binding.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synenix.cloudgame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.view.HorizontalRecyclerView;
import com.valvavia.sly.android.view.SlyVideoPlayer;
import com.valvavia.sly.android.view.widget.TabLayout;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding, so generic code needs only getRoot. Every other view is reached through
 * the public final fields, which are filled once in the constructor.
 */
public final class ActivityGameDetailV3Binding implements ViewBinding {
  /**
   * Top of the inflated tree: the same View object that bind received, cast to FrameLayout.
   * getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView backGameText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final ImageView collectImage;

  /**
   * All fields below are found by searching beneath rootContainer. When built by bind, none is
   * null, because bind breaks out and throws on the first null lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView emptyBackImage;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final FrameLayout scoreAreaLayout;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final LinearLayout commentHeaderLayout;

  @NonNull
  public final ImageView commentMoreImage;

  @NonNull
  public final LinearLayout commentViewLayout;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final Button exitGameButton;

  @NonNull
  public final LinearLayout introLayout;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final Button returnGameButton;

  /**
   * RoundedImageView from the imported library, so the game_img element in the layout must be that
   * class. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView gameImage;

  @NonNull
  public final ImageView gameHeadImage;

  @NonNull
  public final ImageView marketTitleImage;

  /**
   * Bound from the le_content id. The field name does not echo the id, so match fields to the
   * layout by the id in bind.
   */
  @NonNull
  public final FrameLayout leContainer;

  @NonNull
  public final TextView leCountText;

  @NonNull
  public final ImageView leExplanationImage;

  @NonNull
  public final ImageView leMoreImage;

  @NonNull
  public final LinearLayoutCompat leTitleLayout;

  @NonNull
  public final LinearLayoutCompat leWanLayout;

  @NonNull
  public final LinearLayout changelogLayout;

  @NonNull
  public final LinearLayout navLayout;

  @NonNull
  public final RecyclerView commentRecyclerView;

  /**
   * Declared as the project's HorizontalRecyclerView, not a plain RecyclerView. The layout must
   * use that class at recycler_view_detail for bind to succeed.
   */
  @NonNull
  public final HorizontalRecyclerView detailRecyclerView;

  @NonNull
  public final RecyclerView recommendRecyclerView;

  @NonNull
  public final RecyclerView tagRecyclerView;

  /**
   * A Banner from the imported banner library, looked up under the riv_market_ad id.
   */
  @NonNull
  public final Banner marketAdBanner;

  /**
   * A TextView even though its id starts with rl_, a prefix that other RelativeLayout fields here
   * also use. The field type follows the layout element, not the id prefix.
   */
  @NonNull
  public final TextView accountBindText;

  @NonNull
  public final TextView accountBindShortText;

  @NonNull
  public final RelativeLayout accountHelpLayout;

  @NonNull
  public final RelativeLayout accountHelpShortLayout;

  @NonNull
  public final RelativeLayout versionsLayout;

  @NonNull
  public final LinearLayout versionsAccountLayout;

  @NonNull
  public final RelativeLayout versionsShortLayout;

  /**
   * Like accountBindText, rl_maintain_game and rl_reserve_game below are TextViews, not layouts.
   */
  @NonNull
  public final TextView maintainGameText;

  @NonNull
  public final TextView reserveGameText;

  @NonNull
  public final RelativeLayout startGameLayout;

  @NonNull
  public final LinearLayout startGameAfterLayout;

  @NonNull
  public final TextView userGameTimeText;

  @NonNull
  public final LinearLayout userGameTimeLayout;

  @NonNull
  public final ImageView shareImage;

  /**
   * Looked up with an id constant from the com.king.zxing R class rather than the imported R.
   */
  @NonNull
  public final ImageView shortcutImage;

  @NonNull
  public final LinearLayout showTitleLayout;

  @NonNull
  public final FrameLayout slyContainer;

  /**
   * The project's own SlyVideoPlayer, found under sly_video_player from the
   * com.valvavia.sly.android R class.
   */
  @NonNull
  public final SlyVideoPlayer videoPlayer;

  @NonNull
  public final TextView sourceTextOne;

  @NonNull
  public final TextView sourceTextTwo;

  @NonNull
  public final LinearLayout sourceTextLayout;

  @NonNull
  public final TextView gameDescriptionText;

  /**
   * TabLayout is the project's widget from com.valvavia.sly.android.view.widget, not the Material
   * one. detailTabsTwo uses the same class.
   */
  @NonNull
  public final TabLayout detailTabs;

  @NonNull
  public final FrameLayout detailTabContainer;

  @NonNull
  public final FrameLayout detailTabContainerTwo;

  @NonNull
  public final TabLayout detailTabsTwo;

  @NonNull
  public final TextView titleDescText;

  @NonNull
  public final Button titleStartGameButton;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final TextView changelogDateText;

  @NonNull
  public final TextView gameDesText;

  /**
   * Bound from tv_game_name but typed LinearLayout. gameNameContentText and gameNameEnText are
   * separate lookups.
   */
  @NonNull
  public final LinearLayout gameNameLayout;

  @NonNull
  public final TextView gameNameContentText;

  @NonNull
  public final TextView gameNameEnText;

  @NonNull
  public final TextView gameSupportText;

  @NonNull
  public final ImageView gameVipImage;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView sortValueText;

  @NonNull
  public final TextView startGameText;

  @NonNull
  public final CircleImageView uploadImage;

  /**
   * A ViewPager2, the last view bind looks up.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public ActivityGameDetailV3Binding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView backGameText,
      @NonNull ImageView backImage, @NonNull FrameLayout background,
      @NonNull ImageView collectImage, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout detailLayout, @NonNull ImageView emptyBackImage,
      @NonNull FloatingActionButton fabButton, @NonNull FrameLayout scoreAreaLayout,
      @NonNull TextView commentCountText, @NonNull LinearLayout commentHeaderLayout,
      @NonNull ImageView commentMoreImage, @NonNull LinearLayout commentViewLayout,
      @NonNull FrameLayout emptyContainer, @NonNull Button exitGameButton,
      @NonNull LinearLayout introLayout, @NonNull LinearLayout recommendLayout,
      @NonNull Button returnGameButton, @NonNull RoundedImageView gameImage,
      @NonNull ImageView gameHeadImage, @NonNull ImageView marketTitleImage,
      @NonNull FrameLayout leContainer, @NonNull TextView leCountText,
      @NonNull ImageView leExplanationImage, @NonNull ImageView leMoreImage,
      @NonNull LinearLayoutCompat leTitleLayout, @NonNull LinearLayoutCompat leWanLayout,
      @NonNull LinearLayout changelogLayout, @NonNull LinearLayout navLayout,
      @NonNull RecyclerView commentRecyclerView, @NonNull HorizontalRecyclerView detailRecyclerView,
      @NonNull RecyclerView recommendRecyclerView, @NonNull RecyclerView tagRecyclerView,
      @NonNull Banner marketAdBanner, @NonNull TextView accountBindText,
      @NonNull TextView accountBindShortText, @NonNull RelativeLayout accountHelpLayout,
      @NonNull RelativeLayout accountHelpShortLayout, @NonNull RelativeLayout versionsLayout,
      @NonNull LinearLayout versionsAccountLayout, @NonNull RelativeLayout versionsShortLayout,
      @NonNull TextView maintainGameText, @NonNull TextView reserveGameText,
      @NonNull RelativeLayout startGameLayout, @NonNull LinearLayout startGameAfterLayout,
      @NonNull TextView userGameTimeText, @NonNull LinearLayout userGameTimeLayout,
      @NonNull ImageView shareImage, @NonNull ImageView shortcutImage,
      @NonNull LinearLayout showTitleLayout, @NonNull FrameLayout slyContainer,
      @NonNull SlyVideoPlayer videoPlayer, @NonNull TextView sourceTextOne,
      @NonNull TextView sourceTextTwo, @NonNull LinearLayout sourceTextLayout,
      @NonNull TextView gameDescriptionText, @NonNull TabLayout detailTabs,
      @NonNull FrameLayout detailTabContainer, @NonNull FrameLayout detailTabContainerTwo,
      @NonNull TabLayout detailTabsTwo, @NonNull TextView titleDescText,
      @NonNull Button titleStartGameButton, @NonNull TextView changelogText,
      @NonNull TextView changelogDateText, @NonNull TextView gameDesText,
      @NonNull LinearLayout gameNameLayout, @NonNull TextView gameNameContentText,
      @NonNull TextView gameNameEnText, @NonNull TextView gameSupportText,
      @NonNull ImageView gameVipImage, @NonNull TextView scoreText, @NonNull TextView sortValueText,
      @NonNull TextView startGameText, @NonNull CircleImageView uploadImage,
      @NonNull ViewPager2 viewPager) {
    // Only the root is renamed. Every other field takes its parameter's name unchanged.
    this.rootContainer = rootView;
    this.appBarLayout = appBarLayout;
    this.backGameText = backGameText;
    this.backImage = backImage;
    this.background = background;
    this.collectImage = collectImage;
    this.coordinatorLayout = coordinatorLayout;
    this.detailLayout = detailLayout;
    this.emptyBackImage = emptyBackImage;
    this.fabButton = fabButton;
    this.scoreAreaLayout = scoreAreaLayout;
    this.commentCountText = commentCountText;
    this.commentHeaderLayout = commentHeaderLayout;
    this.commentMoreImage = commentMoreImage;
    this.commentViewLayout = commentViewLayout;
    this.emptyContainer = emptyContainer;
    this.exitGameButton = exitGameButton;
    this.introLayout = introLayout;
    this.recommendLayout = recommendLayout;
    this.returnGameButton = returnGameButton;
    this.gameImage = gameImage;
    this.gameHeadImage = gameHeadImage;
    this.marketTitleImage = marketTitleImage;
    this.leContainer = leContainer;
    this.leCountText = leCountText;
    this.leExplanationImage = leExplanationImage;
    this.leMoreImage = leMoreImage;
    this.leTitleLayout = leTitleLayout;
    this.leWanLayout = leWanLayout;
    this.changelogLayout = changelogLayout;
    this.navLayout = navLayout;
    this.commentRecyclerView = commentRecyclerView;
    this.detailRecyclerView = detailRecyclerView;
    this.recommendRecyclerView = recommendRecyclerView;
    this.tagRecyclerView = tagRecyclerView;
    this.marketAdBanner = marketAdBanner;
    this.accountBindText = accountBindText;
    this.accountBindShortText = accountBindShortText;
    this.accountHelpLayout = accountHelpLayout;
    this.accountHelpShortLayout = accountHelpShortLayout;
    this.versionsLayout = versionsLayout;
    this.versionsAccountLayout = versionsAccountLayout;
    this.versionsShortLayout = versionsShortLayout;
    this.maintainGameText = maintainGameText;
    this.reserveGameText = reserveGameText;
    this.startGameLayout = startGameLayout;
    this.startGameAfterLayout = startGameAfterLayout;
    this.userGameTimeText = userGameTimeText;
    this.userGameTimeLayout = userGameTimeLayout;
    this.shareImage = shareImage;
    this.shortcutImage = shortcutImage;
    this.showTitleLayout = showTitleLayout;
    this.slyContainer = slyContainer;
    this.videoPlayer = videoPlayer;
    this.sourceTextOne = sourceTextOne;
    this.sourceTextTwo = sourceTextTwo;
    this.sourceTextLayout = sourceTextLayout;
    this.gameDescriptionText = gameDescriptionText;
    this.detailTabs = detailTabs;
    this.detailTabContainer = detailTabContainer;
    this.detailTabContainerTwo = detailTabContainerTwo;
    this.detailTabsTwo = detailTabsTwo;
    this.titleDescText = titleDescText;
    this.titleStartGameButton = titleStartGameButton;
    this.changelogText = changelogText;
    this.changelogDateText = changelogDateText;
    this.gameDesText = gameDesText;
    this.gameNameLayout = gameNameLayout;
    this.gameNameContentText = gameNameContentText;
    this.gameNameEnText = gameNameEnText;
    this.gameSupportText = gameSupportText;
    this.gameVipImage = gameVipImage;
    this.scoreText = scoreText;
    this.sortValueText = sortValueText;
    this.startGameText = startGameText;
    this.uploadImage = uploadImage;
    this.viewPager = viewPager;
  }

  /**
   * Returns the stored root with no lookup. Re-parenting or removing it moves the whole tree that
   * every field points into.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootContainer;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the inflater cannot build
   * LayoutParams from the layout's root-level width and height attributes, so those are not
   * applied until the root is added to a parent.
   */
  @NonNull
  public static ActivityGameDetailV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, addView is
   * called on null and throws NullPointerException.
   */
  @NonNull
  public static ActivityGameDetailV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false even when attaching is requested. Passing parent still lets the
    // inflater create LayoutParams of the parent's kind for root. Not attaching keeps the return
    // value the layout's own top view: inflating with attach set would return parent instead, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_game_detail_v3, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind throws, root stays added to parent even though
      // no binding is returned.
      parent.addView(root);
    }
    // bind searches only beneath root, so other children already in parent can never satisfy one
    // of the lookups.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, for example one taken from an activity after its layout is
   * set. rootView must be a FrameLayout, because the constructor call casts it.
   */
  @NonNull
  public static ActivityGameDetailV3Binding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. When a lookup returns null and control breaks out,
    // it still names the view that was missing.
    int id;
    // Labeled block: break missingId skips the return and falls through to the throw below. The
    // String variable of the same name after the block does not clash, since Java keeps label
    // names apart from variable names.
    missingId: {
      // Lookups run in this fixed order and only the first missing id is reported. A layout
      // lacking both back_img and share_img reports back_img, and share_img only after back_img is
      // restored.
      id = R.id.appbar_layout;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. Its generic result is cast to the variable's type on assignment, so a view of another
      // class throws ClassCastException here instead of reaching the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_game_tv;
      TextView backGameText = ViewBindings.findChildViewById(rootView, id);
      if (backGameText == null) {
        break missingId;
      }

      id = R.id.back_img;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      // The id named background is a FrameLayout here, checked the same way as every other lookup.
      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.collect_img;
      ImageView collectImage = ViewBindings.findChildViewById(rootView, id);
      if (collectImage == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.detail_ll;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.empty_back_img;
      ImageView emptyBackImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyBackImage == null) {
        break missingId;
      }

      id = R.id.fab_btn;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.fl_score_area;
      FrameLayout scoreAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreAreaLayout == null) {
        break missingId;
      }

      id = R.id.game_detail_comment_count;
      TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = R.id.game_detail_comment_header;
      LinearLayout commentHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentHeaderLayout == null) {
        break missingId;
      }

      // This id, and those for game_detail_intro, game_detail_recommend and sly_video_player, come
      // from the com.valvavia.sly.android R class, while most come from the imported R. Each
      // lookup uses the int the named class holds, so the layout's view must carry that exact
      // value.
      id = com.valvavia.sly.android.R.id.game_detail_comment_more;
      ImageView commentMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (commentMoreImage == null) {
        break missingId;
      }

      id = R.id.game_detail_comment_view;
      LinearLayout commentViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentViewLayout == null) {
        break missingId;
      }

      id = R.id.game_detail_empty;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.game_detail_exit_game;
      Button exitGameButton = ViewBindings.findChildViewById(rootView, id);
      if (exitGameButton == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.game_detail_intro;
      LinearLayout introLayout = ViewBindings.findChildViewById(rootView, id);
      if (introLayout == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.game_detail_recommend;
      LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.game_detail_return_game;
      Button returnGameButton = ViewBindings.findChildViewById(rootView, id);
      if (returnGameButton == null) {
        break missingId;
      }

      id = R.id.game_img;
      RoundedImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.iv_game_head;
      ImageView gameHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (gameHeadImage == null) {
        break missingId;
      }

      id = R.id.iv_market_title;
      ImageView marketTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (marketTitleImage == null) {
        break missingId;
      }

      // le_content feeds leContainer; the variable names in this block do not always follow the
      // ids.
      id = R.id.le_content;
      FrameLayout leContainer = ViewBindings.findChildViewById(rootView, id);
      if (leContainer == null) {
        break missingId;
      }

      id = R.id.le_count;
      TextView leCountText = ViewBindings.findChildViewById(rootView, id);
      if (leCountText == null) {
        break missingId;
      }

      id = R.id.le_explanation;
      ImageView leExplanationImage = ViewBindings.findChildViewById(rootView, id);
      if (leExplanationImage == null) {
        break missingId;
      }

      id = R.id.le_more;
      ImageView leMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (leMoreImage == null) {
        break missingId;
      }

      // le_title and le_wan are LinearLayoutCompat from appcompat, not plain LinearLayout. The
      // layout must declare that class for the cast to hold.
      id = R.id.le_title;
      LinearLayoutCompat leTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (leTitleLayout == null) {
        break missingId;
      }

      id = R.id.le_wan;
      LinearLayoutCompat leWanLayout = ViewBindings.findChildViewById(rootView, id);
      if (leWanLayout == null) {
        break missingId;
      }

      id = R.id.ll_changelog;
      LinearLayout changelogLayout = ViewBindings.findChildViewById(rootView, id);
      if (changelogLayout == null) {
        break missingId;
      }

      id = R.id.nav_ll;
      LinearLayout navLayout = ViewBindings.findChildViewById(rootView, id);
      if (navLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_comment;
      RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_detail;
      // Typed HorizontalRecyclerView. A plain RecyclerView at this id would pass the search but
      // fail the cast on assignment.
      HorizontalRecyclerView detailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (detailRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_recommend;
      RecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_tag;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // The riv_ prefix does not decide the type; the assigned Banner type does.
      id = R.id.riv_market_ad;
      Banner marketAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (marketAdBanner == null) {
        break missingId;
      }

      // rl_game_account_bind and rl_game_account_bind_short are both TextViews despite the rl_
      // prefix.
      id = R.id.rl_game_account_bind;
      TextView accountBindText = ViewBindings.findChildViewById(rootView, id);
      if (accountBindText == null) {
        break missingId;
      }

      id = R.id.rl_game_account_bind_short;
      TextView accountBindShortText = ViewBindings.findChildViewById(rootView, id);
      if (accountBindShortText == null) {
        break missingId;
      }

      id = R.id.rl_game_account_help;
      RelativeLayout accountHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountHelpLayout == null) {
        break missingId;
      }

      id = R.id.rl_game_account_help_short;
      RelativeLayout accountHelpShortLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountHelpShortLayout == null) {
        break missingId;
      }

      id = R.id.rl_game_versions;
      RelativeLayout versionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionsLayout == null) {
        break missingId;
      }

      // rl_game_versions_account is a LinearLayout, unlike the RelativeLayouts on either side of
      // it.
      id = R.id.rl_game_versions_account;
      LinearLayout versionsAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionsAccountLayout == null) {
        break missingId;
      }

      id = R.id.rl_game_versions_short;
      RelativeLayout versionsShortLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionsShortLayout == null) {
        break missingId;
      }

      id = R.id.rl_maintain_game;
      TextView maintainGameText = ViewBindings.findChildViewById(rootView, id);
      if (maintainGameText == null) {
        break missingId;
      }

      id = R.id.rl_reserve_game;
      TextView reserveGameText = ViewBindings.findChildViewById(rootView, id);
      if (reserveGameText == null) {
        break missingId;
      }

      id = R.id.rl_start_game;
      RelativeLayout startGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (startGameLayout == null) {
        break missingId;
      }

      id = R.id.rl_start_game_after;
      LinearLayout startGameAfterLayout = ViewBindings.findChildViewById(rootView, id);
      if (startGameAfterLayout == null) {
        break missingId;
      }

      id = R.id.rl_user_game_time_text;
      TextView userGameTimeText = ViewBindings.findChildViewById(rootView, id);
      if (userGameTimeText == null) {
        break missingId;
      }

      id = R.id.rl_user_game_time_view;
      LinearLayout userGameTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (userGameTimeLayout == null) {
        break missingId;
      }

      id = R.id.share_img;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      // The shortcut id constant is read from the com.king.zxing R class. The lookup succeeds only
      // if an ImageView under rootView carries that same int.
      id = com.king.zxing.R.id.shortcut;
      ImageView shortcutImage = ViewBindings.findChildViewById(rootView, id);
      if (shortcutImage == null) {
        break missingId;
      }

      id = R.id.show_title_ll;
      LinearLayout showTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (showTitleLayout == null) {
        break missingId;
      }

      id = R.id.sly_container;
      FrameLayout slyContainer = ViewBindings.findChildViewById(rootView, id);
      if (slyContainer == null) {
        break missingId;
      }

      // sly_video_player is cast to the project's SlyVideoPlayer, so the layout must use that
      // class at this id.
      id = com.valvavia.sly.android.R.id.sly_video_player;
      SlyVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.source_tv_one;
      TextView sourceTextOne = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextOne == null) {
        break missingId;
      }

      id = R.id.source_tv_two;
      TextView sourceTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextTwo == null) {
        break missingId;
      }

      id = R.id.source_tv_view;
      LinearLayout sourceTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextLayout == null) {
        break missingId;
      }

      id = R.id.st_game_description;
      TextView gameDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (gameDescriptionText == null) {
        break missingId;
      }

      // tab_detail and tab_detail_two each need the project's TabLayout class, and their
      // containers are separate FrameLayout lookups that follow.
      id = R.id.tab_detail;
      TabLayout detailTabs = ViewBindings.findChildViewById(rootView, id);
      if (detailTabs == null) {
        break missingId;
      }

      id = R.id.tab_detail_container;
      FrameLayout detailTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailTabContainer == null) {
        break missingId;
      }

      id = R.id.tab_detail_container_two;
      FrameLayout detailTabContainerTwo = ViewBindings.findChildViewById(rootView, id);
      if (detailTabContainerTwo == null) {
        break missingId;
      }

      id = R.id.tab_detail_two;
      TabLayout detailTabsTwo = ViewBindings.findChildViewById(rootView, id);
      if (detailTabsTwo == null) {
        break missingId;
      }

      id = R.id.title_des;
      TextView titleDescText = ViewBindings.findChildViewById(rootView, id);
      if (titleDescText == null) {
        break missingId;
      }

      id = R.id.title_start_game;
      Button titleStartGameButton = ViewBindings.findChildViewById(rootView, id);
      if (titleStartGameButton == null) {
        break missingId;
      }

      id = R.id.tv_changelog;
      TextView changelogText = ViewBindings.findChildViewById(rootView, id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.tv_changelog_date;
      TextView changelogDateText = ViewBindings.findChildViewById(rootView, id);
      if (changelogDateText == null) {
        break missingId;
      }

      id = R.id.tv_game_des;
      TextView gameDesText = ViewBindings.findChildViewById(rootView, id);
      if (gameDesText == null) {
        break missingId;
      }

      // tv_game_name is typed LinearLayout, so a TextView at this id would throw
      // ClassCastException on assignment.
      id = R.id.tv_game_name;
      LinearLayout gameNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_game_name_content;
      TextView gameNameContentText = ViewBindings.findChildViewById(rootView, id);
      if (gameNameContentText == null) {
        break missingId;
      }

      id = R.id.tv_game_name_en;
      TextView gameNameEnText = ViewBindings.findChildViewById(rootView, id);
      if (gameNameEnText == null) {
        break missingId;
      }

      id = R.id.tv_game_support;
      TextView gameSupportText = ViewBindings.findChildViewById(rootView, id);
      if (gameSupportText == null) {
        break missingId;
      }

      id = R.id.tv_game_vip_image;
      ImageView gameVipImage = ViewBindings.findChildViewById(rootView, id);
      if (gameVipImage == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.tv_sort_value;
      TextView sortValueText = ViewBindings.findChildViewById(rootView, id);
      if (sortValueText == null) {
        break missingId;
      }

      id = R.id.tv_start_game;
      TextView startGameText = ViewBindings.findChildViewById(rootView, id);
      if (startGameText == null) {
        break missingId;
      }

      id = R.id.upload_img;
      CircleImageView uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      // Last lookup; getting past it means every id above was found and non-null.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. rootView is cast to
      // FrameLayout only here, after all lookups, so a root of another class fails with
      // ClassCastException only once every child was found.
      return new ActivityGameDetailV3Binding((FrameLayout) rootView, appBarLayout, backGameText,
          backImage, background, collectImage, coordinatorLayout, detailLayout, emptyBackImage,
          fabButton, scoreAreaLayout, commentCountText, commentHeaderLayout, commentMoreImage,
          commentViewLayout, emptyContainer, exitGameButton, introLayout, recommendLayout,
          returnGameButton, gameImage, gameHeadImage, marketTitleImage, leContainer, leCountText,
          leExplanationImage, leMoreImage, leTitleLayout, leWanLayout, changelogLayout, navLayout,
          commentRecyclerView, detailRecyclerView, recommendRecyclerView, tagRecyclerView,
          marketAdBanner, accountBindText, accountBindShortText, accountHelpLayout,
          accountHelpShortLayout, versionsLayout, versionsAccountLayout, versionsShortLayout,
          maintainGameText, reserveGameText, startGameLayout, startGameAfterLayout,
          userGameTimeText, userGameTimeLayout, shareImage, shortcutImage, showTitleLayout,
          slyContainer, videoPlayer, sourceTextOne, sourceTextTwo, sourceTextLayout,
          gameDescriptionText, detailTabs, detailTabContainer, detailTabContainerTwo, detailTabsTwo,
          titleDescText, titleStartGameButton, changelogText, changelogDateText, gameDesText,
          gameNameLayout, gameNameContentText, gameNameEnText, gameSupportText, gameVipImage,
          scoreText, sortValueText, startGameText, uploadImage, viewPager);
    }
    // getResourceName turns the stored id into its full package:type/entry name. It throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind and both inflate overloads never hand out a
    // binding with a missing view. A missing back_img, for example, gives a message ending in
    // id/back_img.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
