// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a popup placed at the Builder's offsetX/offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class PositionPopupView extends BasePopupView {
    protected FrameLayout positionPopupContainer;

    public PositionPopupView(Context context) {
        super(context);
        positionPopupContainer = new FrameLayout(context);
        addView(positionPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (positionPopupContainer.getChildCount() == 0) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), positionPopupContainer, false);
            positionPopupContainer.addView(content);
        }
    }

    @Override
    protected void applySize() {
        super.applySize();
        post(() -> {
            float x = popupInfo.isCenterHorizontal
                    ? (getWidth() - positionPopupContainer.getMeasuredWidth()) / 2f : popupInfo.offsetX;
            positionPopupContainer.setTranslationX(x);
            positionPopupContainer.setTranslationY(popupInfo.offsetY);
        });
    }
}
