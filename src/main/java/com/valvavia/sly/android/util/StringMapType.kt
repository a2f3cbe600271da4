package com.valvavia.sly.android.util

import kd.a_2

class StringMapType : a_2<Map<String?, String?>?>()
