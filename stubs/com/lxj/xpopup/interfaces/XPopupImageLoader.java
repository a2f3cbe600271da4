// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): fetches an image file for saving.
package com.lxj.xpopup.interfaces;

import android.content.Context;

import java.io.File;

public interface XPopupImageLoader {
    /** Called off the main thread; returns the downloaded file or null. */
    File getImageFile(Context context, Object uri);
}
