package com.soltetor.imageviewer.adapter.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import info.ItemInfo;

/**
 * Text indicator that shows "current/total", for example "2/5".
 */
public class NumberPageIndicator extends LinearLayout {
    public ViewPager viewPager;
    public TextView pageText;
    public ItemInfo config;
    public int pageCount = 0;

    public NumberPageIndicator(Context context) {
        super(context);
        initView(context,null);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumberPageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * 内部刷新控件
     */
    public final void updatePageText() {
        // Requires a ViewPager with an adapter. setViewPager checks for both before calling this.
        int totalCount = viewPager.getAdapter().getCount();
        if (totalCount <= 0)
            return;
        ItemInfo config = this.config;
        // With an extra page, one adapter page is left out of the total: 6 adapter pages display
        // as "x/5".
        if (config != null && config.hasExtraPage) {
            totalCount--;
        }
        int selectedIndex = viewPager.getCurrentItem();
        // Cached for onPageSelected. It changes only when updatePageText runs, so the total shown
        // lags any adapter count change until setViewPager is called again.
        this.pageCount = totalCount;
        pageText.setTextColor(Color.WHITE);
        pageText.setText((selectedIndex + 1) + "/" + pageCount);
    }

    public final void initView(Context context, AttributeSet attrs) {
        pageText = new TextView(getContext());
        pageText.setTextColor(Color.WHITE);
        pageText.setText("");
        addView(pageText);
    }

    public void setViewPager(ViewPager viewPager, ItemInfo config) {
        this.config = config;
        this.viewPager = viewPager;
        // The fields are stored even when this returns early.
        if(viewPager==null
                || viewPager.getAdapter() == null
                || config == null){
            return;
        }

        updatePageText();

        // Removing first keeps repeated setViewPager calls from registering the listener twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Invoked directly so the current page is shown without waiting for a swipe.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        Objects.requireNonNull(viewPager, "can not find Viewpager , setViewPager first");
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            if (viewPager.getAdapter() == null
                    || viewPager.getAdapter().getCount() <= 0)
                return;
            pageText.setTextColor(Color.WHITE);
            pageText.setText((index + 1) + "/" + pageCount);
        }
    };

}
