/*
 * Holds the YouTube item list for the presenter, seeded at construction from JSON kept in SpUtil.
 * loadData cancels any earlier call and enqueues a new POST through the shared service, giving the
 * result to the caller's callback. The caller then passes a successful bean to loadSuccess, which
 * stores that response and merges its items into the list.
 */
package com.jalnoren.plugin.youtube.biz;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.dl.YouTuBeManager;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;

public class YouTubeBiz implements IYouTubeBiz {
    private Call<YouTuBeBean> mCall;
    private List<YouTuBeBean.YouTubeItem> mListData;
    private Gson gson;

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public YouTubeBiz() {
        String listJson = SpUtil.getString("YOUTUBE_JSON", "");
        if (!TextUtils.isEmpty(listJson)) {
            LogUtil.t(listJson);
            // Parses the JSON into a list of items. When the stored string is empty, mListData
            // stays null, and the presenter reads that as having no local data.
            mListData = getGson().fromJson(listJson, new TypeToken<List<YouTuBeBean.YouTubeItem>>() {
            }.getType());
        }
    }

    @Override
    public List<YouTuBeBean.YouTubeItem> getListData() {
        return mListData;
    }

    @Override
    public void loadData(BBCallback<YouTuBeBean> callback) {
        // Cancelling the previous call keeps at most one request of this object in flight.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = YouTuBeManager.get().getYouTuBeList(UrlUtil.getYouTuBeList(), UIUtil.getForeignLanguage(), App.get().packName);
        mCall.enqueue(callback);
    }

    @Override
    public void loadSuccess(YouTuBeBean youTuBeBean) {
        // Only this response's items are stored, not the merged list, so the next construction
        // starts from this response alone.
        SpUtil.putString("YOUTUBE_JSON", getGson().toJson(youTuBeBean.getData()));
        if (mListData == null) {
            mListData = youTuBeBean.getData();
        } else {
            // Append only items whose ytbid is not already in the list
            for (YouTuBeBean.YouTubeItem youTubeItem : youTuBeBean.getData()) {
                // Each new item is checked against the whole list by ytbid. For example, with A
                // and B held and a response of A and C, only C is appended.
                boolean hasEquals = false;
                for (YouTuBeBean.YouTubeItem oldYouTubeItem : mListData) {
                    if (TextUtils.equals(youTubeItem.getYtbid(), oldYouTubeItem.getYtbid())) {
                        hasEquals = true;
                        break;
                    }
                }
                if (!hasEquals) {
                    mListData.add(youTubeItem);
                }
            }
        }
    }
}
