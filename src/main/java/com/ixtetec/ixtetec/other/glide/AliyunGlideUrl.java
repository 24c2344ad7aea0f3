package com.ixtetec.ixtetec.other.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * GlideUrl whose cache key is given apart from the URL: a signed OSS URL changes with every
 * signature, the key ("width_objectKey") does not, so the cache keeps hitting.
 */
public class AliyunGlideUrl extends GlideUrl {

    private final String mCacheKey;
    private final String mUrl;

    public AliyunGlideUrl(String cacheKey, String url) {
        super(url);
        mCacheKey = cacheKey;
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    public String getUrl() {
        return mUrl;
    }
}
