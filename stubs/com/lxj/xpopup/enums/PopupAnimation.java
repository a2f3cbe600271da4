// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the built-in popup animations the app names.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScrollAlphaFromLeft,
    ScrollAlphaFromTop,
    TranslateAlphaFromRight,
    NoAnimation
}
