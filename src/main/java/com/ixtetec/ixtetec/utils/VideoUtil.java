package com.ixtetec.ixtetec.utils;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

public class VideoUtil {
    /**
     * return array string {(九视频，0时长),(十八视频，1宽度),(十九视频，2高度)}
     * */
    public static String[] getVideoInfo(String path) {
        // Returns duration in ms, width and height as strings, and any of them may be null.
        // Returns null if the source cannot be read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return new String[]{retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)//获得视频时长
                    , retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)         //获得视频宽度
                    , retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)};      //获得视频高度
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on both the success and failure paths.
            // release() declares IOException on API 29 and later.
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }

        return null;
    }

    /**
     * Returns null when the URL has no extension or the extension is unknown.
     */
    public static String getMimeType(String url)
    {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }
}
