/*
 * Shows up to four recommended courses for one sport type as a vertical list of
 * UICourseRecommendItem rows, plus a button that opens the full tag list for that type. Load reads
 * course ids from LogicSport, reuses existing rows before creating new ones, then sizes the list
 * and reports the new height through the SportMainItemCallback. LogicSport's recommend-course
 * listener calls Load again after each successful fetch. That listener is registered on
 * construction and again on attach, and dropped on detach.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UICourseRecommend extends IxtetecRelativeLayout
{
    /**
     * The inflated layout; every view lookup in findView goes through it.
     */
    private View mView;

    private RelativeLayout mViewCoursesRoot;
    private LinearLayout   mViewCourses;
    private LinearLayout   mViewMoreCourse;
    /**
     * Rows in display order; Load keeps this list and the children of mViewCourses in step.
     */
    private ArrayList<UICourseRecommendItem> mItemArr = new ArrayList<>();

    /**
     * Sport type used both to query recommended courses and as the "type" argument of the opened
     * tag list.
     */
    private int                            mStaType;
    private FragmentSport.SportMainItemCallback mCallBack;



    private LogicSport.Listener mSportLister = new LogicSport.Listener()
    {
        @Override
        public void OnGetSportRecommendCourse(final int state, final String msg)
        {
            // Only a state of 0 leads to a reload; any other state leaves the current rows as they
            // are.
            if (state != 0)
                return;

            Load();
        }
    };

    private IxtetecOnMultiClickListener OnMoreCourse = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            // Opens the tag list in the activity's fragment container and passes it this view's
            // sport type.
            FragmentCourseTagList fragment = new FragmentCourseTagList();
            Bundle                bundle   = new Bundle();
            bundle.putInt("type", mStaType);
            fragment.setArguments(bundle);

            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    public UICourseRecommend(FragmentActivity context,
                             IxtetecFragment owner,
                             int type,
                             FragmentSport.SportMainItemCallback callBack)
    {
        super(context, owner);

        // findView and init must run after this inflation, since they read views from mView and
        // init already calls Load.
        mView     = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_recommend, null);
        addView(mView);
        mCallBack = callBack;
        mStaType  = type;

        findView();
        init();
    }

    private void findView()
    {
        mViewCoursesRoot = mView.findViewById(R.id.course_recommend_scroll_root);
        mViewCourses     = mView.findViewById(R.id.course_recommend_scroll);
        mViewMoreCourse  = mView.findViewById(R.id.course_recommend_btn_add);
    }

    private void init()
    {
        mViewMoreCourse.setOnClickListener(OnMoreCourse);

        // The listener is keyed by this view's toString(), registered again in onAttachedToWindow
        // and removed in onDetachedFromWindow.
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, this.toString());
        Load();
    }

    /**
     * The new callback is used only from the next Load on.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callback)
    {
        this.mCallBack = callback;
    }

    private void Load()
    {
        // At most the first four recommended courses are shown
        final ArrayList<Integer> ids = LogicMgr.Get(LogicSport.class)
                                               .GetSportRecommendCourseByType(mStaType);
        // ids may be null, which leaves cids empty and hides the whole view below.
        final ArrayList<Integer> cids = new ArrayList<>();

        if (ids != null && ids.size() > 4)
        {
            for (int i = 0; i < 4; i++)
                cids.add(ids.get(i));
        }
        else if (ids != null)
        {
            cids.addAll(ids);
        }

        // i counts the rows reused so far; after the first loop it is also the index of the first
        // course id that still needs a new row.
        int i = 0;
        for (UICourseRecommendItem item : mItemArr)
        {
            // Existing rows are reloaded with the next course in order, and rows beyond the number
            // of ids are taken out of the layout.
            if (cids.size() > i)
            {
                item.Load(LogicMgr.Get(LogicSport.class).GetCourse(cids.get(i)));
                item.lastItem(cids.size() - 1 == i);

                i++;
            }
            else
            {
                mViewCourses.removeView(item);
            }

        }

        // Drops the trailing rows whose views were just removed; reused rows always sit at the
        // front of the list, so trimming from the end keeps the right ones.
        while (i < mItemArr.size())
        {
            mItemArr.remove(mItemArr.size() - 1);
        }

        for (; i < cids.size(); i++)
        {
            CourseData data = LogicMgr.Get(LogicSport.class).GetCourse(cids.get(i));
            // A course id without data gets no row, so there can be fewer rows than ids.
            if (data == null) continue;

            UICourseRecommendItem item = new UICourseRecommendItem(mContext, mOwner);
            item.Load(data);
            item.lastItem(cids.size() - 1 == i);

            mItemArr.add(item);
            mViewCourses.addView(item);
        }

        // Marks the final row as last again, because a skipped null course would otherwise leave
        // no row flagged.
        if (!mItemArr.isEmpty())
            mItemArr.get(mItemArr.size() - 1).lastItem(true);

        if (mItemArr.isEmpty())
        {
            setVisibility(GONE);

            if (mCallBack != null)
            {
                mCallBack.heightChange(this, 0);
            }
        }
        else
        {
            setVisibility(VISIBLE);

            if (mCallBack != null)
            {
                // Reported height in dp is 115 per row plus 48, so three rows give 3 * 115 + 53 -
                // 5 = 393 dp before conversion to pixels.
                int height = mItemArr.size() * 115 + 53 - 5;

                mCallBack.heightChange(this, DisplayUtils.dip2px(height));
            }
        }

        // The scroll root itself gets 115 dp per row plus 15, so three rows give 360 dp, and no
        // rows give 15 dp while the view is gone.
        int height = mItemArr.size() * 115 + 20 - 5;
        mViewCoursesRoot.getLayoutParams().height = DisplayUtils.dip2px(height);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removed before being added again because init has already registered the listener before
        // the view reaches the window.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, this.toString());
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops reloads from LogicSport while the view is off screen; onAttachedToWindow registers
        // the listener again.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        super.onDetachedFromWindow();
    }
}
