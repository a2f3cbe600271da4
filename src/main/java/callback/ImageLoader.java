package callback;

import android.widget.ImageView;

/** Loads the image of a url into the viewer's page, instead of the viewer's own downloader. */
public interface ImageLoader {
    void load(ImageView view, String url);
}
