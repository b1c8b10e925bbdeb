/*
 * Classifies a URL by substring checks against hosts that are chosen once, from
 * AppConfig2.isMainApp.
 */
package com.alex.app.util;

public class UrlUtils {

    private static final int URL_TYPE_OTHER = 0;
    private static final int URL_TYPE_FORUM = 1;
    private static final int URL_TYPE_SPACE = 2;
    private static final int URL_TYPE_LIVE = 3;

    public static final String homeDomain = AppConfig2.isMainApp ? "www.citynews.example" : "bbs.forumsite.example";
    public static final String mobileDomain = AppConfig2.isMainApp ? "m.citynews.example" : "m.bbs.forumsite.example";
    public static final String clientDomain = AppConfig2.isMainApp ? "client.citymall.example" : "client.forumsite.example";
    public static final String liveUrl = AppConfig2.isMainApp ? "www.citymall.example/u/mallnew/index.php?m=zhibo&c=main&a=home" : "www.forumsite.example/u/mallnew/index.php?m=zhibo&c=main&a=home";

    /**
     * The checks run in order, so forum wins: any of the three hosts plus "tid=" is forum;
     * otherwise the home host plus "mid=" is space; otherwise the live host or liveUrl plus "id="
     * is live; anything else is other.
     */
    public static int getUrlType(String url)
    {
        return ((url.contains(homeDomain) || url.contains(mobileDomain) || url.contains(clientDomain)) && url.contains("tid="))
                ? URL_TYPE_FORUM : ((url.contains(homeDomain) && url.contains("mid="))
                ? URL_TYPE_SPACE : ((((url.contains("zb.citymall.example") || url.contains(liveUrl)) && url.contains("id=")) ? URL_TYPE_LIVE : URL_TYPE_OTHER)));
    }
}
