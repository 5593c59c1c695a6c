/*
 * Drives the YouTube view from the business layer. refreshData shows cached items at once when
 * they exist, otherwise shows a loading state, then fetches fresh data. The hasLocalData flag is
 * captured before the request and decides whether the network result changes the view. With cached
 * data, a failure stays silent and a success only merges the new items.
 */
package com.jalnoren.plugin.youtube.presenter;

import android.text.TextUtils;

import com.jalnoren.plugin.youtube.biz.IYouTubeBiz;
import com.jalnoren.plugin.youtube.biz.YouTubeBiz;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.view.IYouTubeView;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class YouTubePresenter {

    private IYouTubeView youTubeAppView;
    private IYouTubeBiz youTubeAppBiz;

    public List<YouTuBeBean.YouTubeItem> getListData() {
        return youTubeAppBiz.getListData();
    }

    public YouTubePresenter(IYouTubeView youTubeAppView) {
        this.youTubeAppView = youTubeAppView;
        youTubeAppBiz = new YouTubeBiz();
    }

    public void refreshData() {
        final boolean hasLocalData = (youTubeAppBiz.getListData() != null);
        if (hasLocalData) {
            youTubeAppView.loadSuccess();
        } else {
            youTubeAppView.showLoading();
        }
        youTubeAppBiz.loadData(new BBCallback<YouTuBeBean>() {
            @Override
            protected void onSuccess(Call<YouTuBeBean> call, Response<YouTuBeBean> response) {
                // Any status other than "1" is handled like a network failure and sent to onFail
                // with an empty message.
                if (TextUtils.equals(response.body().getStatus(), "1")) {
                    youTubeAppBiz.loadSuccess(response.body());
                    // With cached data, the view already got loadSuccess before the request, so it
                    // is not notified again.
                    if (!hasLocalData) {
                        youTubeAppView.loadSuccess();
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                if (!hasLocalData) {
                    youTubeAppView.loadFailure();
                }
            }
        });
    }

    public void reload() {
        if (!NetUtil.isNetActive()) {
            youTubeAppView.noWifiTip();
        } else {
            youTubeAppView.showLoading();
            refreshData();
        }
    }

}
