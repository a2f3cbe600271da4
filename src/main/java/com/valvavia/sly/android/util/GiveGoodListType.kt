package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.GiveGoodBean
import kd.a_2

class GiveGoodListType : a_2<List<GiveGoodBean?>?>()
