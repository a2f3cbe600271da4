/*
 * Forwards a click to the adapter's post-click listener as a follow action with the author id,
 * post data, position and view; with no author id nothing is called.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import com.valvavia.sly.android.bean.community.group.Data
import listeners.ViewClickListener

class AvatarClickListener(
    private val data: Data,
    private val adapter: CommunityGroupPostAdapter,
    private val position: Int
) : ViewClickListener() {
    override fun onClick(v: View?) {
        val id = data.user?.id ?: return
        adapter.mOnPostClickListener?.onFollowClick(id, data, position, v)
    }
}
