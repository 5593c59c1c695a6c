package com.jalnoren.app;

import com.jalnoren.utils.UIUtil;

import java.util.Locale;

public class Const {

    /** The keys under which the video ids of a language are kept, joined by ^. */
    public static class YOUTUBE_KEYS {
        /** The device language's key, such as YOUTUBE_KEYS_EN or YOUTUBE_KEYS_ZHT. */
        public static final String KEY = "YOUTUBE_KEYS_" + UIUtil.getLanguage().toUpperCase(Locale.ROOT);
    }
}
