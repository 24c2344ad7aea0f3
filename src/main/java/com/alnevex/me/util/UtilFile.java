/*
 * Resolves app-specific storage directories and performs small file tasks. Each path helper checks
 * whether the external storage state is "mounted", picks either the external app directory or the
 * internal one, and creates that directory before returning it. The cache helpers measure, format
 * and delete both cache roots. The byte helpers read a whole file into memory or write an array
 * out to a file. The image helpers save a camera JPEG's bytes or compress an NV21 frame into the
 * cache through getCacheFilePath. getPublicPath is asynchronous and hands its result to a listener
 * instead of returning it.
 */
package com.alnevex.me.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.alnevex.me.interfac.OnPermissionsResultI;
import com.alnevex.me.interfac.OnResultListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;

/**
 * 文件操作工具类
 */
public class UtilFile {

    /**
     * 获得应用私有文件目录路径
     * 如果目录不存在则自动创建
     * 有sdcard时在sdcard/Android/data/包名/files/name，否则在内部存储的files/name
     * name:EG:path1/path2
     */
    public static String getFilePath(Context context, String name) {
        // Both branches end in a directory named by name: getExternalFilesDir adds it as a
        // subdirectory itself, while the internal branch joins it with File.separator.
        String path;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //sdcard可用
            path = context.getExternalFilesDir(name).getAbsolutePath();
        } else {
            path = context.getFilesDir() + File.separator + name;
        }
        File dir = new File(path);
        // mkdirs also creates any missing parent directories, so a nested name such as path1/path2
        // is built in one call.
        if (!dir.exists()) {
            //如果目录不存在则创建出来
            dir.mkdirs();
        }
        return path;
    }

    /**
     * mounted时存在sdcard/Android/data/包名/files/subDir/filename路径
     * 没sdcard时存在应用私有的data/data/包名/files/subDir/filename路径
     *
     * @param context
     * @param filename 文件名
     * @param subDir   子文件
     * @return
     */
    public static File getFile(Context context, String subDir, String filename) {
        String path;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //sdcard可用
            path = context.getExternalFilesDir(subDir).getAbsolutePath();
        } else {
            //获取内部存储包名文件路径 data/data/包名/name
            path = context.getFilesDir() + File.separator + subDir;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            //如果目录不存在则创建出来
            dir.mkdirs();
        }
        // Only the directory is created here; the File for filename is neither created nor opened.
        return new File(path, filename);
    }

    /**
     * 获得缓存目录路径
     * 如果目录不存在则自动创建
     * 有sdcard时为外部缓存目录（不含name），否则为内部缓存目录下的name
     * name:EG:path1/path2
     */
    public static String getCacheFilePath(Context context, String name) {
        // With storage mounted, the external cache root is used as it is and name is ignored, so
        // every name shares that one directory; only the internal branch adds the name
        // subdirectory.
        String path;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //sdcard可用
            path = context.getExternalCacheDir().getAbsolutePath();
        } else {
            path = context.getCacheDir() + File.separator + name;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            //如果目录不存在则创建出来
            dir.mkdirs();
        }
        return path;
    }

    /**
     * mounted时存在sdcard/Android/data/包名/cache/fileName路径
     * 没sdcard时存在应用私有的data/data/包名/cache/subDir/fileName路径
     *
     * @param context
     * @param filename 文件名
     * @param subDir   子文件
     */
    public static File getCacheFile(Context context, String subDir, String filename) {
        String path;
        // subDir applies only in the internal branch; when storage is mounted, filename goes
        // straight into the external cache root.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //sdcard可用
            path = context.getExternalCacheDir().getAbsolutePath();
        } else {
            //获取内部存储包名文件路径 data/data/包名/cache
            path = context.getCacheDir() + File.separator + subDir;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            //如果目录不存在则创建出来
            dir.mkdirs();
        }
        return new File(path, filename);
    }

    /**
     * 是否有外部存储空间
     */
    public static boolean isSd() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * 获得public的file 需要WRITE_EXTERNAL_STORAGE权限
     *
     * @param subDir 子文件夹 public下的名称  可以是Environment.DIRECTORY_PICTURES等系统常量
     */
    public static void getPublicPath(final FragmentActivity activity, final String subDir, final OnResultListener<String> onResultListener) {
        // When storage is mounted, the listener is called after the permission request resolves;
        // otherwise it is called synchronously, before this method returns.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //sdcard可用 - 存到sdcard中
            new UnitPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.MOUNT_UNMOUNT_FILESYSTEMS")
                    .checkAndRequestPermission(activity, new OnPermissionsResultI() {
                        // Only isAgree[0] is consulted to choose between the public directory and
                        // the internal fallback.
                        @Override
                        public void onResult(boolean[] isAgree) {
                            // The write permission must be granted to use the public directory. If
                            // it is refused, this falls back to the app's internal files
                            // directory.
                            if (onResultListener != null && isAgree[0]) {
                                //sdcard可用 - 存到sdcard中
                                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(subDir);
                                if (!externalStoragePublicDirectory.exists()) {
                                    externalStoragePublicDirectory.mkdirs();
                                }
                                onResultListener.onResult(externalStoragePublicDirectory.getAbsolutePath());
                            } else {
                                // The fallback sits under activity.getFilesDir(), so it is private
                                // to the app, unlike the public directory in the other branch.
                                File externalStoragePublicDirectory = new File(activity.getFilesDir() + File.separator + subDir);
                                if (!externalStoragePublicDirectory.exists()) {
                                    externalStoragePublicDirectory.mkdirs();
                                }
                                onResultListener.onResult(externalStoragePublicDirectory.getAbsolutePath());
                            }
                        }
                    });
        } else {
            File externalStoragePublicDirectory = new File(activity.getFilesDir() + File.separator + subDir);
            if (!externalStoragePublicDirectory.exists()) {
                externalStoragePublicDirectory.mkdirs();
            }
            onResultListener.onResult(externalStoragePublicDirectory.getAbsolutePath());
        }
    }

    /**
     * 获取一个文件的名称
     * 并不一定会有了解文件的操作 只是处理一个file名称
     */
    public static String getFileNameByUrl(String pathStr) {
        // Only the text after the last separator is taken, so for "dir/sub/a.png?v=1" it yields
        // "a.png?v=1", with the query string still attached.
        File file = new File(pathStr);
        return file.getName();
    }

    /**
     * 获取缓存目录下所有文件的大小
     * 单位为字节
     */
    public static String getTotalCacheSize(Context context) {
        // Sums the internal cache tree and, when storage is mounted, the external cache tree, then
        // turns the byte total into text through getFormatSize.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 获取缓存目录下所有文件的大小
     * 单位为字节
     */
    public static long getTotalCacheSizeLong(Context context) {
        // Gives the same sum as getTotalCacheSize, but as raw bytes for callers that compare or
        // compute with it.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * 清除缓存目录
     */
    public static void clearAllCache(Context context) {
        // deleteDir removes the cache directories themselves as well as everything inside them.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清空目录下所有文件
     */
    public static boolean deleteDir(File dir) {
        // Recurses depth first, so contents are deleted before their directory, because
        // File.delete fails on a directory that is not empty.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0, length = children.length; i < length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    // Stops at the first failed deletion and returns false, leaving the remaining
                    // siblings in place.
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // A null argument counts as success; a plain file skips the listing above and is deleted
        // directly.
        if (dir == null) {
            return true;
        }
        return dir.delete();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // Returns false for a missing path or a directory, so this method never removes a
        // directory.
        return file.exists() && file.isFile() && file.delete();
    }

    /**
     * 计算文件夹文件大小
     *
     * @param file 文件夹
     * @return 字节b
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable one, which adds nothing;
            // a null file throws inside the try, and the method then returns 0.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0, length = fileList.length; i < length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the walk at this level only; the bytes summed here so far are
            // still returned, and callers one level up keep going.
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化文件大小 并转化为字符串
     * size 单位为 字节byte
     * returns 如果大的话单位会变成M，G，T，尾部单位换算到 TB
     */
    public static String getFormatSize(double size) {
        /** 保留的小数位数 */
        int scale = 2;
        /** 四舍五入 */
        int roundingMode = BigDecimal.ROUND_HALF_UP;

        //转成K
        size = size / 1024;
        // Each step divides by 1024; once the value drops below 1, the previous unit's value is
        // printed with two decimals, rounded half up. For example, 1536 bytes becomes 1.5 after
        // this step and about 0.0015 after the next, so the result is "1.50K".
        if (size < 1) {
            // Anything under 1024 bytes, including 0, is reported as "0K".
            return "0K";
        }

        //转成M
        size = size / 1024;
        if (size < 1) {
            // Double.toString keeps the short decimal text of the double, so 1.5 is rounded as
            // exactly 1.5.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size * 1024));
            bigDecimal = bigDecimal.setScale(scale, roundingMode);
            return bigDecimal.toPlainString() + "K";
        }

        //转G
        size = size / 1024;
        if (size < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size * 1024));
            bigDecimal = bigDecimal.setScale(scale, roundingMode);
            return bigDecimal.toPlainString() + "M";
        }

        //转T - 尾部单位换算到 TB
        size = size / 1024;
        if (size < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size * 1024));
            bigDecimal = bigDecimal.setScale(scale, roundingMode);
            return bigDecimal.toPlainString() + "G";
        }
        // From 1024 G upward the value stays in TB, with no larger unit, so 2048 TB prints as
        // "2048.00TB".
        BigDecimal bigDecimal = new BigDecimal(size);
        bigDecimal = bigDecimal.setScale(scale, roundingMode);
        return bigDecimal.toPlainString() + "TB";
    }

    /**
     * 将文件内容存入byte[]数组中
     *
     * @param path
     * @return
     */
    public static byte[] getBytesByFile(String path) {
        File file = new File(path);
        // The whole file is buffered in memory, and the 1000-byte output buffer grows as needed,
        // so a file costs its full size in heap.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n = 0;
            while ((n = inputStream.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            inputStream.close();
            byte[] bytes = bos.toByteArray();
            bos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将byte[]数组的内容输出到File中
     *
     * @param data     数据
     * @param filePath 文件目录名
     * @param fileName 文件名
     * @return 返回文件
     */
    public static File getFileByBytes(byte[] data, String filePath, String fileName) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            file = new File(filePath, fileName);
            // append=false truncates any existing file, so afterwards the file holds exactly data.
            fileOutputStream = new FileOutputStream(file, false);
            outputStream = new BufferedOutputStream(fileOutputStream);
            outputStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                // Closing the buffered stream flushes its pending bytes, so a failure here means
                // the write may be incomplete, and file is set to null.
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null is returned when writing fails.
        return file;
    }

    /**
     * 将jpeg格式的Image写入文件，写完后关闭Image
     */
    public static void jpegImageToFile(Image image, File file) {
        // A JPEG Image holds its whole compressed picture in plane 0, and remaining() sizes the
        // copy to the bytes between the buffer's position and limit.
        ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The image is closed even when writing fails, so the caller must not use it after
            // this call.
            image.close();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * NV21转jpg文件，保存到缓存目录下的capture.jpg
     */
    public static File nv21ToJpeg(Context context, byte[] nv21, int width, int height) {
        File jpegFile = null;
        // nv21 must hold width*height luma bytes followed by interleaved VU bytes, as YuvImage
        // expects for ImageFormat.NV21; the null strides mean the rows are tightly packed.
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        // With storage mounted, getCacheFilePath returns the external cache root, so the file
        // lands there rather than in a Pictures subfolder.
        String picturesPath = getCacheFilePath(context, Environment.DIRECTORY_PICTURES);
        // The file name is fixed, so each call overwrites the previous capture.
        jpegFile = new File(picturesPath, "capture.jpg");
        try (BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(jpegFile))) {
            // Compresses the whole frame at quality 90 on the 0–100 JPEG scale.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, output);
        } catch (IOException e) {
            //写入失败时仍返回文件对象
        }
        return jpegFile;
    }

}
