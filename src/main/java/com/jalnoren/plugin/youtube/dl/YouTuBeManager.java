/*
 * Lazily builds one shared YouTuBeService from ApiManager; the second null check inside the lock
 * keeps concurrent first callers from creating it twice.
 */
package com.jalnoren.plugin.youtube.dl;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 描述：YouTuBe内容管理类
 * <p/>
 */
public class YouTuBeManager {

    private static YouTuBeService instance;

    public static YouTuBeService get() {
        if (instance == null) {
            synchronized (YouTuBeManager.class) {
                if (instance == null) {
                    instance = ApiManager.get().create(YouTuBeService.class);
                }
            }
        }
        return instance;
    }

}
