package com.soltetor.imageviewer.adapter.indicator;

/**
 * Chooses whether the page indicator is shown, and if so, where it sits and whether it shows a
 * count or dots.
 */
public enum IndicatorType {
    /**
     * 不显示
     */
    NULL,
    /**
     * 顶部显示数量
     */
    NUMBER_TOP,
    /**
     * 底部显示数量
     */
    NUMBER_BOTTOM,
    /**
     * 顶部显示圆点
     */
    ROUND_TOP,
    /**
     * 底部显示圆点
     */
    ROUND_BOTTOM
}
