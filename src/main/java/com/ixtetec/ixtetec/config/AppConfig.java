package com.ixtetec.ixtetec.config;

import com.ixtetec.ixtetec.net.NetBase;

/**
 * Addresses of the web pages the app opens. The web host is a setting: the system property
 * "ixtetec.web.host", by default the server the app talks to (NetBase's "ixtetec.server").
 */
public class AppConfig {

    public static String getWebHost() {
        return System.getProperty("ixtetec.web.host",
                System.getProperty(NetBase.SERVER_PROPERTY, NetBase.DEFAULT_SERVER));
    }

    /** The page of one article. */
    public static String getArticleUrl(long articleId) {
        return getWebHost() + "/web/article/?b=" + articleId;
    }

    /** A campaign page: its address (the activity's content) with the user's identifier added. */
    public static String getActivityUrl(String content, String identifer) {
        if (content == null) {
            content = "";
        }
        return content + (content.contains("?") ? "&" : "?") + "identifer=" + (identifer == null ? "" : identifer);
    }
}
