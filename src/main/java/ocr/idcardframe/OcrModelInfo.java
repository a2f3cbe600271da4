package ocr.idcardframe;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * [模型] 证件边框模型
 *
 * 描述：本工程的版本属性
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-ocr-model-idcardframe")
public final class OcrModelInfo {

    /**
     * 当前Schema版本号
     */
    public static final int schemaVersion = 1;

    /**
     * 依赖的API的版本号
     */
    public static final String apiVersion = "1.0";

    /**
     * 模块名
     */
    public static final String productName = "com-mpaas-ocr-model-idcardframe";

    /**
     * build类型
     */
    public static final String buildType = "release";

    /**
     * 后缀
     */
    public static final String suffix = "";

    /**
     * full版本号
     */
    public static final String fullVersion = "1.0.0.210927150846";

    /**
     * 是否是debug版本
     */
    public static final boolean debug = false;

    /**
     * API的包名
     */
    public static final String apiPackage = "com.mpaas.ocr.model.idcardframe.api";

}
