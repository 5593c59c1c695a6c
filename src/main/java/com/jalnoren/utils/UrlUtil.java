package com.jalnoren.utils;

import com.jalnoren.app.App;

public class UrlUtil {
    /** The setting (application meta-data) that holds the list server's address. */
    public static final String YOUTUBE_LIST_URL = "YOUTUBE_LIST_URL";

    /** The address of the YouTube video list. */
    public static String getYouTuBeList() {
        return App.get().METADATA.getString(YOUTUBE_LIST_URL);
    }
}
