/*
 * Serializable title and url pair, so it can travel in a Bundle.
 */
package com.alnevex.me.common;

import java.io.Serializable;

public class MeWebViewParam implements Serializable {
    public String title;
    public String url;
}
