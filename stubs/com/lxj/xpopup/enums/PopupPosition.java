// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): where an attach/drawer popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
