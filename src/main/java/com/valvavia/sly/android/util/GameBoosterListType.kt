package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.GameBoosterBean
import kd.a_2

class GameBoosterListType : a_2<List<GameBoosterBean?>?>()
