/*
 * Keeps the builder type through Glide's fluent API: each override calls the base RequestBuilder
 * and casts the result back, so chained calls on a GlideRequest still return a GlideRequest.
 */
package com.ixtetec.ixtetec.other.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

/**
 * Request builder of the app's generated Glide API (the form Glide's annotation processor gives
 * GlideRequest), made by GlideRequests.as(); its copies and download requests stay GlideRequests.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies another builder's state under a new transcode type; the download-only request is made
     * this way.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // A download reuses this request's model and settings as a File request, then takes
        // Glide's download-only options.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        // The cast holds because the base clone keeps the runtime class of this builder.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
