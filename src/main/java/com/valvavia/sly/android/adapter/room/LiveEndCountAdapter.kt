/*
 * Fills rows of a gift log with the sender's avatar, name, gift image, gift count, a "送我" label
 * and alternating backgrounds. Whether the sender has status 1 comes from the UserRepository cache
 * when cached. Otherwise the row first draws as a normal user, and when logged in, an async query
 * lets StatusCallback recolour it later. A view tag holding the user id guards that late update
 * against rows that have since been recycled.
 */
package com.valvavia.sly.android.adapter.room

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GiftLogBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.OnUserQueryListener

class LiveEndCountAdapter(layoutResId: Int, data: MutableList<GiftLogBean>?) :
	BaseQuickAdapter<GiftLogBean, BaseViewHolder>(layoutResId, data) {
	override fun convert(helper: BaseViewHolder, item: GiftLogBean) {
		/**
		 * 设置头像
		 */
		GlideImageLoader.getInstance().loadImage(context, item.avatar, helper.getView<ImageView>(R.id.item_head_img))
		/**
		 * 设置名字
		 */
		helper.setText(R.id.item_nick_tv, RemarkDatabase.getInstance()?.getRemarkOrNickname(item.userId, item.nickname))
		/**
		 * 设置礼物图标
		 */
		GlideImageLoader.getInstance().loadImage(context, item.giftImage, helper.getView<ImageView>(R.id.item_gift_img))
		/**
		 * 礼物数量
		 */
		helper.setText(R.id.item_gitf_num, "X" + item.giftNum)
		/**
		 * 判断是否特殊用户
		 */
		val isBlack = isSpecialUser(
			helper.getViewOrNull<View>(com.synenix.cloudgame.R.id.user_status),
			helper.getViewOrNull<TextView>(R.id.item_nick_tv), item.userId
		) ?: false
		helper.getViewOrNull<TextView>(R.id.item_nick_tv)?.apply {
			// A null result from isSpecialUser (not cached yet) is treated as a normal user until
			// the callback runs.
			setTextColor(adapterContext.resources.getColor(if (isBlack) R.color.special_user_color else R.color.white_80))
		}
		helper.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_status)?.apply {
			visibility = if (isBlack) View.VISIBLE else View.GONE
		}

		/**
		 * 显示 "送我"
		 */
		helper.getViewOrNull<TextView>(R.id.tv_action)?.let {
			it.visibility = View.VISIBLE
		}
		helper.getViewOrNull<TextView>(R.id.tv_action)?.let {
			it.text = "送我"
		}

		// Even positions are transparent and odd positions get a different background colour,
		// which gives alternating rows.
		if (helper.bindingAdapterPosition % 2 == 0) {
			helper.itemView.setBackgroundColor(Color.TRANSPARENT)
		} else {
			helper.itemView.setBackgroundColor(Color.parseColor("#05FFFFFF"))
		}
	}

	/**
	 * 判断是否特殊用户；无缓存时返回null，并在登录状态下异步查询后更新视图
	 */
	fun isSpecialUser(status: View?, name: TextView?, userId: Long): Boolean? {
		// On a cache hit the answer comes back at once and no query is made.
		var user = UserRepository.getInstance().getUser(userId)
		// The tag records which user this name view currently shows, so StatusCallback can tell if
		// the view has moved on to another row.
		name?.setTag(R.id.item_nick_tv, userId)
		return user?.let {
			it.status == 1
		} ?: run {
			// Without a token no query is started, so an uncached user stays shown as normal.
			if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
				UserRepository.getInstance().queryUsers(
					listOf(userId.toString()),
					StatusCallback(status, name, userId, this)
				)
			}
			null
		}
	}


	private class StatusCallback(
		private val status: View?,
		private val name: TextView?,
		private val userId: Long,
		private val adapter: LiveEndCountAdapter
	) :
		OnUserQueryListener {
		override fun onQueryResult(result: List<UserProfileEntity>) {
			// If the name view now carries another user's id, the result is dropped. With no name
			// view there is nothing to check, so the result is always applied.
			if (name != null && name.getTag(R.id.item_nick_tv) != userId) return
			// Only the first result is used, and an empty result counts as not special.
			val isBlack = result.getOrNull(0)?.let {
				it.status == 1
			} ?: false
			status?.visibility = if (isBlack) View.VISIBLE else View.GONE
			name?.setTextColor(adapter.adapterContext.resources.getColor(if (isBlack) R.color.special_user_color else R.color.white_80))
		}
	}

	/**
	 * 获取适配器上下文
	 * @return Context 适配器的上下文
	 */
	private val adapterContext: Context
		get() = this.context
}
