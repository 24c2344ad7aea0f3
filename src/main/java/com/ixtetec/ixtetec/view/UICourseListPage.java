/*
 * Paged list of courses for one tag: a header row, one row per course, and a trailing loading row
 * while more courses may exist. Binding the loading row asks LogicSport for more courses of the
 * tag. The listener then appends the newly cached courses through RefreshCourse, collapses the
 * loading row when nothing came back, or retries after three seconds on failure. Course row views
 * move into the pool mCourseItems when their container becomes a loading row. Nothing shows until
 * Load supplies a tag.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class UICourseListPage extends IxtetecRelativeLayout {
    private ListView                mViewListView;
    private UICourseListHead        mViewListHead;

    private View                    mLoadingView = null;
    /**
     * Course type to show; 9999 lets every type through in RefreshCourse.
     */
    private int                     mStaType = 0;
    private TagData                 mTagData;
    /**
     * Pool of course rows taken out of containers that became loading rows, reused before new rows
     * are created.
     */
    private ArrayList<UICourseListItem> mCourseItems = new ArrayList<>();
    private ArrayList<CourseData>   mListData = new ArrayList<>();
    /**
     * Course ids already in mListData, so each RefreshCourse pass over the whole cached id list
     * only appends new courses.
     */
    private Map<Integer, Boolean>   mMapDataId = new HashMap<>();
    /**
     * Whether the list ends with a loading row.
     */
    private boolean                 mHasMoreInfo = true;
    /**
     * True while a request for more courses is pending, so rebinding the loading row does not send
     * another.
     */
    private boolean                 mRequesting = false;

    public UICourseListPage(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_list_page, null);
        addView(mView);
        findView();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void findView()
    {
        mViewListView = mView.findViewById(R.id.course_list_page_listview);
    }

    private void init()
    {
        mViewListHead = new UICourseListHead(mContext, mOwner);
        // mTagData is still null here, so this only returns; Load does the first real fill.
        RefreshCourse();

        mViewListView.setAdapter(mAdapter);

        //add listener
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    /**
     * Switches to another tag and type, drops all listed courses, and restarts paging from the
     * cached ids.
     */
    public void Load(int staType, TagData data)
    {
        mStaType = staType;
        mTagData = data;

        mViewListHead.Load(mTagData);

        mHasMoreInfo = true;
        mRequesting = false;

        mListData.clear();
        mMapDataId.clear();

        RefreshCourse();
    }


    private LogicSport.Listener  mSportListener = new LogicSport.Listener() {
        @Override
        public void GetCourseRet(int result, String msg, int updateSize, Map<String, Object> params) {
            // Responses for other tags, or with no tagId, are for other pages and are ignored.
            Integer tagId = (Integer)params.get("tagId");
            if ( tagId == null ) return;
            if ( mTagData == null || mTagData.tagId != tagId ) return;

            // On failure the loading row collapses in 200 ms, and after three seconds paging is
            // turned back on, so the loading row returns and binding it sends a new request.
            if ( result != 0 ) {
                //更新失败
                RemoveLoadingView();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasMoreInfo = true;
                        mRequesting = false;
                        mAdapter.notifyDataSetChanged();
                    }
                }, 3000);
                return;
            }


            // Zero or less means no more courses, so the loading row is removed for good;
            // otherwise the new cached courses are appended and the loading row stays to request
            // the next page when bound.
            if ( updateSize <= 0 ) {
                RemoveLoadingView();
            } else {
                mRequesting = false;
                RefreshCourse();
            }
        }
    };

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With no tag the list is empty, without even the header.
            if ( mTagData == null ) {
                return 0;
            }

            // For example, 5 courses with more to load gives 7 rows: the header at 0, the courses
            // at 1 to 5 and the loading row at 6.
            return 1 + mListData.size() + ( mHasMoreInfo? 1:0 );
        }

        @Override
        public Object getItem(int position) {
            if ( position == 0 ) {
                return "head";
            }

            position--;
            if ( position >= 0 && position < mListData.size() )
                return mListData.get(position);

            // Any position past the courses is the loading row.
            return "loading";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The ListView treats no row as selectable; course rows handle taps with their own
            // listener.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row is a plain RelativeLayout container whose tag records what it holds: the
            // header, a course row or the loading row.
            if ( convertView == null ) {
                convertView = new RelativeLayout(mContext);
                AbsListView.LayoutParams params =new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(params);
            }

            RelativeLayout layout = (RelativeLayout)convertView;
            String tag = (String)layout.getTag();

            UICourseListItem view = null;
            if ( position == 0 ) {
                //接入第一行
                layout.removeAllViews();

                layout.addView(mViewListHead);
                layout.setTag("UICourseListHead");

                return layout;
            }

            position--;
            // A reused loading container is being rebound, so it stops being the tracked loading
            // view unless the pending-request branch below takes it back.
            if ( tag != null && tag.equals("Loading"))
            {
                mLoadingView = null;
            }

            if ( mListData.size() > position ) {
                // A container already holding a course row only gets new data; otherwise a pooled
                // or new row replaces its contents.
                if ( tag != null && tag.equals("UICourseListItem")) {
                    view = (UICourseListItem)layout.getChildAt(0);
                }

                if ( view == null ) {
                    if ( mCourseItems.isEmpty() ) {
                        view = new UICourseListItem(mContext, mOwner);
                        view.setTag("UICourseListItemView");
                    } else {
                        view = mCourseItems.remove(0);
                    }

                    layout.removeAllViews();
                    layout.addView(view);

                    layout.setTag("UICourseListItem");
                }

                view.Load(mListData.get(position));

                view.setLastItem(mListData.size()-1 == position);

                return layout;
            }

            if ( mHasMoreInfo ) {
                // While its request is pending, rebinding the same loading row keeps its spinner
                // and does not send the request again.
                if ( mRequesting && tag != null && tag.equals("Loading")) {
                    mLoadingView = layout.getChildAt(0);
                    return layout;
                }

                // The course row in this container goes back to the pool before the container is
                // emptied.
                if ( tag != null && tag.equals("UICourseListItem")) {
                    view = (UICourseListItem)layout.getChildAt(0);
                    mCourseItems.add(view);
                }


                LogicMgr.Get(LogicSport.class).SendGetCourseWithTag(mTagData.tagId);
                mRequesting = true;
                View loadingView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, parent, false);

                ImageView imageView = loadingView.findViewById(R.id.course_loading_imageView);
                imageView.setImageResource(R.drawable.ixtetec_round_spinner);
                // The spinner drawable is an AnimationDrawable; it is started from a posted
                // Runnable rather than inside getView.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();

                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });

                layout.removeAllViews();
                layout.addView(loadingView);

                layout.setTag("Loading");

                // Tracked so RemoveLoadingView can collapse this row.
                mLoadingView = loadingView;

                return layout;
            }

            // With no more courses, a position past the list is bound as an empty container.
            layout.removeAllViews();

            return layout;
        }
    };

    private void RemoveLoadingView()
    {
        // With no tracked loading view there is nothing to animate, so the row is dropped at once.
        if ( mLoadingView == null ) {
            mHasMoreInfo = false;
            mAdapter.notifyDataSetChanged();
            return;
        }

        final View view = mLoadingView;
        // The height is read once so every frame shrinks from the same start; for example, 120px
        // at half time gives 60px.
        final int initialHeight = view.getMeasuredHeight();


        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is hidden with GONE instead of being left at height 0.
                if (interpolatedTime == 1) {
                    if ( mLoadingView != null ) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    if ( mLoadingView != null ) {
                        ViewGroup.LayoutParams params = mLoadingView.getLayoutParams();
                        params.height = initialHeight - (int) (initialHeight * interpolatedTime);
                        mLoadingView.requestLayout();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The loading row leaves getCount only after the collapse has finished.
                mHasMoreInfo = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(200);
        mLoadingView.startAnimation(animation);
    }
    private void RefreshCourse()
    {
        if ( mTagData == null ) return;

        // Cached course ids for this tag; null means none are cached yet, and the list is just
        // redrawn.
        ArrayList<Integer> courseIds = LogicMgr.Get(LogicSport.class).getTagCourses().get(mTagData.tagId);
        if ( courseIds == null ) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        for ( Integer id : courseIds ) {
            CourseData data = LogicMgr.Get(LogicSport.class).GetCourse(id);
            if ( data == null ) continue;

            if ( mStaType != 9999 && data.courseType != mStaType ) continue;

            if ( mMapDataId.containsKey(data.courseId) ) {
                continue;
            }

            mMapDataId.put(data.courseId, true);
            mListData.add(data);
        }

        //sort
        Collections.sort(mListData, new Comparator<CourseData>() {
            @Override
            public int compare(CourseData data1, CourseData data2)
            {
                // Ascending by sort, applied to the whole list each time so appended courses fall
                // into place among the earlier ones.
                return Integer.compare(data1.sort, data2.sort);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The listener stays registered with LogicSport until this is called; onDetachedFromWindow
     * does not remove it.
     */
    public void destory() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }

}
