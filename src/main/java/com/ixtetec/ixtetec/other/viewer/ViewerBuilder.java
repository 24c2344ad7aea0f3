/*
 * The constructor and setters only store parts, and show() reads them, so they must be set before
 * it. show() puts the loader, provider and transformer into ViewerCoreInstance, builds the pager
 * and adapter, loads a first PagedList from ViewerRepository, shows the dialog and starts watching
 * the activity's action requests. A drag from the adapter fades the black background. A released
 * drag or a dismiss action goes to close(), which animates back to the thumbnail and dismisses the
 * dialog; onDismissed then stops watching and clears ViewerCoreInstance.
 */
package com.ixtetec.ixtetec.other.viewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtetec.ixtetec.other.viewer.adapter.ViewerAdapter;
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerItem;
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerRepository;
import com.ixtetec.ixtetec.other.viewer.core.ViewHolderCustomizer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreInstance;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerOverlayCustomizer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;

import java.util.concurrent.Executor;

/**
 * Builds and shows the full-screen media viewer: a black full-screen dialog paging through the
 * data provider's items (ViewPager2 over ViewerAdapter), opened at the item with the given id,
 * with the overlay customizer's view on top. Dragging a page away, or a dismiss request through
 * the activity's ViewerActionViewModel, closes it.
 */
public class ViewerBuilder {

    private final Context mContext;
    private final ViewerImageLoader mImageLoader;
    private final ViewerDataProvider mDataProvider;
    /**
     * May stay null: show() then gives ViewerCoreInstance a default transformer, but the thumbnail
     * animations, which read this field, are skipped.
     */
    private ViewerTransformer mTransformer;
    /**
     * Id of the item to open at, compared with ViewerItem.id.
     */
    private final long mInitKey;

    private ViewHolderCustomizer mViewHolderCustomizer;
    private ViewerOverlayCustomizer mOverlayCustomizer;
    /**
     * Never null (see setViewerCallback), so the callbacks below call it unchecked.
     */
    private ViewerCallback mViewerCallback = new ViewerCallback();

    private Dialog mDialog;
    private ViewPager2 mViewPager;
    private FrameLayout mRoot;

    public ViewerBuilder(Context context, ViewerImageLoader imageLoader, ViewerDataProvider dataProvider,
                         ViewerTransformer transformer, long initKey) {
        mContext = context;
        mImageLoader = imageLoader;
        mDataProvider = dataProvider;
        mTransformer = transformer;
        mInitKey = initKey;
    }

    public void setViewHolderCustomizer(ViewHolderCustomizer customizer) {
        mViewHolderCustomizer = customizer;
    }

    public void setOverlayCustomizer(ViewerOverlayCustomizer customizer) {
        mOverlayCustomizer = customizer;
    }

    public void setViewerCallback(ViewerCallback callback) {
        mViewerCallback = callback == null ? new ViewerCallback() : callback;
    }

    public void setViewerTransformer(ViewerTransformer transformer) {
        mTransformer = transformer;
    }

