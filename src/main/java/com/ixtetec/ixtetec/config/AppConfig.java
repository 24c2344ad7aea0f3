package com.ixtetec.ixtetec.config;

/**
 * Addresses of the web pages the app opens. The web host is a setting: the system property
 * "ixtetec.web.host", by default this machine (see the README).
 */
public class AppConfig {

    public static String getWebHost() {
        return System.getProperty("ixtetec.web.host", "http://localhost:8080");
    }

    /** The page of one article. */
    public static String getArticleUrl(long articleId) {
        return getWebHost() + "/web/article/?id=" + articleId;
    }

    /** A campaign page: its address (the activity's content) with the user's identifier added. */
    public static String getActivityUrl(String content, String identifer) {
        if (content == null) {
            content = "";
        }
        if (!content.startsWith("http://") && !content.startsWith("https://")) {
            content = getWebHost() + "/web/activity/" + content;
        }
        return content + (content.contains("?") ? "&" : "?") + "identifer=" + (identifer == null ? "" : identifer);
    }
}
