/*
 * Shows a swipeable full-screen gallery of pictures in a ViewPager2. It opens on the picture the
 * user tapped and animates that picture in from, and back out to, an on-screen rectangle. The
 * constructor installs an inner adapter that builds one UIBrowsePicture per page. The first page
 * created gets the entering picture and plays the show animation, while later pages are filled
 * from the data list without animation. A page-change callback keeps mCurrentPageIndex and the
 * page label in step and reports new and old positions to the listener. exitWithAnimator finds the
 * visible page by its position tag and animates it back to a rectangle.
 */
package com.ixtetec.ixtetec.view;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.UiBrowsePicturePageViewBinding;
import com.ixtetec.ixtetec.logic.data.BrowserPictureData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.List;

public class UIBrowsePicturePageView extends IxtetecRelativeLayout {

    private UiBrowsePicturePageViewBinding mBinding;
    /**
     * Target rectangle for the exit animation; it starts as the entering picture's rect and is
     * replaced by the listener's answer when one is set.
     */
    private Rect mRect;

    /**
     * Position of the last selected page; it is handed to onChanged as the "before" value on the
     * next selection.
     */
    private int mCurrentPageIndex;

    private List<BrowserPictureData> mData;

    private UIBrowserPicturePageViewAdapter mAdapter;

    private OnPageChangedListener mOnPageChangedListener;

    private OnPicturePageViewClickListener mOnPicturePageViewClickListener;

    public void setOnPicturePageViewClickListener(OnPicturePageViewClickListener onPicturePageViewClickListener) {
        mOnPicturePageViewClickListener = onPicturePageViewClickListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        mOnPageChangedListener = onPageChangedListener;
    }

    public UIBrowsePicturePageView(FragmentActivity context, IxtetecFragment ownner, List<BrowserPictureData> data, BrowserPictureData enterPictureData) {
        super(context, ownner);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ui_browse_picture_page_view, this, true);
        mView = mBinding.getRoot();

        mContext = context;
        mData = data;
        mRect = enterPictureData.rect;

        mAdapter = new UIBrowserPicturePageViewAdapter(context, ownner, enterPictureData);
        mBinding.pageView.setAdapter(mAdapter);
        mBinding.pageView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangedListener != null) {
                    // Called before mCurrentPageIndex is overwritten, so the listener receives the
                    // previous position as its second argument.
                    mOnPageChangedListener.onChanged(position, mCurrentPageIndex);
                }
                mCurrentPageIndex = position;
                // The label is one-based: position 0 in a list of 5 formats 1 and 5 into the
                // page-index string.
                mBinding.tvPageIndex.setText(String.format(getContext().getString(R.string.ixtetec_page_index), position + 1, mData.size()));
            }
        });

        // Found with List.indexOf, so the match relies on BrowserPictureData.equals; the jump is
        // not smooth-scrolled, so the entry page appears directly.
        mCurrentPageIndex = mData.indexOf(enterPictureData);
        mBinding.pageView.setCurrentItem(mCurrentPageIndex, false);
    }

    public void exitWithAnimator(AnimatorListenerAdapter animatorListenerAdapter) {
        // Pages are tagged with their adapter position in onBindViewHolder, so looking up the
        // boxed current item finds the visible page.
        UIBrowsePicture uiBrowsePicture = this.findViewWithTag(mBinding.pageView.getCurrentItem());
        if (mOnPageChangedListener != null) {
            int currentItem = mBinding.pageView.getCurrentItem();
            // The listener supplies the rectangle of the thumbnail for the current page, so the
            // picture shrinks back to wherever the user has swiped to.
            mRect = mOnPageChangedListener.getImageViewRect(currentItem);
        }
        uiBrowsePicture.exitWithAnimator(mRect, animatorListenerAdapter);
    }

    private class UIBrowserPicturePageViewAdapter extends RecyclerView.Adapter<RecycleHolder> {

        private FragmentActivity context;
        private IxtetecFragment owner;
        private BrowserPictureData enterPictureData;

        /**
         * True until the first bind. It makes only the first holder carry the entering picture and
         * play the show animation.
         */
        private boolean isFirstLoad = true;

        public UIBrowserPicturePageViewAdapter(FragmentActivity context, IxtetecFragment owner, BrowserPictureData enterPictureData) {
            this.context = context;
            this.owner = owner;
            this.enterPictureData = enterPictureData;
        }

        @Override
        public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UIBrowsePicture view;
            if (isFirstLoad) {
                // The first page is built around the entering picture, and the listener is told
                // about the starting position with 0 as the previous one.
                view = new UIBrowsePicture(context, owner, enterPictureData);
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.onChanged(mCurrentPageIndex, 0);
                }
            } else {
                view = new UIBrowsePicture(context, owner);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new RecycleHolder(view);
        }

        @Override
        public void onBindViewHolder(RecycleHolder holder, int position) {
            UIBrowsePicture view = (UIBrowsePicture) holder.itemView;
            // This tag is how exitWithAnimator locates the page showing the current item.
            view.setTag(position);
            view.setOnPictureClickListener(() -> {
                if (mOnPicturePageViewClickListener != null) {
                    mOnPicturePageViewClickListener.onClick(position);
                }
            });
            // The page's animation progress drives the background alpha, so the backdrop fades in
            // step with the picture.
            view.setOnPictureAnimatorListener(value -> mBinding.ivBackground.setAlpha(value));

            // The first page already holds the entering data, so it only animates. Clearing the
            // flag here makes every later holder use the plain constructor and be filled from
            // mData.
            if (isFirstLoad) {
                view.showWithAnimator();
                isFirstLoad = false;
            } else {
                view.setBrowserPictureData(mData.get(position));
                view.showNoAnimator();
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * Lets the host follow page switches and provide, for any position, the rectangle the picture
     * should shrink back into on exit.
     */
    public interface OnPageChangedListener {
        void onChanged(int position, int before);

        Rect getImageViewRect(int position);
    }

    public interface OnPicturePageViewClickListener {
        void onClick(int position);
    }
}
