/*
 * Extends the Material TabLayout so that each new tab can inflate a custom view and restyle its
 * text when selection changes. Construction reads the custom layout id and two comma-separated
 * style attributes, then registers one selection listener. Every selection event funnels into
 * updateTabStyle, which marks the custom view selected or not and applies the matching size and
 * typeface. Tabs without a custom view are left untouched. The listener is removed on detach and
 * added again on attach.
 */
package com.valvavia.sly.android.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.valvavia.sly.android.R

class TabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.google.android.material.tabs.TabLayout(context, attrs, defStyleAttr) {
    val TAG = "TabLayoutLocal"
    val NAMESPACE = "http://schemas.android.com/apk/res-auto"

    /**
     * 自定义 Tab 布局
     */
    private var customViewLayoutResId: Int = 0

    /**
     * 标签文本样式
     */
    private var tabTextStyle: Pair<Typeface, Pair<Int, Int>>? = null

    /**
     * 文本尺寸
     */
    private var tabTextSize: Pair<Int, Pair<Float, Float>>? = null

    /**
     * Lazy, so the same instance is added and removed across attach cycles.
     */
    private val mTabSelectedListener: OnTabSelectedListener by lazy {
        object : OnTabSelectedListener {
            /**
             * Type codes passed to updateTabStyle: 1 is selected, 2 is reselected, 0 is
             * unselected.
             */
            override fun onTabSelected(tab: Tab) {
                tab.customView?.apply {
                    updateTabStyle(tab, 1)
                }
            }

            override fun onTabReselected(tab: Tab?) {
                tab?.customView?.apply {
                    updateTabStyle(tab, 2)
                }
            }

            override fun onTabUnselected(tab: Tab) {
                tab.customView?.apply {
                    updateTabStyle(tab, 0)
                }
            }
        }
    }

    init {
        initStyle(attrs)

        addOnTabSelectedListener(mTabSelectedListener)
    }

    private fun initStyle(attrs: AttributeSet?) {
        try {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.TabLayoutStyle
            )

            // Read straight from the raw attributes by namespace, not through the typed array.
            customViewLayoutResId = attrs?.getAttributeResourceValue(NAMESPACE, "customViewLayoutResId", 0) ?: 0

            // Example: "bold, normal, bold" gives the DEFAULT_BOLD family, NORMAL when unselected
            // and BOLD when selected; a missing or other entry means normal.
            ta.getString(2)
                ?.split(",")
                ?.takeIf { it.isNotEmpty() }
                ?.apply {
                    tabTextStyle = Pair((if ("bold" == getOrNull(0)?.trim()) Typeface.DEFAULT_BOLD else Typeface.DEFAULT), kotlin.Pair((if ("bold" == getOrNull(1)?.trim()) Typeface.BOLD else Typeface.NORMAL), (if ("bold" == getOrNull(2)?.trim()) Typeface.BOLD else Typeface.NORMAL)))
                }
            // Example: "dp,12,16" gives DIP, 12 unselected and 16 selected; "sp,14" gives SP with
            // 14 for both; any unit but dp or dip means SP, and an unparsable first size means 12.
            ta.getString(1)
                ?.split(",")
                ?.takeIf { it.isNotEmpty() }
                ?.apply {
                    tabTextSize = kotlin.Pair((if ("dp" == getOrNull(0)?.trim() || "dip" == getOrNull(0)?.trim()) TypedValue.COMPLEX_UNIT_DIP else TypedValue.COMPLEX_UNIT_SP), kotlin.Pair(getOrNull(1)?.toFloatOrNull() ?: 12f, getOrNull(2)?.toFloatOrNull() ?: getOrNull(1)?.toFloatOrNull() ?: 12f))
                }

            ta.recycle()
        } catch (e: Exception) {
            // On failure the styles stay null, and updateTabStyle then skips size and typeface
            // changes.
            Log.e(TAG, "initStyle", e)
        }
    }

    private fun updateTabStyle(tab: Tab?, selectedType: Int) {
        tab?.apply {
            customView?.also { tabView ->
                tabView.isSelected = selectedType == 1 || selectedType == 2
                tabView.findViewById<TextView>(R.id.content)?.also {
                    tabTextSize?.apply {
                        it.setTextSize(first, if (it.isSelected) second.second else second.first)
                    }
                    tabTextStyle?.apply {
                        it.setTypeface(first, if (it.isSelected) second.second else second.first)
                    }
                }
                // The description text only gets the typeface; its size is left as inflated.
                tabView.findViewById<TextView>(R.id.contentDes)?.also {
                    tabTextStyle?.apply {
                        it.setTypeface(first, if (it.isSelected) second.second else second.first)
                    }
                }
            }
        }
    }

    override fun newTab(): Tab {
        val tab = super.newTab()

        // Only a positive id is inflated as the tab's custom view.
        if (customViewLayoutResId > 0) {
            //给Tab添加自定义View
            tab.setCustomView(customViewLayoutResId)
        }

        // New tabs start in the unselected style; selecting one later goes through the listener.
        updateTabStyle(tab, 0)

        return tab
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Adding is skipped when the listener is already registered, so the call in init is not doubled.
        addOnTabSelectedListener(mTabSelectedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Pairs with the addOnTabSelectedListener calls in init and onAttachedToWindow.
        removeOnTabSelectedListener(mTabSelectedListener)
    }
}
