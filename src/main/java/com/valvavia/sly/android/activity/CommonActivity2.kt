/*
 * Hosts one of several screens inside a single activity, chosen by a string type passed as the
 * "property" extra. launch puts that type and an optional args Bundle into the intent. onCreate
 * copies them into extraType and extraArgs before base setup runs, and onNewIntent replaces them
 * for a reused instance. updateContent uses both fields to set the title and swap in the matching
 * fragment. onLoadingShown applies per-type backgrounds, status-bar colours and clickable headers,
 * and onSharedCallbackResult toggles an invite badge from a response delivered with request code
 * 0.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.databinding.ActivityCommon2Binding
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.fragment.GameLibraryFragment
import com.valvavia.sly.android.fragment.community.HotPostFragment
import com.valvavia.sly.android.fragment.community.SocietyInteractShowFragment
import com.valvavia.sly.android.fragment.home.AlWallFragment
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.fragment.mine.IntimateFriendFragment
import com.valvavia.sly.android.fragment.mine.IntimateValueDetailFragment
import com.valvavia.sly.android.fragment.outfit.OutfitShopFragment
import com.valvavia.sly.android.fragment.outfit.OutfitShopSubFragment
import com.valvavia.sly.android.fragment.society.SocietyTaskDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import app.http.callback.ApiRequests

/**
 * The extraType values listed in the companion are the only ones that produce a fragment in
 * updateContent; any other value leaves the container empty.
 */
class CommonActivity2: VbBaseActivity<ActivityCommon2Binding>() {

    companion object {
        const val MINE_INTIMATE = "MineIntimate"
        const val INTIMATE_VALUE = "IntimateValue"
        const val H5_GAME = "H5Game"
        const val OUTFIT_SHOP = "OutfitShop"
        const val OUTFIT_SHOP_SUB = "OutfitShopSub"

        const val ALL_GAME = "allGame"
        const val GOOD_GAME = "GoodGame"

        const val ACTIVITY_NAME = "CommonActivity2"
        const val PROPERTY_KEY = "property"
        const val ARGS_KEY = "args"

        const val HOT_POST_LIST = "HotPostList"
        const val SOCIETY_TASK_DETAIL = "SocietyTaskDetail"
        const val SOCIETY_INTERACT = "SocietyInteract"

        /**
         * From an Activity the screen is started for a result, using the int under "requestCode"
         * in the bundle: a bundle holding 5 gives request code 5, and a null bundle or missing key
         * gives 0. Any other Context has no result to return, so it uses plain startActivity.
         */
        fun launch(context: Context, property: String, bundle: Bundle? = null) {
            val intent = Intent(context, CommonActivity2::class.java)
            intent.putExtra(PROPERTY_KEY, property)
            intent.putExtra(ARGS_KEY, bundle)
            if (context is Activity) {
                context.startActivityForResult(intent, bundle?.getInt("requestCode") ?: 0)
            } else {
                context.startActivity(intent)
            }
        }

    }

    /**
     * The selected screen type; it stays null when neither the intent nor the saved state carries
     * one.
     */
    @JvmField
    var extraType: String? = null
    /**
     * Handed unchanged to the chosen fragment's newInstance and also read for titles and header
     * flags.
     */
    @JvmField
    var extraArgs: Bundle? = null

