/*
 * Captures the generic List of GameBoosterBean type for Gson, which type erasure would otherwise
 * lose.
 */
package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.GameBoosterBean
import com.google.gson.reflect.TypeToken
class GameBoosterListType : TypeToken<List<GameBoosterBean?>?>()
