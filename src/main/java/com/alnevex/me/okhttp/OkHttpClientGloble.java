/*
 * Creates the shared OkHttpClient and Gson on first call and returns the same instances
 * afterwards. Both getters are synchronized on the class, so racing first calls still build only
 * one of each.
 */
package com.alnevex.me.okhttp;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient and Gson the library's requests share.
 */
public class OkHttpClientGloble {
    private static OkHttpClient client;
    private static Gson gson;

    public static synchronized OkHttpClient get() {
        if (client == null) {
            // Allows 15 s to connect and 30 s for each read or write.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
