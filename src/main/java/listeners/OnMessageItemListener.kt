/*
 * Each entry point forwards to a second name by default, so a listener may override either one; a
 * delete passes through three names and ends at onProcessClick.
 */
package listeners

/**
 * Clicks on a message row: the row, its copy, delete and resend actions, and links in its text.
 */
interface OnMessageItemListener<T> {
    fun onItemClick(dataBean: T) {
        onDataClick(dataBean)
    }

    fun onDataClick(dataBean: T) {}

    fun onCopy(dataBean: T) {
        onCopyClick(dataBean)
    }

    fun onCopyClick(dataBean: T) {}

    fun onDelete(dataBean: T) {
        onDeleteClick(dataBean)
    }

    fun onDeleteClick(dataBean: T) {
        onDataDelete(dataBean)
    }

    /**
     * Overriding onDeleteClick or onDataDelete stops a delete from reaching onProcessClick;
     * onAlertClick, onItemLongClick and onDataHover have no other name that calls them.
     */
    fun onDataDelete(dataBean: T) {
        onProcessClick(dataBean)
    }

    fun onResend(dataBean: T) {
        onResendClick(dataBean)
    }

    fun onResendClick(dataBean: T) {}

    fun onAlertClick(dataBean: T) {}

    fun onProcessClick(dataBean: T) {}

    fun onItemLongClick(dataBean: T) {}

    fun onLinkClick(url: String, name: String?) {
        onUrlClick(url, name)
    }

    fun onUrlClick(url: String, name: String?) {}

    fun onDataHover(dataBean: T) {}
}
