/*
 * An ImageSpan whose getDrawable always returns the instance it was built with, which the GIF text
 * views match against invalidated drawables.
 */
package com.valvavia.sly.android.view.gifview

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class GifImageSpan : ImageSpan {

  private val gifDrawable: Drawable

  constructor(d: Drawable) : super(d) {
    gifDrawable = d
  }

  constructor(d: Drawable,
              verticalAlignment: Int) : super(d, verticalAlignment) {
    gifDrawable = d
  }

  override fun getDrawable(): Drawable {
    return gifDrawable
  }
}
