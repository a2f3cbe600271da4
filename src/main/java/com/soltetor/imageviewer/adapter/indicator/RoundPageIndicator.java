package com.soltetor.imageviewer.adapter.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.soltetor.imageviewer.R;

import java.util.Objects;

import info.ItemInfo;

/**
 * Dot indicator with one child View per counted page, so a child's index equals its page index.
 * Only the selected dot uses selectedDrawable and the selected animator.
 */
public class RoundPageIndicator extends LinearLayout {
    public Drawable unselectedDrawable;
    public Drawable selectedDrawable;

    public ViewPager viewPager;
    public ItemInfo config;
    /**
     * -1 means no dot has been marked selected yet.
     */
    public int currentPosition = -1;

    public static final int DEFAULT_RADIUS = 4;
    /**
     * A negative size or margin means "use DEFAULT_RADIUS dp", resolved in initAnimators.
     */
    public int indicatorMargin = -1;
    public int indicatorWidth = -1;
    public int indicatorHeight = -1;

    public int animatorRes = R.animator.scale_with_alpha;
    public int outAnimatorRes = 0;
    public Animator unselectedAnimator;
    public Animator unselectedResetAnimator;
    public Animator selectedAnimator;
    public Animator selectedResetAnimator;

    public RoundPageIndicator(Context context) {
        super(context);
        initView(context,null);
    }

