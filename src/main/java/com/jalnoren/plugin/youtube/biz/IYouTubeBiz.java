/*
 * Contract for the YouTube data layer: read the cached item list, start a fetch, and merge a
 * successful response.
 */
package com.jalnoren.plugin.youtube.biz;

import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

public interface IYouTubeBiz {
    List<YouTuBeBean.YouTubeItem> getListData();

    void loadData(BBCallback<YouTuBeBean> callback);

    void loadSuccess(YouTuBeBean youTuBeBean);
}
