package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.outfit.Dress
import kd.a_2

// 保留 List<Dress> 的泛型类型信息
class DressListType : a_2<List<Dress>>()