    /**
     * Only the type string is written here; ARGS_KEY is not, so the args fallback in onCreate does
     * not find a bundle saved by this method.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PROPERTY_KEY, extraType)
    }

    override fun initData() {
        updateContent()
    }

    /**
     * Title: HOT_POST_LIST uses a fixed text, SOCIETY_INTERACT reads "societyInteractName" with a
     * fixed default, and every other type reads "title" with an empty default; with null extraArgs
     * the last two give null text.
     */
    fun updateContent() {
        binding?.tvTitle?.apply {
            val name = when(extraType) {
                HOT_POST_LIST -> "热帖榜"
                SOCIETY_INTERACT -> extraArgs?.getString("societyInteractName", "社团互动榜列表")
                else -> extraArgs?.getString("title", "")
            }
            text = name
        }

        // A null or unlisted type is logged and yields no fragment, so any fragment already in the
        // container stays in place.
        val fragment: BaseFragment? = when (extraType) {
            MINE_INTIMATE -> {
                IntimateFriendFragment.newInstance(extraArgs)
            }
            INTIMATE_VALUE -> {
                IntimateValueDetailFragment.newInstance(extraArgs)
            }
            ALL_GAME -> {
                GameLibraryFragment.newInstance(extraArgs)
            }
            GOOD_GAME -> {
                AlWallFragment.newInstance(extraArgs)
            }
            H5_GAME -> {
                YsGameFragment.newInstance(extraArgs)
            }
            OUTFIT_SHOP -> OutfitShopFragment.newInstance(extraArgs)
            OUTFIT_SHOP_SUB -> OutfitShopSubFragment.newInstance(extraArgs)
            HOT_POST_LIST -> HotPostFragment.newInstance(extraArgs)
            SOCIETY_TASK_DETAIL -> SocietyTaskDetailFragment.newInstance(extraArgs)
            SOCIETY_INTERACT -> {
                SocietyInteractShowFragment.newInstance(extraArgs)
            }
            else -> null.also {
                LogUtils.e(className, "processExtraData $extraType")
            }
        }

        // replace, not add, so a second call from onNewIntent swaps the fragment instead of
        // stacking one. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, PROPERTY_KEY)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d("savedInstanceState=$savedInstanceState, ${savedInstanceState?.getString(PROPERTY_KEY)}", "intent=$intent, ${intent?.getStringExtra(PROPERTY_KEY)}")

        // The intent value wins; the saved-state copy is read only when the intent has no type.
        extraType = intent?.getStringExtra(PROPERTY_KEY) ?: savedInstanceState?.getString(PROPERTY_KEY)
        extraArgs = intent?.getBundleExtra(ARGS_KEY) ?: savedInstanceState?.getBundle(ARGS_KEY)

        // The fields are filled before super.onCreate so they are already set when base-class
        // setup runs.
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d("onNewIntent", "intent= ${intent?.getStringExtra(PROPERTY_KEY)}")
        // setIntent makes later getIntent calls see the new extras, not the ones from the first
        // launch.
        setIntent(intent)
        // Both fields are overwritten without a saved-state fallback, so a new intent lacking the
        // type clears it and updateContent adds no fragment.
        extraType = intent?.getStringExtra(PROPERTY_KEY)
        extraArgs = intent?.getBundleExtra(ARGS_KEY)

        updateContent()
    }

