package listeners

/**
 * Choices of the message share board: send to a friend (the card goes straight out) or to the
 * society chat (asked first). The board calls onP2pMessageClick, onTeamMessageClick and
 * onShareFinished; a listener overrides the names it uses.
 */
interface MessageShareListener {
    fun onP2pMessageClick() {
        sendCardDirectly()
    }

    fun sendCardDirectly() {
        sendCard()
    }

    fun sendCard() {
        shareDirectly()
    }

    fun shareDirectly() {
        sendShareMessage()
    }

    fun sendShareMessage() {
        onShareToCard()
    }

    fun onShareToCard() {}

    fun onTeamMessageClick() {
        showConfirmPopup()
    }

    fun showConfirmPopup() {
        showSharePopup()
    }

    fun showSharePopup() {
        onShareToSociety()
    }

    fun onShareToSociety() {}

    fun onSharePostLink() {
        onCancel()
    }

    fun onShareFinished() {
        onSharePostLink()
    }

    fun onCancel() {}
}
