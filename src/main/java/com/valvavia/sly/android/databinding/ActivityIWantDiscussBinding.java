/*
 * Gives typed access to the views of the activity_i_want_discuss layout, whose root is a
 * LinearLayout. Callers get an instance from inflate, which builds the tree from that layout and
 * hands its root to bind, or call bind directly on a tree they already have. bind finds every
 * required child by id, wraps the font area in its own nested binding, and passes everything to
 * the constructor, which stores each in a public final field. getRoot then returns the top
 * LinearLayout. The layout name comes from com.valvavia.sly.android.R, while every view id comes
 * from the imported com.synenix.cloudgame.R.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.valvavia.sly.android.view.CenterCheckBox;
import com.valvavia.sly.android.view.ChatFacePanelView;
import com.valvavia.sly.android.view.RichEditor;
import com.valvavia.sly.android.view.widget.DrawableText;

/**
 * All 35 fields are final and set only in the constructor, so the references cannot be reassigned
 * after binding, though the views they point to stay mutable.
 */
public final class ActivityIWantDiscussBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind gets it by casting the view it was given, so the layout's root
   * must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final Button btnDraft;

  @NonNull
  public final Button btnInsertVk;

  @NonNull
  public final Button btnInsertVote;

  @NonNull
  public final CheckBox cbPostTop;

  @NonNull
  public final CenterCheckBox ccbInputFontCustom;

  @NonNull
  public final CenterCheckBox ccbInsertCard;

  @NonNull
  public final CenterCheckBox ccbInsertFace;

  @NonNull
  public final CenterCheckBox ccbInsertTopic;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final ChatFacePanelView facePanelView;

  @NonNull
  public final ImageView ivInputAt;

  @NonNull
  public final ImageView ivInputPicture;

  @NonNull
  public final ImageView ivTitleArrow;

  /**
   * Bound from the id ll_chooose_zone, which does not match this field name letter for letter, so
   * search the layout by the id as written.
   */
  @NonNull
  public final LinearLayout llChooseZone;

  /**
   * Not a view but a nested binding, built in bind by running LayoutPostFontCustomAreaBinding.bind
   * on the view found under ll_font_custom_area.
   */
  @NonNull
  public final LayoutPostFontCustomAreaBinding llFontCustomArea;

  @NonNull
  public final LinearLayout llInputCustom;

  @NonNull
  public final LinearLayout llPostTop;

  @NonNull
  public final RelativeLayout navLl;

  @NonNull
  public final RecyclerView recyclerViewTopic;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final RelativeLayout rlInsertArea;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvChooseCircle;

  @NonNull
  public final TextView tvChooseCircle2;

  @NonNull
  public final TextView tvChooseCircleSplit;

  @NonNull
  public final TextView tvCommentInputSum;

  @NonNull
  public final DrawableText tvInsertGame;

  @NonNull
  public final DrawableText tvInsertPost;

  @NonNull
  public final DrawableText tvInsertSociety;

  @NonNull
  public final DrawableText tvInsertZone;

  @NonNull
  public final TextView tvPostTypeV2;

  @NonNull
  public final TextView tvRichHint;

  /**
   * Does no checking of its own; bind is the path that takes each argument from the layout and
   * rejects nulls. Arguments are positional and many share a type, so two of the same type can be
   * swapped without a compile error.
   */
  public ActivityIWantDiscussBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
      @NonNull Button btnCommit, @NonNull Button btnDraft, @NonNull Button btnInsertVk,
      @NonNull Button btnInsertVote, @NonNull CheckBox cbPostTop,
      @NonNull CenterCheckBox ccbInputFontCustom, @NonNull CenterCheckBox ccbInsertCard,
      @NonNull CenterCheckBox ccbInsertFace, @NonNull CenterCheckBox ccbInsertTopic,
      @NonNull EditText editTitle, @NonNull ChatFacePanelView facePanelView,
      @NonNull ImageView ivInputAt, @NonNull ImageView ivInputPicture,
      @NonNull ImageView ivTitleArrow, @NonNull LinearLayout llChooseZone,
      @NonNull LayoutPostFontCustomAreaBinding llFontCustomArea,
      @NonNull LinearLayout llInputCustom, @NonNull LinearLayout llPostTop,
      @NonNull RelativeLayout navLl, @NonNull RecyclerView recyclerViewTopic,
      @NonNull RichEditor richEditor, @NonNull RelativeLayout rlInsertArea, @NonNull TextView tvChoose,
      @NonNull TextView tvChooseCircle, @NonNull TextView tvChooseCircle2,
      @NonNull TextView tvChooseCircleSplit, @NonNull TextView tvCommentInputSum,
      @NonNull DrawableText tvInsertGame, @NonNull DrawableText tvInsertPost,
      @NonNull DrawableText tvInsertSociety, @NonNull DrawableText tvInsertZone,
      @NonNull TextView tvPostTypeV2, @NonNull TextView tvRichHint) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.btnCommit = btnCommit;
    this.btnDraft = btnDraft;
    this.btnInsertVk = btnInsertVk;
    this.btnInsertVote = btnInsertVote;
    this.cbPostTop = cbPostTop;
    this.ccbInputFontCustom = ccbInputFontCustom;
    this.ccbInsertCard = ccbInsertCard;
    this.ccbInsertFace = ccbInsertFace;
    this.ccbInsertTopic = ccbInsertTopic;
    this.editTitle = editTitle;
    this.facePanelView = facePanelView;
    this.ivInputAt = ivInputAt;
    this.ivInputPicture = ivInputPicture;
    this.ivTitleArrow = ivTitleArrow;
    this.llChooseZone = llChooseZone;
    this.llFontCustomArea = llFontCustomArea;
    this.llInputCustom = llInputCustom;
    this.llPostTop = llPostTop;
    this.navLl = navLl;
    this.recyclerViewTopic = recyclerViewTopic;
    this.richEditor = richEditor;
    this.rlInsertArea = rlInsertArea;
    this.tvChoose = tvChoose;
    this.tvChooseCircle = tvChooseCircle;
    this.tvChooseCircle2 = tvChooseCircle2;
    this.tvChooseCircleSplit = tvChooseCircleSplit;
    this.tvCommentInputSum = tvCommentInputSum;
    this.tvInsertGame = tvInsertGame;
    this.tvInsertPost = tvInsertPost;
    this.tvInsertSociety = tvInsertSociety;
    this.tvInsertZone = tvInsertZone;
    this.tvPostTypeV2 = tvPostTypeV2;
    this.tvRichHint = tvRichHint;
  }

  /**
   * Meets ViewBinding with the narrower LinearLayout return type, so callers need no cast. It
   * returns the same instance that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout params from a parent, and nothing is
   * attached.
   */
  @NonNull
  public static ActivityIWantDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, addView is called on it.
   */
  @NonNull
  public static ActivityIWantDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which bind
    // needs for its LinearLayout cast. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.activity_i_want_discuss, parent, false);
    // Attaching by hand gives the same tree as inflating with attachToRoot true, but keeps root
    // pointing at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a LinearLayout and which holds every id below. It
   * never inflates, and it throws NullPointerException naming the first id, in the order listed,
   * that cannot be found.
   */
  @NonNull
  public static ActivityIWantDiscussBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a failed lookup breaks out of the block it still
    // names the missing view.
    int id;
    // Labeled block: success returns from inside it, and every break lands on the error path after
    // it, so that code runs only on failure.
    missingId: {
      id = R.id.back_img;
      // findChildViewById searches below rootView, not rootView itself, and returns null rather
      // than throwing when nothing matches.
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      // Example: if btn_draft is absent, backImg and btnCommit are found first, id now holds
      // R.id.btn_draft, the check breaks out, and the message is the prefix followed by the
      // resource name ending in id/btn_draft.
      id = R.id.btn_draft;
      Button btnDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnDraft == null) {
        break missingId;
      }

      id = R.id.btn_insert_vk;
      Button btnInsertVk = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertVk == null) {
        break missingId;
      }

      id = R.id.btn_insert_vote;
      Button btnInsertVote = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertVote == null) {
        break missingId;
      }

      id = R.id.cb_post_top;
      CheckBox cbPostTop = ViewBindings.findChildViewById(rootView, id);
      if (cbPostTop == null) {
        break missingId;
      }

      id = R.id.ccb_input_font_custom;
      CenterCheckBox ccbInputFontCustom = ViewBindings.findChildViewById(rootView, id);
      if (ccbInputFontCustom == null) {
        break missingId;
      }

      id = R.id.ccb_insert_card;
      CenterCheckBox ccbInsertCard = ViewBindings.findChildViewById(rootView, id);
      if (ccbInsertCard == null) {
        break missingId;
      }

      id = R.id.ccb_insert_face;
      CenterCheckBox ccbInsertFace = ViewBindings.findChildViewById(rootView, id);
      if (ccbInsertFace == null) {
        break missingId;
      }

      id = R.id.ccb_insert_topic;
      CenterCheckBox ccbInsertTopic = ViewBindings.findChildViewById(rootView, id);
      if (ccbInsertTopic == null) {
        break missingId;
      }

      id = R.id.edit_title;
      EditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.face_panel_view;
      ChatFacePanelView facePanelView = ViewBindings.findChildViewById(rootView, id);
      if (facePanelView == null) {
        break missingId;
      }

      id = R.id.iv_input_at;
      ImageView ivInputAt = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAt == null) {
        break missingId;
      }

      id = R.id.iv_input_picture;
      ImageView ivInputPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivInputPicture == null) {
        break missingId;
      }

      id = R.id.iv_title_arrow;
      ImageView ivTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleArrow == null) {
        break missingId;
      }

      id = R.id.ll_chooose_zone;
      LinearLayout llChooseZone = ViewBindings.findChildViewById(rootView, id);
      if (llChooseZone == null) {
        break missingId;
      }

      id = R.id.ll_font_custom_area;
      // Looked up as a plain View because its children are bound by the nested binding on the next
      // step.
      View llFontCustomArea = ViewBindings.findChildViewById(rootView, id);
      if (llFontCustomArea == null) {
        break missingId;
      }
      // Runs at once, so any failure from the nested bind escapes here before the lookups from
      // ll_input_custom onward run.
      LayoutPostFontCustomAreaBinding binding_llFontCustomArea = LayoutPostFontCustomAreaBinding.bind(llFontCustomArea);

      id = R.id.ll_input_custom;
      LinearLayout llInputCustom = ViewBindings.findChildViewById(rootView, id);
      if (llInputCustom == null) {
        break missingId;
      }

      id = R.id.ll_post_top;
      LinearLayout llPostTop = ViewBindings.findChildViewById(rootView, id);
      if (llPostTop == null) {
        break missingId;
      }

      id = R.id.nav_ll;
      RelativeLayout navLl = ViewBindings.findChildViewById(rootView, id);
      if (navLl == null) {
        break missingId;
      }

      id = R.id.recycler_view_topic;
      RecyclerView recyclerViewTopic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTopic == null) {
        break missingId;
      }

      // The id is rich_Editor with a capital E. Resource ids are case-sensitive, so the layout
      // must use that exact spelling.
      id = R.id.rich_Editor;
      RichEditor richEditor = ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      id = R.id.rl_insert_area;
      RelativeLayout rlInsertArea = ViewBindings.findChildViewById(rootView, id);
      if (rlInsertArea == null) {
        break missingId;
      }

      id = R.id.tv_choose;
      TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
        break missingId;
      }

      id = R.id.tv_choose_circle;
      TextView tvChooseCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCircle == null) {
        break missingId;
      }

      id = R.id.tv_choose_circle2;
      TextView tvChooseCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCircle2 == null) {
        break missingId;
      }

      id = R.id.tv_choose_circle_split;
      TextView tvChooseCircleSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCircleSplit == null) {
        break missingId;
      }

      id = R.id.tv_comment_input_sum;
      TextView tvCommentInputSum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentInputSum == null) {
        break missingId;
      }

      id = R.id.tv_insert_game;
      DrawableText tvInsertGame = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertGame == null) {
        break missingId;
      }

      id = R.id.tv_insert_post;
      DrawableText tvInsertPost = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertPost == null) {
        break missingId;
      }

      id = R.id.tv_insert_society;
      DrawableText tvInsertSociety = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertSociety == null) {
        break missingId;
      }

      id = R.id.tv_insert_zone;
      DrawableText tvInsertZone = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertZone == null) {
        break missingId;
      }

      id = R.id.tv_post_type_v2;
      TextView tvPostTypeV2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTypeV2 == null) {
        break missingId;
      }

      id = R.id.tv_rich_hint;
      TextView tvRichHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRichHint == null) {
        break missingId;
      }

      // Reached only when all 34 lookups succeed. The LinearLayout cast is the last check, and it
      // throws ClassCastException, not NullPointerException, when the root is another type.
      return new ActivityIWantDiscussBinding((LinearLayout) rootView, backImg, btnCommit,
          btnDraft, btnInsertVk, btnInsertVote, cbPostTop, ccbInputFontCustom, ccbInsertCard,
          ccbInsertFace, ccbInsertTopic, editTitle, facePanelView, ivInputAt, ivInputPicture,
          ivTitleArrow, llChooseZone, binding_llFontCustomArea, llInputCustom, llPostTop, navLl,
          recyclerViewTopic, richEditor, rlInsertArea, tvChoose, tvChooseCircle, tvChooseCircle2,
          tvChooseCircleSplit, tvCommentInputSum, tvInsertGame, tvInsertPost, tvInsertSociety,
          tvInsertZone, tvPostTypeV2, tvRichHint);
    }
    // getResourceName turns the failed int id into its full package:type/name string. It throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The type is NullPointerException even though nothing was dereferenced, so a caller catching
    // a specific type must catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
