/*
 * Shows a circular wheel of virtual keys that wraps a CircleWheelView and turns its position-based
 * callbacks into VirtualKey objects. Construction inflates the wheel and sizes it right away with
 * the default gear. setWheelKeys then stores the key list, loads the centre image or label, and
 * rebuilds the wheel's text list in the same order as the keys. Because of that ordering, any
 * position the wheel reports can index straight into the stored key list. Text sizes and the
 * square wheel size all scale with the smaller of the parent height and 45% of the parent width.
 */
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valvavia.sly.android.sdk.R;
import com.valvavia.sly.android.sdk.bean.KeyPressBean;
import com.valvavia.sly.android.sdk.bean.VirtualKey;
import com.valvavia.sly.android.sdk.manager.ImageLoaderHelp;
import com.valvavia.sly.android.sdk.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class VirtualWheelView extends BaseFloatView {

    private CircleWheelView mCircleWheelView;

    /**
     * Indices here match both the wheel's text list and the positions reported by its click
     * callbacks.
     */
    private List<VirtualKey> mWheelVkList;

    private KeyPressBean mKeyPressBean;

    private int type;

    /**
     * Default gear, applied during inflate so the wheel has a size before any keys are set.
     */
    private int sizeGear = 6;

    private OnWheelClickListener mOnWheelClickListener;

    // 父布局的宽度、高度
    private final int parentWidth, parentHeight;

    public VirtualWheelView(@NonNull Context context, int type) {
        // Defaults to the unpressed state.
        this(context, type, false);
    }

    public VirtualWheelView(@NonNull Context context, int type, boolean isPress) {
        // Uses the full screen size as the parent size when none is given.
        this(context, type, isPress, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public VirtualWheelView(@NonNull Context context, int type, int parentWidth, int parentHeight) {
        this(context, type, false, parentWidth, parentHeight);
    }

    public VirtualWheelView(@NonNull Context context, int type, boolean isPress, int parentWidth, int parentHeight) {
        super(context);

        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;

        inflate(context, type, isPress);
    }

    private void inflate(Context context, int type, boolean isPress) {
        this.type = type;

        LayoutInflater.from(context).inflate(R.layout.virtual_circle_wheel, this);
        mCircleWheelView = findViewById(R.id.circle_wheel_view);

        // Translates the wheel's integer positions into keys from the list stored by setWheelKeys.
        mCircleWheelView.setOnWheelClickListener(new CircleWheelView.OnWheelClickListener() {
            @Override
            public void onWheelClick(int oneWheelPos, int twoWheelPos) {
                if (mOnWheelClickListener != null) {
                    // A second position of -1 means only one key was hit, so the listener receives
                    // null as its second key.
                    mOnWheelClickListener.onWheelClick(mWheelVkList.get(oneWheelPos), (twoWheelPos == -1) ? null : mWheelVkList.get(twoWheelPos));
                }
            }

            @Override
            public void onNotArea(int staticWheelPos) {
                if (mOnWheelClickListener != null) {
                    mOnWheelClickListener.onNotArea(mWheelVkList.get(staticWheelPos));
                }
            }
        });

        // Press state is only changed and redrawn when requested; otherwise the wheel keeps its
        // own default.
        if (isPress) {
            mCircleWheelView.setMIsPress(true);
            mCircleWheelView.invalidate();
        }

        // The view was just inflated, so layout params already exist for setSizeGear to resize.
        setSizeGear(sizeGear);
    }

    private int getMinSize() {
        // Example: a 1920x1080 parent gives min(1080, (int)(1920 * 0.45)) = min(1080, 864) = 864.
        // The result never exceeds either bound.
        int minSize = Math.min(parentHeight, (int) (parentWidth * 0.45));
        return minSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isInterceptTouchEvent();
    }

    public KeyPressBean getKeyPressBean() {
        return mKeyPressBean;
    }

    public int getSizeGear() {
        return sizeGear;
    }

    public int getType() {
        return type;
    }

    public List<VirtualKey> getWheelVkList() {
        return mWheelVkList;
    }

    public void setAlpha(int percent) {
        mCircleWheelView.setAlpha(percent);
    }

    @Override
    public void setSizeGear(int sizeGear) {
        // Example with a minimum size of 864 and gear 6: centre text 17.28 + 25.92 = 43.2, arc
        // text 12.096 + 19.44 = 31.536, message text 8.64 + 12.96 = 21.6, and wheel size
        // (int)(233.28 + 174.96) = 408.
        this.sizeGear = sizeGear;

        // 0 - 6 : 0.02、0.005
        float mCenterTv = (float) ((getMinSize() * 0.02) + (getMinSize() * 0.005 * sizeGear));

        // 0 - 6 : 0.014、0.00375
        float mArcTv = (float) ((getMinSize() * 0.014) + (getMinSize() * 0.00375 * sizeGear));

        // 0 - 6 : 0.01、0.0025
        float mMsgTv = (float) ((getMinSize() * 0.01) + (getMinSize() * 0.0025 * sizeGear));

        // 0 - 6 : 0.27、0.03375
        int mWheelSize = (int) ((getMinSize() * 0.27) + (getMinSize() * 0.03375 * sizeGear));

        mCircleWheelView.setMCenterTextSize(mCenterTv);
        mCircleWheelView.setMArcTextSize(mArcTv);
        mCircleWheelView.setMMsgTextSize(mMsgTv);

        // The cast requires the wheel's parent layout to supply FrameLayout params. Setting width
        // and height together keeps the wheel square.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCircleWheelView.getLayoutParams();
        layoutParams.width = layoutParams.height = mWheelSize;
        mCircleWheelView.setLayoutParams(layoutParams);

        mCircleWheelView.invalidate();
    }

    public void setOnWheelClickListener(OnWheelClickListener onWheelClickListener) {
        mOnWheelClickListener = onWheelClickListener;
    }

    public void setWheelKeys(List<VirtualKey> wheelVkList, String centerLabel, String centerImgUrl, boolean isShowImg, boolean isShowText) {
        mWheelVkList = wheelVkList;

        // The centre image is only loaded when images are shown and a URL is present. Otherwise
        // only the label is considered.
        if (isShowImg && !TextUtils.isEmpty(centerImgUrl)) {
            Object target = null;

            if (centerImgUrl.startsWith("assets://")) {
                target = Uri.parse(String.format("file:///android_asset/%s", centerImgUrl.replace("assets://", "")));
            } else {
                target = centerImgUrl;
            }

            // Runs when the image arrives. In this branch the centre label is set only here, so it
            // appears together with the bitmap.
            ImageLoaderHelp.INSTANCE.getImageLoader().downloadImage(getContext(), target, bitmap -> {
                mCircleWheelView.setMCenterBitmap(bitmap);

                if (isShowText && !TextUtils.isEmpty(centerLabel)) {
                    mCircleWheelView.setMCenterStr(centerLabel);
                }

                mCircleWheelView.invalidate();
            });
        } else {
            if (isShowText && !TextUtils.isEmpty(centerLabel)) {
                mCircleWheelView.setMCenterStr(centerLabel);
            }
        }

        // Cleared and refilled with one entry per key in list order, keeping text indices aligned
        // with mWheelVkList.
        mCircleWheelView.getMTextList().clear();

        for (VirtualKey vk : wheelVkList) {
            // 经典键
            if (vk.getType() >= 500) {
                mCircleWheelView.getMTextList().add(AppUtils.INSTANCE.getTypeText(vk.getType()));
            } else {
                // 自定义 鼠标键
                if (vk.getType() >= 200) {
                    mCircleWheelView.getMTextList().add(AppUtils.INSTANCE.getMouseTextByType(vk.getType()));
                } else {
                    // 自定义 普通键
                    if (isShowText && !TextUtils.isEmpty(vk.getLabelOne())) {
                        mCircleWheelView.getMTextList().add(vk.getLabelOne());
                    } else {
                        mCircleWheelView.getMTextList().add(AppUtils.INSTANCE.getKeyboardText(vk.getPrimaryCode()));
                    }
                }
            }
        }

        // Records the settings this wheel was built with, so getKeyPressBean can return them.
        mKeyPressBean = new KeyPressBean(0, centerLabel, centerImgUrl, isShowImg ,isShowText);
    }

    public interface OnWheelClickListener {
        void onWheelClick(VirtualKey firstVk, VirtualKey twoVk);

        void onNotArea(VirtualKey vk);
    }
}
