package provider;

import android.content.Context;
import android.view.View;

/** Makes the view that shows an image's download progress, and moves it on. */
public interface LoadingViewProvider<T extends View> {
    T createView(Context context);

    void updateProgress(T view, float progress);
}
