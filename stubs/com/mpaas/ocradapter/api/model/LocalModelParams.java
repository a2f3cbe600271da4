// Stand-in for the mPaaS OCR adapter (com.mpaas.ocradapter), which can't run here: the description of a bundled OCR model.
package com.mpaas.ocradapter.api.model;

public abstract class LocalModelParams<T> {
    protected final int mModelType;
    protected int mExpectLabelCount;
    protected Object mInitOption;

    protected LocalModelParams(int modelType) {
        mModelType = modelType;
    }

    public int getModelType() {
        return mModelType;
    }

    public int getExpectLabelCount() {
        return mExpectLabelCount;
    }

    public abstract String getAssetModelFileName();

    public abstract String getModelDestDir();

    public abstract String getModelDirName();

    public abstract String getModelVersion();

    public abstract T getInitOptions();
}
