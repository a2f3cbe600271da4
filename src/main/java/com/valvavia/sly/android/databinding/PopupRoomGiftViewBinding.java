/*
 * Binds the gift popup layout popup_room_gift_view to twenty-three typed child views under a
 * FrameLayout root. It follows the same inflate-then-bind path as PopupRoomGiftHsViewBinding and
 * binds the same views, plus fan_fl, fan_tv and info_img. bind looks up each id in a fixed order
 * and builds the binding only when all are found; otherwise it throws a NullPointerException
 * naming the first missing one. All ids but tab_layout, and the layout itself, come from
 * com.valvavia.sly.android.R.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.GiftNumView;
import com.valvavia.sly.android.view.widget.TabLayout;

public final class PopupRoomGiftViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * FrameLayout to fill this field.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView aybMoneyTv;

  @NonNull
  public final LinearLayout aybRechargeLl;

  @NonNull
  public final TextView aybRechargeTv;

  /**
   * 连击
   */
  @NonNull
  public final FrameLayout doubleHitFl;

  /**
   * Declared as LottieAnimationView, so the layout's double_hit_img must be that class, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView doubleHitImg;

  /**
   * Must be the project's GiftNumView in the layout, for the same reason as doubleHitImg.
   */
  @NonNull
  public final GiftNumView doubleHitNumImg;

  /**
   * 粉丝
   */
  @NonNull
  public final FrameLayout fanFl;

  /**
   * Bound on its own lookup, apart from fanFl; bind checks fan_fl first, so a layout lacking both
   * reports fan_fl.
   */
  @NonNull
  public final TextView fanTv;

  /**
   * 礼物
   */
  @NonNull
  public final LinearLayout giftLl;

  /**
   * 礼物数量
   */
  @NonNull
  public final TextView giftNumTv;

  /**
   * 列表
   */
  @NonNull
  public final ViewPager2 giftPager;

  @NonNull
  public final ImageView giftSelectedArrow;

  @NonNull
  public final LinearLayout giftSelectedLl;

  /**
   * 赠送
   */
  @NonNull
  public final LinearLayout giftSendFl;

  @NonNull
  public final ImageView giftSendPeopleImg;

  /**
   * Together with fanFl and fanTv, this view exists only in this binding and not in
   * PopupRoomGiftHsViewBinding.
   */
  @NonNull
  public final ImageView infoImg;

  @NonNull
  public final RecyclerView mikeRecyclerView;

  @NonNull
  public final LinearLayout selectGiftNum;

  @NonNull
  public final TextView sendTv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView ydMoneyTv;

  @NonNull
  public final LinearLayout ydRechargeLl;

  @NonNull
  public final TextView ydRechargeTv;

  /**
   * Parameter order must match the single call in bind. Runs of same-typed parameters, such as the
   * three ImageView and several LinearLayout ones, would still compile if swapped but would fill
   * the wrong fields.
   */
  public PopupRoomGiftViewBinding(@NonNull FrameLayout rootView, @NonNull TextView aybMoneyTv,
      @NonNull LinearLayout aybRechargeLl, @NonNull TextView aybRechargeTv,
      @NonNull FrameLayout doubleHitFl, @NonNull LottieAnimationView doubleHitImg,
      @NonNull GiftNumView doubleHitNumImg, @NonNull FrameLayout fanFl, @NonNull TextView fanTv,
      @NonNull LinearLayout giftLl, @NonNull TextView giftNumTv, @NonNull ViewPager2 giftPager,
      @NonNull ImageView giftSelectedArrow, @NonNull LinearLayout giftSelectedLl,
      @NonNull LinearLayout giftSendFl, @NonNull ImageView giftSendPeopleImg,
      @NonNull ImageView infoImg, @NonNull RecyclerView mikeRecyclerView,
      @NonNull LinearLayout selectGiftNum, @NonNull TextView sendTv, @NonNull TabLayout tabLayout,
      @NonNull TextView ydMoneyTv, @NonNull LinearLayout ydRechargeLl,
      @NonNull TextView ydRechargeTv) {
    this.rootView = rootView;
    this.aybMoneyTv = aybMoneyTv;
    this.aybRechargeLl = aybRechargeLl;
    this.aybRechargeTv = aybRechargeTv;
    this.doubleHitFl = doubleHitFl;
    this.doubleHitImg = doubleHitImg;
    this.doubleHitNumImg = doubleHitNumImg;
    this.fanFl = fanFl;
    this.fanTv = fanTv;
    this.giftLl = giftLl;
    this.giftNumTv = giftNumTv;
    this.giftPager = giftPager;
    this.giftSelectedArrow = giftSelectedArrow;
    this.giftSelectedLl = giftSelectedLl;
    this.giftSendFl = giftSendFl;
    this.giftSendPeopleImg = giftSendPeopleImg;
    this.infoImg = infoImg;
    this.mikeRecyclerView = mikeRecyclerView;
    this.selectGiftNum = selectGiftNum;
    this.sendTv = sendTv;
    this.tabLayout = tabLayout;
    this.ydMoneyTv = ydMoneyTv;
    this.ydRechargeLl = ydRechargeLl;
    this.ydRechargeTv = ydRechargeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to the constructor, the top view of the inflated layout.
    return rootView;
  }

  @NonNull
  public static PopupRoomGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is left detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRoomGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent serves only for layout params here; attach stays false so the inflater returns the
    // layout root that bind expects, not parent.
    View root = inflater.inflate(R.layout.popup_room_gift_view, parent, false);
    // A true flag with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRoomGiftViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out to the throw, so construction happens only when all
    // twenty-three views exist. The fixed order decides which id is named when several are
    // missing.
    missingId: {
      id = R.id.ayb_money_tv;
      TextView aybMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (aybMoneyTv == null) {
        break missingId;
      }

      id = R.id.ayb_recharge_ll;
      LinearLayout aybRechargeLl = ViewBindings.findChildViewById(rootView, id);
      if (aybRechargeLl == null) {
        break missingId;
      }

      id = R.id.ayb_recharge_tv;
      TextView aybRechargeTv = ViewBindings.findChildViewById(rootView, id);
      if (aybRechargeTv == null) {
        break missingId;
      }

      id = R.id.double_hit_fl;
      FrameLayout doubleHitFl = ViewBindings.findChildViewById(rootView, id);
      if (doubleHitFl == null) {
        break missingId;
      }

      id = R.id.double_hit_img;
      LottieAnimationView doubleHitImg = ViewBindings.findChildViewById(rootView, id);
      if (doubleHitImg == null) {
        break missingId;
      }

      id = R.id.double_hit_num_img;
      GiftNumView doubleHitNumImg = ViewBindings.findChildViewById(rootView, id);
      if (doubleHitNumImg == null) {
        break missingId;
      }

      // fan_fl and fan_tv are checked between double_hit_num_img and gift_ll, so a layout without
      // them fails here with fan_fl named.
      id = R.id.fan_fl;
      FrameLayout fanFl = ViewBindings.findChildViewById(rootView, id);
      if (fanFl == null) {
        break missingId;
      }

      id = R.id.fan_tv;
      TextView fanTv = ViewBindings.findChildViewById(rootView, id);
      if (fanTv == null) {
        break missingId;
      }

      id = R.id.gift_ll;
      LinearLayout giftLl = ViewBindings.findChildViewById(rootView, id);
      if (giftLl == null) {
        break missingId;
      }

      id = R.id.gift_num_tv;
      TextView giftNumTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNumTv == null) {
        break missingId;
      }

      id = R.id.gift_pager;
      ViewPager2 giftPager = ViewBindings.findChildViewById(rootView, id);
      if (giftPager == null) {
        break missingId;
      }

      id = R.id.gift_selected_arrow;
      ImageView giftSelectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (giftSelectedArrow == null) {
        break missingId;
      }

      id = R.id.gift_selected_ll;
      LinearLayout giftSelectedLl = ViewBindings.findChildViewById(rootView, id);
      if (giftSelectedLl == null) {
        break missingId;
      }

      id = R.id.gift_send_fl;
      LinearLayout giftSendFl = ViewBindings.findChildViewById(rootView, id);
      if (giftSendFl == null) {
        break missingId;
      }

      id = R.id.gift_send_people_img;
      ImageView giftSendPeopleImg = ViewBindings.findChildViewById(rootView, id);
      if (giftSendPeopleImg == null) {
        break missingId;
      }

      // info_img is checked after gift_send_people_img and before mike_recycler_view.
      id = R.id.info_img;
      ImageView infoImg = ViewBindings.findChildViewById(rootView, id);
      if (infoImg == null) {
        break missingId;
      }

      id = R.id.mike_recycler_view;
      RecyclerView mikeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mikeRecyclerView == null) {
        break missingId;
      }

      id = R.id.select_gift_num;
      LinearLayout selectGiftNum = ViewBindings.findChildViewById(rootView, id);
      if (selectGiftNum == null) {
        break missingId;
      }

      id = R.id.send_tv;
      TextView sendTv = ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      // tab_layout comes from com.synenix.cloudgame.R while the other ids use this package's R. The
      // view must carry that id and be view.widget.TabLayout.
      id = com.synenix.cloudgame.R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.yd_money_tv;
      TextView ydMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (ydMoneyTv == null) {
        break missingId;
      }

      id = R.id.yd_recharge_ll;
      LinearLayout ydRechargeLl = ViewBindings.findChildViewById(rootView, id);
      if (ydRechargeLl == null) {
        break missingId;
      }

      id = R.id.yd_recharge_tv;
      TextView ydRechargeTv = ViewBindings.findChildViewById(rootView, id);
      if (ydRechargeTv == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the cast throws ClassCastException if the layout
      // root is not a FrameLayout.
      return new PopupRoomGiftViewBinding((FrameLayout) rootView, aybMoneyTv, aybRechargeLl,
          aybRechargeTv, doubleHitFl, doubleHitImg, doubleHitNumImg, fanFl, fanTv, giftLl,
          giftNumTv, giftPager, giftSelectedArrow, giftSelectedLl, giftSendFl, giftSendPeopleImg,
          infoImg, mikeRecyclerView, selectGiftNum, sendTv, tabLayout, ydMoneyTv, ydRechargeLl,
          ydRechargeTv);
    }
    // id holds the failed lookup. For example, with only info_img missing, fifteen lookups succeed
    // and the message names info_img.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the full package:type/entry name that getResourceName returns and
    // is thrown as a NullPointerException out of bind and inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
