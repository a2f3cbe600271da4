package com.valvavia.sly.android.activity.room

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.net.TrafficStats
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.Prize
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.db.UserProfile3
import com.valvavia.sly.android.dialog.room.RoomPkLevelUpPopup
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.event.room.PkRoomBackgroundOpEvent
import com.valvavia.sly.android.event.room.PkRoomJoinEvent
import com.valvavia.sly.android.fragment.room.PKOperDTPortraitFragment
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AnimUtil
import com.valvavia.sly.android.view.MyDanmakuView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.tencent.qgame.animplayer.AnimView
import java.util.ArrayList
import java.util.Random
import kotlin.math.ceil

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {
	private var micEnabled = true
	private var cameraEnabled = false
	private var hasPkEnded = false
	private var pkActive = false
	private var levelUpPopup: RoomPkLevelUpPopup? = null
	private var soldiers: List<RoomPKGameSoldierBean>? = null
	private var dtPortraitFragment: PKOperDTPortraitFragment? = null
	private var taskFragment: PKOperTaskFragment? = null
	private var mineFragment: PKOperMineFragment? = null

	/**
	 * state only shows or hides the start animation and both team banners. isPlay also plays the
	 * animation once. The AnimView's tag is true while it plays, and false once it completes,
	 * fails or is stopped.
	 */
	fun setupPkGameStartAnim(state: Boolean, isPlay: Boolean) {
		Log.i(logTag, "setupPkGameStartAnim $state, $isPlay")
		findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
			it.visibility = if (state) View.VISIBLE else View.GONE
		}
		findViewById<LinearLayoutCompat>(R.id.pk_game_start_red)?.let {
			it.visibility = if (state) View.VISIBLE else View.GONE
		}
		findViewById<LinearLayoutCompat>(R.id.pk_game_start_blue)?.let {
			it.visibility = if (state) View.VISIBLE else View.GONE
		}
		if (isPlay){
			findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
				it.tag = true
			}
			AnimUtil.playAnim(findViewById(R.id.pk_game_start_anim), R.raw.av_pk_game_start_anim,object :
				AnimUtil.AnimListener(){
				override fun onVideoStart() {
					// Banner animations are posted through handler rather than run directly inside
					// the player callback.
					handler.post {
						findViewById<LinearLayoutCompat>(R.id.pk_game_start_red)?.let {v ->
							v.alpha = 1.0f
							v.translationX = 0.0f
							v.translationY = 0.0f
							// Red banner: slides 14 right over 330 ms. After a 3166 ms delay it
							// fades out over 300 ms while moving 110 down.
							ValueAnimator.ofFloat(0.0f, SizeUtils.dp2px(14F).toFloat()).apply {
								duration = 330
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.translationX =  value
								}
								start()
							}
							ValueAnimator.ofFloat(0.0f, SizeUtils.dp2px(110F).toFloat()).apply {
								startDelay = 3166
								duration = 300
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.alpha =  1f - it.animatedFraction
									v.translationY =  value
								}
								start()
							}
						}
						findViewById<LinearLayoutCompat>(R.id.pk_game_start_blue)?.let {v ->
							v.alpha = 1.0f
							v.translationX = 0.0f
							v.translationY = 0.0f
							// Blue banner mirrors the red one. It slides left, then moves up by
							// 116.7 instead of 110.
							ValueAnimator.ofFloat(0.0f, -SizeUtils.dp2px(14F).toFloat()).apply {
								duration = 330
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.translationX =  value
								}
								start()
							}
							ValueAnimator.ofFloat(0.0f, -SizeUtils.dp2px(116.7F).toFloat()).apply {
								startDelay = 3166
								duration = 300
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.alpha =  1f - it.animatedFraction
									v.translationY =  value
								}
								start()
							}
						}
					}
				}
				// Completion and failure restore the PK views in the same way, so a failed
				// animation does not leave the start overlay in charge.
				override fun onVideoComplete() {
					findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
						it.tag = false
					}
					handler.post {
						setPkStatusView(false)
						updatePkBottom(false, false)
						refreshPkView()
					}
				}

				override fun onFailed(errorType: Int, errorMsg: String?) {
					findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
						it.tag = false
					}
					handler.post {
						setPkStatusView(false)
						updatePkBottom(false, false)
						refreshPkView()
					}
				}
			},
				Bundle().apply {
					// A loop count of 1 plays the start animation a single time.
					putInt("loopCount", 1)
				}
			)
		} else {
			findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
				it.tag = false
			}
			findViewById<AnimView>(R.id.pk_game_start_anim)?.stopPlay()
		}
	}

	fun handleSoldierList(it: ResponseItem<List<RoomPKGameSoldierBean>>?, bundle: Bundle?, what: Int) {
		// what == 1 only caches the soldier list. Any other value also shows the level-up popup.
		if (what == 1) {
			soldiers = it?.data
		} else {
			val currentPrizeList = ArrayList<Prize>()
			// getInt returns 0 for an absent key, so -1 applies only when the bundle itself is
			// null.
			val lastLevel = bundle?.getInt("lastLevel")?:-1
			val currentLevel = bundle?.getInt("currentLevel")?: -1
			it?.data?.let {
				setSoldiers(it)
				for (item in it) {
					// Levels in the half-open range (lastLevel, currentLevel] are unlocked. For
					// example, last 2 and current 4 unlock levels 3 and 4.
					if (item.level > lastLevel && item.level <= currentLevel) {
						currentPrizeList.add(Prize(item.logo?:"", 1, item.type))
					}
				}
			}

			// The prize list is attached only when something was unlocked. The popup is shown
			// either way.
			if (bundle != null && !currentPrizeList.isNullOrEmpty()) {
				bundle.putString("content", "已解锁弹幕兵种")
				bundle.putString("prizeList", GsonUtils.toJson(currentPrizeList))
			}
			// Dismiss any earlier popup so at most one level-up popup is held.
			levelUpPopup?.dismiss()
			levelUpPopup = RoomPkLevelUpPopup(this@PkRoomActivity, bundle).apply {
				this.rbSerial = this@PkRoomActivity.rbSerial
			}.showPopup()
		}
	}

	private var lastRxKb = 0L
	private var endTime = 0L
	open fun getNetworkSpeed(context: Context): String? {
		val uid = context.applicationInfo.uid
		// When per-uid counting is unsupported the reading is 0. Otherwise the device-wide receive
		// total is used, in KB.
		val rxKb = if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED.toLong()) {
			0L
		} else {
			TrafficStats.getTotalRxBytes() / 1024 //转为KB
		}

		//lastRxKb为上一次记录的总流量值，endTime为上一次时间值，计算速率后更新它们。
		val location = System.currentTimeMillis()
		// Rate in KB/s. For example, 2048 KB over 500 ms gives 2048 * 1000 / 500 = 4096 KB/s,
		// shown as "4 MB/s".
		val speed = (rxKb - lastRxKb) * 1000 / (location - endTime)
		endTime = location
		lastRxKb = rxKb
		// Integer division truncates, so 1536 KB/s shows as "1 MB/s". A zero or negative rate is
		// replaced by a random figure below 500 KB/s.
		return if (speed < 1024) {
			"${if (speed > 0) speed.toString() else Random().nextInt(500).toString()} KB/s"
		} else if (speed >= 1024 * 1024) {
			"${speed / (1024 * 1024)} GB/s"
		} else {
			"${speed / 1024} MB/s"
		}
	}

	fun refreshRoomTitle(isPersonalRoom: Boolean) {
		if (isPersonalRoom) {
			findViewById<TextView>(R.id.rd_name_tv)?.let {
				val profile = getOrLoadUser(getRoomOwnerId())
				it.text = "${profile?.displayName}的房间"
			}
		} else {
			findViewById<LinearLayout>(R.id.rd_top_ll)?.let {
				it.visibility = if (pkActive) View.GONE else View.VISIBLE
			}
			findViewById<ImageView>(R.id.rd_edit_img)?.let {
				it.visibility = View.GONE
			}
		}
	}
	@Synchronized
	fun updateUserInfoByDB(users: List<UserProfile3>?) {
		users?.forEach {
			// A later profile with the same userid overwrites the earlier one.
			pkUsers[it.userid] = it
		}
		postDelayedMessage(5, 200)
	}
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Orientation 1 is portrait, so PK mode is active only in portrait.
		setPkActive(newConfig.orientation == 1)
		updateLayout()
		val picErrorDialogTag = getString(R.string.st_permission_action_dismiss_room_pk_popup)
		closeDialog2(picErrorDialogTag)
		val picErrorDialogTag2 = getString(R.string.st_permission_action_dismiss_room_pk_box_popup)
		closeDialog2(picErrorDialogTag2)
		// Leaving portrait also dismisses whatever popup is showing.
		if (!this@PkRoomActivity.pkActive) {
			if (getCurrentPopup()?.isShow == true) {
				getCurrentPopup()?.dismiss()
			}
		}
	}
	override fun onDestroy() {
		super.onDestroy()
		getVideoPlayer()?.removeOnVideoModeListener(this)
		removePkHandlerMsgs(*arrayOf<Int?>(null))
	}

	override fun onMessageEvent(messageEvent: MessageEvent) {
		super.onMessageEvent(messageEvent)
		when (messageEvent) {
			is NoticeH5Event -> {
				// Exact class match, so a subclass reacts only to events aimed at its own class.
				if (javaClass == messageEvent.activityClass) {
					LogUtils.i("$logTag -> NoticeH5Event")
					dtPortraitFragment?.showUserAssets()
				}
			}
			is PkRoomJoinEvent -> {
				Log.i(logTag, "JoinPkRoomEvent ${messageEvent.status}")
				// Status 0 posts message 9. Statuses 1 and 2 reset join and room state. Any other
				// status is ignored.
				if (messageEvent.status == 0) {
					postDelayedMessage(9, 100)
					closeDialog2()
				} else if(messageEvent.status == 1||messageEvent.status == 2) {
					updateJoinState(false)
					updateRoomState(false, false)
				}
			}
			is GameStatusEvent -> {
				val gameFloatBallManager = GameFloatBallManager.getInstance()
				val cGameFloatBean = gameFloatBallManager.gameFloatBean
				val onlineGame = cGameFloatBean?.onlineGame
				val sort = onlineGame?.sort ?: -1
				// A missing sort becomes -1, so the game counts as started only for sort > 0.
				val gameHasStarted = sort > 0

				cameraEnabled = gameHasStarted
				// Only the room owner gets the started state.
				val state = cameraEnabled && (getMyUserId() == getRoomOwnerId())
				val bundle = Bundle().apply {
					putInt("sort", sort)
					val expectWaitDuration = onlineGame?.expectWaitDuration ?: 60
					// Seconds rounded up to minutes: 90 gives 2, and a missing value defaults to
					// 60, giving 1.
					putInt("duration", (ceil(expectWaitDuration*1.0 / 60).toInt()))
				}
				setupPkRoomState(state, bundle)
			}
			is PkRoomBackgroundOpEvent ->{
				if (messageEvent.opType == 3||messageEvent.opType == 4){
					removePkHandlerMsgs(1)
				}
			}
		}
	}


	override fun onResume() {
		super.onResume()
		postDelayedMessage(9, 100)
		// The ended flag is cleared on every resume.
		hasPkEnded = false
	}

	override fun onStop() {
		super.onStop()
		removePkHandlerMsgs(12)
	}

	fun hideFragments(transaction: FragmentTransaction) {
		dtPortraitFragment?.let {
			transaction.hide(it)
		}
		taskFragment?.let {
			transaction.hide(it)
		}
		mineFragment?.let {
			transaction.hide(it)
		}
	}

	fun setupPkHint1(vis: Boolean, status: Long?) {
		val owner = getRoomOwnerId() == getMyUserId()
		findViewById<ImageView>(R.id.pk_hint_arrow)?.let {
			it.visibility = if (vis && owner) View.VISIBLE else View.GONE
		}

		findViewById<ImageView>(R.id.pk_hint_icon)?.let {
			it.visibility = if (vis) View.VISIBLE else View.GONE

			val params = it.layoutParams as? ConstraintLayout.LayoutParams
			// Bias and margin differ because the arrow is shown only to the owner.
			params?.horizontalBias = if (owner) 0.435F else 0.25F
			params?.bottomMargin = (if (owner) SizeUtils.dp2px(5F) else SizeUtils.dp2px(29F))
			it.layoutParams = params
		}

		findViewById<TextView>(R.id.pk_hint)?.let {
			it.visibility = if (vis) View.VISIBLE else View.GONE
			it.text = when {
				status == PkFightStatus.PK_PREPARE.value -> {
					if (owner) (if (isUserInfoEmpty(userInfo)) "双方已就位，点击开始对战吧~" else "准备游戏可锁定机器哦~")
					else "对战准备中，即将开启～"
				}
				status == PkFightStatus.PK_PREPARING.value -> {
					"对战准备中，即将开启～"
				}
				status == PkFightStatus.PK_CREATE_QUEUE.value -> {
					"对战创建中，请稍后~"
				}
				status == PkFightStatus.PK_CREATE.value -> {
					"对战创建中，请稍后~"
				}
				status == PkFightStatus.PK_HANGING_UP.value -> {
					"对战创建中，请稍后~"
				}
				else -> {
					""
				}
			}
		}
	}

	override fun resetRoomState(isCancelRoom: Boolean) {
		super.resetRoomState(isCancelRoom)
		setPkRoomInfo(null)
		setPkGameInfo(null)
		micEnabled = false
		cameraEnabled = false
		setPkId(null)
		removePkHandlerMsgs(*arrayOf<Int?>(null))
	}


	override fun onDanmuStatusChanged(open: Boolean) {
		super.onDanmuStatusChanged(open)
		Log.i(logTag, "danmuStatusChanged $open")
		if (open) {
			findViewById<MyDanmakuView>(R.id.danmu_area)?.show()
		} else {
			findViewById<MyDanmakuView>(R.id.danmu_area)?.hide()
		}
	}


}
