// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the states a popup passes through.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Showing, Show, Dismissing, Dismiss
}
