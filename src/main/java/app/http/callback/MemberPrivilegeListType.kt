/*
 * Keeps the full List<MemberPrivilegeBean> type at run time for Gson.
 */
package app.http.callback

import com.valvavia.sly.android.bean.MemberPrivilegeBean
import com.google.gson.reflect.TypeToken

class MemberPrivilegeListType : TypeToken<List<MemberPrivilegeBean>>()
