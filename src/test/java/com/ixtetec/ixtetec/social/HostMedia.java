package com.ixtetec.ixtetec.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * The phone's media framework reading a video file, which Robolectric's retriever can't: its
 * width, height, rotation, duration and frames as the host's ffprobe and ffmpeg read them.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMedia extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int key) {
        String entry = key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "stream=width"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "stream=height"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION ? "stream_side_data=rotation"
                : key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "format=duration" : null;
        if (entry == null) return null;
        byte[] out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "csv=p=0", path);
        if (out == null) return null;
        String value = new String(out).trim();
        if (value.isEmpty() && key != MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) return null;
        if (key == MediaMetadataRetriever.METADATA_KEY_DURATION) return String.valueOf((long) (Double.parseDouble(value) * 1000));
        if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) return String.valueOf(value.isEmpty() ? 0 : (360 - Integer.parseInt(value)) % 360);
        return value;
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return frame(timeUs, "null");
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height, MediaMetadataRetriever.BitmapParams params) {
        return frame(timeUs, "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease");
    }

    private Bitmap frame(long timeUs, String filter) {
        byte[] png = run("ffmpeg", "-v", "error", "-ss", timeUs / 1e6 + "", "-i", path, "-frames:v", "1", "-vf", filter,
                "-f", "image2pipe", "-c:v", "png", "-");
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Robolectric's pictures lack SDK 35's native decoding of a file; this reads the file as a stream, which they decode. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImages extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
        }
    }

    /** The program's output, null when it fails. */
    static byte[] run(String... cmd) {
        try {
            Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            byte[] out = process.getInputStream().readAllBytes();
            return process.waitFor() == 0 ? out : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
