/*
 * Delegates its whole run to the parent's loadImage and returns null, so the parent's load path
 * does all the work.
 */
package app.image.task;

import com.alipay.mobile.framework.MpaasClassInfo;

import loader.ImageLoadParams;
import model.ImageLoadRequest;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-multimediabiz")
public class PlaceholderTask extends ImageLoadTask {
    public PlaceholderTask(ImageLoadRequest loadRequest, ImageLoadParams params) {
        super(loadRequest, params);
    }

    @Override
    public Object call() {
        loadImage();
        return null;
    }
}
