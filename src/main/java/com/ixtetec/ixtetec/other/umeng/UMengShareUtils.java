/*
 * Shows a bottom-anchored share sheet and sends a bitmap plus text to WeChat, WeChat Moments, QQ,
 * QZone or Sina through the UMeng ShareAction API. A caller gets the single instance from
 * GetInstance and then calls shareDialog with an Activity. Each platform row first checks that its
 * client app is installed and that storage-write permission is obtained, then builds and fires a
 * ShareAction. Results go to the caller's UMShareListener, or, when that is null, to this class's
 * own listener, which shows toasts using the Context held by the instance.
 */
package com.ixtetec.ixtetec.other.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.IsInstallUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMengShareUtils {
    private static UMengShareUtils uMengShareUtils;
    private final String TAG = "UMLog_Social";
    /**
     * Used only by the default listener's toasts. It is set once in the constructor, so it is
     * whatever Context the first GetInstance call passed.
     */
    private Context mUMengContext;
    private static UMengShareUtils mInstance;

    private UMengShareUtils(Context mContext) {
        this.mUMengContext = mContext;
    }

    /**
     * Lazily creates the instance on the first call. Every later call returns that same object and
     * does not use its argument, so the stored Context is never replaced.
     */
    public static UMengShareUtils GetInstance(Context mContext) {
        if (null == mInstance) {
            mInstance = new UMengShareUtils(mContext);
        }
        return mInstance;
    }

    /**
     * 弹出分享窗口
     **/
    public void shareDialog(final Activity mContext, Bitmap bitmap, final String content, final UMShareListener umShareListener) {
        // The layout is inflated with no parent because the AlertDialog becomes its container
        // through setView.
        final View mContentView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_share_bottom, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mContentView);

        final AlertDialog dialog = builder.create();
        // Window settings are applied to the created dialog's window. Bottom gravity, MATCH_PARENT
        // width and zero decor padding make the sheet span the full screen width at the bottom
        // edge, with its height following the content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        LinearLayout ll_SocializeWechat = mContentView.findViewById(R.id.view_socialize_wechat);
        LinearLayout ll_SocializeWxCircle = mContentView.findViewById(R.id.view_socialize_wxcircle);
        LinearLayout ll_SocializeQQ = mContentView.findViewById(R.id.view_socialize_qq);
        LinearLayout ll_SocializeQZone = mContentView.findViewById(R.id.view_socialize_qzone);
        LinearLayout ll_SocializeSina = mContentView.findViewById(R.id.view_socialize_sina);
        TextView Tv_DialogBottomCancel = mContentView.findViewById(R.id.dialogbottom_cancel);

        // One UMImage built from the bitmap is shared by all five platform handlers.
        final UMImage umImage = new UMImage(mContext, bitmap);

        // A null listener from the caller falls back to the class's default listener, so every
        // ShareAction below gets a non-null callback.
        final UMShareListener umShareListener2 = (umShareListener == null) ? this.umShareListener : umShareListener;

        ll_SocializeWechat.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When WeChat is not installed, the handler returns before dialog.cancel(), so the
                // sheet stays open and another option can still be picked.
                if (!IsInstallUtils.isWeixinAvilible(mContext)) {
                    return;
                }
                // If this permission call returns false, no share is started, but the dialog is
                // still cancelled below.
                if (PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    new ShareAction(mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText(content)
                            .withMedia(umImage)
                            .setCallback(umShareListener2)
                            .share();
                }
                // The cancel runs after share() is called, so the sheet closes whether or not a
                // share was started.
                dialog.cancel();
            }
        });

        ll_SocializeWxCircle.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Moments uses the same WeChat install check as the WeChat row; only the platform
                // constant in the ShareAction differs.
                if (!IsInstallUtils.isWeixinAvilible(mContext)) {
                    return;
                }
                if (PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    new ShareAction(mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(content)
                            .withMedia(umImage)
                            .setCallback(umShareListener2)
                            .share();
                }
                dialog.cancel();
            }
        });

        ll_SocializeQQ.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // QQ and QZone both depend on the QQ client being available; if it is not, the
                // dialog stays open.
                if (!IsInstallUtils.isQQClientAvailable(mContext)) {
                    return;
                }
                if (PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    new ShareAction(mContext)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText(content)
                            .withMedia(umImage)
                            .setCallback(umShareListener2)
                            .share();
                }
                dialog.cancel();
            }
        });

        ll_SocializeQZone.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!IsInstallUtils.isQQClientAvailable(mContext)) {
                    return;
                }
                if (PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    new ShareAction(mContext)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withText(content)
                            .withMedia(umImage)
                            .setCallback(umShareListener2)
                            .share();
                }
                dialog.cancel();
            }
        });

        ll_SocializeSina.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sina has its own install check but otherwise follows the same permission, share
                // and cancel order as the other rows.
                if (!IsInstallUtils.isSinaInstalled(mContext)) {
                    return;
                }
                if (PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    new ShareAction(mContext)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .withText(content)
                            .withMedia(umImage)
                            .setCallback(umShareListener2)
                            .share();
                }
                dialog.cancel();
            }
        });

        Tv_DialogBottomCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Cancel closes the sheet without starting any share or calling a listener.
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Default callback, used when shareDialog receives a null listener. Its toasts use the stored
     * mUMengContext rather than the Activity passed to shareDialog.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.d(TAG, "onStart:" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The success toast is skipped for the three WeChat media values. For example, a QQ
            // result shows the toast, but a WEIXIN_CIRCLE result only logs it.
            if (!share_media.equals(SHARE_MEDIA.WEIXIN) && !share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && !share_media.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
                Tips.show(mUMengContext, "分享成功");
            }
            LogUtils.d(TAG, "onResult:" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // If getMessage() returns null, string concatenation puts the literal text "null" into
            // both the toast and the log line.
            Tips.show(mUMengContext, "分享失败:" + throwable.getMessage());
            LogUtils.d(TAG, "onError:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancelled share shows a toast for every platform, including the WeChat ones that
            // get no success toast.
            Tips.show(mUMengContext, "取消分享");
            LogUtils.d(TAG, "onCancel:" + share_media);
        }
    };
}
