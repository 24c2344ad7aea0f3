/*
 * Lists the child tags of one sport type as UICourseTagListItem rows under a title taken from the
 * root tag. Load rebuilds the rows from the given tags and per-tag counts. It shows only tags with
 * at least one course of the stored type, and hides the view when none qualify. Tapping a row
 * opens FragmentCourseList with the type, all tag ids, the counts and the tapped tag id.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UICourseTagList extends IxtetecRelativeLayout
{
    private int    mStaType;
    /**
     * Keyed by tag id, then by sport type, giving a course count; for example {5: {2: 3}} means
     * tag 5 has three courses of type 2.
     */
    private Map<Integer, Map<Integer, Integer>>    mCounts;
    private ArrayList<TagData> mTags;

    private TextView      mViewTitle;
    private LinearLayout  mViewCourseTags;


    private UICourseTagListItem.OnItemClickListener OnItemClick = new UICourseTagListItem.OnItemClickListener()
    {
        @Override
        public void OnClick(TagData data)
        {
            FragmentCourseList fragment = new FragmentCourseList();
            Bundle             bundle   = new Bundle();
            bundle.putInt("type", mStaType);
            ArrayList<Integer> tagIds = new ArrayList<>();
            // Every tag from the last Load is passed, including the root tag and tags that got no
            // row.
            for (TagData tag : mTags)
            {
                tagIds.add(tag.tagId);
            }
            bundle.putIntegerArrayList("tagIds", tagIds);

            // counts must be a HashMap at runtime, or this cast throws ClassCastException.
            bundle.putSerializable("counts", (HashMap<Integer, Map<Integer, Integer>>)mCounts);
            // Without a tapped tag the bundle carries no "tagId" key.
            if (data != null)
                bundle.putInt("tagId", data.tagId);
            fragment.setArguments(bundle);

            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    public UICourseTagList(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_tag_list, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewTitle = (TextView)mView.findViewById(R.id.course_tag_list_title);
        mViewCourseTags = (LinearLayout) mView.findViewById(R.id.course_tag_list_scroll);
    }

    private void init()
    {

    }

    public void Load(int type, ArrayList<TagData> tags, Map<Integer, Map<Integer, Integer>> counts)
    {
        mStaType = type;
        mTags = tags;
        mCounts = counts;

        // Old rows are cleared even when the new data is null, so a null tag list or count map
        // leaves no rows behind.
        mViewCourseTags.removeAllViews();

        if (tags == null || counts == null)
        {
            setVisibility(GONE);
            return;
        }

        UICourseTagListItem item = null;
        for (TagData data : mTags)
        {
            // The tag with parent -1 supplies the title; if several match, the last one wins, and
            // if none does, the title stays as it was.
            if (data.parent == -1)
                mViewTitle.setText(data.title);

            Map<Integer, Integer> countTypes = mCounts.get(data.tagId);
            if (countTypes == null)
                continue;

            Integer count = countTypes.get(mStaType);
            // With type 2 and counts {5: {2: 3}, 6: {1: 4}}, tag 5 gets a row and tag 6 is skipped
            // because it has no count for type 2.
            if (count == null || count < 1)
                continue;

            item = new UICourseTagListItem(mContext, mOwner);
            item.Load(mStaType, data);
            // Every row starts as not last; only the row created last is switched after the loop.
            item.setLastItem(false);
            item.setItemClickListener(OnItemClick);

            mViewCourseTags.addView(item);
        }

        if (item != null)
            item.setLastItem(true);

        if (mViewCourseTags.getChildCount() > 0)
            setVisibility(VISIBLE);
        else
            setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
