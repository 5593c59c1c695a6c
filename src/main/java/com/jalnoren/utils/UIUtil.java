package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.util.Locale;

public class UIUtil {

    /**
     * The device language: "zht" for Chinese of Hong Kong, Macau and Taiwan (or written in
     * traditional script), else the language code, such as zh, ko, ja, ar or en.
     */
    public static String getLanguage() {
        Locale locale = getLocale();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("Hant".equals(locale.getScript()) || "HK".equals(country) || "MO".equals(country)
                    || "TW".equals(country)) {
                return "zht";
            }
        }
        return language;
    }

    /** The language that the list server names its lists by. */
    public static String getForeignLanguage() {
        return getLanguage();
    }

    /** The device language's name in Chinese, as the analytics page names give it. */
    public static String getLanguageChinese() {
        return getLocale().getDisplayLanguage(Locale.SIMPLIFIED_CHINESE);
    }

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static float dip2Px(float dp) {
        return dp * App.get().getResources().getDisplayMetrics().density;
    }

    private static Locale getLocale() {
        return App.get().getResources().getConfiguration().getLocales().get(0);
    }
}
