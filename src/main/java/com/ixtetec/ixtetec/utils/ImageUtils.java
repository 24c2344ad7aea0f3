/*
 * Makes bitmaps from views, local pictures and videos, transforms them, and writes them to files
 * or the gallery. Pictures are decoded in three ways: plain, turned upright by EXIF
 * (getLocalBitmap, which compressImage and saveImageToGalleryAsync build on), and subsampled with
 * a power of two from sampleSize for thumbnails. Several methods return their input unchanged, or
 * null, instead of throwing on missing or empty input. Only saveImageToGalleryAsync runs its work
 * on another thread.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bitmaps: snapshots of views, local pictures (turned upright by their EXIF orientation, or not),
 * thumbnails, compression, blur, cropping and saving.
 */
public class ImageUtils {

    /** Longest side of a thumbnail in the media lists. */
    private static final int THUMB_SIZE = 300;
    /** Pictures are re-encoded below this many bytes before upload. */
    private static final int COMPRESS_MAX_BYTES = 500 * 1024;

    // ---- views ----

    /** The view as it is drawn now (it must have been laid out). */
    public static Bitmap createViewBitmap(View view) {
        // Each side is at least 1, because Bitmap.createBitmap throws on a zero width or height,
        // such as a view that has not been laid out yet has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createViewBitmapWithColor(View view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The colour is painted first, so transparent parts of the view show it.
        canvas.drawColor(color);
        view.draw(canvas);
        return bitmap;
    }

