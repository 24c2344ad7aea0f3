/*
 * A picker screen for images and videos from device storage. It asks for storage permission, has
 * the view model load all media, and shows one directory at a time in a grid. Picked items appear
 * in a horizontal strip that slides open and shut, and tapping the title toggles a directory
 * panel. Tapping an item opens a gallery viewer. The view model's LiveData drives all list
 * changes, and both adapters only render what it publishes. The next button sends the picked list,
 * plus a mode derived from it, to an optional callback and then closes.
 */
package com.ixtetec.ixtetec.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentMediaPickerBinding;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.logic.viewmodel.MediaPickerViewModel;
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerAdapter;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecGalleryTransformer;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecGalleryViewer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.AnimUtil;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.adapter.MediaPickerAdapter;
import com.ixtetec.ixtetec.view.recyclerview.adapter.MediaPickerPickedAdapter;
import com.ixtetec.ixtetec.view.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentMediaPicker extends IxtetecViewModelFragment<FragmentMediaPickerBinding, MediaPickerViewModel> {
    private MediaPickerAdapter mAdapter;
    private MediaPickerPickedAdapter mPickedAdapter;
    /**
     * Starts as a fixed label in init and changes only when a directory is chosen. It is handed to
     * the directory panel each time the panel is toggled.
     */
    private String mCurrentDirectory;//当前目录名称
    private OnSelectedCallback mCallback;
    /**
     * Created on the first title tap and reused after that, so its state survives closing.
     */
    private UIMediaPickerDirectories mUIMediaPickerDirectories;//目录布局
    /**
     * Tells both the title toggle and the back handler whether the panel is attached.
     */
    private boolean mDirectoriesIsOpen;
    /**
     * Only the closing animator is kept, so that openTopContent can cancel a collapse that is
     * still running.
     */
    private ValueAnimator mCloseAnimator;

    public FragmentMediaPicker() {
    }

    /**
     * May stay null; the next button checks for that before calling it.
     */
    public void setCallback(OnSelectedCallback callback) {
        mCallback = callback;
    }

    /**
     * Packs the mode and the initial media list into the arguments bundle, so they survive
     * fragment recreation.
     */
    public static FragmentMediaPicker getInstance(int mode, ArrayList<MediaFileData> medias) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putParcelableArrayList("medias", medias);
        FragmentMediaPicker fragment = new FragmentMediaPicker();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_media_picker;
    }

    @Override
    public void onViewInit() {
        StatusUtils.setStatusFontColor(mContext, false);
        // Both adapters must exist before initObserver, because the observers write to them.
        // initRecyclerView also starts the permission request that leads to loading.
        init();
        initPickedRecyclerView();
        initRecyclerView();
        initObserver();
    }

    private void initObserver() {
        //获取到所有图片后的回调
        mViewModel.allMedia.observe(getViewLifecycleOwner(),
                mediaFileData -> {
                    // Assumes mediaDirectories is already filled and holds the default directory
                    // once allMedia fires. The default list becomes the grid's first content.
                    String directory = mViewModel.getDefaultDirectoryName();
                    mBinding.tvTitle.setText(directory);
                    Map<String, List<MediaFileData>> mediaDirectories = mViewModel.mediaDirectories.getValue();
                    List<MediaFileData> defaultList = mediaDirectories.get(directory);
                    mAdapter.setData(defaultList);
                    // Closes the loading shown after permission was granted.
                    Loading.close();
                });
        //选中的图片改变
        mViewModel.pickedLiveData.observe(getViewLifecycleOwner(),
                mediaFileData -> {
                    // An empty picked list collapses the top strip, and a non-empty one expands
                    // it.
                    if (CollectionUtil.isEmpty(mediaFileData)) {
                        closeTopContent();
                    } else {
                        openTopContent();
                    }
                    //如果删除一个，就不滚动
                    if (mPickedAdapter.getListCount() < mediaFileData.size()) {
                        mBinding.rvPicked.scrollToPosition(mediaFileData.size() - 1);
                    }
                    mPickedAdapter.setData(mediaFileData);
                    // The grid receives the whole picked list so it can refresh the pick number on
                    // each cell.
                    mAdapter.setPickedNumbers(mediaFileData);
                    refreshPickedTip(mediaFileData);
                });
        //目录选中后的回调
        mViewModel.selectDirectoryLiveData.observe(getViewLifecycleOwner(),
                this::showSelectDirectory);
    }

    /**
     * Counts item types 1 and 2 as images and type 3 as video, ignoring any other type. For [1, 2,
     * 3] this gives imageNum 2 and videoNum 1. The format string takes the video count first.
     */
    private void refreshPickedTip(List<MediaFileData> mediaFileData) {
        int imageNum = 0;
        int videoNum = 0;
        for (int i = 0; i < mediaFileData.size(); i++) {
            MediaFileData mediaFileDatum = mediaFileData.get(i);
            switch (mediaFileDatum.getItemType()) {
                case 1:
                case 2:
                    imageNum++;
                    break;
                case 3:
                    videoNum++;
                    break;
                default:
                    break;
            }
        }
        mBinding.tvPickedTip.setText(mContext.getResources().getString(
                R.string.ixtetec_media_picker_picked_tip, videoNum, imageNum));
    }

    /**
     * Shared by the open and close animators. It scales a fixed 128dp height by the animated
     * fraction, so 0.5 gives 64dp converted to pixels.
     */
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = animation -> {
        float animatedValue = (float) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = mBinding.llTopContent.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.dip2px(mContext, 128) * animatedValue);
        mBinding.llTopContent.setLayoutParams(layoutParams);
    };

    private void closeTopContent() {
        // An already hidden strip needs no collapse, and skipping it avoids a second hide.
        if (mBinding.llTopContent.getVisibility() == View.GONE) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        mCloseAnimator = valueAnimator;
        valueAnimator.addUpdateListener(mAnimatorUpdateListener);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The strip is hidden only at the end, so it stays visible while shrinking.
                // ValueAnimator also calls onAnimationEnd after cancel, so a cancelled collapse
                // still hides it.
                mBinding.llTopContent.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(350);
        valueAnimator.start();
    }

    private void openTopContent() {
        if (mCloseAnimator != null && mCloseAnimator.isRunning()) {
            // The cancel triggers the end listener above, which sets GONE. The visibility check
            // below then finds the strip hidden, and it re-expands from zero.
            mCloseAnimator.cancel();
        }
        if (mBinding.llTopContent.getVisibility() == View.VISIBLE) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(mAnimatorUpdateListener);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // Made visible as the animation starts, while the update listener grows its height
                // from the first frame.
                mBinding.llTopContent.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.setDuration(350);
        valueAnimator.start();
    }

    private void init() {
        mCurrentDirectory = "图片和视频";
        mBinding.ibClose.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                goBack(false);
            }
        });
        // Shows the loading text until the allMedia observer replaces it with the directory name.
        mBinding.tvTitle.setText(R.string.loading);
        mBinding.tvTitle.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                triggerDirectories();
            }
        });

        mBinding.tvNext.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    // The view model derives the mode from the picked list itself. The picker
                    // closes whether or not a callback was set.
                    mCallback.onSelectedList(mViewModel.getModeThroughData(mPickedAdapter.getList()),
                            mPickedAdapter.getList());
                }
                goBack(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the gallery transformer reference held under this key when the fragment is
        // destroyed.
        IxtetecGalleryTransformer.releaseTransformerRef("key_main");
    }

    /**
     * 已选中的图片布局
     */
    private void initPickedRecyclerView() {
        mPickedAdapter = new MediaPickerPickedAdapter(mBinding.rvPicked);
        mPickedAdapter.setCallback(new MediaPickerPickedAdapter.Callback() {
            @Override
            public void onDelete(MediaFileData data) {
                // Removal goes through the view model, so the pickedLiveData observer updates both
                // the strip and the grid.
                mViewModel.removeFromPickedList(data);
            }

            @Override
            public void onBrowse(ImageView imageView, MediaFileData model) {
                browseMedia(imageView, model, true);
            }
        });
        mBinding.rvPicked.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvPicked.setAdapter(mPickedAdapter);
    }

    private void initRecyclerView() {
        mAdapter = new MediaPickerAdapter(mBinding.rv, new MediaPickerAdapter.Callback() {
            @Override
            public void onBrowse(ImageView imageView, MediaFileData data) {
                browseMedia(imageView, data, false);
            }

            @Override
            public boolean onPick(Bitmap bitmap, MediaFileData data, boolean selected) {
                // The return value tells the adapter whether the item is now selected. A refused
                // pick shows the maximum tip and returns false, and a deselect always returns
                // false.
                if (selected) {
                    //要选中这个媒体
                    if (mViewModel.putInPickedList(data)) {
                        return true;
                    } else {
                        Tips.show(mContext, getString(R.string.ixtetec_media_picker_image_max_tip));
                        return false;
                    }
                } else {
                    mViewModel.removeFromPickedList(data);
                    return false;
                }
            }
        });
        // Four columns with a 1dp gap both ways.
        mBinding.rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mBinding.rv.setAdapter(mAdapter);
        mBinding.rv.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(mContext, 1),
                DensityUtil.dip2px(mContext, 1)));

        //申请动态权限
        PermissionUtils.requestStoragePermission(requireActivity(), isAgree -> {
            // If any single permission is denied, the picker closes. Loading starts only when
            // every one was granted.
            for (boolean b : isAgree) {
                if (!b) {
                    goBack(false);
                    return;
                }
            }
            Loading.show(mContext);
            mViewModel.prepareAllMedia(FragmentMediaPicker.this);
        });
    }

    /**
     * 浏览媒体文件
     */
    private void browseMedia(ImageView imageView, MediaFileData data, boolean isPicked) {
        // Only one viewer lives in the container, so any previous one is removed first.
        if (mBinding.flContainer.getChildCount() > 0) {
            mBinding.flContainer.removeAllViews();
        }
        // The viewer pages through whichever list it was opened from, starting at the tapped
        // item's index in that list.
        List<MediaFileData> viewerList = isPicked ? mPickedAdapter.getList() : mAdapter.getList();
        IxtetecGalleryViewer<MediaFileData> galleryViewer = new IxtetecGalleryViewer<>(this,
                viewerList, viewerList.indexOf(data), isPicked);
        galleryViewer.setViewerCallback(new ViewerCallback() {
            @Override
            public void onPageScrollStateChanged(int state, RecyclerView.ViewHolder holder) {
                if (holder instanceof ViewerAdapter.VideoViewHolder) {
                    // Pauses a playing video once the user starts dragging to another page.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        ((ViewerAdapter.VideoViewHolder) holder).getDragExoVideoView().pause();
                    }
                }
            }

            @Override
            public void onPageSelected(int position, RecyclerView.ViewHolder holder) {
                // The grid scrolls to follow the viewer, since both use indexes into the same
                // list; a viewer opened from the picked strip pages through the picked list.
                if (!isPicked) {
                    mBinding.rv.scrollToPosition(position);
                }
            }
        });
        galleryViewer.show();
    }

    /**
     * 触发目录布局
     */
    private void triggerDirectories() {
        // The panel is built lazily on the first tap.
        if (mUIMediaPickerDirectories == null) {
            mUIMediaPickerDirectories = new UIMediaPickerDirectories(mContext, this, mViewModel);
        }
        // The current name is refreshed before every toggle, so the panel reflects the last chosen
        // directory.
        mUIMediaPickerDirectories.setCurrentDirectory(mCurrentDirectory);
        if (mDirectoriesIsOpen) {
            closeDirectories();
        } else {
            openDirectories();
        }
    }

    /**
     * 显示只有这个目录下的内容
     *
     * @param name 目录名称
     */
    private void showSelectDirectory(String name) {
        // The chosen directory's list replaces the grid content, then the panel closes and the
        // title follows.
        Map<String, List<MediaFileData>> mediaDirectories = mViewModel.mediaDirectories.getValue();
        List<MediaFileData> selectList = mediaDirectories.get(name);
        mAdapter.setData(selectList);
        closeDirectories();
        mCurrentDirectory = name;
        mBinding.tvTitle.setText(mCurrentDirectory);
    }

    /**
     * 打开目录布局
     */
    private void openDirectories() {
        mDirectoriesIsOpen = true;
        // The transition begins before the children change, so the removal and the add are
        // animated. Clearing first keeps the panel from being added twice.
        AnimUtil.beginDelayedTransitionCompat(mBinding.flDirectories, AnimUtil.getSlideUpTransitions());
        if (mBinding.flDirectories.getChildCount() > 0) {
            mBinding.flDirectories.removeAllViews();
        }
        mBinding.flDirectories.addView(mUIMediaPickerDirectories);
    }

    /**
     * 关闭目录布局
     */
    private void closeDirectories() {
        mDirectoriesIsOpen = false;
        // The transition runs only when there is a panel to remove.
        if (mBinding.flDirectories.getChildCount() > 0) {
            AnimUtil.beginDelayedTransitionCompat(mBinding.flDirectories, AnimUtil.getSlideUpTransitions());
            mBinding.flDirectories.removeAllViews();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back closes an open directory panel first, and only then falls through to the default
        // handling.
        if (mDirectoriesIsOpen) {
            closeDirectories();
            return true;
        }
        return super.handleBackPress();
    }

    /**
     * 选择完成后的回调
     */
    public interface OnSelectedCallback {
        /**
         * Receives the mode from getModeThroughData together with the picked list.
         */
        void onSelectedList(int mode, List<MediaFileData> dataList);
    }
}
