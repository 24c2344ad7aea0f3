/*
 * Shows an ActivityData image in a non-cancelable AlertDialog whose content view is this layout,
 * and reports a tap on the image or on the close button through Callback. ShowDialog builds the
 * dialog but does not show it; init, posted from the constructor to the main thread, loads img1
 * and shows the dialog only after the bitmap decodes. mDialog is the shared state: the load result
 * shows the dialog only while it is set, and a failed load or either button clears it.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ActivityData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class DialogActivity extends IxtetecRelativeLayout{
    public interface Callback{
        void OnConfirm(ActivityData data);
        void OnCancel();
    }

    private AlertDialog                 mDialog             = null;
    private IxtetecCircleImageView        mViewImg;

    private ActivityData                mData;
    private ImageView                   mViewClose;
    private Callback                    mCallback;

    /**
     * Nothing is built for an activity that is finishing.
     */
    public static void ShowDialog(FragmentActivity activity, IxtetecFragment fragment, ActivityData data, final Callback c){
        if(activity.isFinishing()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final DialogActivity dialog = new DialogActivity(activity, fragment, data, c);
        builder.setView(dialog);
        builder.setCancelable(false);
        dialog.mDialog = builder.create();
        // Window animation and transparent background are set on the created dialog before
        // anything shows it.
        dialog.mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_transparent);
        dialog.SetCallback(c);
    }

    public DialogActivity(FragmentActivity context, IxtetecFragment fragment, ActivityData data, final Callback c) {
        super(context, fragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_activity, null);
        this.addView(mView);
        mData = data;
        mCallback = c;

        // Posting to the main looper defers findView and init; when ShowDialog runs on the main
        // thread they run after it has assigned mDialog, which the load callback needs in order to
        // show the dialog.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                findView();
                init();
            }
        });
    }

    private void findView(){
        mViewImg = mView.findViewById(R.id.dialog_activity_img);
        mViewClose = mView.findViewById(R.id.dialog_activity_close);
    }

    private void init(){
        mViewImg.setOnClickListener(OnConfirm);
        mViewClose.setOnClickListener(OnCancle);
        mViewImg.setDrawableRadius(DisplayUtils.dip2px(10.0F));
        // The dialog is only shown once its image has loaded
        VolleyHttp.loadFile(mData.img1, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String filePath) {
                if(filePath == null){
                    // Clearing mDialog on a failed download or decode means the dialog is never
                    // shown.
                    mDialog = null;
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if(bitmap == null){
                    mDialog = null;
                    return;
                }
                // Scales the height to keep the image's aspect ratio at the screen width minus 44
                // dp: for a 948 px wide area and a 600 x 400 image the height is 948 * 400 / 600 =
                // 632 px. Multiplying before dividing keeps integer precision.
                mViewImg.getLayoutParams().height = (DisplayUtils.screenWidth - DisplayUtils.dip2px(44.0F)) * bitmap.getHeight() / bitmap.getWidth();
                mViewImg.requestLayout();
                mViewImg.setImageBitmap(bitmap);

                // mDialog is null here if a button already closed the dialog, so a late load does
                // not reopen it.
                if(mDialog != null){
                    mDialog.show();
                }
            }

            @Override
            public void progress(float proress) {

            }
        });
    }

    private IxtetecOnMultiClickListener OnConfirm = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mCallback != null){
                mCallback.OnConfirm(mData);
            }
            // Dismissing and clearing after the callback keeps a late image load from showing the
            // dialog again.
            if(mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    };

    private IxtetecOnMultiClickListener OnCancle = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mCallback != null){
                mCallback.OnCancel();
            }
            // Same teardown as OnConfirm, after the cancel has been reported.
            if(mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    };

    public void SetCallback(Callback c){
        mCallback = c;
    }
}
