package com.ixtetec.ixtetec.view.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.common.MeActivityManager;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.Item9gridImageBinding;
import com.ixtetec.ixtetec.databinding.Layout9gridVideoBinding;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.other.ffmpeg.FFmpegCmdExecutor;
import com.ixtetec.ixtetec.other.ffmpeg.FFmpegHelper;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridViewer;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecGalleryTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.UCropUtil;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.FragmentMediaPicker;
import com.ixtetec.ixtetec.view.recyclerview.adapter.Ixtetec9GridManagerLayoutAdapter;
import com.ixtetec.ixtetec.view.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * @组件作用： 图片相关选择、编辑、展示相关组件
 *
 */
public class Ixtetec9GridManagerLayout extends FrameLayout {

    private Callback                      mCallback;
    private IxtetecFragment                 mOwner;
    private OnItemChangedListener         mOnItemChangedListener;
    private DragMoveViewWrap              mDragMoveViewWrap;
    private ItemTouchHelperCallback       mItemTouchHelperCallback;
    private ItemTouchHelper               mItemTouchHelper;
    private RecyclerView                  mRecyclerView;
    private Layout9gridVideoBinding       mVideoContainerBinding;
    private FrameLayout                   mPictureContainer;
    private MediaFileData                 mVideoData;
    Ixtetec9GridManagerLayoutAdapter        mAdapter;
    DragMoveHandler                       mDragMoveHandler;
    ArrayList<MediaFileData> mData;
    private SpacingItemDecoration mItemDecoration;
    private VideoContentData              mSelectedVideoContent = null;
    /**
     * The mode values are only ever compared with ==, so GRID_MODE_VIDEO (0b0011) counts as
     * neither browser nor editor, even though its bits overlap both.
     */
    private final int GRID_MODE_BROWSER  = 0b0001;
    private final int GRID_MODE_EDITOR   = 0b0010;
    private final int GRID_MODE_VIDEO    = 0b0011;
    private       int mGridMode;
    private       int mSpanCount;
    private final int   DEFAULT_SPAN_COUNT = 3;
    private       float mSpacing;
    private float mEdgeSpacing;
    private final float DEFAULT_SPACING = 8;
    private       Context mContext;
    int mTypeLockMode = 0;
    private boolean mIsShowingPicture;
    private boolean mIsShowingVideo;
    private int mShowingPictureIndex;