    public RoundPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RoundPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundPageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public final void addIndicator(int orientation, Drawable drawable, Animator animator) {
        // The animator is stopped before it is retargeted to the new dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View indicator = new View(getContext());
        indicator.setBackgroundDrawable(drawable);
        // addView with a width and height gives LinearLayout params, which the cast below relies
        // on.
        addView(indicator, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        if (orientation == HORIZONTAL) {
            // The margin goes on both sides along the layout axis: a 4dp margin leaves 8dp between
            // neighbouring dots.
            params.leftMargin = params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = params.bottomMargin = indicatorMargin;
        }
        indicator.setLayoutParams(params);
        animator.setTarget(indicator);
        animator.start();
    }

    public final void initAnimators(Context context) {
        // DEFAULT_RADIUS is in dp. At density 3.0 it becomes 12px.
        indicatorWidth = indicatorWidth < 0 ? dpToPx(DEFAULT_RADIUS) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? dpToPx(DEFAULT_RADIUS) : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? dpToPx(DEFAULT_RADIUS) : indicatorMargin;
        // 0 falls back to the default animator resource.
        animatorRes = animatorRes == 0 ? R.animator.scale_with_alpha : animatorRes;
        selectedAnimator = createDefaultAnimator(context);
        selectedResetAnimator = createDefaultAnimator(context);
        // Zero-duration copies jump straight to their end state. They are used when the dots are
        // rebuilt, so no animation is visible.
        selectedResetAnimator.setDuration(0);
        // These depend on outAnimatorRes, so it must be assigned before this runs, as
        // setIndicatorOptions does.
        unselectedAnimator = createAnimator(context);
        unselectedResetAnimator = createAnimator(context);
        unselectedResetAnimator.setDuration(0);
    }

    /**
     * 设置指示器的属性
     *
     * @param width            圆点宽度
     * @param height           圆点高度
     * @param margin           圆点间隔
     * @param animatorId       选中状态动画
     * @param animatorReverse  未选中状态动画(为0时，代表与前者相同，但会逆向)
     * @param indicatorSelect  选中状态的资源
     * @param indicatorUnselected 未选中状态的资源
     */
    public void setIndicatorOptions(int width, int height, int margin, @AnimatorRes int animatorId,
                                    @AnimatorRes int animatorReverse, @DrawableRes int indicatorSelect,
                                    @DrawableRes int indicatorUnselected) {
        indicatorWidth = width;
        indicatorHeight = height;
        indicatorMargin = margin;

        animatorRes = animatorId;
        outAnimatorRes = animatorReverse;
        initAnimators(getContext());
        selectedDrawable = getContext().getResources().getDrawable(indicatorSelect).mutate();
        unselectedDrawable = getContext().getResources().getDrawable(indicatorUnselected).mutate();
    }

    /**
     * 设置指示器的属性
     *
     * @param width            圆点宽度
     * @param height           圆点高度
     * @param margin           圆点间隔
     */
    public void setDefaultIndicatorOptions(int width, int height, int margin) {
        setIndicatorOptions(width, height, margin, R.animator.scale_with_alpha,
                0, R.drawable.white_radius, R.drawable.white_radius);
        setDefaultDrawable();
    }

    public final Animator createDefaultAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorRes);
    }

    public final Animator createAnimator(Context context) {
        Animator animator;
        if (outAnimatorRes == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorRes);
            // Without a separate out-animator, the selected animation is played backwards.
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, outAnimatorRes);
        }
        return animator;
    }

    public final void updateIndicators() {
        removeAllViews();

        // Requires an adapter. setViewPager checks for it first.
        int totalCount = viewPager.getAdapter().getCount();
        if (totalCount <= 0)
            return;
        ItemInfo config = this.config;
        // The extra page gets no dot.
        if (config != null && config.hasExtraPage) {
            totalCount--;
        }
        int selectedIndex = viewPager.getCurrentItem();
        int orientation = getOrientation();
        for (int i = 0; i < totalCount; i++) {
            if (selectedIndex == i) {
                addIndicator(orientation, selectedDrawable, selectedResetAnimator);
            } else {
                addIndicator(orientation, unselectedDrawable, unselectedResetAnimator);
            }
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        initAnimators(context);
        // Drawables are not loaded in the layout editor preview.
        if (!isInEditMode()) {
            selectedDrawable = context.getResources().getDrawable(R.drawable.white_radius).mutate();
            unselectedDrawable = context.getResources().getDrawable(R.drawable.white_radius).mutate();
            unselectedDrawable.setAlpha(127);
        }
    }

    public void setDefaultDrawable(){
        selectedDrawable = getContext().getResources().getDrawable(R.drawable.white_radius);
        unselectedDrawable = getContext().getResources().getDrawable(R.drawable.white_radius).mutate();
        unselectedDrawable.setAlpha(127);
    }

    public void setViewPager(ViewPager viewPager, ItemInfo itemInfo) {
        this.config = itemInfo;
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;

        if(viewPager==null
                || viewPager.getAdapter() == null
                || itemInfo == null){
            return;
        }

        // Reset so that no stale dot is animated back to unselected after the rebuild.
        currentPosition = -1;
        updateIndicators();

        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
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
        public void onPageSelected(int index) {
            if (viewPager.getAdapter() == null
                    || viewPager.getAdapter().getCount() <= 0)
                return;
            // Both animators are stopped before they are retargeted to other dots.
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }
            if (selectedAnimator.isRunning()) {
                selectedAnimator.end();
                selectedAnimator.cancel();
            }
            View currentView;
            // The previously selected dot, if any, animates back to the unselected look.
            if (currentPosition >= 0) {
                currentView = getChildAt(currentPosition);
                if (currentView != null) {
                    currentView.setBackgroundDrawable(unselectedDrawable);
                    unselectedAnimator.setTarget(currentView);
                    unselectedAnimator.start();
                }
            }
            // getChildAt returns null for an index without a dot, such as the extra page. In that
            // case no dot is highlighted.
            currentView = getChildAt(index);
            if (currentView != null) {
                currentView.setBackgroundDrawable(selectedDrawable);
                selectedAnimator.setTarget(currentView);
                selectedAnimator.start();
            }
            // Stored even when no dot exists at this index.
            currentPosition = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Only takes effect once registered on the adapter via getDataSetObserver. It skips the
     * rebuild when the adapter count equals the number of dots.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            if (newCount == currentCount) {
                return;
            } else if (currentPosition < newCount) {
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentPosition = -1;
            }
            updateIndicators();
        }
    };

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public int dpToPx(float density) {
        // Adding 0.5 rounds to the nearest pixel: 4dp at density 2.625 gives 10.5 + 0.5, which
        // becomes 11px.
        return (int) (density * getResources().getDisplayMetrics().density + 0.5f);
    }

    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1 and 1 to 0, so the animation runs in reverse.
            return Math.abs(1.0f - value);
        }
    }
}
