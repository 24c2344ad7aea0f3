/*
 * Crops the picture whose path GetPicDialog.picPath holds into a square and uploads it. The "type"
 * argument chooses the upload: 1 means user icon and anything else means background. Setup waits
 * 300 ms, then places a scaled copy of the picture under the clip frame, large enough to cover it.
 * Confirm clips the image, writes it as a JPEG to the app's external "image" folder and uploads
 * that file. onDestroyView recycles the shown bitmap and resets the status-bar font.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecClipImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSquareView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * view - fragment - ClipPic.
 */

public class FragmentClipPic extends IxtetecFragment {
    private UIHead mViewHead;
    private RelativeLayout mViewClipLayout;
    private TextView mViewBtnCancel;
    private TextView mViewBtnConfirm;
    private IxtetecClipImageView mViewPic;
    private IxtetecSquareView mViewClipFrame;

    private final String TAG = "=====ClipPic";
    /**
     * Defaults to 1 only when there are no arguments; Bundle.getInt returns 0 for a missing key,
     * and 0 selects the background path.
     */
    private int mType = 1;
    private int mBarColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_clippic, null);

        Bundle bundle = getArguments();
        if (bundle != null){
            mType = bundle.getInt("type");
        }
        StatusUtils.setStatusFontColor(getActivity(),true);
        findView();
        // Listeners and the picture are set up 300 ms after creation; until then, taps on the
        // buttons do nothing.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300);
        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.clippic_head);
        mViewClipLayout = (RelativeLayout) mView.findViewById(R.id.clippic_layout);
        mViewBtnCancel = (TextView) mView.findViewById(R.id.clippic_cancel);
        mViewBtnConfirm = (TextView) mView.findViewById(R.id.clippic_confirm);
        mViewClipFrame = (IxtetecSquareView) mView.findViewById(R.id.clippic_frame);
    }

    private void init(){
        mViewHead.setOnClickButtonListener(OnHead);
        mViewBtnCancel.setOnClickListener(OnCancel);
        mViewBtnConfirm.setOnClickListener(OnConfirm);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_clippic));
        // The sizing runs in a Runnable posted to the frame, and it reads the frame's measured
        // size and edges. With no picked picture, no clip view is created and Confirm later
        // returns early.
        mViewClipFrame.post(new Runnable() {
            @Override
            public void run() {
                if (GetPicDialog.picPath == null){
                    return;
                }
                mViewPic = new IxtetecClipImageView(mContext);
                Bitmap bitmap = ImageUtils.ConpressBitmap(GetPicDialog.picPath, DisplayUtils.screenWidth);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int fitWidth, fitHeight;
                // The short side is matched to the frame so the picture covers it. For example, a
                // 1080x720 bitmap in a 600x600 frame gives a height of 600 and a width of
                // 600*1080/720 = 900. A square bitmap takes the else branch.
                if (width > height){
                    fitHeight = mViewClipFrame.getMeasuredHeight();
                    fitWidth = mViewClipFrame.getMeasuredHeight() * width / height;
                }else {
                    fitWidth = mViewClipFrame.getMeasuredWidth();
                    fitHeight = mViewClipFrame.getMeasuredWidth() * height / width;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViewClipFrame.getLayoutParams());
                RelativeLayout.LayoutParams olParams = (RelativeLayout.LayoutParams) mViewClipFrame.getLayoutParams();
                params.width = fitWidth;
                params.height = fitHeight;
                // The frame's margins shrink by half the overflow on each side, so the picture
                // stays centred on the frame. In the example, (900-600)/2 = 150 px are taken off
                // the left and right margins.
                params.leftMargin = olParams.leftMargin - (fitWidth - mViewClipFrame.getMeasuredWidth()) / 2;
                params.rightMargin = olParams.rightMargin - (fitWidth - mViewClipFrame.getMeasuredWidth()) / 2;
                params.topMargin = olParams.topMargin - (fitHeight - mViewClipFrame.getMeasuredHeight()) / 2;
                params.bottomMargin= olParams.bottomMargin - (fitHeight - mViewClipFrame.getMeasuredHeight()) / 2;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mViewPic.setLayoutParams(params);
                mViewPic.requestLayout();
                // The clip view receives the frame's bounds, which mark the region that ClipImage
                // cuts.
                mViewPic.SetViewRect(mViewClipFrame.getLeft(),
                        mViewClipFrame.getTop(),
                        mViewClipFrame.getRight(),
                        mViewClipFrame.getBottom());
                mViewPic.setScaleType(ImageView.ScaleType.FIT_XY);
                mViewPic.setImageBitmap(bitmap);
                // Index 0 places the picture beneath the frame and the other children of the
                // layout.
                mViewClipLayout.addView(mViewPic, 0);
            }
        });
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener(){

        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnCancel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            Bitmap bitmap;
            if (mViewPic == null){
                return;
            }
            if (mType == 1){
                // An icon is fixed at 150x150. A background is a square whose side is the clip
                // view's width.
                bitmap = Bitmap.createScaledBitmap(mViewPic.ClipImage(), 150, 150, true);
            }else {
                bitmap = Bitmap.createScaledBitmap(mViewPic.ClipImage(), mViewPic.getWidth(), mViewPic.getWidth(), true);
            }

            String sFilePath = mContext.getExternalFilesDir("image").getPath() + "/";
            File path = new File(sFilePath);
            if (!path.exists()) {//如果没有这个文件
                path.mkdirs();
            }
            // The file is named after the current server date value with ".jpg" added.
            String sDate = String.valueOf(DateUtils.GetCurServerDate());
            String sFileName = sFilePath + sDate + ".jpg";
            File mFile = new File(sFileName);

            try {
                FileOutputStream fos = new FileOutputStream(mFile);
                // The stream is closed in finally even if compression throws; it is flushed only
                // when compress reports success.
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)){
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                goBack(false);
                return;
            }
            if (mType == 1){
                LogicMgr.Get(LogicMine.class).SendUploadUserIcon(mFile);
            }else {
                LogicMgr.Get(LogicMine.class).SendUploadUserBg(mFile);
            }

            goBack(false);

        }
    };

    /**
     * Crops the given bitmap to the rect and shows the result. A null bitmap is ignored. The rect
     * must lie inside the bitmap, or Bitmap.createBitmap throws, and mViewPic must already exist.
     */
    public void ClipImaage(Bitmap bitmap, Rect visibable){
        Bitmap backBitmap = bitmap;
        if (backBitmap == null){
            return;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(backBitmap, visibable.left, visibable.top, visibable.width(), visibable.height());
        mViewPic.setImageBitmap(resultBitmap);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Dark status-bar text is used while this screen is visible and restored to light when it
        // is hidden.
        if (!hidden){
            StatusUtils.setStatusFontColor(getActivity(),true);
        }else {
            StatusUtils.setStatusFontColor(getActivity(),false);
        }
    }

    @Override
    public void onDestroyView() {
        // the clip view only exists once a picture was loaded
        if (mViewPic != null) {
            // setImageBitmap gives the view a BitmapDrawable, so the cast holds. The bitmap
            // recycled is whichever one was shown last, either the loaded one or a ClipImaage
            // result.
            Bitmap bitmap = ((BitmapDrawable)mViewPic.getDrawable()).getBitmap();
            if(bitmap != null){
                bitmap.recycle();
            }
        }
        StatusUtils.setStatusFontColor(getActivity(),false);
        super.onDestroyView();
    }
}
