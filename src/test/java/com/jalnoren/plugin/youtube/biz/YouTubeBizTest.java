/*
 * Checks how YouTubeBiz keeps the list in SpUtil under "YOUTUBE_JSON". Before any answer there is
 * no list. A new instance reads the list that was saved last. Within one instance, a later answer
 * only adds ids that are not already there.
 */
package com.jalnoren.plugin.youtube.biz;

import static com.jalnoren.plugin.youtube.Fixtures.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeBizTest {

    private static List<String> ids(List<YouTuBeBean.YouTubeItem> items) {
        List<String> ids = new ArrayList<>();
        for (YouTuBeBean.YouTubeItem item : items) {
            ids.add(item.getYtbid());
        }
        return ids;
    }

    /**
     * Parses a fake server answer with Gson, the same way the list call would.
     */
    private static YouTuBeBean bean(String... videos) {
        return new Gson().fromJson(answer("1", videos), YouTuBeBean.class);
    }

    @Test
    public void addsNewIdsToTheCachedListAndKeepsOnlyTheLatestAnswer() {
        assertNull(new YouTubeBiz().getListData());
        new YouTubeBiz().loadSuccess(bean("a:A", "b:B"));

        YouTubeBiz biz = new YouTubeBiz();
        assertEquals(Arrays.asList("a", "b"), ids(biz.getListData()));
        biz.loadSuccess(bean("b:B again", "c:C"));
        // "b" is already present, so only "c" is appended, and "b" keeps its first name.
        assertEquals(Arrays.asList("a", "b", "c"), ids(biz.getListData()));
        assertEquals("B", biz.getListData().get(1).getVideoName());
        // A new instance sees only the latest answer, because the stored JSON holds that answer's
        // items and not the merged list.
        assertEquals(Arrays.asList("b", "c"), ids(new YouTubeBiz().getListData()));
        assertEquals(SpUtil.getString("YOUTUBE_JSON", ""), new Gson().toJson(bean("b:B again", "c:C").getData()));
    }
}
