/*
 * Shows a post's images full screen, with an overlay bar on top of the shared viewer. Each image
 * page gets a circular progress indicator that follows the Glide load, and a long press offers to
 * save the image to the gallery. getWrapUpperView builds the overlay and installs a page callback.
 * That callback updates the page counter or the per-page text, depending on the show type, and
 * then forwards to an optional user callback. getWrapUpperView also requests the post by id and,
 * when the LiveData delivers it, fills in the author, counts, like and collect buttons and the
 * comment action. The show type is read when pages are selected and when the post arrives, so it
 * should be set before the viewer is shown.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutDynamicImageLoadingBinding;
import com.ixtetec.ixtetec.databinding.LayoutDynamicImageViewerUpperBinding;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.logic.viewmodel.ImageViewerDynamicViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.other.glide.SimpleGlideProgressListener;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.other.viewer.AbstractViewer;
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerAdapter;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用的大浏图组件
 * 对大图进行统一拓展
 */
public class IxtetecDynamicImageViewer<T extends ViewerPhoto> extends AbstractViewer<T> {
    /**
     * 正常打开图片方式
     */
    public static int SHOW_TYPE_NORMAL = 0;
    /**
     * 可专辑内容分类浏览
     */
    public static int SHOW_TYPE_ALBUMS = 1;

    /**
     * Supplies per-page detail in album mode. onPageSelected calls getContentText on the result
     * directly, so it must return a non-null value for every position the viewer can select.
     */
    public interface OnGetContentListener {
        DailyDetailData getPageDailyDetailData(int position);
    }

    /**
     * Receives the loaded post after the comment button dismisses the viewer. The call is delayed
     * by 200 ms.
     */
    public interface OnDismissListener {
        void onDismiss(DailyData dailyData);
    }

    /**
     * Activity-scoped shared instance, used only to bind the like and collect buttons on the
     * overlay.
     */
    private SocialCommonViewModel mSocialCommonViewModel;
    /**
     * Owned by this viewer; loads the post and exposes it through getDailyLiveData.
     */
    private ImageViewerDynamicViewModel mImageViewerDynamicViewModel;
    /**
     * Id of the post fetched when the overlay is built.
     */
    private final long mDailyId;
    private OnGetContentListener mOnGetContentListener;
    OnDismissListener mOnDismissListener;

    /**
     * Read at the moment each event fires, so it can be set at any time before or after the
     * overlay is built.
     */
    private ViewerCallback mUserCallback;

    private int mShowType = SHOW_TYPE_NORMAL;

    /**
     * Assigns the static TRANSITION_OFFSET_Y, which every viewer reads, so constructing any of
     * these viewers sets it to the status bar height.
     */
    public IxtetecDynamicImageViewer(IxtetecFragment owner, List<T> mediaFileDataList, int initPosition, String cacheMapKey, long dailyId) {
        super(owner, mediaFileDataList, initPosition, cacheMapKey);
        mDailyId = dailyId;
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
        mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(owner.requireActivity());
        mImageViewerDynamicViewModel = new ImageViewerDynamicViewModel();
    }

