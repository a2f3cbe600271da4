/*
 * Shows one of many fragments inside a single host screen. The fragment is chosen by a string key
 * sent in the launching intent, together with an optional argument bundle. onCreate and
 * onNewIntent store the key and bundle in two fields. showContentFragment maps the key to a
 * fragment and swaps it into the container. onLoadingShown and onPrepared use the same key to set
 * the toolbar and the right menu button's action. The companion's start and launch build the
 * intent that carries both extras.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.activity.search.SimpleSearchActivity
import com.valvavia.sly.android.databinding.ActivityCommonBinding
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.fragment.community.CommunityGroupListFragment
import com.valvavia.sly.android.fragment.game.GameModExplainFragment
import com.valvavia.sly.android.fragment.game.GameModFragment
import com.valvavia.sly.android.fragment.home.AlWallDetailFragment
import com.valvavia.sly.android.fragment.mine.IntimateExplainFragment
import com.valvavia.sly.android.fragment.mine.IntimateHistoryFragment
import com.valvavia.sly.android.fragment.room.FanTeamMemberFragment
import com.valvavia.sly.android.fragment.room.RoomLiveExplainFragment
import com.valvavia.sly.android.fragment.room.RoomPKSortListFragment
import com.valvavia.sly.android.fragment.room.RoomPkRecordFragment
import com.valvavia.sly.android.fragment.room.RoomRaceRecordFragment
import com.valvavia.sly.android.fragment.society.SocietyActivitiesFragment
import com.valvavia.sly.android.fragment.society.SocietyAssignPermissionFragment
import com.valvavia.sly.android.fragment.society.SocietyMadelExplainFragment
import com.valvavia.sly.android.fragment.society.SocietyRankExplainFragment
import com.valvavia.sly.android.fragment.society.SocietyTaskExplainFragment
import com.valvavia.sly.android.fragment.society.SocietyTaskFragment
import com.valvavia.sly.android.view.widget.DrawableText
import listeners.ViewClickListener

class CommonActivity : VbBaseActivity<ActivityCommonBinding>() {
    /**
     * The content key. It selects the fragment, the toolbar style, the menu action and the back
     * behaviour. When neither the intent nor the saved state has it, the value is null and no
     * fragment is shown.
     */
    private var currentProperty: String? = null
    /**
     * Bundle passed to every fragment factory, and also read here for "title", "ownerId",
     * "DID_ROOM_ID_CURRENT" and "GAME_ID_CURRENT". It may be null.
     */
    private var currentArgs: Bundle? = null

    override fun onPrepared() {
        // The safe call skips all wiring if the layout has no such view. For SOCIETY_TASK the icon
        // is removed and a text label is shown in its place.
        findViewById<DrawableText>(R.id.tv_menu_right)?.apply {
            if (currentProperty == SOCIETY_TASK) {
                text = "规则"
                setCompoundDrawables(null, null, null, null)
            }
            setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    // Keys not listed here make the button do nothing.
                    when (currentProperty) {
                        FANS_GROUP_MANAGE -> WebViewActivity.startWebView(
                            this@CommonActivity,
                            ApiRequests.commonH5Url("/rules?key=rules_fans"),
                            resources.getString(R.string.fan_team_rule)
                        )
                        // Opens a second instance of this activity showing the task explanation.
                        // The bundle has no "requestCode", so launch starts it for result with
                        // request code 0.
                        SOCIETY_TASK -> launch(this@CommonActivity, SOCIETY_TASK_EXPLANATION, Bundle().apply {
                            putString("title", "社团任务规则说明")
                        })
                        GAME_MOD -> launch(this@CommonActivity, GAME_MOD_EXPLANATION, Bundle().apply {
                            putString("title", "MOD说明")
                        })
                        COMMUNITY_RECOMMEND_GROUP -> {
                            SimpleSearchActivity.start(this@CommonActivity, "group")
                        }
                    }
                }
            })
        }
    }

    /**
     * AL_WALL_DETAIL and ROOM_PK_RECORD hide the toolbar and go fully transparent. The other keys
     * get the default toolbar titled from args "title" (null when args are missing), and the menu
     * icon differs per key.
     */
    override fun onLoadingShown() {
        when (currentProperty) {
            AL_WALL_DETAIL -> {
                findViewById<View>(R.id.toolbar)?.visibility = View.GONE
                setUpTransparentToolbar(
                    android.R.color.transparent, android.R.color.transparent, false, false
                )

            }
            ROOM_PK_RECORD -> {
                findViewById<View>(R.id.toolbar)?.visibility = View.GONE
                setUpTransparentToolbar(
                    android.R.color.transparent, android.R.color.transparent, false, false
                )
            }

            FANS_GROUP_MANAGE -> setUpToolbarWithDefaults(
                currentArgs?.getString("title"), true, false, false, R.drawable.ic_problem
            )

            SOCIETY_TASK -> setUpToolbarWithDefaults(
                currentArgs?.getString("title"),
                true,
                false,
                false,
                R.drawable.ic_explanation2
            )

            COMMUNITY_RECOMMEND_GROUP -> setUpToolbarWithDefaults(
                currentArgs?.getString("title"),
                true,
                false,
                true,
                R.mipmap.ic_society_search
            )

            GAME_MOD -> setUpToolbarWithDefaults(
                currentArgs?.getString("title"), true, false, false, R.drawable.ic_problem
            )

            else -> setUpToolbarWithDefaults(currentArgs?.getString("title"), true, false, true)
        }
    }

    override fun closeActivity() {
        // If args are null or have no room id, this is a plain close. Otherwise the game id is
        // parsed, and a missing value counts as 0. For example, room "123" with game "45" reopens
        // room detail for room 123 and game 45 before closing, while game "0" only closes. toLong
        // throws on a non-numeric string.
        if (TextUtils.isEmpty(currentArgs?.getString("DID_ROOM_ID_CURRENT"))) {
            super.closeActivity()
        } else {
            val game_id = currentArgs?.getString("GAME_ID_CURRENT")?.toLong() ?: 0L
            if (game_id > 0) {
                // The room is reopened only when hasApplicationCache reports true. The screen is
                // closed either way.
                if (hasApplicationCache()) {
                    RoomDetailActivityV2.actionStart(
                        this, currentArgs?.getString("DID_ROOM_ID_CURRENT"),
                        null, 0,
                        currentArgs?.getString("GAME_ID_CURRENT")?.toLong() ?: 0L
                    )
                }
            }
            super.closeActivity()
        }

    }

    /**
     * The wall detail screen finishes directly, so it never reaches the room-return logic in
     * closeActivity.
     */
    override fun onBackPressed() {
        if (AL_WALL_DETAIL == currentProperty) {
            finish()
        } else {
            closeActivity()
        }
    }

    override fun initData() {
        showContentFragment()
    }

    /**
     * The intent's values take priority over saved state. Both fields are set before
     * super.onCreate, so any hook the base class runs during it already sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d("savedInstanceState=$savedInstanceState, ${savedInstanceState?.getString(
            PROPERTY_KEY
        )}","intent=${intent}, ${intent?.getStringExtra(PROPERTY_KEY)}")
        currentProperty = intent?.getStringExtra(PROPERTY_KEY)
            ?: savedInstanceState?.getString(PROPERTY_KEY)
        currentArgs =
            intent?.getBundleExtra(ARGS_KEY) ?: savedInstanceState?.getBundle(ARGS_KEY)
        super.onCreate(savedInstanceState)
    }

    /**
     * Handles delivery of a new intent to the existing instance. setIntent makes later reads of
     * intent see the new extras. Both fields are replaced from the new intent only, with no
     * saved-state fallback, and then the fragment is swapped. The toolbar and menu setup are not
     * re-run here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        LogUtils.d("onNewIntent", "intent= " + intent?.getStringExtra(PROPERTY_KEY))

        currentProperty = intent?.getStringExtra(PROPERTY_KEY)
        currentArgs = intent?.getBundleExtra(ARGS_KEY)
        showContentFragment()
    }

    /**
     * attachToParent is true, so the binding's root is added to the parent supplied by the base
     * class.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ActivityCommonBinding {
        return ActivityCommonBinding.inflate(layoutInflater, parent, true)
    }

    /**
     * Only the key is saved. On recreation, onCreate still reads the intent first, and the args
     * come from there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PROPERTY_KEY, currentProperty)
    }

    /**
     * Each key maps to exactly one fragment factory that receives currentArgs. The result is null
     * for an unknown key, and for FANS_GROUP_MEMBER when args are null.
     */
    fun showContentFragment() {
        val fragment = when (currentProperty) {
            SOCIETY_RANK_EXPLANATION -> {
                SocietyRankExplainFragment.newInstance(currentArgs)
            }
            SOCIETY_TASK -> {
                SocietyTaskFragment.newInstance(currentArgs)
            }
            SOCIETY_MADEL_EXPLANATION -> {
                SocietyMadelExplainFragment.newInstance(currentArgs)
            }
            SOCIETY_ASSIGN_PERMISSION -> {
                SocietyAssignPermissionFragment.newInstance(currentArgs)
            }
            SOCIETY_ACTIVITIES -> {
                SocietyActivitiesFragment.newInstance(currentArgs)
            }
            SOCIETY_TASK_EXPLANATION -> {
                SocietyTaskExplainFragment.newInstance(currentArgs)
            }
            INTIMATE_HISTORY -> {
                IntimateHistoryFragment.newInstance(currentArgs)
            }
            INTIMATE_EXPLAN -> {
                IntimateExplainFragment.newInstance(currentArgs)
            }
            ROOM_LIVE_RANK_EXPLANATION -> {
                RoomLiveExplainFragment.newInstance(currentArgs)
            }

            FANS_GROUP_MANAGE -> {
                FansManageFragment.newInstance(currentArgs)
            }
            FANS_GROUP_MEMBER -> {
                // Bundle.getLong returns 0 when the key is absent. ownerId is therefore null only
                // when currentArgs is null, and in that case no fragment is created.
                val ownerId = currentArgs?.getLong("ownerId")
                ownerId?.let {
                    FanTeamMemberFragment.newInstance(it, currentArgs)
                }
            }

            AL_WALL_DETAIL -> {
                AlWallDetailFragment.newInstance(currentArgs)
            }

            ROOM_PK_RECORD -> {
                RoomPkRecordFragment.newInstance(currentArgs)
            }

            ROOM_PK_SORT_LIST -> {
                RoomPKSortListFragment.newInstance(currentArgs)
            }

            GAME_MOD -> {
                GameModFragment.newInstance(currentArgs)
            }
            GAME_MOD_EXPLANATION -> {
                GameModExplainFragment.newInstance(currentArgs)
            }
            ROOM_RACE_RECORD -> {
                RoomRaceRecordFragment.newInstance(currentArgs)
            }
            // Both community keys share one list fragment. The trailing comma in the branch is
            // valid Kotlin.
            COMMUNITY_SUB_GROUP, COMMUNITY_RECOMMEND_GROUP, -> {
                CommunityGroupListFragment.newInstance(currentArgs)
            }
            else -> {
                // An unknown or null key is logged and leaves the container as it was.
                LogUtils.e(className, "processExtraData $currentProperty")
                null
            }
        }
        fragment?.let {
            with(supportFragmentManager.beginTransaction()) {
                // Replace always swaps out whatever fragment the container holds, so repeated
                // calls from onNewIntent do not stack fragments. commitAllowingStateLoss lets the
                // commit go through even after state has been saved, at the risk of the change
                // being lost on restore.
                replace(R.id.container_common, it, PROPERTY_KEY)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * 暴露对象
     */
    companion object {
        /**
         * Key values sent as the PROPERTY_KEY extra. Each must match a branch in
         * showContentFragment, or nothing is displayed.
         */
        const val SOCIETY_RANK_EXPLANATION = "SocietyRankExplanation"
        const val SOCIETY_TASK = "SocietyTask"
        const val SOCIETY_TASK_EXPLANATION = "SocietyTaskExplanation"
        const val SOCIETY_MADEL_EXPLANATION = "SocietyMadelExplanation"
        const val SOCIETY_ASSIGN_PERMISSION = "SocietyAssignPermission"
        const val SOCIETY_ACTIVITIES = "SocietyActivities"
        const val INTIMATE_HISTORY = "IntimateHistory"

        const val INTIMATE_EXPLAN = "IntimateExplan"
        const val ROOM_LIVE_RANK_EXPLANATION = "RoomLiveRankExplanation"
        const val FANS_GROUP_MANAGE = "FansGroupManage"
        const val FANS_GROUP_MEMBER = "FansGroupMember"
        const val ROOM_PK_RECORD = "RoomPkRecord"

        const val ROOM_PK_SORT_LIST = "RoomPkSortList"

        const val GAME_MOD = "GameMod"

        const val GAME_MOD_EXPLANATION = "GameModExplanation"

        const val ROOM_RACE_RECORD = "RoomRaceRecord"

        const val COMMON_ACTIVITY = "CommonActivity"

        /**
         * Intent and saved-state key for the content name. It is also the tag given to the hosted
         * fragment.
         */
        const val PROPERTY_KEY = "property"

        /**
         * Intent extra key for the argument bundle handed to the fragment.
         */
        const val ARGS_KEY = "args"

        /** Opens the screen showing the content named [property] (one of the names above), with [args]. */
        fun start(context: android.content.Context, property: String, args: Bundle? = null) {
            val intent = android.content.Intent(context, CommonActivity::class.java)
            intent.putExtra(PROPERTY_KEY, property)
            intent.putExtra(ARGS_KEY, args)
            // A context that is not an Activity has no task to start into, so the new-task flag is
            // added.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        const val COMMUNITY_SUB_GROUP = "CommunitySubGroup"

        const val COMMUNITY_RECOMMEND_GROUP = "CommunityRecommendGroup"

        const val AL_WALL_DETAIL = "AlWallDetail"

        /**
         * Like start, but an Activity caller starts the screen for result, using args
         * "requestCode" as the request code (0 when absent or args are null). A non-Activity
         * context gets a plain start with no added flags.
         */
        fun launch(context: Context, key: String, args: Bundle? = null) {
            val starter = Intent(context, CommonActivity::class.java)
            starter.putExtra(PROPERTY_KEY, key)
            starter.putExtra(ARGS_KEY, args)
            if (context is Activity) {
                context.startActivityForResult(starter, args?.getInt("requestCode") ?: 0)
            } else {
                context.startActivity(starter)
            }
        }
    }
}
