// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the image loader that fetches files with Glide.
package com.lxj.xpopup.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class SmartGlideImageLoader implements XPopupImageLoader {
    @Override
    public File getImageFile(Context context, Object uri) {
        try {
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
