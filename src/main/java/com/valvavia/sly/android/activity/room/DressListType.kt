package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.outfit.Dress
import com.google.gson.reflect.TypeToken
// 保留 List<Dress> 的泛型类型信息
class DressListType : TypeToken<List<Dress>>()
