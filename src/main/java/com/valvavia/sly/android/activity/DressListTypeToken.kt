/*
 * Carries List<Dress> as a runtime type so Gson can parse a JSON dress array.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.bean.outfit.Dress
import com.google.gson.reflect.TypeToken
internal class DressListTypeToken : TypeToken<List<Dress>>()
