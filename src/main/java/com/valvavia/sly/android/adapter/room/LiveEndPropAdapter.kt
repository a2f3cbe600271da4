/*
 * Binds the rows of a gift list: the sender's avatar, name, gift icon and count, plus a status
 * badge and name colour. Each row's background alternates between even and odd positions. Status
 * comes from checkUserStatus, which answers at once from the UserRepository cache or otherwise
 * starts a query. A StatusCallback applies the query's result later. Both the badge and name views
 * are tagged with the user id before the query starts. The callback compares that tag again on
 * arrival, so a row that has since been recycled for someone else is not overwritten.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.PropLogBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.OnUserQueryListener

class LiveEndPropAdapter(layoutResId: Int, data: List<PropLogBean>?)
    : BaseQuickAdapter<PropLogBean, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: PropLogBean) {
        GlideImageLoader.getInstance().displayWithRes(context, item.avatar, holder.getView<ImageView>(R.id.item_head_img))

        val rdb = RemarkDatabase.getInstance()
        var nick = rdb?.getRemarkName(item.userId,item.nickname)
        holder.setText(R.id.item_nick_tv, nick)
        GlideImageLoader.getInstance().displayWithRes(context, item.logo, holder.getView<ImageView>(R.id.item_gift_img))
        holder.setText(R.id.item_gitf_num, "X${item.num}")
        // 根据用户状态动态显示状态标签和昵称颜色
        val isSpecial = checkUserStatus(holder.getViewOrNull(com.synenix.cloudgame.R.id.user_status), holder.getViewOrNull<TextView>(R.id.item_nick_tv), item.userId)?: false
        holder.getViewOrNull<TextView>(R.id.item_nick_tv)?.setTextColor(context.resources.getColor(if (isSpecial) R.color.special_user_color else R.color.white_80))
        holder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_status)?.visibility = if (isSpecial) View.VISIBLE else View.GONE
        holder.getViewOrNull<TextView>(R.id.tv_action)?.visibility = View.VISIBLE
        holder.getViewOrNull<TextView>(R.id.tv_action)?.text = "召唤"

        // Even positions get a transparent background and odd positions get a faint white overlay.
        // Both branches always set a colour, so a recycled row never keeps the previous row's
        // background.
        if (holder.bindingAdapterPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#05FFFFFF"))
        }
    }

    /**
     * 检查用户状态，根据状态动态显示状态标签和昵称颜色
     * @return 缓存中状态为1时返回true；无缓存时返回null，并在有token时异步查询后更新视图
     */
    fun checkUserStatus(status: View?, name: TextView?, userId:Long):Boolean? {
        val userRepository = UserRepository.getInstance()
        // Both views are tagged before any query starts, so the StatusCallback built below
        // captures this user id as its boundTag.
        status?.tag = userId
        name?.tag = userId
        val cache = userRepository.queryUser(userId)
        // On a cache hit the method returns here, and only status 1 counts as special. No query is
        // made in that case.
        cache?.run {
            return this.status == 1
        }
        // With no token stored, no query is sent and the method returns null, so the row keeps the
        // default non-special look.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            userRepository.queryUsers(
                listOf(userId.toString()), StatusCallback(
                    status,
                    name,
                    this
                )
            )
        }
        return null
    }

    private class StatusCallback(
        private val status: View?,
        private val name: TextView?,
        private val adapter: LiveEndPropAdapter
    ) : OnUserQueryListener {

        /**
         * This is read during construction, after checkUserStatus has set the tags, so it holds
         * this row's user id. The name view's tag is used first, and the status view's tag only
         * when the name view is absent.
         */
        private val boundTag = (name ?: status)?.tag

        override fun onResult(result: List<UserProfileEntity>) {
            // Skip the update if the row has since been bound to another user.
            if ((name ?: status)?.tag != boundTag) return
            // An empty result gives null here, which counts as not special, so the badge is hidden
            // and the name gets the default colour.
            val isSpecial = result.getOrNull(0)?.status == 1

            status?.visibility = if (isSpecial) View.VISIBLE else View.GONE

            name?.setTextColor(
                adapter.context.resources.getColor(
                    if (isSpecial) R.color.special_user_color else R.color.white_80
                )
            )
        }
    }
}
