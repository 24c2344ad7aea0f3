/*
 * Lists courses of one type taken from LogicSport's course cache, with a trailing loading row that
 * requests more. onCreateView reads the "type" argument and runs initData 300 ms later. initData
 * sets the header title, shows cached courses, binds the adapter, registers courseCallback and
 * sends the first request. Each time the adapter builds a fresh loading row it sends another
 * request. GetCourseRet then merges new courses or, on failure or an empty reply, collapses the
 * loading row, which clears hasMore.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.StatusUtils;

public class FragmentCourseAdd extends IxtetecFragment {

    /**
     * Row container currently holding the spinner, or null; collapseLoading only acts when it is
     * set.
     */
    private View loadingView = null;
    private int courseType = 0;
    private UIHead headView;
    private RelativeLayout filtersLayout;
    private ListView listView;
    /**
     * Course item views taken out of rows that became loading rows; getView reuses them before
     * creating new ones.
     */
    private ArrayList<UIListCourseItem> recycledItems = new ArrayList<>();
    private ArrayList<CourseData> courses = new ArrayList<>();
    /**
     * Course ids already in courses, so repeated addNewCourses scans never add a course twice.
     */
    private Map<Integer, Boolean> addedCourseIds = new HashMap<>();
    /**
     * While true the adapter reports one extra row after the courses, the loading row.
     */
    private boolean hasMore = true;
    private int lastPage = 0;

    private LogicSport.Listener courseCallback = new LogicSport.Listener() {
        @Override
        public void GetCourseRet(int status, String describe, int courseNum, Map<String, Object> addRoot) {
            // On failure the loading row is collapsed, which clears hasMore; after 3 seconds
            // hasMore is restored so the loading row comes back and, when built, sends a new
            // request.
            if (status != 0) {
                collapseLoading();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasMore = true;
                        adapter.notifyDataSetChanged();
                    }
                }, 3000);
                return;
            }
            // getCount minus one equals courses.size() while the loading row is present, so this
            // compares the course count with the stored page. For example, 20 courses plus the
            // loading row give 21 - 1 = 20.
            if (lastPage > 0 && adapter.getCount() - 1 == lastPage) {
                collapseLoading();
            }
            // A reply with zero courses ends paging by collapsing the loading row.
            if (courseNum == 0) {
                collapseLoading();
            }else {
                addNewCourses();
            }
        }

        // LogicSport.Listener has no page callback, so nothing calls this and lastPage stays 0.
        public void onGetCoursePage(int status, String describe, int page) {
            if (status != 0) {
                return;
            }
            lastPage = page;
        }
    };


    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // For example 12 courses with hasMore give 13 rows, the last being the loading row.
            return courses.size() + (hasMore ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < courses.size()) {
                return courses.get(position);
            } else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are not selectable in the list; taps are handled by each course item's own
            // click listener.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout view = (RelativeLayout) convertView;
            // Container tags: "Loading" for the spinner row, "UIListCourseItem" for a course row,
            // null for a new or collapsed row.
            String tag = (String) view.getTag();
            // A recycled spinner row is about to be rebound, so the field is cleared here and set
            // again below only if the row stays a loading row.
            if (tag != null && tag.equals("Loading")) {
                loadingView = null;
            }
            if (courses.size() > position) {
                //进行赋值显示
                if (tag != null && tag.equals("UIListCourseItem")) {
                    //已经是显示view
                    UIListCourseItem itemView = (UIListCourseItem) view.getChildAt(0);
                    itemView.setCourse(courses.get(position));
                } else {
                    UIListCourseItem itemView;
                    // Prefers a view saved when a course row turned into a loading row over
                    // inflating a new one.
                    if (recycledItems.isEmpty()) {
                        itemView = new UIListCourseItem(mContext, FragmentCourseAdd.this, courses.get(position));
                        itemView.setTag("UIListCourseItemView");
                    } else {
                        itemView = recycledItems.remove(0);
                        itemView.setCourse(courses.get(position));
                    }
                    view.removeAllViews();
                    view.addView(itemView);
                    view.setTag("UIListCourseItem");
                }
            } else if (hasMore) {
                //显示正在载入更多
                if (tag != null && tag.equals("Loading")) {
                    loadingView = view;
                    return view;
                }
                // The course view leaving this row is kept for a later course row.
                if (tag != null && tag.equals("UIListCourseItem")) {
                    UIListCourseItem itemView = (UIListCourseItem) view.getChildAt(0);
                    recycledItems.add(itemView);
                }
                // Only a newly built loading row sends a request, which drives paging as the user
                // scrolls to the end.
                LogicMgr.Get(LogicSport.class).SendGetCourse();
                // This local shadows the field; the field is set below to the container, not to
                // this inflated view.
                View loadingView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, parent, false);
                final ImageView ivSpinner = (ImageView) loadingView.findViewById(R.id.course_loading_imageView);
                ivSpinner.setImageResource(R.drawable.ixtetec_round_spinner);
                final AnimationDrawable anim = (AnimationDrawable) ivSpinner.getDrawable();
                // The spinner animation is started from a posted runnable rather than directly
                // while the view is being built.
                ivSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });

                view.removeAllViews();
                view.addView(loadingView);
                view.setTag("Loading");
                FragmentCourseAdd.this.loadingView = view;
            } else {
                // A position past the courses with no loading row gets an empty row.
                view.removeAllViews();
            }
            return view;
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.ixtetec_fragment_course_add, null);
        mContext = getActivity();

        Bundle bundle = getArguments();
        // Without a "type" argument courseType stays 0, which takes the default header title and
        // lists only courses whose courseType is 0.
        if (bundle != null && bundle.containsKey("type")) {
            courseType = bundle.getInt("type");
        }
        StatusUtils.setStatusFontColor(getActivity(), true);

        initViews();
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                initData();
            }
        }, 300);
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the status bar font color when the fragment is shown again.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    private void initViews() {
        headView = (UIHead) mView.findViewById(R.id.course_add_head);
        filtersLayout = (RelativeLayout) mView.findViewById(R.id.course_add_filters);
        listView = (ListView) mView.findViewById(R.id.course_add_listview);
    }

    private void initData() {
        headView.setOnClickButtonListener(headListener);
        //根据类型设置头部
        switch (courseType) {
            // Types 1 to 4 each pick their own title string; any other value falls to default.
            case 1:
                headView.setTitle(mContext.getResources().getString(R.string.ixtetec_course_run));
                break;
            case 2:
                headView.setTitle(mContext.getResources().getString(R.string.ixtetec_course_walk));
                break;
            case 3:
                headView.setTitle(mContext.getResources().getString(R.string.ixtetec_course_bike));
                break;
            case 4:
                headView.setTitle(mContext.getResources().getString(R.string.ixtetec_course_yoga));
                break;
            default:
                headView.setTitle(mContext.getResources().getString(R.string.ixtetec_course_fitness));
        }

        // Shows courses already cached in LogicSport before the adapter is bound.
        addNewCourses();

        //绑定adapter
        listView.setAdapter(adapter);

        //获取课程数据
        LogicMgr.Get(LogicSport.class).AddListener(courseCallback, getClass().getName());
        // Sent after AddListener so the reply reaches courseCallback.
        LogicMgr.Get(LogicSport.class).SendGetCourse();
    }

    // Shrinks the loading row to zero height, then drops it from the list
    private void collapseLoading() {
        // Nothing to collapse when no spinner row is on screen.
        if (loadingView == null) {
            return;
        }
        // The captured row is reset in onAnimationEnd even if loadingView has been changed or
        // cleared by then.
        final View collapsedView = loadingView;
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Clearing hasMore drops the loading row from getCount.
                hasMore = false;
                // Visibility, height and tag are restored so the container can be reused as an
                // ordinary row.
                collapsedView.setVisibility(View.VISIBLE);
                collapsedView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                collapsedView.setTag(null);
                // The field is only cleared if no other row has become the spinner row meanwhile.
                if (loadingView == collapsedView)
                    loadingView = null;
                adapter.notifyDataSetChanged();
            }
        };

        final int startHeight = loadingView.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the row is hidden instead of set to height 0.
                if (interpolatedTime == 1) {
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                } else {
                    if (loadingView != null) {
                        // Shrinks linearly: with startHeight 120 and interpolatedTime 0.25 the
                        // height is 120 - 30 = 90.
                        loadingView.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
                        loadingView.requestLayout();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(listener);
        animation.setDuration(200);
        loadingView.startAnimation(animation);

    }

    private void addNewCourses() {
        // Scans every cached course, keeps those of this fragment's type and appends the ones
        // whose ids are new, in the cache's iteration order.
        for (CourseData course : LogicMgr.Get(LogicSport.class).GetAllCourses().values()) {
            if (course.courseType == courseType) {
                if (!addedCourseIds.containsKey(course.courseId)) {
                    addedCourseIds.put(course.courseId, true);
                    courses.add(course);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The header's back button leaves this fragment; its item clicks do nothing.
     */
    private UIHead.OnClickButtonListener headListener = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View button) {

        }

        @Override
        public void onBack() {
            goBack(false);
        }
    };

    @Override
    public void onDestroyView() {
        // Stops LogicSport callbacks from reaching this fragment after its view is gone.
        LogicMgr.Get(LogicSport.class).RemoveListener(courseCallback);
        super.onDestroyView();
    }
}
