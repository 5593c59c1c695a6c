/*
 * Screen states the presenter switches between: content, loading, failure, no network.
 */
package com.jalnoren.plugin.youtube.view;

public interface IYouTubeView {

    void loadSuccess();

    void showLoading();

    void loadFailure();

    /**
     * 无网络加载提示
     */
    void noWifiTip();
}
