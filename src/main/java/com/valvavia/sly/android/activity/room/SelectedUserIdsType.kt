package com.valvavia.sly.android.activity.room

import reflect.TypeCapture

/**
 * Subclassing keeps List<Long> in the superclass signature, surviving type erasure.
 */
class SelectedUserIdsType : TypeCapture<List<Long>>() {
}