    /**
     * Runs a task at once when already on the main thread and posts it otherwise. As the
     * PagedList's fetch and notify executor, it makes list work started from the main thread
     * happen inline.
     */
    private static final Executor MAIN = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) command.run();
            else mHandler.post(command);
        }
    };

    /**
     * ViewPager2 shows its pages through a RecyclerView child; returns null when that child isn't
     * found or the position has no bound holder yet.
     */
    private RecyclerView.ViewHolder holderAt(int position) {
        View child = mViewPager.getChildAt(0);
        if (!(child instanceof RecyclerView)) return null;
        return ((RecyclerView) child).findViewHolderForAdapterPosition(position);
    }

    public void show() {
        // These stay installed for the viewer's lifetime; onDismissed clears them.
        ViewerCoreInstance.set(mImageLoader, mDataProvider, mTransformer == null ? new ViewerTransformer() : mTransformer);

        mRoot = new FrameLayout(mContext);
        mRoot.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager2(mContext);
        mRoot.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ViewerAdapter adapter = new ViewerAdapter(mViewHolderCustomizer, new ViewerAdapterListener() {
            @Override
            public void onInit(RecyclerView.ViewHolder holder) {
                mViewerCallback.onInit(holder);
            }

            @Override
            public void onDrag(RecyclerView.ViewHolder holder, View target, float percent) {
                // The background fades with the drag: percent 0.4 gives alpha 255 * 0.6 = 153.
                mRoot.getBackground().setAlpha((int) (255 * (1 - percent)));
                mViewerCallback.onDrag(holder, target, percent);
            }

            @Override
            public void onRestore(RecyclerView.ViewHolder holder, View target, float percent) {
                mRoot.getBackground().setAlpha(255);
                mViewerCallback.onRestore(holder, target, percent);
            }

            @Override
            public void onRelease(RecyclerView.ViewHolder holder, View target) {
                mViewerCallback.onRelease(holder, target);
                // close() ignores a second call, so a release while a close is already running
                // does nothing more.
                close(holder, target);
            }
        });
        mViewPager.setAdapter(adapter);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mViewerCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The holder of a page just selected may not be laid out yet: report it after the
                // next layout pass.
                mViewPager.post(() -> mViewerCallback.onPageSelected(position, holderAt(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reports the holder of the page now current, which may be null if it isn't bound.
                mViewerCallback.onPageScrollStateChanged(state, holderAt(mViewPager.getCurrentItem()));
            }
        });

        // Pages of 20 without placeholders, so list.size() counts only the items loaded so far.
        PagedList<ViewerItem> list = new PagedList.Builder<>(new ViewerRepository().dataSourceFactory().create(),
                new PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build())
                .setFetchExecutor(MAIN)
                .setNotifyExecutor(MAIN)
                .build();
        int initPosition = 0;
        // Only loaded items are searched for mInitKey; position 0 is kept when none matches.
        for (int i = 0; i < list.size(); i++) {
            ViewerItem item = list.get(i);
            if (item != null && item.id == mInitKey) {
                initPosition = i;
                break;
            }
        }
        final int startPosition = initPosition;
        // The position is set in the commit callback because the adapter has no item to move to
        // before the list is applied; false jumps there without a scroll animation.
        adapter.submitList(list, () -> mViewPager.setCurrentItem(startPosition, false));

        // Added after the pager, so it draws on top; a customizer may return null for no overlay.
        if (mOverlayCustomizer != null) {
            View overlay = mOverlayCustomizer.provideView(mRoot);
            if (overlay != null) mRoot.addView(overlay);
        }

        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(mRoot);
        mDialog.setOnDismissListener(d -> onDismissed());
        observeActions();
        mRoot.setAlpha(0f);
        mRoot.animate().alpha(1f).setDuration(ViewerCoreConfig.DURATION_TRANSITION).start();
        mDialog.show();
        // Opening grows the first page out of its thumbnail, once the pager has its size.
        mViewPager.post(() -> {
            // When the thumbnail is found, the pager starts over it and animates to its normal
            // place and size; otherwise it simply appears with the fade.
            if (moveToThumbnail(mInitKey)) {
                mViewPager.animate().translationX(0).translationY(0).scaleX(1).scaleY(1)
                        .setDuration(ViewerCoreConfig.DURATION_TRANSITION).start();
            }
        });
    }

    private ViewerActionViewModel mActionViewModel;
    /**
     * Holds the value present when observing began. observeForever hands that value over at once,
     * and since every request is a new Action, an identity check skips exactly that old one.
     */
    private ViewerActionViewModel.Action mActionAtShow;
    private final Observer<ViewerActionViewModel.Action> mActionObserver = action -> {
        if (action == null || action == mActionAtShow) return;
        if (action.type == ViewerActionViewModel.ACTION_DISMISS) {
            int position = mViewPager.getCurrentItem();
            // Closes the same way a release does, with the current page's holder and no target
            // view.
            close(holderAt(position), null);
        } else if (action.type == ViewerActionViewModel.ACTION_KEEP_SCREEN_ON && mDialog.getWindow() != null) {
            if (action.value) mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    private void observeActions() {
        // Without a FragmentActivity there is no activity-scoped view model, so action requests
        // are not heard.
        if (!(mContext instanceof FragmentActivity)) return;
        mActionViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(ViewerActionViewModel.class);
        mActionAtShow = mActionViewModel.getActions().getValue();
        // Not tied to a lifecycle, so onDismissed has to remove it.
        mActionViewModel.getActions().observeForever(mActionObserver);
    }

    /**
     * Set once close() begins and never reset, so drag releases and dismiss requests close the
     * viewer only once.
     */
    private boolean mClosing = false;

    private void close(RecyclerView.ViewHolder holder, View target) {
        if (mClosing || mDialog == null) return;
        mClosing = true;
        mViewerCallback.onCloseAnimatorStart(holder, target);
        // Closing shrinks the current page back into its thumbnail while the black fades out.
        ViewerAdapter adapter = (ViewerAdapter) mViewPager.getAdapter();
        int position = mViewPager.getCurrentItem();
        // Guards against an empty list or a position beyond the items the adapter holds.
        if (adapter != null && adapter.getCurrentList() != null && position < adapter.getItemCount()) {
            ViewerItem item = adapter.getCurrentList().get(position);
            if (item != null) {
                // moveToThumbnail sets the pager's transform directly. The current transform,
                // possibly mid-drag, is saved first and the target is read after the move. The
                // saved one is then put back, so the animation runs from where the page is to the
                // thumbnail.
                float tx = mViewPager.getTranslationX(), ty = mViewPager.getTranslationY();
                float sx = mViewPager.getScaleX(), sy = mViewPager.getScaleY();
                if (moveToThumbnail(item.id)) {
                    float toX = mViewPager.getTranslationX(), toY = mViewPager.getTranslationY();
                    float toSx = mViewPager.getScaleX(), toSy = mViewPager.getScaleY();
                    mViewPager.setTranslationX(tx);
                    mViewPager.setTranslationY(ty);
                    mViewPager.setScaleX(sx);
                    mViewPager.setScaleY(sy);
                    mViewPager.animate().translationX(toX).translationY(toY).scaleX(toSx).scaleY(toSy)
                            .setDuration(ViewerCoreConfig.DURATION_TRANSITION).start();
                }
            }
        }
        // The dialog is dismissed only after the fade ends, and that dismissal triggers
        // onDismissed.
        mRoot.animate().alpha(0f).setDuration(ViewerCoreConfig.DURATION_TRANSITION).withEndAction(() -> {
            mViewerCallback.onCloseAnimatorEnd(holder, target);
            mDialog.dismiss();
        }).start();
    }

    /**
     * Places the pager over the thumbnail the transformer gives for id (scaled about its centre),
     * both measured on screen. Returns false when there is no thumbnail to go to.
     */
    private boolean moveToThumbnail(long id) {
        ImageView thumb = mTransformer == null ? null : mTransformer.getView(id);
        // Zero widths mean the views are not laid out yet, so there is nothing to measure.
        if (thumb == null || !thumb.isAttachedToWindow() || mViewPager.getWidth() == 0 || thumb.getWidth() == 0) {
            return false;
        }
        int[] thumbLoc = new int[2];
        int[] pagerLoc = new int[2];
        thumb.getLocationOnScreen(thumbLoc);
        mRoot.getLocationOnScreen(pagerLoc);
        // The smaller ratio fits the whole pager inside the thumbnail: a 1080x1920 pager over a
        // 270x270 thumbnail scales by min(0.25, 0.1406) = 0.1406.
        float scale = Math.min((float) thumb.getWidth() / mViewPager.getWidth(), (float) thumb.getHeight() / mViewPager.getHeight());
        mViewPager.setScaleX(scale);
        mViewPager.setScaleY(scale);
        // The pager fills mRoot, so the root's screen position stands for the pager's, and the
        // offset moves centre onto centre because scaling is about the view's centre by default.
        // Example: a 270 px thumbnail at x 100 and a 1080 px pager at x 0 give 100 + 135 - 540 =
        // -305.
        mViewPager.setTranslationX(thumbLoc[0] + thumb.getWidth() / 2f - pagerLoc[0] - mViewPager.getWidth() / 2f);
        mViewPager.setTranslationY(thumbLoc[1] + thumb.getHeight() / 2f - pagerLoc[1] - mViewPager.getHeight() / 2f);
        return true;
    }

    private void onDismissed() {
        // Runs however the dialog goes away, a back press included, so the observer and the shared
        // core state are released there.
        if (mActionViewModel != null) mActionViewModel.getActions().removeObserver(mActionObserver);
        ViewerCoreInstance.clear();
    }
}
