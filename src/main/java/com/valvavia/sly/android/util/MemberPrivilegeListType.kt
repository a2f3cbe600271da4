/*
 * Captures the generic List of MemberPrivilegeBean type for Gson, which type erasure would
 * otherwise lose.
 */
package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.MemberPrivilegeBean
import com.google.gson.reflect.TypeToken
class MemberPrivilegeListType : TypeToken<List<MemberPrivilegeBean?>?>()
