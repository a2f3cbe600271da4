// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by the registry): a parsed animation, here the
// bitmaps the file carries, played in order at the frame rate.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoEntity {
    public final List<Bitmap> images = new ArrayList<>();
    public int fps = 20;

    public int getFrames() {
        return Math.max(images.size(), 1);
    }
}
