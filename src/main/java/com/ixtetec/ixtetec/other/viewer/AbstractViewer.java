/*
 * Base class for a full-screen pager over a list of ViewerPhoto items. The constructor builds a
 * ViewerBuilder from a loader, data provider and transformer that subclasses supply, then adds
 * hooks: tapping a photo dismisses the viewer, and tapping a video toggles play and pause. It
 * observes the owning fragment's lifecycle so that the last selected video pauses, resumes and is
 * released along with the fragment. Builder events are passed on to an optional ViewerCallback.
 * Selecting a video page starts that video, and a drag release tears the viewer down. Construct
 * it, optionally call setViewerCallback, then call show.
 */
package com.ixtetec.ixtetec.other.viewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutVideoControllerBinding;
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerAdapter.VideoViewHolder;
import com.ixtetec.ixtetec.other.viewer.core.ViewHolderCustomizer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerOverlayCustomizer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class AbstractViewer<T extends ViewerPhoto> implements LifecycleObserver {

    /**
     * Optional external listener that the builder's callbacks forward to. It may stay null, so
     * every forward checks it first.
     */
    protected ViewerCallback mViewerCallback;
    /**
     * Scoped to the owner's activity, so dismiss() reaches any other component that gets this
     * model from the same activity.
     */
    public final ViewerActionViewModel mViewerActionsViewModel;

    public void setViewerCallback(ViewerCallback viewerCallback) {
        this.mViewerCallback = viewerCallback;
    }

    protected final ViewerBuilder mBuilder;

    /**
     * List size taken once at construction. Later changes to the list are not reflected here.
     */
    protected final int mItemCount;
    protected final int mInitPosition;
    protected final String mCacheMapKey;

    protected IxtetecFragment mOwner;

    /**
     * Disposed and cleared in release(). Nothing in this class assigns it, so it is null unless a
     * subclass sets it.
     */
    protected Disposable mVideoTask;
    /**
     * The most recently selected video page. Pages that are not videos leave it unchanged, so
     * lifecycle events keep targeting this holder.
     */
    protected VideoViewHolder mLastVideoViewHolder;

    public AbstractViewer(IxtetecFragment owner, List<T> mediaFileDataList, int initPosition, String cacheMapKey) {
        mOwner = owner;
        mViewerActionsViewModel = ViewModelProviders.of(owner.requireActivity()).get(ViewerActionViewModel.class);

        // Registered so that the @OnLifecycleEvent methods below run. release() unregisters it.
        mOwner.getLifecycle().addObserver(this);

        mInitPosition = initPosition;
        // initPosition must lie between 0 and size minus 1, or the get(initPosition) call below
        // throws. An empty list therefore always fails here.
        mItemCount = mediaFileDataList.size();
        mCacheMapKey = cacheMapKey;
        // These abstract methods run inside this constructor, before any subclass field
        // initialisers, so implementations must not rely on the subclass's own fields.
        mBuilder = new ViewerBuilder(mOwner.getContext(), getImageLoader(), getDataProvider(mediaFileDataList, initPosition),
                getTransformer(mCacheMapKey), mediaFileDataList.get(initPosition).getId());
        mBuilder.setViewHolderCustomizer(new ViewHolderCustomizer() {
            @Override
            public void init(int type, RecyclerView.ViewHolder holder) {
                // 1: photo view, 2: subsampling (large image) view, 3: video
                switch (type) {
                    case 1:
                        holder.itemView.findViewById(R.id.photo_view).setOnClickListener(new OnStandardClick() {
                            @Override
                            public void click(View v) {
                                mViewerActionsViewModel.dismiss();
                            }
                        });
                        break;
                    case 2:
                        holder.itemView.findViewById(R.id.subsampling_view).setOnClickListener(new OnStandardClick() {
                            @Override
                            public void click(View v) {
                                mViewerActionsViewModel.dismiss();
                            }
                        });
                        break;
                    case 3:
                        // A holder that is not a VideoViewHolder returns early, which also skips
                        // the onViewHolderInit hook for that holder.
                        if (!(holder instanceof VideoViewHolder)) return;
                        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                        // Inflated with no parent and attachToRoot false, then added by hand. This
                        // only works if the holder's itemView is a ViewGroup, because of the cast
                        // below.
                        LayoutVideoControllerBinding videoControllerDataBinding =
                                DataBindingUtil.inflate(LayoutInflater.from(mOwner.getContext()),
                                        R.layout.layout_video_controller, null, false);
                        ((ViewGroup) videoViewHolder.itemView).addView(videoControllerDataBinding.getRoot());
                        OnStandardClick onStandardClick = new OnStandardClick() {
                            @Override
                            public void click(View v) {
                                // A single tap toggles between playing and paused.
                                if (videoViewHolder.dragExoVideoView.isPlaying()) {
                                    videoViewHolder.dragExoVideoView.pause();
                                } else {
                                    videoViewHolder.dragExoVideoView.resume();
                                }
                            }
                        };
                        // The controller is shown without its seek bar. The tap listener goes on
                        // the video view, not on the controller.
                        videoControllerDataBinding.seekBar.setVisibility(View.GONE);
                        videoViewHolder.dragExoVideoView.setOnClickListener(onStandardClick);
                        break;
                    default:
                        break;
                }
                // Runs after the default listeners, so a subclass can replace them.
                onViewHolderInit(type, holder);
            }

            @Override
            public void bind(int type, ViewerPhoto data, RecyclerView.ViewHolder holder) {
                onViewHolderBind(type, data, holder);
            }
        });
        mBuilder.setOverlayCustomizer(new ViewerOverlayCustomizer() {
            @Override
            public View provideView(ViewGroup parent) {
                // Each time the builder asks, the overlay is whatever the subclass returns for
                // that call.
                return AbstractViewer.this.getWrapUpperView();
            }
        });
        mBuilder.setViewerCallback(new ViewerCallback() {
            @Override
            public void onInit(RecyclerView.ViewHolder holder) {
                if (mViewerCallback != null) mViewerCallback.onInit(holder);
            }

            @Override
            public void onDrag(RecyclerView.ViewHolder holder, View target, float percent) {
                if (mViewerCallback != null) mViewerCallback.onDrag(holder, target, percent);
            }

            @Override
            public void onRestore(RecyclerView.ViewHolder holder, View target, float percent) {
                if (mViewerCallback != null) mViewerCallback.onRestore(holder, target, percent);
            }

            @Override
            public void onRelease(RecyclerView.ViewHolder holder, View target) {
                if (mViewerCallback != null) mViewerCallback.onRelease(holder, target);
                // A drag release ends the viewer. It frees the video and unregisters from the
                // lifecycle, so later fragment events no longer reach this object.
                onDestroy();
            }

            @Override
            public void onPageScrollStateChanged(int state, RecyclerView.ViewHolder holder) {
                if (mViewerCallback != null) mViewerCallback.onPageScrollStateChanged(state, holder);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mViewerCallback != null)
                    mViewerCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position, RecyclerView.ViewHolder holder) {
                if (mViewerCallback != null) mViewerCallback.onPageSelected(position, holder);
                // Runs after the external callback, so the selected video starts no matter what
                // the callback does.
                processSelectVideo(holder);
            }

            @Override
            public void onCloseAnimatorStart(RecyclerView.ViewHolder holder, View target) {
                if (mViewerCallback != null) mViewerCallback.onCloseAnimatorStart(holder, target);


            }

            @Override
            public void onCloseAnimatorEnd(RecyclerView.ViewHolder holder, View target) {
                if (mViewerCallback != null) mViewerCallback.onCloseAnimatorEnd(holder, target);
            }
        });
    }

    /**
     * Hook for subclasses, empty by default. It is called once per holder, after the default click
     * wiring.
     */
    protected void onViewHolderInit(int type, RecyclerView.ViewHolder holder) {

    }

    /**
     * Hook for subclasses, empty by default. It runs on every bind.
     */
    protected void onViewHolderBind(int type, ViewerPhoto data, RecyclerView.ViewHolder holder) {

    }

    /**
     * Remembers the selected page only when it is a video, and resumes it. A null holder or a page
     * that is not a video changes nothing.
     */
    private void processSelectVideo(RecyclerView.ViewHolder holder) {
        if (holder == null) return;
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            mLastVideoViewHolder = videoViewHolder;
            videoViewHolder.dragExoVideoView.resume();
        }
    }

    protected abstract ViewerImageLoader getImageLoader();

    /**
     * The constructor passes in mCacheMapKey.
     */
    protected abstract ViewerTransformer getTransformer(String cacheMapKey);

    /**
     * Receives the same list and start position given to the constructor.
     */
    protected abstract ViewerDataProvider getDataProvider(List<T> thumbInfoDataList, int initPosition);

    /**
     * Supplies the overlay view drawn above the pager.
     */
    public abstract View getWrapUpperView();

    /**
     * Call this only after construction is complete, because the builder and its hooks are set up
     * in the constructor.
     */
    public void show() {
        mBuilder.show();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        // Restarts the last selected video when the fragment comes back to the foreground.
        if (mLastVideoViewHolder != null)
            mLastVideoViewHolder.dragExoVideoView.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        // Pauses the last selected video while the fragment is not in the foreground.
        if (mLastVideoViewHolder != null)
            mLastVideoViewHolder.dragExoVideoView.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        if (mLastVideoViewHolder != null)
            mLastVideoViewHolder.dragExoVideoView.release();
        release();
    }

    /**
     * Both steps check for null and then clear the field, so calling this again does nothing more.
     */
    private void release() {
        if (mOwner != null) {
            mOwner.getLifecycle().removeObserver(this);
            mOwner = null;
        }
        if (mVideoTask != null) {
            mVideoTask.dispose();
            mVideoTask = null;
        }
    }
}
