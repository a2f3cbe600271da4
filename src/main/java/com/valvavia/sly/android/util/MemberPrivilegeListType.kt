package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.MemberPrivilegeBean
import kd.a_2

class MemberPrivilegeListType : a_2<List<MemberPrivilegeBean?>?>()