    interface OnDrawListener {
        void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);
    }

    public Ixtetec9GridManagerLayout(@NonNull Context context) {
        this(context, null);
    }

    public Ixtetec9GridManagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public Ixtetec9GridManagerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The attributes are read by index into R.styleable.Ixtetec9GridManagerLayout, so adding or
        // renaming an attribute can shift these indexes. The spacing values later go through
        // dip2px, so the default of 8 ends up as 8 dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ixtetec9GridManagerLayout, defStyleAttr, 0);
        mSpanCount = a.getInt(3, DEFAULT_SPAN_COUNT);
        float density = context.getResources().getDisplayMetrics().density;
        mSpacing = a.getDimension(2, DEFAULT_SPACING * density) / density;
        mEdgeSpacing = a.getDimension(0, DEFAULT_SPACING * density) / density;
        mGridMode = a.getInt(1, GRID_MODE_BROWSER);
        a.recycle();
        init();
    }

    public VideoContentData getSelectedVideoContent() {
        return mSelectedVideoContent;
    }

    /**
     * Every picked item (id >= 0) is dropped first, so the new picker result replaces the old
     * selection instead of adding to it. It goes in at index 0, which keeps the editor's add item
     * (id -2) at the end of mData.
     */
    public void addImageData(List<MediaFileData> images) {
        removeAllSelectedMedias();
        mData.addAll(0, images);
        mAdapter.setList(mData);
    }

    /**
     * Only the adapter's list is replaced here. mData, which getData and the drag handler read, is
     * left unchanged. The generated ids are positive.
     */
    public void setImageData(List<String> data) {
        List<MediaFileData> mediaFileDataList = new ArrayList<>();
        for (String url : data) {
            mediaFileDataList.add(MediaFileData.toMediaFileData(View.generateViewId(), 1, url, -1));
        }
        if (data.isEmpty()) {
            clearImageData();
        } else {
            mAdapter.setList(mediaFileDataList);
        }
    }

    public void clearImageData() {
        mAdapter.setList(new ArrayList<>());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        mOnItemChangedListener = onItemChangedListener;
    }

    public boolean isShowingPicture() {
        return mIsShowingPicture;
    }

    public boolean isIsShowingVideo() {
        return mIsShowingVideo;
    }

    /**
     * This releases the viewer transformer held under Ixtetec9GridTransformer.sMapKey. After this,
     * any path that uses mOwner (add click without a Callback, viewers, dialogs, video export)
     * needs attachOwner to be called again.
     */
    public void detachFromOwner() {
        mOwner = null;
        Ixtetec9GridTransformer.releaseTransformerRef(Ixtetec9GridTransformer.sMapKey);
    }

    public void attachOwner(IxtetecFragment fragment) {
        mOwner = fragment;
    }

    /**
     * This runs only once, guarded by mRecyclerView. mAdapter and mData are created here, so
     * public setters rely on the constructor having finished.
     */
    private void init() {
        if (mRecyclerView == null) {
            mItemDecoration = new SpacingItemDecoration(DensityUtil.dip2px(mContext, mSpacing), DensityUtil.dip2px(mContext, mEdgeSpacing));
            // The drag handler and ItemTouchHelper exist only in editor mode. In other modes
            // mDragMoveHandler stays null.
            mDragMoveHandler = mGridMode == GRID_MODE_EDITOR ? new DragMoveHandler() : null;
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mSpanCount));
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
            Ixtetec9GridManagerLayoutAdapter adapter = mAdapter = new Ixtetec9GridManagerLayoutAdapter(mDragMoveHandler, new Callback() {
                @Override
                public void onAddBtnClick() {
                    if (mCallback != null) {
                        mCallback.onAddBtnClick();
                    } else {
                        // The lock is reset to 0 when the adapter reports exactly two items.
                        // Otherwise the picker keeps the media mode it returned last time.
                        mTypeLockMode = mAdapter.getListCount() == 2 ? 0 : mTypeLockMode;
                        FragmentMediaPicker fragmentMediaPicker = FragmentMediaPicker.getInstance(mTypeLockMode, getSelectedMedias());
                        // Without a Callback, mOwner must already be attached, because the picker
                        // is added through it.
                        mOwner.AddFragment(R.id.actmain_fragments, fragmentMediaPicker);
                        fragmentMediaPicker.setCallback((int mediaMode, List<MediaFileData> mediaFileDataList) -> {
                            mTypeLockMode = mediaMode;
                            if (mediaFileDataList != null && !mediaFileDataList.isEmpty()) {
                                // Item type 3 marks a video. A pick made only of images goes
                                // straight into the grid. A pick with any video is turned into one
                                // video.
                                if (!isContainVideo(mediaFileDataList)) {//纯图片
                                    addImageData(mediaFileDataList);
                                    hideVideoContainer();
                                    if (mOnItemChangedListener != null) {
                                        mOnItemChangedListener.onItemChanged(1, getData());
                                    }
                                } else { // 包含视频的情况
                                    generateVideo(mediaFileDataList);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onItemClick(@NonNull RecycleHolder holder, ImageView iv_image, MediaFileData mediaFileData) {
                    if (mCallback != null) {
                        mCallback.onItemClick(holder, iv_image, mediaFileData);
                    } else {
                        // 打开图片浏览查看组件
                        openPictureBrowser(holder, iv_image, mediaFileData);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
            // mData is the same list the adapter holds, so changes to mData followed by notify
            // calls show up directly in the grid.
            mAdapter.setData(mData = getEditorData());
            mAdapter.notifyDataSetChanged();
            if (mGridMode == GRID_MODE_EDITOR) {
                mItemTouchHelperCallback = new ItemTouchHelperCallback(mDragMoveHandler);
                mDragMoveHandler.setItemTouchHelperCallback(mItemTouchHelperCallback);
                mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
                mItemTouchHelper.attachToRecyclerView(mRecyclerView);
            }
            // The grid sits in its own container added first. The video layout is inflated after
            // it and attached to this view, so it draws on top.
            mPictureContainer = new FrameLayout(mContext);
            mPictureContainer.addView(mRecyclerView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            LayoutParams pictureContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(mPictureContainer, pictureContainerParams);
            mVideoContainerBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_9grid_video, this, true);
            // This is INVISIBLE, not GONE. FrameLayout still measures it, so the space it takes
            // stays reserved while it is hidden.
            mVideoContainerBinding.getRoot().setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IxtetecGalleryTransformer.releaseTransformerRef("key_main");
    }

    //把上次所有已选择的媒体文件删除，接着展示更新的数据集
    private void removeAllSelectedMedias() {
        // The loop runs over a copy because mData is changed while it is being walked. The add
        // item has a negative id and survives.
        ArrayList<MediaFileData> temp = new ArrayList<>(mData);
        for (MediaFileData mediaFileData : temp) {
            if (mediaFileData.getId() >= 0) {
                mData.remove(mediaFileData);
            }
        }
    }

    /**
     * Items with id >= 0 count as picked, so the add item (id -2) is never included.
     */
    private ArrayList<MediaFileData> getSelectedMedias() {
        ArrayList<MediaFileData> selectedMedias = new ArrayList<>();
        for (MediaFileData mediaFileData : mData) {
            if (mediaFileData.getId() >= 0) {
                selectedMedias.add(mediaFileData);
            }
        }
        return selectedMedias;
    }

    private void showDeleteVideoTip() {
        String title = "删除";
        String message = "是否确定删除视频？";
        String yesString = "删除";
        String noString = "取消";
        int providedStyleId = 0;
        DialogConfirm.ShowDialog(mOwner.requireActivity(), title, message, yesString, noString, providedStyleId, new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                // 隐藏视频容器
                hideVideoContainer();
                if (mOnItemChangedListener != null) {
                    mOnItemChangedListener.onItemChanged(1, getData());
                }
            }

            @Override
            public void OnCancel() {
            }
        });
    }

    /**
     * The cover is cached under one fixed key, which is cleared first, so only the latest video's
     * frame is kept. Thumbnail kind 1 is MediaStore MINI_KIND.
     */
    private void showVideoContainer(MediaFileData videoData) {
        String key = "videoCover";
        FileUtils.RemoveCacheData(mContext, key);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoData.getPath(), 1);
        FileUtils.CacheData(mContext, key, bitmap);
        mVideoContainerBinding.ivBitmap.setImageBitmap(bitmap);
        mVideoContainerBinding.getRoot().setVisibility(VISIBLE);
        mVideoContainerBinding.ivDelete.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                showDeleteVideoTip();
            }
        });
        mVideoContainerBinding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // 打开视频查看组件
                openVideoBrowser(bitmap, videoData);
            }
        });
        // hideVideoContainer clears this, so getSelectedVideoContent returns null once the video
        // is deleted or replaced by pictures.
        mSelectedVideoContent = new VideoContentData();
        mSelectedVideoContent.path = videoData.getPath();
        mSelectedVideoContent.coverPath = FileUtils.GetCachePath(mContext, key);
        mSelectedVideoContent.height = bitmap.getHeight();
        mSelectedVideoContent.width = bitmap.getWidth();
        mVideoContainerBinding.tvChoiceCover.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                GetPicDialog.getVideoFrame(mOwner, videoData.getPath(), ret -> {
                    // A frame taken from the video is used as it is. Otherwise the picked picture
                    // is cropped using the sizes of the first thumbnail.
                    if (!ret) return;
                    if (GetPicDialog.videoFramePath != null) {
                        applyCoverBitmap(GetPicDialog.videoFramePath);
                    } else {
                        UCropUtil.INSTANCE.startCrop(mOwner.requireActivity(), GetPicDialog.picPath, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), (requestCode, resultCode, data, cropResultPath) -> {
                            applyCoverBitmap(cropResultPath);
                        });
                    }
                });
            }
        });
    }

    /**
     * If no thumbnail can be loaded, the current cover and its sizes stay as they were.
     */
    private void applyCoverBitmap(String cropResultPath) {
        Bitmap cropBitmap = ImageUtils.getLocalBitmapThumb(mContext, cropResultPath);
        if (cropBitmap == null) return;
        mVideoContainerBinding.ivBitmap.setImageBitmap(cropBitmap);
        mSelectedVideoContent.coverPath = cropResultPath;
        mSelectedVideoContent.height = cropBitmap.getHeight();
        mSelectedVideoContent.width = cropBitmap.getWidth();
    }

    private void hideVideoContainer() {
        mVideoContainerBinding.ivBitmap.setImageBitmap(null);
        mVideoContainerBinding.getRoot().setVisibility(INVISIBLE);
        mVideoContainerBinding.getRoot().setOnClickListener(null);
        mSelectedVideoContent = null;
    }

    /**
     * In editor mode the last element of mData is the add item, so it is cut off here. The result
     * is a live subList view of mData, not a copy.
     */
    public List<MediaFileData> getData() {
        if (mData == null) return new ArrayList<>();
        return mGridMode == GRID_MODE_EDITOR ? mData.subList(0, mData.size() - 1) : mData;
    }

    private ArrayList<MediaFileData> getEditorData() {
        ArrayList<MediaFileData> editorData = new ArrayList<>();
        if (mGridMode == GRID_MODE_EDITOR) {
            // Id -2 keeps this item out of the id >= 0 selection rules.
            editorData.add(MediaFileData.toMediaFileData(-2L, 1, "Ixtetec9GridManagerLayoutAdapter_item_add", -1));
        }
        return editorData;
    }

    private void openVideoBrowser(Bitmap bitmap, MediaFileData videoData) {
        mIsShowingVideo = true;
        Ixtetec9GridViewer videoViewer = new Ixtetec9GridViewer<>(mOwner, Collections.singletonList(videoData), 0);
        videoViewer.show();
    }

    public void closeVideoBrowser() {
        mIsShowingVideo = false;
    }

    private void openPictureBrowser(@NonNull RecycleHolder holder, ImageView iv_image, MediaFileData mediaFileData) {
        mIsShowingPicture = true;
        // The viewer opens at the clicked item's position in the adapter list. onPageSelected
        // keeps the grid scrolled to the page being shown.
        Ixtetec9GridViewer viewer = new Ixtetec9GridViewer<>(mOwner, mAdapter.getList(), mAdapter.getList().indexOf(mediaFileData));
        viewer.setViewerCallback(new ViewerCallback() {
            @Override
            public void onPageSelected(int index, RecyclerView.ViewHolder viewHolder) {
                mRecyclerView.scrollToPosition(index);
            }
        });
        viewer.setOnDeleteListener(() -> {
            if (mData != null) {
                DialogConfirm.ShowDialog(MeActivityManager.getInstance().lastActivity(), R.string.ixtetec_delete, R.string.ixtetec_delete_tip,
                        R.string.ixtetec_delete, R.string.cancel, -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                mData.remove(mediaFileData);
                                if (mData.isEmpty()) {
                                    mTypeLockMode = 0;
                                }
                                viewer.dismiss();
                                // The drag overlay is cleared 300 ms after the viewer is
                                // dismissed. This calls mDragMoveHandler, which exists only in
                                // editor mode.
                                new Handler().postDelayed(() -> {
                                    if (mDragMoveHandler != null) {
                                        mDragMoveHandler.clearView(holder);
                                    }
                                }, 300);
                                mAdapter.notifyDataSetChanged();
                                if (mOnItemChangedListener != null) {
                                    mOnItemChangedListener.onItemChanged(1, getData());
                                }
                            }

                            @Override
                            public void OnCancel() {
                            }
                        });
            }
            return null;
        });
        viewer.show();
    }

    public void closePictureBrowser() {
        mIsShowingPicture = false;
    }

    private void setItemViewVisibility(int position, int visibility) {
        View foundItemView = findItemView(position);
        if (foundItemView != null) {
            Item9gridImageBinding binding = DataBindingUtil.bind(foundItemView);
            if (binding != null) {
                binding.ivImage.setVisibility(visibility);
            }
        }
    }

    /**
     * Only positions currently on screen are looked up. Any other position gives null.
     */
    private View findItemView(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                return layoutManager.findViewByPosition(position);
            }
        }
        return null;
    }

    private boolean isContainVideo(List<MediaFileData> mediaFileDataList) {
        boolean ret = false;
        for (MediaFileData mediaFileData : mediaFileDataList) {
            if (mediaFileData.getItemType() == 3) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private void generateVideo(List<MediaFileData> selectedImages) {
        List<String> imagePaths = Stream.of(selectedImages).map(MediaFileData::getPath).collect(Collectors.toList());
        String mainVideoPath = null;
        // If several paths are videos, the last one sets the output orientation. If none passes
        // isVideo, nothing is produced.
        for (String path : imagePaths) {
            if (FFmpegHelper.INSTANCE.isVideo(path)) {
                mainVideoPath = path;
            }
        }
        if (mainVideoPath != null) {
            Size resolution = FFmpegHelper.INSTANCE.getVideoResolution(mainVideoPath);
            Size videoSize;
            // Landscape sources give 960x540. Square and portrait sources give 540x960.
            if (resolution.getWidth() > resolution.getHeight()) {
                videoSize = new Size(960, 540);
            } else {
                videoSize = new Size(540, 960);
            }
            FFmpegCmdExecutor.Companion.getInstance().combineImagesToVideo(
                    mContext, imagePaths.toArray(new String[0]), 25,
                    videoSize.getWidth(), videoSize.getHeight(),
                    errMsg -> {
                        // Export callbacks may arrive off the main thread, so all UI work is
                        // posted through runOnUiThread. This needs mOwner to still be attached.
                        mOwner.requireActivity().runOnUiThread(() -> {
                            Loading.hideProgress();
                            Loading.dismissWithFailure(errMsg);
                        });
                        return null;
                    },
                    (progress, msg) -> {
                        mOwner.requireActivity().runOnUiThread(() -> {
                            Loading.show(mContext, msg);
                            // Progress is scaled by 100. For example, 0.42 animates the bar from
                            // its current value to 42.
                            ValueAnimator anim = ValueAnimator.ofInt(Loading.getCurrentProgress(), (int) (progress * 100));
                            anim.addUpdateListener(animation -> Loading.setProgress((int) animation.getAnimatedValue()));
                            anim.start();
                        });
                        return null;
                    },
                    (path, msg) -> {
                        mOwner.requireActivity().runOnUiThread(() -> {
                            Loading.hideProgress();
                            Loading.dismissWithSuccess(msg);
                            // The produced video uses id 0 and type 3, and it is reported to the
                            // listener with type 3. Picture changes are reported with type 1.
                            mVideoData = MediaFileData.toMediaFileData(0, 3, path, FFmpegHelper.INSTANCE.getVideoDuration(path));
                            showVideoContainer(mVideoData);
                            if (mOnItemChangedListener != null) {
                                mOnItemChangedListener.onItemChanged(3, new ArrayList<>(Collections.singletonList(mVideoData)));
                            }
                        });
                        return null;
                    });
        }
    }

    /**
     * This overlay draws only the dragged snapshot. dispatchDraw never calls super, so any
     * children would not be drawn.
     */
    static class DragMoveViewWrap extends FrameLayout implements OnDrawListener {

        private Rect mRect = new Rect();

        private Rect mOverRect = new Rect();

        private Bitmap draggingBitmap;

        public DragMoveViewWrap(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (draggingBitmap != null && !draggingBitmap.isRecycled()) {
                canvas.drawBitmap(draggingBitmap, null, mRect, null);
            }
        }

        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setAlpha(0.5f);
            if (draggingBitmap != null && !draggingBitmap.isRecycled()) {
                draggingBitmap.recycle();
            }
            // The previous snapshot is recycled before a new one is taken, so only one bitmap is
            // held per drag.
            draggingBitmap = ImageUtils.createViewBitmapWithColor(viewHolder.itemView, Color.TRANSPARENT);
        }

        public void onDragInDeleteStatus(RecyclerView.ViewHolder viewHolder) {
            // In delete status the snapshot is tinted with a half-transparent red at alpha 200.
            draggingBitmap = ImageUtils.getTransparentBitmapWithColor(draggingBitmap, 200, getResources().getColor(R.color.ixtetec_half_transparent_red));
        }

        public void onDragOutDeleteStatus(RecyclerView.ViewHolder viewHolder) {
            draggingBitmap = ImageUtils.createViewBitmapWithColor(viewHolder.itemView, Color.TRANSPARENT);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            float x = viewHolder.itemView.getLeft() + dX;
            float y = viewHolder.itemView.getTop() + dY;
            // The real item is hidden while it is dragged, and the snapshot is drawn in its place.
            // clear() sets its alpha back to 1.
            viewHolder.itemView.setAlpha(0);
            drawBitmap(draggingBitmap, mRect, x, y, recyclerView.getX(), recyclerView.getY());
        }

        public void drawBitmap(Bitmap bitmap, Rect outRect, float x, float y, float offsetX, float offsetY) {
            // Offset is 5% of the bitmap width. For a 200 px bitmap, offset is 10, the drawn rect
            // is 220 px wide, and x is clamped to [10, parentWidth - 210], so the enlarged rect
            // stays inside the parent.
            float offset = bitmap.getWidth() * 0.1f * 0.5f;
            // left(靠近屏幕左侧：0px+0.5*抖动宽度，靠近屏幕右侧：屏幕宽度 - （图片原始宽度+0.5*抖动宽度）)
            int viewGroupWidth = ((ViewGroup) getParent()).getWidth();
            int viewGroupHeight = ((ViewGroup) getParent()).getHeight();
            float dragX = Math.min(Math.max((0 + offset), x), viewGroupWidth - (bitmap.getWidth() + offset));
            float dragY = Math.min(Math.max((0 + offset), y), viewGroupHeight - (bitmap.getHeight() + offset));
            // The clamped position is relative to the RecyclerView. Adding its x and y moves it
            // into this overlay's coordinates.
            float drawX = dragX + offsetX;
            float drawY = dragY + offsetY;
            outRect.set(
                    (int) (drawX - offset),
                    (int) (drawY - offset),
                    (int) (drawX + bitmap.getWidth() + offset),
                    (int) (drawY + bitmap.getHeight() + offset)
            );
            invalidate();
        }

        public void clear(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setAlpha(1);
            mRect.setEmpty();
            mOverRect.setEmpty();
            if (draggingBitmap != null && !draggingBitmap.isRecycled()) {
                draggingBitmap.recycle();
                draggingBitmap = null;
            }
        }

    }

    /**
     * This is used only in editor mode. Positions here index mData directly.
     */
    public class DragMoveHandler {

        private ItemTouchHelperCallback itemTouchHelperCallback;

        public void setItemTouchHelperCallback(ItemTouchHelperCallback itemTouchHelperCallback) {
            this.itemTouchHelperCallback = itemTouchHelperCallback;
        }

        /**
         * 移动范围是从头部开始第几个为起始位置
         */
        public int canMoveStartPosition() {
            return 0;
        }

        /**
         * 移动范围是从尾部开始第几个为末尾
         */
        public int canMoveEndPosition() {
            return mData.size();
        }

        /**
         * This is true only when the target is mData.size(). onItemMove treats true as a move it
         * must refuse.
         */
        public boolean itemCanMove(int fromPosition, int toPosition) {
            return toPosition == mData.size()
                    && mData.size() <= canMoveEndPosition();
        }

        /**
         * The overlay is added last and fills this view, so the dragged image draws above both the
         * grid and the video layout.
         */
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            mDragMoveViewWrap = new DragMoveViewWrap(mContext);
            mDragMoveViewWrap.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mDragMoveViewWrap);
            if (itemTouchHelperCallback != null) {
                itemTouchHelperCallback.setOnDrawListener(mDragMoveViewWrap);
            }
            mDragMoveViewWrap.onStartDrag(viewHolder);
            mItemTouchHelper.startDrag(viewHolder);
        }

        public boolean onItemMove(int fromPosition, int toPosition) {
            // 判断不可以交换情况
            if (fromPosition == toPosition || itemCanMove(fromPosition, toPosition)) {
                return false;
            }
            if (mData != null) {
                MediaFileData item = mData.remove(fromPosition);
                mData.add(toPosition, item);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        public void onItemDelete(RecyclerView.ViewHolder viewHolder) {
            // The position is captured before the dialog. The item is removed only if the user
            // confirms, and an empty list unlocks the media type.
            int adapterPosition = viewHolder.getAdapterPosition();
            if (mData != null) {
                DialogConfirm.ShowDialog(MeActivityManager.getInstance().lastActivity(), R.string.ixtetec_delete, R.string.ixtetec_delete_tip,
                        R.string.ixtetec_delete,
                        R.string.cancel, -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                mData.remove(adapterPosition);
                                if (mData.isEmpty()) {
                                    mTypeLockMode = 0;
                                }
                                clearView(viewHolder);
                                if (mOnItemChangedListener != null) {
                                    mOnItemChangedListener.onItemChanged(1, getData());
                                }
                            }

                            @Override
                            public void OnCancel() {
                            }
                        });
            }
        }

        public void onItemInDelete(RecyclerView.ViewHolder viewHolder) {
            mDragMoveViewWrap.onDragInDeleteStatus(viewHolder);
        }

        public void onItemOutDelete(RecyclerView.ViewHolder viewHolder) {
            mDragMoveViewWrap.onDragOutDeleteStatus(viewHolder);
        }

        /**
         * Removal of the overlay and the draw listener goes through this method. The full refresh
         * is posted so it runs after the current ItemTouchHelper callback returns.
         */
        public void clearView(RecyclerView.ViewHolder viewHolder) {
            if (mDragMoveViewWrap == null) {
                return;
            }
            mDragMoveViewWrap.clear(viewHolder);
            removeView(mDragMoveViewWrap);
            mItemTouchHelperCallback.removeDrawListener(mDragMoveViewWrap);
            mRecyclerView.post(() -> mAdapter.notifyDataSetChanged());
        }

    }

    class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private final DragMoveHandler mDragMoveHandler;
        private OnDrawListener mOnDrawListener;
        private RecyclerView.ViewHolder draggingHolder;
        private RecyclerView.ViewHolder targetHolder;


        public ItemTouchHelperCallback(DragMoveHandler handler) {
            mDragMoveHandler = handler;
        }

        public void setOnDrawListener(OnDrawListener onDrawListener) {
            this.mOnDrawListener = onDrawListener;
        }

        public void removeDrawListener(OnDrawListener onDrawListener) {
            this.mOnDrawListener = null;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // 拖拽支持上下左右，不支持滑动
            // 判断是否可以移动，屏蔽一些item
            return viewHolder.getItemViewType() == 98 || viewHolder.getItemViewType() == 99
                    ? makeMovementFlags(0, 0)
                    : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            // Hovering over a type 99 holder (the delete panel) switches the snapshot to its red
            // delete look. Any other target switches it back.
            targetHolder = super.chooseDropTarget(selected, dropTargets, curX, curY);
            if (targetHolder != null && targetHolder.getItemViewType() == 99) {
                // 删除面板
                mDragMoveHandler.onItemInDelete(selected);
            } else {
                mDragMoveHandler.onItemOutDelete(selected);
            }
            return targetHolder;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // The dragged holder is kept here because ItemTouchHelper passes null when the drag
            // ends.
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                draggingHolder = viewHolder;
            }
            // A null holder means the drag was released. Deletion runs only if the last drop
            // target was the delete panel.
            if (viewHolder == null) {
                if (targetHolder != null && targetHolder.getItemViewType() == 99) {
                    // 删除面板
                    mDragMoveHandler.onItemDelete(draggingHolder);
                    draggingHolder = null;
                    targetHolder = null;
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = mDragMoveHandler.canMoveStartPosition();
            int toPosition = mDragMoveHandler.canMoveEndPosition();
            // 判断不同类型Item不可以交换位置
            boolean selectedAndTargetSameItemType = viewHolder.getItemViewType() == target.getItemViewType();
            if (!selectedAndTargetSameItemType) {
                return false;
            }
            // 判断在某个区间范围内才可以交换
            boolean inCanMoveArea = viewHolder.getAdapterPosition() >= fromPosition
                    && viewHolder.getAdapterPosition() <= toPosition
                    && target.getAdapterPosition() >= fromPosition
                    && target.getAdapterPosition() <= toPosition;
            if (inCanMoveArea) {
                mDragMoveHandler.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
            // This always returns false, so ItemTouchHelper never calls onMoved. The reorder has
            // already been applied by onItemMove.
            return false;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The overlay draws the snapshot before the default drawing, which only moves the
            // hidden item view.
            if (mOnDrawListener != null) {
                mOnDrawListener.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The drag overlay is torn down every time a drag or settle ends, whether the item was
            // moved or deleted.
            mDragMoveHandler.clearView(viewHolder);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getBoundingBoxMargin() {
            return 0;
        }

    }

    public static class VideoContentData {
        public String path;
        public String coverPath;
        public int width;
        public int height;
    }

    public interface Callback {
        void onAddBtnClick();

        void onItemClick(@NonNull RecycleHolder holder, ImageView iv_image, MediaFileData mediaFileData);
    }

    public interface OnItemChangedListener {
        void onItemChanged(int type, List<MediaFileData> result);
    }

}
