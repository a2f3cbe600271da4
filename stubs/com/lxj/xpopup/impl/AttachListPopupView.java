// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the built-in list that opens at atView.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    private final int bindLayoutId;
    private final int bindItemLayoutId;
    private String[] data;
    private int[] iconIds;
    private OnSelectListener selectListener;

    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void addInnerContent() {
        attachPopupContainer.addView(ListContent.build(getContext(), attachPopupContainer, bindLayoutId, bindItemLayoutId,
                null, data, iconIds, -1, (position, text) -> {
                    if (position >= 0 && selectListener != null) selectListener.onSelect(position, text);
                    if (position < 0 || popupInfo.autoDismiss) dismiss();
                }));
    }
}
