// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): a VideoAllCallBack that ignores
// everything until overridden.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override public void onPrepared(String url, Object... objects) { }
    @Override public void onAutoComplete(String url, Object... objects) { }
    @Override public void onComplete(String url, Object... objects) { }
    @Override public void onPlayError(String url, Object... objects) { }
}
