package listeners

/**
 * Choices of the card share board: give the card to a friend or to a Sly account.
 */
interface CardShareListener {
    fun onP2pMessageClick(cardId: String?)

    fun onSlyAccountClick(cardId: String?)
}
