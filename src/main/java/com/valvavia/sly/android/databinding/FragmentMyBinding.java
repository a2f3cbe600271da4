/*
 * Holds typed references to the views of the fragment_my layout so callers can reach them without
 * doing their own lookups. The inflate overloads inflate that layout, may add it to a parent, and
 * hand the root to bind. bind looks up each required child by resource ID in a fixed order. Only
 * when every lookup returns a view does it call the constructor, which stores the views in final
 * fields; if any lookup returns null it throws instead, so a binding made by bind has no null
 * field. The root must be a SmartRefreshLayout; it is kept in both refreshLayout and
 * rootRefreshLayout, and getRoot returns it.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvavia.sly.android.view.widget.Avatar;
import com.valvavia.sly.android.view.widget.DrawableText;
import com.youth.banner.Banner;

/**
 * The inflate and bind paths all end in the public constructor. All fields are public final, so
 * callers read views directly and cannot replace them after construction. Implementing ViewBinding
 * requires getRoot, which here narrows its return type to SmartRefreshLayout.
 */
public final class FragmentMyBinding implements ViewBinding {
    /**
     * The layout's root view, stored from the cast rootView in bind and returned by getRoot. bind
     * passes the same object for rootRefreshLayout, so the two fields refer to one instance, and a
     * change made through either affects the same view.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Typed as the project's Avatar widget, so the element under R.id.avatar must be an Avatar or
     * a subclass. Otherwise bind throws ClassCastException when it assigns the lookup result,
     * before it can report anything as missing.
     */
    @NonNull
    public final Avatar avatar;

    /**
     * Filled from the view whose ID is content_ll rather than an ID named after the field, so
     * searching the layout for this field's name will not find its element.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout fansGroup;

    /**
     * Only the scroll view itself is kept here. Any of the other bound views may sit inside it,
     * since bind searches the whole tree below the root whatever the nesting.
     */
    @NonNull
    public final HorizontalScrollView hsvMemberDayNightPlay;

    @NonNull
    public final LinearLayout itemCollect;

    @NonNull
    public final TextView itemCollectText;

    @NonNull
    public final LinearLayout itemFans;

    @NonNull
    public final TextView itemFansText;

    @NonNull
    public final LinearLayout itemLike;

    @NonNull
    public final TextView itemLikeText;

    @NonNull
    public final RelativeLayout itemMessage;

    /**
     * Typed as the Banner widget from com.youth.banner, not as ImageView, so the element with ID
     * iv_ad must be that Banner class or a subclass for bind to succeed.
     */
    @NonNull
    public final Banner ivAd;

    @NonNull
    public final ImageView ivHomeScan;

    @NonNull
    public final ImageView ivMemberLevelIdentifyLong;

    @NonNull
    public final ImageView ivMemberLevelIdentifyShort;

    @NonNull
    public final ImageView ivMoneyRightRow;

    @NonNull
    public final ImageView ivNew;

    @NonNull
    public final ImageView ivNewSetting;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView ivUseridCopyTag;

    @NonNull
    public final LinearLayout llGrowthValue;

    @NonNull
    public final LinearLayout llHead;

    @NonNull
    public final LinearLayout llMemberContentViewTop;

    @NonNull
    public final LinearLayout llNeedLoginIn;

    @NonNull
    public final LinearLayout llPersonalAssets;

    @NonNull
    public final LinearLayout llRecentPlayList;

    @NonNull
    public final TextView myBottomView;

    @NonNull
    public final TextView myCoinTv;

    @NonNull
    public final TextView myGameHour;

    @NonNull
    public final TextView myGameHourUnit;

    @NonNull
    public final TextView myGameMinute;

    @NonNull
    public final TextView myGameMinuteUnit;

    @NonNull
    public final TextView myIntegralCount;

    @NonNull
    public final RelativeLayout myIntegralRl;

    @NonNull
    public final DrawableText myIntegralRlContent;

    @NonNull
    public final TextView myMarketSpace;

    @NonNull
    public final ImageView myMessage;

    @NonNull
    public final DrawableText myMoney;

    @NonNull
    public final DrawableText myOutfit;

    @NonNull
    public final TextView myOutfitDes;

    @NonNull
    public final DrawableText myRechargeTv;

    @NonNull
    public final TextView myWalletCount;

    @NonNull
    public final RelativeLayout myWalletRl;

    @NonNull
    public final DrawableText myWalletRlContent;

    @NonNull
    public final DrawableText myWelfare;

    @NonNull
    public final TextView myYdTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final LinearLayout nicknameView;

    @NonNull
    public final ImageView personMainPress;

