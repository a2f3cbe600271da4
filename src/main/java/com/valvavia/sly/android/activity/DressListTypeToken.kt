package com.valvavia.sly.android.activity

import com.valvavia.sly.android.bean.outfit.Dress
import kd.a_2

/**
 * Its type is handed to GsonUtils.fromJson so the dresses string parses as List<Dress>.
 */
internal class DressListTypeToken : a_2<List<Dress>>()
