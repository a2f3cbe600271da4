/*
 * Every action is a chain of default methods that ends in an empty one: for example onStarClicked
 * goes to onStarClick, then onLike, then onStar. A listener overriding a name in the middle of a
 * chain gets the calls made to that name and to every name above it, but the names below it are no
 * longer reached. The data, rank and anchor view are passed down unchanged, so whichever name
 * handles an action sees the same arguments the list gave.
 */
package listeners

import android.view.View
import com.valvavia.sly.android.bean.community.group.Data

/**
 * Actions on a post row of the community and society lists. The two lists name the same actions
 * differently; each default passes an action on to the name a listener may use for it.
 */
interface PostActionListener {
    fun onPostClick(dataBean: Data, rank: Int, anchorView: View?) {}

    fun onItemClicked(dataBean: Data, rank: Int, anchorView: View?) {
        onPostClick(dataBean, rank, anchorView)
    }

    /**
     * Second step of the star chain: onStarClicked arrives here, and both then end at onStar.
     */
    fun onStarClick(dataBean: Data, rank: Int, anchorView: View?) {
        onLike(dataBean, rank, anchorView)
    }

    fun onStarClicked(dataBean: Data, rank: Int, anchorView: View?) {
        onStarClick(dataBean, rank, anchorView)
    }

    fun onLike(dataBean: Data, rank: Int, anchorView: View?) {
        onStar(dataBean, rank, anchorView)
    }

    fun onStar(dataBean: Data, rank: Int, anchorView: View?) {}

    fun onCollectToggle(dataBean: Data, rank: Int, anchorView: View?) {
        onCollect(dataBean, rank, anchorView)
    }

    /**
     * The more button of a row enters the collect chain: onMoreItemClicked, onCollectToggle,
     * onCollect, onCollectClick.
     */
    fun onMoreItemClicked(dataBean: Data, rank: Int, anchorView: View?) {
        onCollectToggle(dataBean, rank, anchorView)
    }

    fun onCollect(dataBean: Data, rank: Int, anchorView: View?) {
        onCollectClick(dataBean, rank, anchorView)
    }

    fun onCollectClick(dataBean: Data, rank: Int, anchorView: View?) {}

    /**
     * Both avatar names end at onUserClick, which gets only the post, without rank or anchor.
     */
    fun onAvatarClick(dataBean: Data) {
        onUserClick(dataBean)
    }

    fun onAvatarClicked(dataBean: Data) {
        onAvatarClick(dataBean)
    }

    fun onUserClick(dataBean: Data) {}

    /**
     * The id of the user to follow is passed down separately from the post that shows that user.
     */
    fun onFollowClick(userId: Long, dataBean: Data, rank: Int, anchorView: View?) {
        onFollow(userId, dataBean, rank, anchorView)
    }

    fun onFollow(userId: Long, dataBean: Data, rank: Int, anchorView: View?) {}

    fun onLevelClicked(userId: Long) {
        onPersonalClick(userId)
    }

    fun onPersonalClick(userId: Long) {}

    /** The game (category) a post is about. */
    fun onTargetClick(targetId: Long) {
        // The target id is handed on unchanged as the group id, so onGameClicked, onTargetClick
        // and onGroupClick all receive the same number.
        onGroupClick(targetId)
    }

    fun onGameClicked(targetId: Long) {
        onTargetClick(targetId)
    }

    fun onGroupClick(groupId: Long) {}

    /**
     * Edit runs onEditClicked, onEditClick, onEdit, onEditPost; delete likewise runs through four
     * names down to onDelete.
     */
    fun onEditClick(dataBean: Data) {
        onEdit(dataBean)
    }

    fun onEdit(dataBean: Data) {
        onEditPost(dataBean)
    }

    fun onEditPost(dataBean: Data) {}

    fun onEditClicked(dataBean: Data) {
        onEditClick(dataBean)
    }

    fun onDeleteClick(dataBean: Data) {
        onDeletePost(dataBean)
    }

    fun onDeleteClicked(dataBean: Data) {
        onDeleteClick(dataBean)
    }

    fun onDeletePost(dataBean: Data) {
        onDelete(dataBean)
    }

    fun onDelete(dataBean: Data) {}

    fun onReportClick(dataBean: Data, rank: Int, anchorView: View?) {
        onReport(dataBean, rank, anchorView)
    }

    fun onReportClicked(dataBean: Data, rank: Int, anchorView: View?) {
        onReportClick(dataBean, rank, anchorView)
    }

    fun onReport(dataBean: Data, rank: Int, anchorView: View?) {}

    /** A shared key set to save. */
    fun onVirtualKey(json: String) {
        // The key set is passed as JSON text and is not parsed at any step; saving ends at
        // onSaveVb.
        onSaveKeyClick(json)
    }

    fun onSaveKeyClick(json: String) {
        onSaveVb(json)
    }

    fun onSaveVb(json: String) {}

    fun onVirtualKeyRequested(json: String) {
        onVirtualKey(json)
    }

    /** A shared key set to use. */
    fun onUseVirtualKey(json: String) {
        // Using a key set runs onVirtualKeyUsed, onUseVirtualKey, onUseKeyClick and ends at
        // onUseVb.
        onUseKeyClick(json)
    }

    fun onUseKeyClick(json: String) {
        onUseVb(json)
    }

    fun onUseVb(json: String) {}

    fun onVirtualKeyUsed(json: String) {
        onUseVirtualKey(json)
    }
}
