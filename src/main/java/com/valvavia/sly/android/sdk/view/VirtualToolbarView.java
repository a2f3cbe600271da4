/*
 * Shows a floating toolbar of virtual keys as a RecyclerView list that cannot scroll vertically,
 * backed by a ToolbarAdapter. setToolbarKeys builds the adapter from the key list and from
 * whatever touch listener is held at that moment. It then reapplies the current size gear, so text
 * and item sizes reach the new adapter. Sizes scale with the smaller of the parent height and 45%
 * of the parent width, so one gear gives proportional keys on any screen. setAlpha and setSizeGear
 * only reach the adapter after setToolbarKeys has run; before that, setSizeGear just stores the
 * gear.
 */
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.sly.android.sdk.R;
import com.valvavia.sly.android.sdk.adapter.ToolbarAdapter;
import com.valvavia.sly.android.sdk.bean.KeyPressBean;
import com.valvavia.sly.android.sdk.bean.VirtualKey;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class VirtualToolbarView extends BaseFloatView {

    private LinearLayout mToolbarLl;

    private RecyclerView mVkRv;

    /**
     * Kept by reference from setToolbarKeys and handed to the same adapter, so both see one list.
     */
    private List<VirtualKey> mToolbarVkList;

    private KeyPressBean mKeyPressBean;

    private ToolbarAdapter mAdapter;

    private OnTouchKeyListener mOnTouchKeyListener;

    private final int type;

    /**
     * Default gear. A gear set before setToolbarKeys is only stored, and it is applied when the
     * adapter is built.
     */
    private int sizeGear = 2;

    // 父布局的宽度、高度
    private final int parentWidth, parentHeight;

    public VirtualToolbarView(@NonNull Context context, int type) {
        // Uses the full screen size as the parent size when none is given.
        this(context, type, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public VirtualToolbarView(@NonNull Context context, int type, int parentWidth, int parentHeight) {
        super(context);

        this.type = type;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;

        inflate(context);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.virtual_toolbar_view, this);

        mToolbarLl = findViewById(R.id.toolbar_ll);

        mVkRv = findViewById(R.id.vk_rv);

        // Overriding canScrollVertically with false keeps the list from scrolling vertically, so
        // keys stay where they are laid out.
        mVkRv.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mVkRv.setHasFixedSize(true);
    }

    /**
     * Example: a 1920x1080 parent gives min(1080, 864) = 864, then min(1920, 864) = 864.
     */
    private int getMinSize() {
        int minSize = Math.min(parentHeight, (int) (parentWidth * 0.45));
        return Math.min(parentWidth, minSize);
    }

    public void setAlpha(int percent) {
        if (mAdapter != null) {
            mAdapter.setViewAlpha(percent);
            // A full rebind is needed so items already on screen pick up the new alpha.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSizeGear(int sizeGear) {
        this.sizeGear = sizeGear;

        // Example with a minimum size of 864 and gear 2: textSizeOne = (int)(17.28 + 5.184) = 22,
        // textSizeTwo = (int)(12.096 + 3.456) = 15, and viewSize = (int)(69.12 + 8.64) = 77.
        int textSizeOne = (int) ((getMinSize() * 0.02) + (getMinSize() * 0.003 * sizeGear));
        int textSizeTwo = (int) ((getMinSize() * 0.014) + (getMinSize() * 0.002 * sizeGear));
        int viewSize = (int) ((getMinSize() * 0.08) + (getMinSize() * 0.005 * sizeGear));

        if (mAdapter != null) {
            mAdapter.setTextSizeOne(textSizeOne);
            mAdapter.setTextSizeTwo(textSizeTwo);
            mAdapter.setViewSize(viewSize);
            mAdapter.notifyDataSetChanged();
        }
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

    public List<VirtualKey> getToolbarVkList() {
        return mToolbarVkList;
    }

    public int getType() {
        return type;
    }

    /**
     * Set this before setToolbarKeys. The adapter receives the listener when it is constructed, so
     * setting it later does not reach the current adapter.
     */
    public void setOnTouchKeyListener(OnTouchKeyListener onTouchKeyListener) {
        mOnTouchKeyListener = onTouchKeyListener;
    }

    public void setToolbarKeys(List<VirtualKey> toolbarVkList, boolean isShowText, boolean isShowImg) {
        mToolbarVkList = toolbarVkList;

        mKeyPressBean = new KeyPressBean(0, "", "", isShowText, isShowImg);

        mAdapter = new ToolbarAdapter(R.layout.item_toolbar_view, toolbarVkList, isShowImg, mOnTouchKeyListener);
        mVkRv.setAdapter(mAdapter);

        // Pushes the stored gear's sizes into the freshly created adapter.
        setSizeGear(sizeGear);
    }

    public interface OnTouchKeyListener {
        void onActionDown(VirtualKey vk);

        void onActionUp(VirtualKey vk);
    }
}
