// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): item choice in the built-in list popups.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
