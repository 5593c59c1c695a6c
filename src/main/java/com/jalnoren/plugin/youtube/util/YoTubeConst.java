/*
 * String constants for the YouTube plugin: a developer key and identifiers for the play, pause,
 * previous, next and back button click events.
 */
package com.jalnoren.plugin.youtube.util;

public class YoTubeConst {
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";


    /* 友盟统计的key */
    public static final String UM_CLICK_PAUSE = "b2b0431302c543ad9d46daa14f870475";// 暂停按钮点击事件按钮点击
    public static final String UM_CLICK_PLAY = "1e11ecba25a846e4b637e7e8491be555";// 播放按钮点击事件
    public static final String UM_CLICK_PRE = "f609b521d0134cce998e109c00aabf0d";// 上一个按钮点击事件
    public static final String UM_CLICK_NEXT = "3c269c24db204fc6a3ff9e6bc183cc9c";// 下一个按钮点击事件
    public static final String UM_CLICK_BACK = "6c9c184cfc0f47979441a25a81a27913";// 返回按钮点击事件

}