    /** The view measured and laid out at its current size, then drawn. */
    public static Bitmap viewConversionBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // The view is measured only when it has no size yet. UNSPECIFIED lets it take the size it
        // wants; for example, text that wants 120x40 px gives a 120x40 bitmap. layout then gives
        // it bounds so that draw paints something.
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A long screenshot: the whole content of the scroll view, with the header bitmap on top and
     * the background colour behind.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView, Bitmap header, int bgColor) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Uses the children's heights rather than the scroll view's own, so the part scrolled
            // out of sight is included.
            height += scrollView.getChildAt(i).getHeight();
        }
        int headerHeight = header == null ? 0 : header.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height + headerHeight),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        if (header != null) {
            canvas.drawBitmap(header, 0, 0, null);
        }
        // A child's draw paints at the canvas origin, so this translate puts the content just
        // below the header.
        canvas.translate(0, headerHeight);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollView.getChildAt(i).draw(canvas);
        }
        return bitmap;
    }

    // ---- transforms ----

    /** A copy of the part inside the rectangle (clamped to the bitmap). */
    public static Bitmap clipBitmap(Bitmap bitmap, Rect rect) {
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int right = Math.min(bitmap.getWidth(), rect.right);
        int bottom = Math.min(bitmap.getHeight(), rect.bottom);
        // A rectangle that is empty or lies outside the bitmap returns the original bitmap, not a
        // copy. Example: (-10,-10,50,50) on a 100x100 bitmap clamps to (0,0,50,50) and gives a
        // 50x50 copy.
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /** A mutable copy. */
    public static Bitmap createBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Always ARGB_8888, whatever the source config.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bitmap at the given alpha (0-255), tinted with the colour. */
    public static Bitmap getTransparentBitmapWithColor(Bitmap bitmap, int alpha, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        // SRC_ATOP paints the colour only where the bitmap already has alpha, so its shape stays;
        // the paint's alpha then fades the whole result.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** A blurred copy for backgrounds: scaled down, box-blurred, scaled back up. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Works at a quarter of each side: 1080x1920 is blurred at 270x480, which is 16 times
        // fewer pixels. Scaling back up widens the blur, so radius 6 here spans about 24 px at
        // full size.
        int w = Math.max(1, bitmap.getWidth() / 4);
        int h = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, 6);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Separable box blur with radius r. The horizontal pass goes from px into tmp, and the
     * vertical pass goes from tmp back into px, so the result ends in px. Each output averages up
     * to 2r+1 pixels; near the edges, only pixels inside the image count. n is at least 1 because
     * k = 0 is always in range.
     */
    private static void boxBlur(int[] px, int w, int h, int r) {
        int[] tmp = new int[px.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            int[] src = horizontal ? px : tmp;
            int[] dst = horizontal ? tmp : px;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, rr = 0, g = 0, b = 0, n = 0;
                    for (int k = -r; k <= r; k++) {
                        int xx = horizontal ? x + k : x;
                        int yy = horizontal ? y : y + k;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                            continue;
                        }
                        int c = src[yy * w + xx];
                        // >>> keeps the alpha positive: 0xFF000000 >>> 24 is 255, while >> would
                        // give -1.
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    // Each average is at most 255, so the channels fit back into their 8 bits
                    // without spilling over.
                    dst[y * w + x] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }
    }

    // ---- local files ----

    /** The picture turned upright by its EXIF orientation; null when it can't be decoded. */
    public static Bitmap getLocalBitmap(String path) {
        Bitmap bitmap = getLocalBitmapNotRotation(path);
        if (bitmap == null) {
            return null;
        }
        // EXIF values other than the three rotations, such as mirrored orientations, give 0, and
        // the bitmap is left as decoded.
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Makes a new bitmap; 90 or 270 degrees swaps width and height. filter true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getLocalBitmapNotRotation(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Width and height of the picture without decoding it. */
    public static Size getLocalBitmapBound(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight. Both are -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block is treated as upright.
            return 0;
        }
    }

    /**
     * Returns the largest power of two that still leaves the long side at least maxSide. For
     * 4000x3000 and 300: 2000, 1000 and 500 pass, then 250 < 300 stops at 8, so the decode is
     * about 500x375. A maxSide of 0 or less gives 1.
     */
    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (maxSide > 0 && Math.max(width, height) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** The picture decoded down to about maxWidth wide. */
    public static Bitmap ConpressBitmap(String path, float maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; the second decodes with the sample size found from
        // it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outWidth, (int) maxWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getLocalBitmapThumb(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, THUMB_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A frame of the video, scaled to a thumbnail; null when it can't be read. */
    public static Bitmap getLocalVideoBitmapThumb(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            // The width is 300 and the height keeps the aspect ratio: a 1920x1080 frame gives
            // 300x168. max(1, …) avoids dividing by a zero width.
            return ThumbnailUtils.extractThumbnail(frame, THUMB_SIZE, THUMB_SIZE * frame.getHeight() / Math.max(1, frame.getWidth()));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Inside finally, so the retriever is released on every path, including the early
                // return for a missing frame.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /** The upright picture re-encoded as JPEG with falling quality until it is below the upload size. */
    public static Bitmap compressImage(String path) {
        Bitmap bitmap = getLocalBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops 100, 90, … down to 10 at most, and stops at 10 even if the data is still
        // too large. The JPEG is then decoded again, so the returned bitmap has the same size in
        // pixels but carries the compression loss.
        while (out.size() > COMPRESS_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Always JPEG at quality 90, whatever extension the path has; any alpha channel is
            // lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The path of the picture an image picker or the camera handed back. */
    public static String getPhotoPath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file: URI already carries the path. Other URIs are looked up in the MediaStore DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources skips closing when the query returns a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // When no row is found, the URI's own path part is returned as it stands.
        return uri.getPath();
    }

    /** Copies the picture into the system gallery off the main thread; the result comes on the main thread. */
    public static void saveImageToGalleryAsync(Activity activity, String path, Function1<Boolean, Unit> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            // getLocalBitmap has already turned the picture upright, because the re-encoded JPEG
            // written below does not keep the source's EXIF orientation.
            Bitmap bitmap = getLocalBitmap(path);
            if (bitmap != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        // true only when a stream was opened and compress reports success.
                        ok = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        ok = false;
                    }
                }
            }
            final boolean result = ok;
            // The listener gets false when decoding, the gallery insert or the write fails.
            if (listener != null) {
                main.post(() -> listener.invoke(result));
            }
        }).start();
    }
}
