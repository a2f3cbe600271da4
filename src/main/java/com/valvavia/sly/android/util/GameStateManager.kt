package com.valvavia.sly.android.util

import com.valvavia.sly.android.common.GameFloatBallManager

/**
 * Whether the user has a cloud game running (the float ball's online game).
 */
class GameStateManager private constructor() {

    fun isInGame(): Boolean = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.isHasGameOnline == true

    companion object {
        private val sInstance: GameStateManager by lazy { GameStateManager() }

        @JvmStatic
        fun getInstance(): GameStateManager = sInstance
    }
}
