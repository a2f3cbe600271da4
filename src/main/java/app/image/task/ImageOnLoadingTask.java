/*
 * Shows the request's on-loading drawable as soon as the task is built. When run, it assembles a
 * state-dependent drawable from image files. Each file path in the request's state map is decoded
 * with the configured decoder and added to one StateListDrawable under its state value. The result
 * is cached under the request's cache key and handed to a display task with the shared request and
 * callback. isCancelled ties the two parts together: it stops the UI-thread placeholder if the
 * task is cancelled before that runs.
 */
package app.image.task;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task.display.ImageDisplayTaskFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;

import cache.DrawableCache;
import loader.DrawableDecoding;
import loader.DrawableDisplay;
import loader.ImageLoadParams;
import model.ImageLoadRequest;
import runnable.ImageSimpleTask;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-multimediabiz")
public class ImageOnLoadingTask extends ImageSimpleTask {
    public ImageOnLoadingTask(ImageLoadRequest loadRequest, ImageLoadParams params) {
        super(loadRequest, params);
        // The placeholder is shown during construction, before call is ever scheduled.
        showOnLoadingImage();
    }

    @Override
    public Object call() {
        Drawable newDrawable;
        if (shouldSkip()) {
            return null;
        }
        // Without state drawables, call does no work beyond the placeholder shown at construction.
        if (request.hasStateDrawables()) {
            ImageLoadRequest.StateDrawables stateDrawables = request.getStateDrawables();
            StateListDrawable stateListDrawable = null;
            // Each entry maps an image file path to the view state it is shown for
            for (String str : stateDrawables.pathStates.keySet()) {
                if (stateListDrawable == null) {
                    stateListDrawable = new StateListDrawable();
                }
                File file = new File(str);
                // Each path contributes exactly one state, passed as a one-element state array.
                int intValue = stateDrawables.pathStates.get(str).intValue();
                newDrawable = DrawableDecoding.decode(file, loadOptions.getDrawableDecoder());
                stateListDrawable.addState(new int[]{intValue}, newDrawable);
            }
            // With an empty map the list stays null and nothing is cached.
            if (stateListDrawable != null) {
                DrawableCache.getInstance().put(request.cacheKey.key(), stateListDrawable);
            }
            ImageDisplayTaskFactory.e(1, stateListDrawable, request, callback).a().start();
        }
        return null;
    }

    public final void showOnLoadingImage() {
        Drawable imageOnLoading = this.request.options.getImageOnLoading();
        // A non-bitmap drawable with a constant state is replaced by a fresh instance from that
        // state, so this view gets its own copy.
        if (imageOnLoading != null && !(imageOnLoading instanceof BitmapDrawable) && imageOnLoading.getConstantState() != null) {
            imageOnLoading = imageOnLoading.getConstantState().newDrawable();
        }
        if (imageOnLoading == null) {
            return;
        }
        if (this.request.options.getDisplayer() != null) {
            final Drawable drawable = imageOnLoading;
            // The displayer runs on the UI thread, and the cancel check happens when the runnable
            // runs, not when it is posted.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ImageOnLoadingTask.this.isCancelled()) {
                        return;
                    }
                    ImageOnLoadingTask.this.request.options.getDisplayer().display(ImageOnLoadingTask.this.request.getTargetView(), drawable, ImageOnLoadingTask.this.request.path);
                }
            });
        } else {
            DrawableDisplay.show(imageOnLoading, callback);
        }
    }
}