    /**
     * Each known type gets its own backgrounds and status-bar colours; a null type changes
     * nothing.
     */
    override fun onLoadingShown() {
        when (extraType) {
            OUTFIT_SHOP -> {
                binding?.ivBg1?.setImageResource(R.drawable.ic_outfit_shop_bg1)
                binding?.ivBg2?.setImageResource(R.drawable.ic_outfit_shop_bg2)

                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)

                binding?.flHeader?.let { view ->
                    val header = LayoutInflater.from(this).inflate(R.layout.outfit_shop_header, view, true)
                    header.setOnClickListener {
                        dispatchTarget(2)
                    }
                }
            }
            OUTFIT_SHOP_SUB -> {
                binding?.ivBg1?.apply {
                    setImageResource(0)
                    setBackgroundColor(Color.WHITE)
                    // The safe cast yields null unless the params are MarginLayoutParams; in that
                    // case the height is not changed.
                    val params = layoutParams as? MarginLayoutParams
                    params?.let {
                        // Limits the white band to the height of the area behind the toolbar.
                        it.height = resources.getDimensionPixelSize(R.dimen.margin_top_after_toolbar)
                    }
                    layoutParams = params
                }
                binding?.ivBg2?.setImageResource(0)

                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)

                binding?.flHeader?.let { view ->
                    val header = LayoutInflater.from(this).inflate(R.layout.outfit_shop_header, view, true)
                    header.setOnClickListener {
                        // Unlike OUTFIT_SHOP, this header forwards the current args with the
                        // target.
                        dispatchTarget(2, extraArgs)
                    }
                }
            }
            INTIMATE_VALUE -> {
                binding?.ivBg1?.setImageResource(R.drawable.bg_intimate_value)
                binding?.ivBg2?.setImageResource(0)
                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)
            }
            SOCIETY_INTERACT -> {
                binding?.ivBg1?.setImageResource(R.drawable.bg_society_interact_show)
                binding?.ivBg2?.setImageResource(0)
                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)
            }
            HOT_POST_LIST, SOCIETY_TASK_DETAIL -> {
                binding?.ivBg1?.setImageResource(R.drawable.ic_hot_post_detail_bg1)
                binding?.ivBg2?.setImageResource(R.drawable.ic_hot_post_detail_bg2)
                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)
            }
            MINE_INTIMATE -> {
                binding?.flContainer?.setBackgroundColor(Color.WHITE)
                binding?.ivBg1?.setImageResource(R.drawable.bg_mine_intimate)
                binding?.ivBg2?.setImageResource(0)

                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)

                binding?.flHeader?.let { view ->
                    LayoutInflater.from(this).inflate(R.layout.mine_intimate_header, view, true).let { ll ->
                        ll.findViewById<View>(com.synenix.cloudgame.R.id.action_0)?.apply {
                            // Invite history is only offered on the user's own page
                            visibility = if (extraArgs?.getBoolean("userSelf") == true) View.VISIBLE else View.GONE
                            setOnClickListener {
                                // Opens the other common activity with a type string and a title
                                // in its args.
                                CommonActivity.launch(this@CommonActivity2, "IntimateHistory", Bundle().apply {
                                    putString("title", "邀请记录")
                                })

                                ValvaviaDataHelper.onClickEvent(view = this, category = "亲密关系", label = "邀请记录")
                            }
                        }

                        // This action stays visible for every viewer and opens the explanation
                        // screen.
                        ll.findViewById<View>(com.synenix.cloudgame.R.id.action_1)?.apply {
                            setOnClickListener {
                                CommonActivity.launch(this@CommonActivity2, "IntimateExplan", Bundle().apply {
                                    putString("title", "亲密好友说明")
                                })

                                ValvaviaDataHelper.onClickEvent(view = this, category = "亲密关系", label = "说明")
                            }
                        }
                    }

                    // The invite total drives the badge that onSharedCallbackResult toggles.
                    ApiRequests.requestInviteTotal(this)
                }
            }
            H5_GAME -> {
                binding?.ivBg1?.setImageResource(0)
                binding?.ivBg2?.setImageResource(0)
                // Dropping the top margin lets the game content start at the top of its parent.
                binding?.flContent?.apply {
                    val params = layoutParams as? MarginLayoutParams
                    params?.topMargin = 0
                    layoutParams = params
                }

                binding?.clTitleBar?.apply {
                    // The elevation lets the title bar cast a shadow over the content.
                    elevation = 4f
                }
                updateStatusViewHeight(R.color.transparent, isLight = false)
            }
            ALL_GAME, GOOD_GAME -> {
                binding?.ivBg1?.setImageResource(R.drawable.ic_hot_post_detail_bg1)
                binding?.ivBg2?.setImageResource(0)
                updateStatusViewHeight(android.R.color.transparent, android.R.color.transparent, isLight = false)

                // The two game types share backgrounds, but only ALL_GAME gets the search header.
                if (extraType == ALL_GAME) {
                    binding?.flHeader?.let { view ->
                        LayoutInflater.from(this).inflate(R.layout.search_func_header, view, true).let { ll ->
                            ll.setOnClickListener {
                                SearchActivity.start(this)
                                // The click is logged against whichever activity is on top at that
                                // moment.
                                ValvaviaDataHelper.onClickEvent(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), null, "主页层", "搜索", "")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the invite-total response for request code 0. total is read only when data is a
     * JsonObject; anything else counts as 0.
     */
    override fun <T> onSharedCallbackResult(home: ResponseItem<T>?, requestCode: Int) {
        super.onSharedCallbackResult(home, requestCode)

        when (requestCode) {
            0 -> {
                binding?.flHeader?.let { stub ->

                    // The badge only shows next to a visible invite-history entry with pending invites
                    val contain = stub.findViewById<View>(com.synenix.cloudgame.R.id.action_0)?.visibility == View.VISIBLE
                    stub.findViewById<View>(R.id.action_0_new)?.apply {
                        visibility = if (((home?.data as? JsonObject)?.get("total")?.asInt ?: 0) > 0 && contain) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Wires the back arrow to the normal back handling.
     */
    override fun onPrepared() {
        binding?.ivBack?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Attaching to parent (true) places the binding's root in the view group the caller supplies.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup) = ActivityCommon2Binding.inflate(inflater, parent, true)
}