    public void setOnGetContentListener(OnGetContentListener onPageChangedListener) {
        mOnGetContentListener = onPageChangedListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setUserCallback(ViewerCallback userCallback) {
        mUserCallback = userCallback;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Runs once per holder. For the two image item types it creates a progress view and wires it
     * to that holder's Glide progress. Other types are left untouched.
     */
    @Override
    protected void onViewHolderInit(int type, RecyclerView.ViewHolder viewHolder) {
        // 1 和 2 为图片类型的条目
        if (type == 1
                || type == 2) {
            ViewerAdapter.PhotoViewHolder holder = (ViewerAdapter.PhotoViewHolder) viewHolder;
            // Inflated with no parent; it is attached to the item view just below.
            LayoutDynamicImageLoadingBinding layoutDynamicImageLoadingBinding =
                    DataBindingUtil.inflate(LayoutInflater.from(mOwner.getContext()), R.layout.layout_dynamic_image_loading, null, false);
            Context context = layoutDynamicImageLoadingBinding.getRoot().getContext();
            layoutDynamicImageLoadingBinding.progress.setCircleBackgroud(context.getResources().getColor(R.color.ixtetec_bg_gray_deep))
                    .setProgressColor(context.getResources().getColor(R.color.ixtetec_bg_gray_light))
                    .setProdressWidth(DisplayUtils.dip2px(1.0F))
                    .setVisibility(View.VISIBLE);
            // When the item view is not a ViewGroup, the progress view is never shown, although
            // the listener still updates it.
            if (holder.itemView instanceof ViewGroup) {
                ((ViewGroup) holder.itemView).addView(layoutDynamicImageLoadingBinding.getRoot());
            }
            // Registered at holder creation, so the same listener and progress view serve every
            // item the holder is later bound to.
            holder.setGlideProgressListener(new SimpleGlideProgressListener() {
                @Override
                public void onLoadProgress(boolean isDone, int progress) {
                    // The progress value is passed through unchanged; no scaling happens here.
                    layoutDynamicImageLoadingBinding.progress.setValue(progress);
                }

                @Override
                public void onLoadSuccess(Drawable drawable) {
                    // A successful load hides the progress view.
                    layoutDynamicImageLoadingBinding.progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The long-click listener is replaced on every bind so the lambda captures the item now shown.
     * Only MediaFileData items open the save menu, but the listener returns true for every item,
     * so the long press is always consumed.
     */
    @Override
    protected void onViewHolderBind(int type, ViewerPhoto data, RecyclerView.ViewHolder viewHolder) {
        if (type == 1
                || type == 2) {
            ViewerAdapter.PhotoViewHolder holder = (ViewerAdapter.PhotoViewHolder) viewHolder;
            holder.dragPhotoView.setOnLongClickListener(v -> {
                if (data instanceof MediaFileData) {
                    MediaFileData mediaData = (MediaFileData) data;
                    // The stored path is turned into a full OSS URL before it is handed to the
                    // save routine.
                    showSavePhotoPopupWindow(holder.dragPhotoView, AliyunOss.getInstance().getOssUrl(mediaData.getPath()));
                }
                return true;
            });
        }
    }

    /**
     * Returns without showing anything when the fragment has no activity. Otherwise it shows a
     * bottom popup with a save item and a cancel item.
     */
    private void showSavePhotoPopupWindow(View anchor, String photoPath) {

        if (mOwner.getActivity() == null) {
            return;
        }
        FragmentActivity activity = mOwner.getActivity();
        String saveText = activity.getString(R.string.ixtetec_dynamic_state_publish_save_to_gallery);
        String cancelText = activity.getString(R.string.cancel);
        ArrayList<String> items = new ArrayList<>(Arrays.asList(
                saveText,
                cancelText));
        PopupWindowCustom popup = new PopupWindowCustom.Builder(activity)
                .setStrings(items)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .build();
        popup.showBottom(anchor);
        popup.setListItemOnClickListener(model -> {
            // The choice is matched by its label text, so the two labels must differ. Any item
            // other than save just closes the popup.
            if (saveText.equals(model)) {
                // The save runs asynchronously with the activity captured. The result callback
                // reports success or failure with a tip and must return a value, here null.
                ImageUtils.saveImageToGalleryAsync(activity, photoPath, isSuccess -> {
                    if (isSuccess) {
                        Tips.showSuccess(activity, "已保存到系统相册");
                    } else {
                        Tips.show(activity, "相册保存失败");
                    }
                    return null;
                });
            }
            // The popup closes right away for either choice; it does not wait for the save to
            // finish.
            popup.dismiss();
        });
    }

    /**
     * Every call inflates a new overlay, replaces the viewer callback, starts a new fetch and adds
     * another observer.
     */
    @Override
    public View getWrapUpperView() {
        LayoutDynamicImageViewerUpperBinding layoutDynamicImageViewerUpperBinding =
                DataBindingUtil.inflate(LayoutInflater.from(mOwner.getContext()), R.layout.layout_dynamic_image_viewer_upper, null, false);
        setViewerCallback(new ViewerCallback() {
            @Override
            public void onPageSelected(int position, RecyclerView.ViewHolder viewHolder) {
                if (mShowType == SHOW_TYPE_NORMAL) {
                    // The position is zero-based, so the first of five items shows "1 / 5".
                    layoutDynamicImageViewerUpperBinding.tvPageIndex.setText(String.format("%s / %s", position + 1, mItemCount));
                } else if (mShowType == SHOW_TYPE_ALBUMS) {
                    if (mOnGetContentListener != null) {
                        // If no content listener is set, the text keeps whatever the post data
                        // last put there.
                        layoutDynamicImageViewerUpperBinding.tvContent.setText(mOnGetContentListener.getPageDailyDetailData(position).getContentText());
                    }
                }

                if (mUserCallback != null) {
                    mUserCallback.onPageSelected(position, viewHolder);
                }
            }

            @Override
            public void onCloseAnimatorStart(RecyclerView.ViewHolder viewHolder, View view) {
                // Fades the overlay to transparent over 200 ms while the close animation runs.
                layoutDynamicImageViewerUpperBinding.getRoot().animate().setDuration(200).alpha(0).start();

                if (mUserCallback != null) {
                    mUserCallback.onCloseAnimatorStart(viewHolder, view);
                }
            }
        });
        mImageViewerDynamicViewModel.sendGetDaily(mDailyId);
        // Bound to the fragment's view lifecycle. getViewLifecycleOwner throws if the fragment's
        // view does not exist yet, and the observer is removed when that view is destroyed.
        mImageViewerDynamicViewModel.getDailyLiveData.observe(mOwner.getViewLifecycleOwner(), dailyData -> {
            // A null result means the post was not found: a tip is shown and the viewer is
            // dismissed, leaving the overlay unfilled.
            if (dailyData == null) {
                Tips.show(mOwner.getContext(), "找不到动态");
                mViewerActionsViewModel.dismiss();
                return;
            }
            // Album mode hides the author and page index and shows a close button that dismisses
            // the viewer.
            if (mShowType == SHOW_TYPE_ALBUMS) {
                layoutDynamicImageViewerUpperBinding.ivUserIcon.setVisibility(View.GONE);
                layoutDynamicImageViewerUpperBinding.tvUsername.setVisibility(View.GONE);
                layoutDynamicImageViewerUpperBinding.tvPageIndex.setVisibility(View.GONE);

                layoutDynamicImageViewerUpperBinding.ivClose.setVisibility(View.VISIBLE);
                layoutDynamicImageViewerUpperBinding.ivClose.setOnClickListener(v -> mViewerActionsViewModel.dismiss());
            } else if (mShowType == SHOW_TYPE_NORMAL) {
                layoutDynamicImageViewerUpperBinding.ivClose.setVisibility(View.GONE);

                GlideUtil.load(layoutDynamicImageViewerUpperBinding.getRoot().getContext(),
                        dailyData.getDaily().getUserImg(), layoutDynamicImageViewerUpperBinding.ivUserIcon);
                layoutDynamicImageViewerUpperBinding.tvUsername.setText(dailyData.getDaily().getUserName());
                // Sets the starting index from mInitPosition; for example, an initial position of
                // 2 with four items shows "3 / 4". Later pages overwrite it through
                // onPageSelected.
                layoutDynamicImageViewerUpperBinding.tvPageIndex.setText(String.format("%s / %s", mInitPosition + 1, mItemCount));
            }
            layoutDynamicImageViewerUpperBinding.tvGoodCount.setText(String.valueOf(dailyData.getDaily().getGoodNum()));
            layoutDynamicImageViewerUpperBinding.tvCommentsCount.setText(String.valueOf(dailyData.getDaily().getCommentNum()));
            layoutDynamicImageViewerUpperBinding.tvContent.setText(dailyData.getDaily().getContentText(), true, null);

            // Binds the like and collect buttons with the post id, the initial checked state and
            // count, and the unchecked and checked icons.
            if (mOwner != null) {
                mSocialCommonViewModel.bindGoodDailyButton(mOwner, layoutDynamicImageViewerUpperBinding.ivGood, layoutDynamicImageViewerUpperBinding.tvGoodCount, dailyData.getDaily().getId(), -1L, dailyData.isGood(), dailyData.getDaily().getGoodNum(), R.drawable.ic_heart, R.drawable.ic_heart_checked, null);
                mSocialCommonViewModel.bindCollectionDailyButton(mOwner, layoutDynamicImageViewerUpperBinding.ivCollection, layoutDynamicImageViewerUpperBinding.tvCollectionCount, dailyData.getDaily().getId(), dailyData.isCollection(), dailyData.getDaily().getCollectionNum(), R.drawable.ic_collect, R.drawable.ic_collect_checked, null);
            }
            layoutDynamicImageViewerUpperBinding.ivComments.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    // Dismisses first, then notifies the listener after 200 ms, the same length as
                    // the overlay fade.
                    mViewerActionsViewModel.dismiss();
                    // The Handler uses the looper of the thread running the click, which is the UI
                    // thread.
                    new Handler().postDelayed(() -> {
                        if (mOnDismissListener != null) {
                            mOnDismissListener.onDismiss(dailyData);
                        }
                    }, 200);
                }
            });
        });
        return layoutDynamicImageViewerUpperBinding.getRoot();
    }

    /**
     * All three factories below return the app's own transformer, data provider and image loader.
     * The transformer is keyed by the cache map key.
     */
    @Override
    protected ViewerTransformer getTransformer(String mapKey) {
        return new Ixtetec9GridTransformer(mapKey);
    }

    @Override
    protected ViewerDataProvider getDataProvider(List<T> mediaFileDataList, int position) {
        return new IxtetecDataProvider<>(mediaFileDataList, position);
    }

    @Override
    protected ViewerImageLoader getImageLoader() {
        return new IxtetecImageLoader();
    }
}
