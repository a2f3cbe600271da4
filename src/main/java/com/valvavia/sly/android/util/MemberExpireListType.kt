/*
 * Captures the generic List of MemberExpireBean type for Gson, which type erasure would otherwise
 * lose.
 */
package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.MemberExpireBean
import com.google.gson.reflect.TypeToken
class MemberExpireListType : TypeToken<List<MemberExpireBean?>?>()
