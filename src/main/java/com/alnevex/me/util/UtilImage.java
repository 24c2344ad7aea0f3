/*
 * Sizes an image view to the screen width, loads images with Glide, and repacks separate Y, U and
 * V arrays into one NV21 array. The URL overloads that take extra arguments hide the view when the
 * URL is empty and show it otherwise. The two conversion methods copy the luma block first, then
 * write interleaved V,U pairs starting at stride*height.
 */
package com.alnevex.me.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片处理工具类
 */
public class UtilImage {

    /**
     * 根据手机宽度对图片进行等比例缩放，防止图片失真
     */
    public static void formatHeight(Activity activity, ImageView imageView, int drawableID) {
        DisplayMetrics dm = new DisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image dimensions into outWidth and outHeight; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        BitmapFactory.decodeResource(activity.getResources(), drawableID, options);
        // Keeps the aspect ratio at full screen width with integer math: a 1080-pixel-wide screen
        // and a 400x300 image give 1080*300/400 = 810.
        int iHeight = dm.widthPixels * options.outHeight / options.outWidth;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = iHeight;
        imageView.setLayoutParams(params);
    }

    //加载图片
    public static void setImageUrl(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        // Using the application context binds the Glide request to the application's lifecycle
        // rather than the screen's.
        Glide.with(imageView.getContext().getApplicationContext()).load(imgUrl).into(imageView);
    }

    /**
     * 加载图片 并设置默认图片
     *
     * @param imageView 目标view
     * @param imgUrl    图片url
     * @param imgId     加载时默认图片
     * @param errorImg  图片为空错误时默认图片
     */
    public static void setImageUrl(ImageView imageView, String imgUrl, int imgId, int errorImg) {
        // An empty URL hides the view, but the Glide request below still runs in both cases.
        if (UtilString.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        RequestOptions options = new RequestOptions().placeholder(imgId).error(errorImg);
        Glide.with(imageView.getContext().getApplicationContext()).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param imageView    目标view
     * @param simpleTarget 回调
     */
    public static void setImageUrl(ImageView imageView, String imgUrl, SimpleTarget<Bitmap> simpleTarget) {
        if (UtilString.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        // asBitmap hands a decoded Bitmap to simpleTarget instead of drawing into imageView; here
        // imageView only supplies the context and the visibility.
        Glide.with(imageView.getContext().getApplicationContext())
                .asBitmap()
                .load(imgUrl).into(simpleTarget);
    }

    //yuv422格式转nv21：先拷贝y，再从stride*height处起vu交替写入，uv各隔一个取一个
    public static void yuv422ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {

        // Luma is copied unchanged; chroma starts at stride*height, so a stride of 640 and a
        // height of 480 start it at 307200.
        System.arraycopy(y, 0, nv21, 0, y.length);
        int length = y.length + u.length / 2 + v.length / 2;
        // Each pass writes one V,U pair and moves j and k by 2, taking every other chroma sample;
        // the chroma written covers u.length/2 + v.length/2 bytes.
        for (int i = stride * height, j = 0, k = 0; i < length; i += 2, j += 2, k += 2) {
            nv21[i] = v[j];
            nv21[i + 1] = u[k];
        }
    }

    /**
     * YUV 420 到 NV21 的转换 - yuv420sp颜色格式 vu交替
     *
     * @param y      yuv 中的 y 数组数据
     * @param u      yuv 中的 u 数组数据
     * @param v      yuv 中的 v 数组数据
     * @param nv21   nv21 数组
     * @param stride 行跨度，与height相乘得到vu开始写入的位置
     * @param height 图像高度
     */
    public static void yuv420ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {

        System.arraycopy(y, 0, nv21, 0, y.length);
        int length = y.length + u.length + v.length;
        // i moves twice per pass (once in the body, once in the update) while j and k move once,
        // so every u and v byte is used, giving V0 U0 V1 U1 and so on.
        for (int i = stride * height, j = 0, k = 0; i < length; i++, j++, k++) {
            nv21[i++] = v[j];
            nv21[i] = u[k];
        }
    }

}