    /**
     * The three medal views are separate fields rather than an array. Adding a fourth means a new
     * field, constructor parameter, assignment, lookup in bind and argument in the constructor
     * call, each placed in the same relative position.
     */
    @NonNull
    public final ImageView personMedal0;

    @NonNull
    public final ImageView personMedal1;

    @NonNull
    public final ImageView personMedal2;

    @NonNull
    public final DrawableText personMedalMy;

    /**
     * LinearLayoutCompat is the AppCompat class and does not extend android.widget.LinearLayout,
     * so code that expects a LinearLayout cannot take this field without changing its type.
     */
    @NonNull
    public final LinearLayoutCompat personMedalMyContainer;

    /**
     * Only the RecyclerView reference is stored. Nothing in this class sets an adapter or layout
     * manager, so the code using the binding must attach both before any items can appear.
     */
    @NonNull
    public final RecyclerView recyclerRecentPlayList;

    @NonNull
    public final RelativeLayout rlCustomerService;

    @NonNull
    public final TextView rlDayContentMessage;

    @NonNull
    public final LinearLayout rlDayContentView;

    @NonNull
    public final TextView rlMemberContentMessage;

    @NonNull
    public final TextView rlMemberContentTitle;

    @NonNull
    public final LinearLayout rlMemberContentView;

    @NonNull
    public final RelativeLayout rlMemberJump;

    @NonNull
    public final TextView rlNightContentMessage;

    @NonNull
    public final LinearLayout rlNightContentView;

    @NonNull
    public final RelativeLayout rlSetting;

    @NonNull
    public final RelativeLayout rlSettingAbout;

    @NonNull
    public final RelativeLayout rlSettingTest;

    @NonNull
    public final DrawableText rlSociety;

    @NonNull
    public final DrawableText rlThirdMarket;

    @NonNull
    public final ImageView signInImg;

    /**
     * Same object as refreshLayout. bind casts rootView once at the root step and again in the
     * constructor call, and both casts yield the root itself, not a child found by ID.
     */
    @NonNull
    public final SmartRefreshLayout rootRefreshLayout;

    @NonNull
    public final TextView tvDayJump;

    @NonNull
    public final TextView tvGrowthValue;

    @NonNull
    public final TextView tvMemberDesc;

    @NonNull
    public final TextView tvNightJump;

    @NonNull
    public final TextView tvPrivilegeVip;

    @NonNull
    public final TextView uidTv;

    @NonNull
    public final ImageView userGender;

    @NonNull
    public final ImageView userMemberMyhead;

    @NonNull
    public final TextView userStatus;

