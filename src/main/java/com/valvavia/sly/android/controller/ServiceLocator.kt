/*
 * Resolves instances by class, creating them on first request and caching them for later calls. A
 * cache hit returns the stored object cast to T. A miss builds a ConfigChangeDispatcher on the
 * application context when CallbackHolder is requested. No other type is created or cached.
 */
package com.valvavia.sly.android.controller

import androidx.collection.ArrayMap
import callback.CallbackHolder
import com.blankj.utilcode.util.Utils

/**
 * 按类型缓存并提供实例的简易依赖获取工具，在需要的地方直接resolve即可
 *
 * 注意坑：使用inline则resolve方法中的T必须是实体类型，否则generic会错乱
 */
object ServiceLocator {
    @JvmStatic
    val cache = ArrayMap<Class<*>, Any>()

    @Deprecated("internal use")
    @JvmStatic
    fun init() {

    }

    /**
     * T is reified, so the cache key is the exact class named at the call site; asking for a
     * subtype or supertype gives a separate entry.
     */
    inline fun <reified T> resolve(): T {
        cache[T::class.java]?.let {
            @Suppress("UNCHECKED_CAST")
            return it as T
        }
        val returned = when (T::class.java) {
            CallbackHolder::class.java -> ConfigChangeDispatcher(Utils.getApp())
            else -> null
        }
        returned?.let { cache[T::class.java] = it }
        @Suppress("UNCHECKED_CAST")
        return returned as T
    }

    private val TAG = "Dependency"

    fun getTag(): String {
        return TAG
    }
}
