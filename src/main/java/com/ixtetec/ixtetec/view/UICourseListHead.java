/*
 * Header row of a course list that shows a tag's title and, when present, its description.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UICourseListHead extends IxtetecRelativeLayout {
    private TagData mTagData;
    private TextView mViewTitle;
    private TextView mViewDesc;

    public UICourseListHead(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_list_head, null);
        addView(mView);
        findView();
        init();
    }

    private void findView()
    {
        mViewTitle = (TextView)mView.findViewById(R.id.course_list_head_title);
        mViewDesc  = (TextView)mView.findViewById(R.id.course_list_head_desc);
    }

    private void init()
    {
    }

    /**
     * May be called again with another tag; each call rewrites the title and the description's
     * visibility.
     */
    public void Load( TagData data )
    {
        mTagData = data;

        // A null tag keeps whatever text was shown before.
        if ( mTagData == null ) return;

        mViewTitle.setText(mTagData.title);

        // When StringUtil.isValid rejects the description it is set to GONE, so the header shrinks
        // to just the title.
        if ( StringUtil.isValid(mTagData.desc) ) {
            mViewDesc.setText(mTagData.desc);
            mViewDesc.setVisibility(VISIBLE);
        } else {
            mViewDesc.setVisibility(GONE);
        }

    }
}
