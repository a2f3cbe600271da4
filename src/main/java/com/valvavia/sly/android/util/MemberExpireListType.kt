package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.MemberExpireBean
import kd.a_2

class MemberExpireListType : a_2<List<MemberExpireBean?>?>()
