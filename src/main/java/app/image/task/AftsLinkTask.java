/*
 * Starts the network download for an image request and can also serve a non-link request from
 * local storage. startNetTask takes the AFTS route only when the request does not skip AFTS
 * linking and the per-biz switch is on. startAftsLinkTask checks the request in a fixed order and
 * picks an integer net type. Two of these matches also record request.linkType (1 or 2) for the
 * task that follows. It returns true only when the local load served the image; otherwise it runs
 * the net task and returns false.
 */
package app.image.task;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task.net.ImageMMTaskFactory;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.l_2;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.q_2;
import com.alipay.mobile.framework.MpaasClassInfo;

import config.ConfigManager;
import loader.ImageLoadParams;
import loader.LinkChecker;
import model.ImageLoadRequest;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-multimediabiz")
public class AftsLinkTask extends ImageLoadTask {
    // Configured alias for the host, or the host itself when there is none
    public static String resolveAftsHost(String str) {
        String mapped = ConfigManager.getInstance().getHostAlias(str);
        return TextUtils.isEmpty(mapped) ? str : mapped;
    }

    // Returns true when the image was served locally; otherwise starts a net task of the chosen type
    private boolean startAftsLinkTask() {
        int netType;
        // The link test parses request.uri, but the host below is read from request.path, so the
        // two fields can disagree.
        boolean isAftsUri = q_2.P(Uri.parse(this.request.uri));
        if (isAftsUri) {
            String host = q_2.t(this.request.path);
            if (!TextUtils.isEmpty(host) && ConfigManager.getInstance().isAftsHost(host)) {
                netType = 2;
            } else if (!TextUtils.isEmpty(host) && ConfigManager.getInstance().getAftsLinkConf().checkExtractAftsId(this.request.path, this.request.options.getBizType())) {
                netType = 2;
            } else if (ConfigManager.getInstance().getAftsLinkConf().checkAftsSupportHost(resolveAftsHost(host), this.request.options.getBizType(), this.request.path)) {
                this.request.linkType = 1;
                netType = 2;
            } else if (ConfigManager.getInstance().getHostConf().checkHost(resolveAftsHost(host), this.request.options.getBizType(), this.request.path)) {
                netType = 7;
            } else if (LinkChecker.isMatched(this.request.path, this.request.options.getBizType(), this.request)) {
                netType = 8;
            } else if (ConfigManager.getInstance().getAftsLinkConf().checkAftsCompositeKey(this.request.path, this.request.options.getBizType())) {
                this.request.linkType = 2;
                netType = 2;
            } else {
                netType = 1;
            }
        } else if (loadFromLocal()) {
            return true;
        } else {
            // No cut scale means the full image. The Django-original option picks type 2, and type
            // 5 is used without it.
            if (CutScaleType.NONE.equals(loadOptions.getCutScaleType())) {
                if (ConfigManager.getInstance().getAftsLinkConf().checkDjangoOriginalTaskOpt(this.request.options.getBizType())) {
                    netType = 2;
                } else {
                    netType = 5;
                }
            } else {
                netType = isThumbnailRequest() ? 3 : 2;
            }
        }
        // The net task starts before the log line, and the false return tells the caller the
        // result will arrive through it.
        runNetTask(ImageMMTaskFactory.b(netType, this.request, callback).a());
        l_2.a("ImageUniLinkLocalTask", "startAftsLinkNetTask cachekey=" + this.request.cacheKey + " ;netType=" + netType);
        return false;
    }

    @Override
    public boolean startNetTask() {
        if (!request.skipAftsLink() && ConfigManager.getInstance().getAftsLinkConf().isAftsImageSwitchOn(request.options.getBizType())) {
            return startAftsLinkTask();
        }
        return super.startNetTask();
    }

    public AftsLinkTask(ImageLoadRequest loadRequest, ImageLoadParams params) {
        super(loadRequest, params);
    }
}
