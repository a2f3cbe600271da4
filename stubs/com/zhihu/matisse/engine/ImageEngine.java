// Stand-in for Matisse (com.zhihu.matisse, not served by the registry): loads thumbnails for the picker grid.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