    public FragmentMyBinding(@NonNull SmartRefreshLayout refreshLayout, @NonNull Avatar avatar,
                              @NonNull LinearLayout contentLayout,
                              @NonNull FrameLayout fansGroup,
                              @NonNull HorizontalScrollView hsvMemberDayNightPlay,
                              @NonNull LinearLayout itemCollect,
                              @NonNull TextView itemCollectText,
                              @NonNull LinearLayout itemFans,
                              @NonNull TextView itemFansText,
                              @NonNull LinearLayout itemLike,
                              @NonNull TextView itemLikeText,
                              @NonNull RelativeLayout itemMessage,
                              @NonNull Banner ivAd,
                              @NonNull ImageView ivHomeScan,
                              @NonNull ImageView ivMemberLevelIdentifyLong,
                              @NonNull ImageView ivMemberLevelIdentifyShort,
                              @NonNull ImageView ivMoneyRightRow,
                              @NonNull ImageView ivNew,
                              @NonNull ImageView ivNewSetting,
                              @NonNull ImageView ivSetting,
                              @NonNull ImageView ivUseridCopyTag,
                              @NonNull LinearLayout llGrowthValue,
                              @NonNull LinearLayout llHead,
                              @NonNull LinearLayout llMemberContentViewTop,
                              @NonNull LinearLayout llNeedLoginIn,
                              @NonNull LinearLayout llPersonalAssets,
                              @NonNull LinearLayout llRecentPlayList,
                              @NonNull TextView myBottomView,
                              @NonNull TextView myCoinTv,
                              @NonNull TextView myGameHour,
                              @NonNull TextView myGameHourUnit,
                              @NonNull TextView myGameMinute,
                              @NonNull TextView myGameMinuteUnit,
                              @NonNull TextView myIntegralCount,
                              @NonNull RelativeLayout myIntegralRl,
                              @NonNull DrawableText myIntegralRlContent,
                              @NonNull TextView myMarketSpace,
                              @NonNull ImageView myMessage,
                              @NonNull DrawableText myMoney,
                              @NonNull DrawableText myOutfit,
                              @NonNull TextView myOutfitDes,
                              @NonNull DrawableText myRechargeTv,
                              @NonNull TextView myWalletCount,
                              @NonNull RelativeLayout myWalletRl,
                              @NonNull DrawableText myWalletRlContent,
                              @NonNull DrawableText myWelfare,
                              @NonNull TextView myYdTv,
                              @NonNull TextView nameTv,
                              @NonNull LinearLayout nicknameView,
                              @NonNull ImageView personMainPress,
                              @NonNull ImageView personMedal0,
                              @NonNull ImageView personMedal1,
                              @NonNull ImageView personMedal2,
                              @NonNull DrawableText personMedalMy,
                              @NonNull LinearLayoutCompat personMedalMyContainer,
                              @NonNull RecyclerView recyclerRecentPlayList,
                              @NonNull RelativeLayout rlCustomerService,
                              @NonNull TextView rlDayContentMessage,
                              @NonNull LinearLayout rlDayContentView,
                              @NonNull TextView rlMemberContentMessage,
                              @NonNull TextView rlMemberContentTitle,
                              @NonNull LinearLayout rlMemberContentView,
                              @NonNull RelativeLayout rlMemberJump,
                              @NonNull TextView rlNightContentMessage,
                              @NonNull LinearLayout rlNightContentView,
                              @NonNull RelativeLayout rlSetting,
                              @NonNull RelativeLayout rlSettingAbout,
                              @NonNull RelativeLayout rlSettingTest,
                              @NonNull DrawableText rlSociety,
                              @NonNull DrawableText rlThirdMarket,
                              @NonNull ImageView signInImg,
                              @NonNull SmartRefreshLayout rootRefreshLayout,
                              @NonNull TextView tvDayJump,
                              @NonNull TextView tvGrowthValue,
                              @NonNull TextView tvMemberDesc,
                              @NonNull TextView tvNightJump,
                              @NonNull TextView tvPrivilegeVip,
                              @NonNull TextView uidTv,
                              @NonNull ImageView userGender,
                              @NonNull ImageView userMemberMyhead,
                              @NonNull TextView userStatus) {
        // The assignments copy references one for one. bind passes its arguments by position, and
        // dozens of parameters share a type such as TextView or ImageView. Two swapped arguments
        // therefore still compile and silently put the wrong views into fields.
        this.refreshLayout = refreshLayout;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.fansGroup = fansGroup;
        this.hsvMemberDayNightPlay = hsvMemberDayNightPlay;
        this.itemCollect = itemCollect;
        this.itemCollectText = itemCollectText;
        this.itemFans = itemFans;
        this.itemFansText = itemFansText;
        this.itemLike = itemLike;
        this.itemLikeText = itemLikeText;
        this.itemMessage = itemMessage;
        this.ivAd = ivAd;
        this.ivHomeScan = ivHomeScan;
        this.ivMemberLevelIdentifyLong = ivMemberLevelIdentifyLong;
        this.ivMemberLevelIdentifyShort = ivMemberLevelIdentifyShort;
        this.ivMoneyRightRow = ivMoneyRightRow;
        this.ivNew = ivNew;
        this.ivNewSetting = ivNewSetting;
        this.ivSetting = ivSetting;
        this.ivUseridCopyTag = ivUseridCopyTag;
        this.llGrowthValue = llGrowthValue;
        this.llHead = llHead;
        this.llMemberContentViewTop = llMemberContentViewTop;
        this.llNeedLoginIn = llNeedLoginIn;
        this.llPersonalAssets = llPersonalAssets;
        this.llRecentPlayList = llRecentPlayList;
        this.myBottomView = myBottomView;
        this.myCoinTv = myCoinTv;
        this.myGameHour = myGameHour;
        this.myGameHourUnit = myGameHourUnit;
        this.myGameMinute = myGameMinute;
        this.myGameMinuteUnit = myGameMinuteUnit;
        this.myIntegralCount = myIntegralCount;
        this.myIntegralRl = myIntegralRl;
        this.myIntegralRlContent = myIntegralRlContent;
        this.myMarketSpace = myMarketSpace;
        this.myMessage = myMessage;
        this.myMoney = myMoney;
        this.myOutfit = myOutfit;
        this.myOutfitDes = myOutfitDes;
        this.myRechargeTv = myRechargeTv;
        this.myWalletCount = myWalletCount;
        this.myWalletRl = myWalletRl;
        this.myWalletRlContent = myWalletRlContent;
        this.myWelfare = myWelfare;
        this.myYdTv = myYdTv;
        this.nameTv = nameTv;
        this.nicknameView = nicknameView;
        this.personMainPress = personMainPress;
        this.personMedal0 = personMedal0;
        this.personMedal1 = personMedal1;
        this.personMedal2 = personMedal2;
        this.personMedalMy = personMedalMy;
        this.personMedalMyContainer = personMedalMyContainer;
        this.recyclerRecentPlayList = recyclerRecentPlayList;
        this.rlCustomerService = rlCustomerService;
        this.rlDayContentMessage = rlDayContentMessage;
        this.rlDayContentView = rlDayContentView;
        this.rlMemberContentMessage = rlMemberContentMessage;
        this.rlMemberContentTitle = rlMemberContentTitle;
        this.rlMemberContentView = rlMemberContentView;
        this.rlMemberJump = rlMemberJump;
        this.rlNightContentMessage = rlNightContentMessage;
        this.rlNightContentView = rlNightContentView;
        this.rlSetting = rlSetting;
        this.rlSettingAbout = rlSettingAbout;
        this.rlSettingTest = rlSettingTest;
        this.rlSociety = rlSociety;
        this.rlThirdMarket = rlThirdMarket;
        this.signInImg = signInImg;
        // rootRefreshLayout receives the root passed a second time, so after this line it and
        // refreshLayout hold the same reference.
        this.rootRefreshLayout = rootRefreshLayout;
        this.tvDayJump = tvDayJump;
        this.tvGrowthValue = tvGrowthValue;
        this.tvMemberDesc = tvMemberDesc;
        this.tvNightJump = tvNightJump;
        this.tvPrivilegeVip = tvPrivilegeVip;
        this.uidTv = uidTv;
        this.userGender = userGender;
        this.userMemberMyhead = userMemberMyhead;
        this.userStatus = userStatus;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower SmartRefreshLayout return type, so callers
     * can use refresh-layout methods on the root without a cast. It returns the field set from the
     * constructor's first argument.
     */
    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return refreshLayout;
    }

