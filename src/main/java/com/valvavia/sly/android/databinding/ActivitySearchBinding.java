/*
 * Gives typed access to the activity_search layout: a root LinearLayout, twenty plain views, and
 * two nested bindings for included sub-layouts. inflate builds the view tree, optionally attaches
 * it to a parent, and passes it to bind. bind resolves each required id in a fixed order, wrapping
 * the two included roots in their own binding classes as it goes. It returns a binding only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the first id that was
 * not found.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.tagview.TagView;

/**
 * Binds the views of the activity_search layout that the code reads.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The outermost view of the layout, also returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  /**
   * A binding for the included sub-layout found under id game_apply_search, not a view itself;
   * reach its views through its own fields.
   */
  @NonNull
  public final ActivitySearchGameApplySearchBinding gameApplySearch;

  @NonNull
  public final LinearLayout llSearchPreview;

  @NonNull
  public final LinearLayout llSearchDefault;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TextView tvClearHistory;

  @NonNull
  public final TagView tagHistory;

  @NonNull
  public final LinearLayout llHotWords;

  @NonNull
  public final TagView tagHot;

  @NonNull
  public final LinearLayout llRecommend1;

  @NonNull
  public final TextView tvRecommendTitle1;

  @NonNull
  public final RecyclerView rvRecommend1;

  @NonNull
  public final LinearLayout llRecommend2;

  @NonNull
  public final TextView tvRecommendTitle2;

  @NonNull
  public final RecyclerView rvRecommend2;

  @NonNull
  public final RecyclerView rvGame;

  /**
   * The binding for the sub-layout found under id game_apply, built the same way as
   * gameApplySearch.
   */
  @NonNull
  public final ActivitySearchGameApplyBinding gameApply;

  @NonNull
  public final LinearLayout llSearchResult;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Assigns all twenty-three references without checks; bind is what ensures none is null.
   */
  public ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBack,
      @NonNull EditText etSearch, @NonNull ImageView ivClear,
      @NonNull ActivitySearchGameApplySearchBinding gameApplySearch,
      @NonNull LinearLayout llSearchPreview, @NonNull LinearLayout llSearchDefault,
      @NonNull LinearLayout llHistory, @NonNull TextView tvClearHistory,
      @NonNull TagView tagHistory, @NonNull LinearLayout llHotWords, @NonNull TagView tagHot,
      @NonNull LinearLayout llRecommend1, @NonNull TextView tvRecommendTitle1,
      @NonNull RecyclerView rvRecommend1, @NonNull LinearLayout llRecommend2,
      @NonNull TextView tvRecommendTitle2, @NonNull RecyclerView rvRecommend2,
      @NonNull RecyclerView rvGame, @NonNull ActivitySearchGameApplyBinding gameApply,
      @NonNull LinearLayout llSearchResult, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.gameApplySearch = gameApplySearch;
    this.llSearchPreview = llSearchPreview;
    this.llSearchDefault = llSearchDefault;
    this.llHistory = llHistory;
    this.tvClearHistory = tvClearHistory;
    this.tagHistory = tagHistory;
    this.llHotWords = llHotWords;
    this.tagHot = tagHot;
    this.llRecommend1 = llRecommend1;
    this.tvRecommendTitle1 = tvRecommendTitle1;
    this.rvRecommend1 = rvRecommend1;
    this.llRecommend2 = llRecommend2;
    this.tvRecommendTitle2 = tvRecommendTitle2;
    this.rvRecommend2 = rvRecommend2;
    this.rvGame = rvGame;
    this.gameApply = gameApply;
    this.llSearchResult = llSearchResult;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters, and attaching is done in the next step. Parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names the missing view.
    int id;
    // Lookups run in a fixed order and the first null leaves the block, so later views are never
    // searched. Example: if tv_back, et_search and iv_clear are found but game_apply_search is
    // not, id equals R.id.game_apply_search and the error names it.
    missingId: {
      id = R.id.tv_back;
      // findChildViewById searches rootView's children and their descendants for the id and
      // returns null when nothing matches.
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.game_apply_search;
      // Fetched as a plain View because the field stores a binding built from it, not the view.
      View gameApplySearch = ViewBindings.findChildViewById(rootView, id);
      if (gameApplySearch == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, and any exception it throws is not
      // caught here. If a later id then turns out to be missing, this nested binding is dropped
      // along with everything else.
      ActivitySearchGameApplySearchBinding binding_gameApplySearch = ActivitySearchGameApplySearchBinding.bind(gameApplySearch);

      id = R.id.ll_search_preview;
      LinearLayout llSearchPreview = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPreview == null) {
        break missingId;
      }

      id = R.id.ll_search_default;
      LinearLayout llSearchDefault = ViewBindings.findChildViewById(rootView, id);
      if (llSearchDefault == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.tv_clear_history;
      TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearHistory == null) {
        break missingId;
      }

      id = R.id.tag_history;
      TagView tagHistory = ViewBindings.findChildViewById(rootView, id);
      if (tagHistory == null) {
        break missingId;
      }

      id = R.id.ll_hot_words;
      LinearLayout llHotWords = ViewBindings.findChildViewById(rootView, id);
      if (llHotWords == null) {
        break missingId;
      }

      id = R.id.tag_hot;
      TagView tagHot = ViewBindings.findChildViewById(rootView, id);
      if (tagHot == null) {
        break missingId;
      }

      id = R.id.ll_recommend1;
      LinearLayout llRecommend1 = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend1 == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title1;
      TextView tvRecommendTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle1 == null) {
        break missingId;
      }

      id = R.id.rv_recommend1;
      RecyclerView rvRecommend1 = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend1 == null) {
        break missingId;
      }

      id = R.id.ll_recommend2;
      LinearLayout llRecommend2 = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend2 == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title2;
      TextView tvRecommendTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle2 == null) {
        break missingId;
      }

      id = R.id.rv_recommend2;
      RecyclerView rvRecommend2 = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend2 == null) {
        break missingId;
      }

      id = R.id.rv_game;
      RecyclerView rvGame = ViewBindings.findChildViewById(rootView, id);
      if (rvGame == null) {
        break missingId;
      }

      id = R.id.game_apply;
      View gameApply = ViewBindings.findChildViewById(rootView, id);
      if (gameApply == null) {
        break missingId;
      }
      // Like the gameApplySearch step, this wraps the included view in its own binding before
      // continuing; exceptions from that call pass straight out of this method.
      ActivitySearchGameApplyBinding binding_gameApply = ActivitySearchGameApplyBinding.bind(gameApply);

      id = R.id.ll_search_result;
      LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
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

      // Reached only when all twenty-two lookups succeed, nested ones included. rootView must be a
      // LinearLayout, or the cast throws ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, tvBack, etSearch, ivClear,
          binding_gameApplySearch, llSearchPreview, llSearchDefault, llHistory, tvClearHistory,
          tagHistory, llHotWords, tagHot, llRecommend1, tvRecommendTitle1, rvRecommend1,
          llRecommend2, tvRecommendTitle2, rvRecommend2, rvGame, binding_gameApply, llSearchResult,
          tabLayout, viewPager);
    }
    // Turns the numeric id left by the failed step into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
