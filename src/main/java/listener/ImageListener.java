package listener;

import android.view.View;

/** Told of a tap on an image of the viewer. */
public interface ImageListener {
    void onImageClick(View view, int position);

    /** Told of a long press on an image. */
    interface LongClickListener {
        boolean onLongClick(View view, int position);
    }

    /** Told of the detail the viewer's last page leads to. */
    interface EventListener {
        void onEvent(String detail);
    }
}
