/*
 * Supplies the settings for loading a bundled ID-card frame model through the LocalModelParams
 * base class. The constructor passes 14 to the base class and sets mExpectLabelCount to 6. The
 * asset zip, directory and version getters return fixed strings, and getInitOptions builds a
 * CommonCV.Options instance on first use.
 */
package ocr.idcardframe;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.CommonCV;
import com.mpaas.ocradapter.api.model.LocalModelParams;

/**
 * [模型] 证件边框模型
 *
 * 描述：本地模型sdk信息
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-ocr-model-idcardframe")
public class IdCardFrameAltModelParams extends LocalModelParams<CommonCV.Options> {

    public IdCardFrameAltModelParams() {
        super(14);
        mExpectLabelCount = 6;
    }

    @Override
    public String getAssetModelFileName() {
        return "model_idframe.zip";
    }

    @Override
    public String getModelDestDir() {
        return "OCRIdCardFrame";
    }

    @Override
    public String getModelDirName() {
        return "model_idframe";
    }

    @Override
    public String getModelVersion() {
        return "10.1.80.3";
    }

    @Override
    public CommonCV.Options getInitOptions() {
        // The options are built once and stored in the inherited mInitOption. Every later call
        // returns that same instance, so any change a caller makes to it is seen by later callers.
        if (mInitOption == null) {
            final CommonCV.Options options = new CommonCV.Options();
            options.algoConfig = "";
            options.xnnConfig = "";
            options.roiImageOutput = 1;
            mInitOption = options;
        }
        return (CommonCV.Options) mInitOption;
    }
}
