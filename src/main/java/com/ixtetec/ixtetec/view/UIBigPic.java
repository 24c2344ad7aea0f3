/*
 * Downloads one picture and lays it out behind a square crop frame so that the picture covers the
 * frame. reLoad cancels any earlier download and turns a non-network path into an Aliyun OSS URL
 * sized to the screen width. It then fetches the file with VolleyHttp and decodes it. On the UI
 * thread it builds a new IxtetecClipImageView whose shorter side matches the frame and which is
 * centred on it. A spinner shows while loading and an error icon on failure. Replaced and detached
 * pictures have their bitmaps recycled, and detaching cancels the pending download.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.oss.OSS;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecClipImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSquareView;

public class UIBigPic extends IxtetecRelativeLayout {

    private ImageView mViewErr;
    /**
     * Parent that receives each new picture view at index 0, underneath its other children.
     */
    private RelativeLayout mViewClipLayout;
    /**
     * Null until the first successful load; a new instance replaces the old one on every load.
     */
    private IxtetecClipImageView mViewPic;
    /**
     * The crop frame; its measured size and its bounds drive the picture's size, margins and view
     * rect.
     */
    private IxtetecSquareView mViewClipFrame;
    private RelativeLayout mViewLoading;

    /**
     * Kept so that a later reLoad or a detach can cancel the download still in progress.
     */
    private AsyncDownloadFileTask mDownloadTask;

    private String mUrl = null;

    public UIBigPic(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_bigpic, null);
        addView(mView);
        findView();
        init();
    }

    private void findView(){
        mViewErr = (ImageView) mView.findViewById(R.id.bigpic_err);
        mViewClipLayout = (RelativeLayout) mView.findViewById(R.id.bigpic_layout);
        mViewClipFrame = (IxtetecSquareView) mView.findViewById(R.id.bigpic_frame);
        mViewLoading = (RelativeLayout) mView.findViewById(R.id.bigpic_loading);
    }

    private void init(){
        // Both overlays stay hidden until reLoad starts a download.
        mViewErr.setVisibility(View.INVISIBLE);
        mViewLoading.setVisibility(View.INVISIBLE);
        ImageView imageView = (ImageView) mViewLoading.findViewById(R.id
                .course_loading_imageView);
        imageView.setImageResource(R.drawable.ixtetec_round_spinner);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // Starting the animation from a posted runnable defers it until after this constructor has
        // returned.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }


    public void reLoad(String url)
    {
        // Cancelled so that only the newest URL is being downloaded.
        if(mDownloadTask!=null){
            mDownloadTask.cancelDownload();
            mDownloadTask=null;
        }

        mUrl = url;
        mViewErr.setVisibility(View.INVISIBLE);
        mViewLoading.setVisibility(VISIBLE);

        OSS oss = AliyunOss.getInstance().getOssClient();
        // Full network URLs are used as given; any other value is treated as an OSS object key and
        // gets a thumbnail suffix based on the screen width.
        mUrl = StringUtil.isNetUrl(mUrl)?mUrl:AliyunOss.getInstance().getOssUrl(oss,mUrl,AliyunOss.getBreviaryStr(DisplayUtils.screenWidth));

        mDownloadTask = VolleyHttp.loadFile(mUrl, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String savePath) {

                mViewLoading.setVisibility(View.INVISIBLE);

                // A null savePath means the download failed, so the spinner gives way to the error
                // icon.
                if(savePath == null) {
                    // 下载错误
                    mViewErr.setVisibility(View.VISIBLE);
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                // decodeFile returns null when the saved file is not a readable image.
                if(bitmap == null) {
                    // 下载错误
                    mViewErr.setVisibility(View.VISIBLE);
                    return;
                }

                // Posted to mView so the views are changed on the UI thread and the frame's
                // measured size is read there.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        int W = bitmap.getWidth();
                        int H = bitmap.getHeight();

                        int clipLayoutWidth, clipLayoutHeight;
                        // 此处保证图片不会小于裁剪框的大小
                        if(W > H) {
                            clipLayoutHeight = mViewClipFrame.getMeasuredHeight();
                            clipLayoutWidth = W * mViewClipFrame.getMeasuredHeight() / H;
                        }else {
                            clipLayoutWidth = mViewClipFrame.getMeasuredWidth();
                            clipLayoutHeight = H * mViewClipFrame.getMeasuredWidth() / W;
                        }

                        // Copies the frame's params, rules included, then overrides the size and
                        // margins.
                        RelativeLayout.LayoutParams ripLayoutParams = new RelativeLayout.LayoutParams(mViewClipFrame.getLayoutParams());
                        RelativeLayout.LayoutParams clipFramelayoutParams = (RelativeLayout.LayoutParams) mViewClipFrame.getLayoutParams();
                        ripLayoutParams.width = clipLayoutWidth;
                        ripLayoutParams.height = clipLayoutHeight;
                        // Each margin shrinks by half the overflow so the picture stays centred on
                        // the frame; with 900 against 600, the left and right margins each drop by
                        // 150.
                        ripLayoutParams.leftMargin = clipFramelayoutParams.leftMargin -  (clipLayoutWidth - mViewClipFrame.getMeasuredWidth()) / 2;
                        ripLayoutParams.rightMargin = clipFramelayoutParams.rightMargin -  (clipLayoutWidth - mViewClipFrame.getMeasuredWidth()) / 2;
                        ripLayoutParams.topMargin = clipFramelayoutParams.topMargin - (clipLayoutHeight - mViewClipFrame.getMeasuredHeight()) / 2;
                        ripLayoutParams.bottomMargin = clipFramelayoutParams.bottomMargin - (clipLayoutHeight - mViewClipFrame.getMeasuredHeight()) / 2;
                        ripLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        // The old picture view is removed and its bitmap recycled before the new
                        // one takes its place.
                        if(mViewPic!=null){
                            mViewClipLayout.removeView(mViewPic);
                            if(mViewPic.getDrawable()!=null){
                                Bitmap oldBitmap = ((BitmapDrawable)mViewPic.getDrawable()).getBitmap();
                                if(oldBitmap != null)
                                    oldBitmap.recycle();
                            }
                        }
                        mViewPic = new IxtetecClipImageView(mContext);
                        mViewPic.setLayoutParams(ripLayoutParams);
                        mViewPic.requestLayout();

                        // Gives the clip view the frame's rectangle in the coordinates of their
                        // shared parent.
                        mViewPic.SetViewRect(mViewClipFrame.getLeft(), mViewClipFrame.getTop(), mViewClipFrame.getRight(), mViewClipFrame.getBottom());
                        mViewPic.setScaleType(ImageView.ScaleType.FIT_XY);
                        mViewPic.setImageBitmap(bitmap);
                        mViewClipLayout.addView(mViewPic,0);
                    }
                });
            }

            @Override
            public void progress(float progress) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The shown bitmap is recycled on detach, so reattaching without another reLoad leaves
        // nothing valid to draw.
        if(mViewPic!=null && mViewPic.getDrawable()!=null){
            Bitmap bitmap = ((BitmapDrawable)mViewPic.getDrawable()).getBitmap();
            if(bitmap != null)
                bitmap.recycle();
        }
        if(mDownloadTask!=null){
            mDownloadTask.cancelDownload();
            mDownloadTask=null;
        }
    }
}