    /**
     * Delegates with a null parent and no attach. With no parent the inflater cannot build layout
     * params for the root, so the root's layout_ attributes from the XML are ignored; whatever
     * parent later receives the view supplies its own params.
     */
    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater returns the parent rather
        // than the inflated root, and bind would then search and cast the wrong view. Passing the
        // parent still lets the inflater build the root's layout params from the XML.
        View root = inflater.inflate(com.valvavia.sly.android.R.layout.fragment_my, parent, false);
        if (attachToParent) {
            // Adding the view by hand keeps root pointing at the inflated layout. When
            // attachToParent is true the parent must be non-null, since addView is called on it
            // directly; the root goes after the parent's existing children.
            parent.addView(root);
        }
        // bind runs after any addView. Attaching does not change which views are found, because
        // every lookup searches only below root.
        return bind(root);
    }

    /**
     * rootView must be a SmartRefreshLayout whose tree contains every listed ID with a compatible
     * type. Each call repeats the full set of lookups and builds a new binding; nothing is cached
     * between calls.
     */
    @NonNull
    public static FragmentMyBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing aborts with its resource name.
        int id;
        // The labeled block gives one exit for every failure: each null check breaks out of it,
        // skipping the return, and control falls to the lines after the block. Because id is
        // reassigned just before every lookup, after a break it holds the ID of the view that was
        // not found.
        missingId:
        {
            // Lookups run in this fixed order and stop at the first failure, so one attempt
            // reports only one missing view. If avatar and user_status are both absent, the
            // message names avatar, and user_status is reported only once avatar is back.
            id = R.id.avatar;
            // findChildViewById is generic, so its result is cast to the local's type on
            // assignment. A view of another type under this ID throws ClassCastException here
            // rather than giving the missing-view message. If several views share an ID, the first
            // one the search meets is bound.
            Avatar avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // The ID constant, not the field name, selects the view. Renaming the layout ID means
            // changing this constant, while renaming the local or field does not affect the
            // lookup.
            id = R.id.content_ll;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The result must be a FrameLayout or one of its subclasses; any other type fails the
            // implicit cast on assignment.
            id = R.id.fans_group;
            FrameLayout fansGroup = ViewBindings.findChildViewById(rootView, id);
            if (fansGroup == null) {
                break missingId;
            }

            id = R.id.hsv_member_day_night_play;
            HorizontalScrollView hsvMemberDayNightPlay = ViewBindings.findChildViewById(rootView, id);
            if (hsvMemberDayNightPlay == null) {
                break missingId;
            }

            // Each item container and its text view are found on their own. bind does not check
            // that item_collect_text sits inside item_collect, so moving the text elsewhere in the
            // tree still binds both.
            id = R.id.item_collect;
            LinearLayout itemCollect = ViewBindings.findChildViewById(rootView, id);
            if (itemCollect == null) {
                break missingId;
            }

            id = R.id.item_collect_text;
            TextView itemCollectText = ViewBindings.findChildViewById(rootView, id);
            if (itemCollectText == null) {
                break missingId;
            }

            // Worked case: if a layout drops item_fans, the lookups from avatar through
            // item_collect_text succeed, id is set to R.id.item_fans, and the lookup returns null.
            // Control then jumps past the return to the throw, which names item_fans.
            id = R.id.item_fans;
            LinearLayout itemFans = ViewBindings.findChildViewById(rootView, id);
            if (itemFans == null) {
                break missingId;
            }

            id = R.id.item_fans_text;
            TextView itemFansText = ViewBindings.findChildViewById(rootView, id);
            if (itemFansText == null) {
                break missingId;
            }

            id = R.id.item_like;
            LinearLayout itemLike = ViewBindings.findChildViewById(rootView, id);
            if (itemLike == null) {
                break missingId;
            }

            id = R.id.item_like_text;
            TextView itemLikeText = ViewBindings.findChildViewById(rootView, id);
            if (itemLikeText == null) {
                break missingId;
            }

            id = R.id.item_message;
            RelativeLayout itemMessage = ViewBindings.findChildViewById(rootView, id);
            if (itemMessage == null) {
                break missingId;
            }

            id = R.id.iv_ad;
            Banner ivAd = ViewBindings.findChildViewById(rootView, id);
            if (ivAd == null) {
                break missingId;
            }

            id = R.id.iv_home_scan;
            ImageView ivHomeScan = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeScan == null) {
                break missingId;
            }

            // Both the long and short level views are required. Lookups find views by ID whatever
            // their visibility, so a view set GONE still counts as found, but removing either
            // element from the layout makes bind throw.
            id = R.id.iv_member_level_identify_long;
            ImageView ivMemberLevelIdentifyLong = ViewBindings.findChildViewById(rootView, id);
            if (ivMemberLevelIdentifyLong == null) {
                break missingId;
            }

            id = R.id.iv_member_level_identify_short;
            ImageView ivMemberLevelIdentifyShort = ViewBindings.findChildViewById(rootView, id);
            if (ivMemberLevelIdentifyShort == null) {
                break missingId;
            }

            // This ID comes from com.valvavia.sly.android.R.id, while most others come from
            // com.synenix.cloudgame.R.id. Whichever class is used, the value must equal the android:id in
            // the layout, or the lookup returns null and bind() throws.
            id = com.valvavia.sly.android.R.id.iv_money_right_row;
            ImageView ivMoneyRightRow = ViewBindings.findChildViewById(rootView, id);
            if (ivMoneyRightRow == null) {
                break missingId;
            }

            // Every ID in this method is required; there is no optional lookup. A layout variant
            // that leaves out any one of them, such as iv_new, cannot be bound by this class.
            id = R.id.iv_new;
            ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
            if (ivNew == null) {
                break missingId;
            }

            id = R.id.iv_new_setting;
            ImageView ivNewSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivNewSetting == null) {
                break missingId;
            }

            // This ID is also taken from com.valvavia.sly.android.R.id. The same rule applies: it
            // must match the layout's ID, or bind() fails here.
            id = com.valvavia.sly.android.R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.iv_userid_copy_tag;
            ImageView ivUseridCopyTag = ViewBindings.findChildViewById(rootView, id);
            if (ivUseridCopyTag == null) {
                break missingId;
            }

            id = R.id.ll_growth_value;
            LinearLayout llGrowthValue = ViewBindings.findChildViewById(rootView, id);
            if (llGrowthValue == null) {
                break missingId;
            }

            id = R.id.ll_head;
            LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
            if (llHead == null) {
                break missingId;
            }

            // This ID is taken from com.valvavia.sly.android.R.id, like the others outside
            // com.synenix.cloudgame.R.id.
            id = com.valvavia.sly.android.R.id.ll_member_content_view_top;
            LinearLayout llMemberContentViewTop = ViewBindings.findChildViewById(rootView, id);
            if (llMemberContentViewTop == null) {
                break missingId;
            }

            // ll_need_login_in is required in every state. bind only finds views and never changes
            // their visibility, so whether this one is shown is left to the caller.
            id = R.id.ll_need_login_in;
            LinearLayout llNeedLoginIn = ViewBindings.findChildViewById(rootView, id);
            if (llNeedLoginIn == null) {
                break missingId;
            }

            id = R.id.ll_personal_assets;
            LinearLayout llPersonalAssets = ViewBindings.findChildViewById(rootView, id);
            if (llPersonalAssets == null) {
                break missingId;
            }

            id = R.id.ll_recent_play_list;
            LinearLayout llRecentPlayList = ViewBindings.findChildViewById(rootView, id);
            if (llRecentPlayList == null) {
                break missingId;
            }

            id = R.id.my_bottom_view;
            TextView myBottomView = ViewBindings.findChildViewById(rootView, id);
            if (myBottomView == null) {
                break missingId;
            }

            id = R.id.my_coin_tv;
            TextView myCoinTv = ViewBindings.findChildViewById(rootView, id);
            if (myCoinTv == null) {
                break missingId;
            }

            // The hour and minute values and their unit labels are four separate TextViews, each
            // checked on its own. Any one of them missing aborts the bind even when the other
            // three are present.
            id = R.id.my_game_hour;
            TextView myGameHour = ViewBindings.findChildViewById(rootView, id);
            if (myGameHour == null) {
                break missingId;
            }

            id = R.id.my_game_hour_unit;
            TextView myGameHourUnit = ViewBindings.findChildViewById(rootView, id);
            if (myGameHourUnit == null) {
                break missingId;
            }

            id = R.id.my_game_minute;
            TextView myGameMinute = ViewBindings.findChildViewById(rootView, id);
            if (myGameMinute == null) {
                break missingId;
            }

            id = R.id.my_game_minute_unit;
            TextView myGameMinuteUnit = ViewBindings.findChildViewById(rootView, id);
            if (myGameMinuteUnit == null) {
                break missingId;
            }

            id = R.id.my_integral_count;
            TextView myIntegralCount = ViewBindings.findChildViewById(rootView, id);
            if (myIntegralCount == null) {
                break missingId;
            }

            id = R.id.my_integral_rl;
            RelativeLayout myIntegralRl = ViewBindings.findChildViewById(rootView, id);
            if (myIntegralRl == null) {
                break missingId;
            }

            // This ID is read from com.valvavia.sly.android.R.id. It is a DrawableText, so the layout
            // element must be that class or a subclass for the assignment to succeed.
            id = com.valvavia.sly.android.R.id.my_integral_rl_content;
            DrawableText myIntegralRlContent = ViewBindings.findChildViewById(rootView, id);
            if (myIntegralRlContent == null) {
                break missingId;
            }

            id = R.id.my_market_space;
            TextView myMarketSpace = ViewBindings.findChildViewById(rootView, id);
            if (myMarketSpace == null) {
                break missingId;
            }

            // This ID is read from com.valvavia.sly.android.R.id as well.
            id = com.valvavia.sly.android.R.id.my_message;
            ImageView myMessage = ViewBindings.findChildViewById(rootView, id);
            if (myMessage == null) {
                break missingId;
            }

            // DrawableText is required here and also for my_outfit, my_recharge_tv, my_welfare,
            // person_medal_my, rl_society and rl_third_market. Each of those elements must be that
            // class or a subclass.
            id = R.id.my_money;
            DrawableText myMoney = ViewBindings.findChildViewById(rootView, id);
            if (myMoney == null) {
                break missingId;
            }

            id = R.id.my_outfit;
            DrawableText myOutfit = ViewBindings.findChildViewById(rootView, id);
            if (myOutfit == null) {
                break missingId;
            }

            id = R.id.my_outfit_des;
            TextView myOutfitDes = ViewBindings.findChildViewById(rootView, id);
            if (myOutfitDes == null) {
                break missingId;
            }

            id = R.id.my_recharge_tv;
            DrawableText myRechargeTv = ViewBindings.findChildViewById(rootView, id);
            if (myRechargeTv == null) {
                break missingId;
            }

            id = R.id.my_wallet_count;
            TextView myWalletCount = ViewBindings.findChildViewById(rootView, id);
            if (myWalletCount == null) {
                break missingId;
            }

            id = R.id.my_wallet_rl;
            RelativeLayout myWalletRl = ViewBindings.findChildViewById(rootView, id);
            if (myWalletRl == null) {
                break missingId;
            }

            // This ID is read from com.valvavia.sly.android.R.id. Like myIntegralRlContent, it is
            // expected to be a DrawableText.
            id = com.valvavia.sly.android.R.id.my_wallet_rl_content;
            DrawableText myWalletRlContent = ViewBindings.findChildViewById(rootView, id);
            if (myWalletRlContent == null) {
                break missingId;
            }

            id = R.id.my_welfare;
            DrawableText myWelfare = ViewBindings.findChildViewById(rootView, id);
            if (myWelfare == null) {
                break missingId;
            }

            id = R.id.my_yd_tv;
            TextView myYdTv = ViewBindings.findChildViewById(rootView, id);
            if (myYdTv == null) {
                break missingId;
            }

            // Any TextView subclass satisfies a TextView local, so a layout may switch this
            // element to a derived text view class without any change to this code.
            id = R.id.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            // This ID is read from com.valvavia.sly.android.R.id.
            id = com.valvavia.sly.android.R.id.nickname_view;
            LinearLayout nicknameView = ViewBindings.findChildViewById(rootView, id);
            if (nicknameView == null) {
                break missingId;
            }

            id = R.id.person_main_press;
            ImageView personMainPress = ViewBindings.findChildViewById(rootView, id);
            if (personMainPress == null) {
                break missingId;
            }

            // The three medal lookups map one to one onto personMedal0 to personMedal2. Their
            // order here only decides which missing medal is reported first.
            id = R.id.person_medal_0;
            ImageView personMedal0 = ViewBindings.findChildViewById(rootView, id);
            if (personMedal0 == null) {
                break missingId;
            }

            id = R.id.person_medal_1;
            ImageView personMedal1 = ViewBindings.findChildViewById(rootView, id);
            if (personMedal1 == null) {
                break missingId;
            }

            id = R.id.person_medal_2;
            ImageView personMedal2 = ViewBindings.findChildViewById(rootView, id);
            if (personMedal2 == null) {
                break missingId;
            }

            id = R.id.person_medal_my;
            DrawableText personMedalMy = ViewBindings.findChildViewById(rootView, id);
            if (personMedalMy == null) {
                break missingId;
            }

            // Assigned to LinearLayoutCompat, so a plain LinearLayout under this ID throws
            // ClassCastException here, before the remaining lookups run.
            id = R.id.person_medal_my_container;
            LinearLayoutCompat personMedalMyContainer = ViewBindings.findChildViewById(rootView, id);
            if (personMedalMyContainer == null) {
                break missingId;
            }

            // A missing recycler_recent_play_list aborts here like any other view. The container
            // ll_recent_play_list found earlier does not stand in for it.
            id = R.id.recycler_recent_play_list;
            RecyclerView recyclerRecentPlayList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerRecentPlayList == null) {
                break missingId;
            }

            // The rl_ prefix does not fix a type. rl_customer_service must be a RelativeLayout,
            // but rl_society is a DrawableText, rl_day_content_message a TextView and
            // rl_day_content_view a LinearLayout, so check the local's type before editing any of
            // them in the layout.
            id = R.id.rl_customer_service;
            RelativeLayout rlCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (rlCustomerService == null) {
                break missingId;
            }

            // The day, night and member sections each bind a container and a message text, and the
            // member section also needs a title and a jump view. All of these lookups run even if
            // a section is hidden at run time.
            id = R.id.rl_day_content_message;
            TextView rlDayContentMessage = ViewBindings.findChildViewById(rootView, id);
            if (rlDayContentMessage == null) {
                break missingId;
            }

            id = R.id.rl_day_content_view;
            LinearLayout rlDayContentView = ViewBindings.findChildViewById(rootView, id);
            if (rlDayContentView == null) {
                break missingId;
            }

            id = R.id.rl_member_content_message;
            TextView rlMemberContentMessage = ViewBindings.findChildViewById(rootView, id);
            if (rlMemberContentMessage == null) {
                break missingId;
            }

            id = R.id.rl_member_content_title;
            TextView rlMemberContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlMemberContentTitle == null) {
                break missingId;
            }

            id = R.id.rl_member_content_view;
            LinearLayout rlMemberContentView = ViewBindings.findChildViewById(rootView, id);
            if (rlMemberContentView == null) {
                break missingId;
            }

            id = R.id.rl_member_jump;
            RelativeLayout rlMemberJump = ViewBindings.findChildViewById(rootView, id);
            if (rlMemberJump == null) {
                break missingId;
            }

            id = R.id.rl_night_content_message;
            TextView rlNightContentMessage = ViewBindings.findChildViewById(rootView, id);
            if (rlNightContentMessage == null) {
                break missingId;
            }

            id = R.id.rl_night_content_view;
            LinearLayout rlNightContentView = ViewBindings.findChildViewById(rootView, id);
            if (rlNightContentView == null) {
                break missingId;
            }

            id = R.id.rl_setting;
            RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlSetting == null) {
                break missingId;
            }

            id = R.id.rl_setting_about;
            RelativeLayout rlSettingAbout = ViewBindings.findChildViewById(rootView, id);
            if (rlSettingAbout == null) {
                break missingId;
            }

            id = R.id.rl_setting_test;
            RelativeLayout rlSettingTest = ViewBindings.findChildViewById(rootView, id);
            if (rlSettingTest == null) {
                break missingId;
            }

            id = R.id.rl_society;
            DrawableText rlSociety = ViewBindings.findChildViewById(rootView, id);
            if (rlSociety == null) {
                break missingId;
            }

            id = R.id.rl_third_market;
            DrawableText rlThirdMarket = ViewBindings.findChildViewById(rootView, id);
            if (rlThirdMarket == null) {
                break missingId;
            }

            // sign_in_img is the last lookup before the root cast. If any earlier lookup failed,
            // control has already left the block and the cast below never runs.
            id = R.id.sign_in_img;
            ImageView signInImg = ViewBindings.findChildViewById(rootView, id);
            if (signInImg == null) {
                break missingId;
            }

            // Casts the root itself, not a child. A root of any other type throws
            // ClassCastException here, but only after every lookup above has succeeded; a wrong
            // root with an earlier missing child reports the missing view instead.
            SmartRefreshLayout rootRefreshLayout = (SmartRefreshLayout) rootView;

            // The day and night jump labels are bound after the root cast. A layout whose root is
            // not a SmartRefreshLayout therefore never reaches these lookups.
            id = R.id.tv_day_jump;
            TextView tvDayJump = ViewBindings.findChildViewById(rootView, id);
            if (tvDayJump == null) {
                break missingId;
            }

            id = R.id.tv_growth_value;
            TextView tvGrowthValue = ViewBindings.findChildViewById(rootView, id);
            if (tvGrowthValue == null) {
                break missingId;
            }

            id = R.id.tv_member_desc;
            TextView tvMemberDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberDesc == null) {
                break missingId;
            }

            id = R.id.tv_night_jump;
            TextView tvNightJump = ViewBindings.findChildViewById(rootView, id);
            if (tvNightJump == null) {
                break missingId;
            }

            id = R.id.tv_privilege_vip;
            TextView tvPrivilegeVip = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivilegeVip == null) {
                break missingId;
            }

            id = R.id.uid_tv;
            TextView uidTv = ViewBindings.findChildViewById(rootView, id);
            if (uidTv == null) {
                break missingId;
            }

            id = R.id.user_gender;
            ImageView userGender = ViewBindings.findChildViewById(rootView, id);
            if (userGender == null) {
                break missingId;
            }

            id = R.id.user_member_myhead;
            ImageView userMemberMyhead = ViewBindings.findChildViewById(rootView, id);
            if (userMemberMyhead == null) {
                break missingId;
            }

            // user_status is the last lookup. Reaching the return below means every ID was found
            // and every cast succeeded.
            id = R.id.user_status;
            TextView userStatus = ViewBindings.findChildViewById(rootView, id);
            if (userStatus == null) {
                break missingId;
            }

            // The root is cast again for the first argument and passed once more as
            // rootRefreshLayout, so both fields get the same object. Arguments are positional and
            // mirror the constructor's parameters one for one.
            return new FragmentMyBinding((SmartRefreshLayout) rootView, avatar, contentLayout,
                    fansGroup, hsvMemberDayNightPlay, itemCollect, itemCollectText, itemFans,
                    itemFansText, itemLike, itemLikeText, itemMessage, ivAd, ivHomeScan,
                    ivMemberLevelIdentifyLong, ivMemberLevelIdentifyShort, ivMoneyRightRow, ivNew,
                    ivNewSetting, ivSetting, ivUseridCopyTag, llGrowthValue, llHead,
                    llMemberContentViewTop, llNeedLoginIn, llPersonalAssets, llRecentPlayList,
                    myBottomView, myCoinTv, myGameHour, myGameHourUnit, myGameMinute,
                    myGameMinuteUnit, myIntegralCount, myIntegralRl, myIntegralRlContent,
                    myMarketSpace, myMessage, myMoney, myOutfit, myOutfitDes, myRechargeTv,
                    myWalletCount, myWalletRl, myWalletRlContent, myWelfare, myYdTv, nameTv,
                    nicknameView, personMainPress, personMedal0, personMedal1, personMedal2,
                    personMedalMy, personMedalMyContainer, recyclerRecentPlayList, rlCustomerService,
                    rlDayContentMessage, rlDayContentView, rlMemberContentMessage, rlMemberContentTitle,
                    rlMemberContentView, rlMemberJump, rlNightContentMessage, rlNightContentView,
                    rlSetting, rlSettingAbout, rlSettingTest, rlSociety, rlThirdMarket, signInImg,
                    rootRefreshLayout, tvDayJump, tvGrowthValue, tvMemberDesc, tvNightJump,
                    tvPrivilegeVip, uidTv, userGender, userMemberMyhead, userStatus);
        }
        // Reached only through a break. getResourceName formats the name as package:type/entry, so
        // a missing user_status gives a message ending in id/user_status with the owning package
        // in front. If the ID value is unknown to these resources, getResourceName throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as NullPointerException, so a caller must catch that type to
        // handle a layout that lacks a view. The message is the fixed prefix joined to the
        // resource name by concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
