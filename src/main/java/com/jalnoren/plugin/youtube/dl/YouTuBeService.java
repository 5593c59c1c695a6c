package com.jalnoren.plugin.youtube.dl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 描述：YouTuBe内容服务
 * <p>
 */
public interface YouTuBeService {
    /**
     * 拉取YouTuBe数据
     *
     * @param url     请求url
     * @param lang    语言
     * @param packName App包名
     */
    @FormUrlEncoded
    @POST
    Call<YouTuBeBean> getYouTuBeList(@Url String url,
                                     @Field("lang") String lang,
                                     @Field("app_key") String packName);
}
