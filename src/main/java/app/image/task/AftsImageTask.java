/*
 * Picks the network task that downloads an image request. createNetTask takes the AFTS route only
 * when the request does not skip AFTS linking and the AFTS image switch is on for its biz type;
 * otherwise the parent's task is used. createAftsTask checks the request path against the
 * ConfigManager settings in a fixed order and maps the first rule that matches to an integer net
 * type. ImageMMTaskFactory then builds the task from that type and the shared request and
 * callback.
 */
package app.image.task;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task.net.ImageMMTaskFactory;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.q_2;
import com.alipay.mobile.framework.MpaasClassInfo;

import config.ConfigManager;
import loader.ImageLoadParams;
import loader.LinkChecker;
import model.ImageLoadRequest;
import runnable.ImageTask;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-multimediabiz")
public class AftsImageTask extends ImageMixLinkTask {
    // Configured alias for the host, or the host itself when there is none
    public static String resolveAftsHost(String str) {
        // A null or empty alias leaves the host unchanged, so hosts with no alias pass straight
        // through.
        String mapped = ConfigManager.getInstance().getHostAlias(str);
        return TextUtils.isEmpty(mapped) ? str : mapped;
    }

    @Override
    public ImageTask createNetTask() {
        ImageTask task;
        // skipAftsLink is tested first, so a skipping request never reads the per-biz switch.
        if (!request.skipAftsLink() && ConfigManager.getInstance().getAftsLinkConf().isAftsImageSwitchOn(request.options.getBizType())) {
            task = createAftsTask();
        } else {
            task = super.createNetTask();
        }
        return task;
    }

    // Chooses the net type of the download task from the path and the AFTS link config
    public final ImageTask createAftsTask() {
        int netType;
        // Only paths passing this check reach the host rules; any other path gets type 3 or 2 from
        // the thumbnail test alone.
        boolean isAftsUrl = q_2.Q(this.request.path);
        if (isAftsUrl) {
            String host = q_2.t(this.request.path);
            if (!TextUtils.isEmpty(host) && ConfigManager.getInstance().isAftsHost(host)) {
                netType = 2;
            } else if (!TextUtils.isEmpty(host) && ConfigManager.getInstance().getAftsLinkConf().checkExtractAftsId(this.request.path, this.request.options.getBizType())) {
                netType = 2;
            } else if (!ConfigManager.getInstance().getAftsLinkConf().checkAftsSupportHost(resolveAftsHost(host), this.request.options.getBizType(), this.request.path)) {
                if (ConfigManager.getInstance().getHostConf().checkHost(resolveAftsHost(host), this.request.options.getBizType(), this.request.path)) {
                    netType = 7;
                } else if (LinkChecker.isMatched(this.request.path, this.request.options.getBizType(), this.request)) {
                    netType = 8;
                } else {
                    // Type 1 is the fallback when no configured rule claims the path.
                    netType = 1;
                }
            } else {
                netType = 2;
            }
        } else {
            netType = isThumbnailRequest() ? 3 : 2;
        }
        return ImageMMTaskFactory.b(netType, this.request, callback).a();
    }

    public AftsImageTask(ImageLoadRequest loadRequest, ImageLoadParams params) {
        super(loadRequest, params);
    }
}
