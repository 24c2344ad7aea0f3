/*
 * Reads and writes three areas: named files under subfolders of the app's files directory, keyed
 * entries in a dataCache folder under the cache directory, and local copies of assets. Reading,
 * asset copying and file copying all share one 8 KB copy loop. I/O errors are printed and become
 * null, false or a skipped write, so no method here throws IOException to its caller. The delete
 * and size helpers walk directories recursively.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * Files of the app. Saved state lives under files/&lt;dir&gt;/&lt;name&gt; (the Logic managers use
 * dir "userData" and an MD5 name); cached downloads and pictures live under cache/ named by the
 * MD5 of their key (usually the URL).
 */
public class FileUtils {

    private static final String CACHE_DIR = "dataCache";
    private static final String USER_DIR = "userData";

    private static File getDir(Context context, String dir) {
        // A null or empty dir means the files directory itself. A failed mkdirs is not reported
        // here; it shows up later as an IOException when the file is opened.
        File file = (dir == null || dir.isEmpty()) ? context.getFilesDir() : new File(context.getFilesDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static void WriteToFile(Context context, String dir, String name, String content) {
        // Null content writes an empty file. Because append is false, this also truncates any
        // earlier content.
        WriteToFile(context, dir, name, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8), false);
    }

    public static void WriteToFile(Context context, String dir, String name, byte[] data, boolean append) {
        File file = new File(getDir(context, dir), name);
        // With append false, an existing file is replaced. A failed write is only printed, so the
        // caller cannot tell that it failed.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when there is no such file. */
    public static String ReadFileToString(Context context, String dir, String name) {
        File file = new File(getDir(context, dir), name);
        if (!file.exists()) {
            return null;
        }
        byte[] data = ReadFile(file.getPath());
        // ReadFile also gives null when the file cannot be read.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static void RemoveFile(Context context, String dir, String name) {
        File file = new File(getDir(context, dir), name);
        if (file.exists()) {
            file.delete();
        }
    }

    public static byte[] ReadFile(String path) {
        File file = new File(path);
        // A directory at the path is treated the same as a missing file.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 only at the end of the stream. It may fill less than the buffer, so only
        // the first n bytes are written.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    // ---- cache ----

    private static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The cached copy keeps the type its key ends in (".pdf"), which viewers and players go by. */
    public static String GetCachePath(Context context, String key) {
        String name = key.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 skips names that start with a dot, such as ".env". A suffix longer than five
        // characters or containing other characters is dropped, leaving only the hash as the name.
        String type = dot > 0 && name.substring(dot + 1).matches("[A-Za-z0-9]{1,5}") ? name.substring(dot) : "";
        return new File(getCacheDir(context), StringUtil.MD5(key) + type).getPath();
    }

    public static void CacheData(Context context, String key, byte[] data) {
        if (data == null) {
            return;
        }
        // The stream is opened without append, so a new entry replaces any earlier one under the
        // same key.
        try (FileOutputStream out = new FileOutputStream(GetCachePath(context, key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void CacheData(Context context, String key, String data) {
        if (data == null) {
            return;
        }
        CacheData(context, key, data.getBytes(StandardCharsets.UTF_8));
    }

    public static void CacheData(Context context, String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(GetCachePath(context, key))) {
            // PNG is lossless, and the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The cached bytes, or null when nothing is cached under the key. */
    public static byte[] GetCacheData(Context context, String key) {
        return ReadFile(GetCachePath(context, key));
    }

    public static String GetCacheDataToString(Context context, String key) {
        byte[] data = GetCacheData(context, key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static void RemoveCacheData(Context context, String key) {
        File file = new File(GetCachePath(context, key));
        if (file.exists()) {
            file.delete();
        }
    }

    public static long GetCacheDataSize(Context context) {
        // With a null filter, every file counts, including files in subfolders.
        return GetDirectorySize(getCacheDir(context).getPath(), null);
    }

    public static void ClearCacheData(Context context) {
        DeleteDirectory(getCacheDir(context).getPath(), null);
    }

    /** Drops the saved state of the signed-in user. */
    public static void ClearUserCacheData(Context context) {
        // Empties userData but keeps the folder; getDir creates the folder first if it is missing.
        DeleteDirectory(getDir(context, USER_DIR).getPath(), null);
    }

    /** Size of all files below the directory; a filter, when given, picks the files counted. */
    public static long GetDirectorySize(String path, FileFilter filter) {
        File dir = new File(path);
        if (!dir.exists()) {
            return 0;
        }
        // A plain file gives its own length, and the filter is not applied to it.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null when the path is not a directory or cannot be listed; the size is
        // then 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    size += GetDirectorySize(f.getPath(), filter);
                } else if (filter == null || filter.accept(f)) {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /** Deletes the files below the directory (those the filter accepts, when given); keeps the directory. */
    public static void DeleteDirectory(String path, FileFilter filter) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A subfolder is emptied first because File.delete fails on a non-empty directory.
                // When a filter keeps some of its files, the delete below fails quietly and the
                // folder stays.
                DeleteDirectory(f.getPath(), filter);
                f.delete();
            } else if (filter == null || filter.accept(f)) {
                f.delete();
            }
        }
    }

    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are binary. 1023 gives "1023B" with no decimals, 1536 gives "1.50KB", and
        // 5242880 gives "5.00MB". DecimalFormat uses the default locale's symbols, so the decimal
        // separator can be a comma.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    // ---- assets ----

    public static String ReadAssetsFileToString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // Also null when no asset has this name.
            return null;
        }
    }

    /** Copies an asset to the files directory (once) and gives its path there. */
    public static String GetAssetsPath(Context context, String name) {
        // Existence is the only check; the content is not compared with the asset. For a nested
        // name such as "fonts/x.ttf", the parent is files/assets/fonts, and the copy below keeps
        // only the last segment, so both paths end up at files/assets/fonts/x.ttf.
        File file = new File(getDir(context, "assets"), name);
        if (!file.exists()) {
            copyAssetsFile2Local(context, name, file.getParent());
        }
        return file.getPath();
    }

    public static boolean copyAssetsFile2Local(Context context, String assetName, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The target file takes only the last segment of the asset name.
        File target = new File(dir, new File(assetName).getName());
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---- plain files ----

    public static boolean isExist(String path) {
        // A null path gives false rather than throwing.
        return path != null && new File(path).exists();
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** The part after the last dot ("" when there is none). */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // Comparing against the last '/' ignores dots in folder names. "/a.b/file" gives "", and
        // "/x/y.tar.gz" gives "gz". Only '/' counts as a separator.
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** MD5 of the file's content, 32 lower-case hex digits; null when it can't be read. */
    public static String fileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The file is hashed in 8 KB chunks, so it is never held in memory as a whole. Any
            // exception, including a missing file or MD5 being unavailable, gives null.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return StringUtil.toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        // Missing parent folders are created first. An existing target file is overwritten.
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createDirectories(String path) {
        File dir = new File(path);
        // exists() is also true when a plain file sits at the path.
        return dir.exists() || dir.mkdirs();
    }

    /** Deletes the directory with everything in it. */
    public static void deleteDirectory(String path) {
        DeleteDirectory(path, null);
        // The folder is deleted only after it has been emptied, since File.delete fails on a
        // non-empty directory.
        new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False both when there is no such file and when the delete fails.
        return file.exists() && file.delete();
    }

    // ---- open with another app ----

    private static Intent getViewIntent(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        return intent;
    }

    public static Intent getPdfFileIntent(String path) {
        return getViewIntent(path, "application/pdf");
    }

    public static Intent getWordFileIntent(String path) {
        return getViewIntent(path, "application/msword");
    }

    public static Intent getExcelFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-excel");
    }
}
