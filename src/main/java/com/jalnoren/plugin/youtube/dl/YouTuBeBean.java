/*
 * Holds the list server's JSON answer as Gson fills it by field name, so the keys must be status,
 * data, ytbid, img and videoName; each item carries a video id, an image address and a name.
 */
package com.jalnoren.plugin.youtube.dl;

import java.util.List;

/** The list server's answer: status "1" with the videos, or another status. */
public class YouTuBeBean {
    private String status;
    private List<YouTubeItem> data;

    public String getStatus() {
        return status;
    }

    public List<YouTubeItem> getData() {
        return data;
    }

    public static class YouTubeItem {
        private String ytbid;
        private String img;
        private String videoName;

        public String getYtbid() {
            return ytbid;
        }

        public String getImg() {
            return img;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
