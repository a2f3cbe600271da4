/*
 * Captures the generic List<Long> type so Gson can read JSON into it.
 */
package com.valvavia.sly.android.activity.room

import com.google.gson.reflect.TypeToken

class SelectedUserIdsType : TypeToken<List<Long>>() {
}
