/*
 * Fills Android media parts that Robolectric leaves empty by running the host's ffprobe and ffmpeg
 * as child processes. The outer shadow answers MediaMetadataRetriever metadata and frame requests
 * for the path it was given. FileImages sends file-based ImageDecoder creation through the native
 * byte-buffer path. encoder, Codec and Avc together register and run an H.264 encoder, and encoder
 * must be called before the app looks for an AVC codec. run is the shared process helper: it
 * returns null on a non-zero exit and fails the test if the process cannot be started or waited
 * for.
 */
package com.ixtetec.ixtetec.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNativeImageDecoder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The phone's media framework where Robolectric's holds nothing, as the host's ffprobe and ffmpeg:
 * a video file's width, height, rotation, duration and frames as they read them (here), the
 * phone's H.264 encoder (Codec, Avc) and a picture file's decoding (FileImages).
 */
@Implements(MediaMetadataRetriever.class)
public class HostMedia extends ShadowMediaMetadataRetriever {
    /**
     * Set by setDataSource and passed to every ffprobe and ffmpeg call; null until then.
     */
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int key) {
        // Only width, height, rotation and duration map to an ffprobe entry; any other key returns
        // null without starting a process.
        String entry = key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "stream=width"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "stream=height"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION ? "stream_side_data=rotation"
                : key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "format=duration" : null;
        if (entry == null) return null;
        // ffprobe prints only the chosen entry of the first video stream, and csv=p=0 drops the
        // label, so the output is the bare value, for example 1920 for width.
        byte[] out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "csv=p=0", path);
        if (out == null) return null;
        String value = new String(out).trim();
        // An empty answer means the entry is absent; for rotation that becomes 0, while the other
        // keys yield null.
        if (value.isEmpty() && key != MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) return null;
        // ffprobe gives seconds as a decimal and the retriever uses milliseconds: 12.345 becomes
        // 12345, truncated by the long cast.
        if (key == MediaMetadataRetriever.METADATA_KEY_DURATION) return String.valueOf((long) (Double.parseDouble(value) * 1000));
        // The side-data angle is turned into the opposite direction within 0 to 359: -90 gives
        // (360+90)%360 = 90, 90 gives 270, and an empty value gives 0.
        if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) return String.valueOf(value.isEmpty() ? 0 : (360 - Integer.parseInt(value)) % 360);
        return value;
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        // The option and params are not used; the null filter passes the frame through at its own
        // size.
        return frame(timeUs, "null");
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height, MediaMetadataRetriever.BitmapParams params) {
        // Scaling keeps the aspect ratio by shrinking to fit inside width by height, so one side
        // can come out smaller than asked.
        return frame(timeUs, "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease");
    }

    private Bitmap frame(long timeUs, String filter) {
        // Microseconds become seconds for -ss, so 1500000 gives 1.5; one frame is piped out as PNG
        // and decoded, or null is returned when ffmpeg fails.
        byte[] png = run("ffmpeg", "-v", "error", "-ss", timeUs / 1e6 + "", "-i", path, "-frames:v", "1", "-vf", filter,
                "-f", "image2pipe", "-c:v", "png", "-");
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * A picture file's decoding: the file read as its bytes, which the native graphics decode as they do the
     * app's pictures (whose decoding this keeps as theirs; a legacy decoder here gave no bitmap under them).
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class FileImages extends ShadowNativeImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
                throws IOException {
            // The descriptor's content is read from its current position to the end into memory.
            byte[] data = new FileInputStream(fd).readAllBytes();
            // The byte-buffer overload of nCreate takes a direct buffer; it receives offset 0 and
            // the data length explicitly, so the buffer's position after put does not matter.
            ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder()).put(data);
            return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "nCreate", ClassParameter.from(ByteBuffer.class, buffer),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, data.length),
                    ClassParameter.from(boolean.class, preferAnimation), ClassParameter.from(ImageDecoder.Source.class, src));
        }
    }

    /** The phone has an H.264 encoder: the host's ffmpeg (see Avc). */
    static void encoder() {
        // The codec list gains an encoder of video/avc offering only the semi-planar YUV 420
        // colour format, so the app feeds it frames in that NV12 layout.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        // Input and output buffers are 2 MiB each (1 << 21), and each encoder's data goes through
        // a new Avc.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, new Avc()));
    }

    /**
     * An encoder's first output is its config (the stream's parameter sets), not a frame, which
     * Robolectric's codec, giving out each input's flags, never says: it is said of the first.
     */
    @Implements(value = MediaCodec.class, isInAndroidSdk = false)
    public static class Codec extends ShadowMediaCodec {
        /**
         * Per codec instance, false until the first input has been queued.
         */
        private boolean started;

        @Implementation
        protected void native_queueInputBuffer(int index, int offset, int size, long pts, int flags) {
            // Only the first queued input gains BUFFER_FLAG_CODEC_CONFIG, so only its output is
            // marked as config; later inputs keep their own flags.
            super.native_queueInputBuffer(index, offset, size, pts, started ? flags : flags | MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            started = true;
        }
    }

    /** NV12 frames in, H.264 out as ffmpeg gives it; the first output holds the parameter sets only. */
    static class Avc implements ShadowMediaCodec.CodecConfig.Codec {
        /**
         * Bytes ffmpeg has written that have not yet been handed out; the reader thread and
         * process share it, so every access holds its lock.
         */
        private final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        /**
         * ffmpeg's stdin, to which each raw frame is written.
         */
        private OutputStream frames;
        /**
         * False until the first process call has handed out the parameter sets.
         */
        private boolean configOut;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            try {
                // Each configure starts one ffmpeg that reads raw NV12 at the configured size from
                // stdin and writes an Annex B H.264 stream to stdout, flushing each packet so
                // output follows each frame.
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "rawvideo", "-pix_fmt", "nv12", "-s",
                        format.getInteger(MediaFormat.KEY_WIDTH) + "x" + format.getInteger(MediaFormat.KEY_HEIGHT), "-i", "-",
                        "-c:v", "libx264", "-preset", "ultrafast", "-tune", "zerolatency", "-flush_packets", "1", "-f", "h264", "-")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                frames = ffmpeg.getOutputStream();
                configOut = false;
                // A reader thread copies stdout into encoded until the stream ends or fails, so
                // process can poll without blocking on the pipe.
                new Thread(() -> {
                    byte[] buffer = new byte[1 << 16];
                    try (InputStream in = ffmpeg.getInputStream()) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            synchronized (encoded) {
                                encoded.write(buffer, 0, n);
                            }
                        }
                    } catch (IOException ignored) {
                    }
                }).start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            try {
                frames.write(frame);
                frames.flush();
                // Waits up to 200 times 5 ms, about one second: on the first call until a frame
                // slice is seen, and later until any bytes are present.
                for (int i = 0; i < 200 && (configOut ? encoded.size() == 0 : firstSlice() < 0); i++) Thread.sleep(5);
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
            synchronized (encoded) {
                byte[] bytes = encoded.toByteArray();
                // The first call hands out only the bytes before the first slice, the parameter
                // sets, and keeps all of encoded; if no slice came it hands out 0 bytes. Later
                // calls hand out as much as fits in out.
                int n = configOut ? Math.min(bytes.length, out.remaining()) : Math.max(firstSlice(), 0);
                out.put(bytes, 0, n);
                if (configOut) {
                    // The handed-out prefix is dropped and the remainder kept for the next call.
                    encoded.reset();
                    encoded.write(bytes, n, bytes.length - n);
                }
                configOut = true;
            }
        }

        /** Where the first frame's slice starts (its start code), -1 before it came. */
        private int firstSlice() {
            synchronized (encoded) {
                byte[] b = encoded.toByteArray();
                // Looks for a 00 00 01 start code followed by NAL type 1 or 5, a coded slice, and
                // steps back one byte to include a leading zero: with 00 00 00 01 65 at 10..14 it
                // returns 10.
                for (int i = 0; i + 3 < b.length; i++) {
                    int type = b[i + 3] & 0x1f;
                    if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1 && (type == 1 || type == 5)) return i > 0 && b[i - 1] == 0 ? i - 1 : i;
                }
                return -1;
            }
        }
    }

    /** The program's output, null when it fails. */
    static byte[] run(String... cmd) {
        try {
            // stderr goes to the test's own stderr, and stdout is read fully before waiting, so a
            // large output cannot fill the pipe and stall the process.
            Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            byte[] out = process.getInputStream().readAllBytes();
            // A non-zero exit gives null even when some output was read.
            return process.waitFor() == 0 ? out : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
