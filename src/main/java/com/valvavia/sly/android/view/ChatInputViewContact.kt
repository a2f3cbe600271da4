package com.valvavia.sly.android.view

/** What the chat input bar tells its screen: a face to send, a menu entry, its height and its panels. */
interface ChatInputViewContact {
    fun onFaceSend(faceName: String, faceUrl: String)

    fun onMenuClick(type: Int)

    fun onInputHeightChanged(height: Int)

    fun onPanelShow(show: Boolean)
}
