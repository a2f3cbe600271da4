/*
 * Captures the generic List of GiveGoodBean type for Gson, which type erasure would otherwise
 * lose.
 */
package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.GiveGoodBean
import com.google.gson.reflect.TypeToken
class GiveGoodListType : TypeToken<List<GiveGoodBean?>?>()
