/*
 * Renders one tag as a clickable row with a rounded image and a title, and forwards taps to an
 * OnItemClickListener. Load sets the title at once and fetches the tag's course image 100 ms later
 * at three times the image view's measured width.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

public class UICourseTagListItem extends IxtetecRelativeLayout
{
    /**
     * Read by the click handler at tap time, so a tap passes whichever tag was loaded last, or
     * null before any Load.
     */
    private TagData mTagData;
    private int    mStaType;

    private IxtetecRoundRelativeLayout mViewRoot;
    private IxtetecImageView mImg;
    private TextView mTitle;
    private View     mViewIn;
    private View     mViewIn1;

    /**
     * Null until setItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener mItemClickListener = null;
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            if (mItemClickListener == null)
                return;

            mItemClickListener.OnClick(mTagData);
        }
    };

    public UICourseTagListItem(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_tag_list_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewRoot = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.course_tag_list_item_root);
        mImg = (IxtetecImageView)mView.findViewById(R.id.course_tag_list_item_img);
        mTitle = (TextView)mView.findViewById(R.id.course_tag_list_item_title);
        mViewIn = mView.findViewById(R.id.course_tag_list_item_in);
        mViewIn1 = mView.findViewById(R.id.course_tag_list_item_in1);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);
        float radius = (float)DisplayUtils.dip2px(5.0F);
        // Applies the same 5 dp radius to all four corners of the root.
        mViewRoot.setRadius(radius, radius, radius, radius);
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        mItemClickListener = listener;
    }

    public void Load(int type, TagData data)
    {
        mStaType = type;
        mTagData = data;

        // Null data still replaces the stored tag but leaves the title and image untouched.
        if (data == null) return;

        mTitle.setText(data.title);

        // Clears the old bitmap so a reused row does not show the previous tag's image while the
        // new one loads.
        mImg.setImageBitmap(null);
        // The 100 ms delay gives layout time to measure the image; a view 120 px wide asks for a
        // 360 px image, and an unmeasured view asks for width 0.
        mImg.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                VolleyHttp.loadImageWithWidth(mImg, mTagData.courseImg, mImg.getMeasuredWidth() * 3);
            }
        }, 100);
    }

    /**
     * The two separators are exclusive: mViewIn shows on every row except the last, and mViewIn1
     * only on the last.
     */
    public void setLastItem(boolean isLast)
    {
        mViewIn.setVisibility(isLast ? GONE : VISIBLE);
        mViewIn1.setVisibility(isLast ? VISIBLE : GONE);
    }

    /**
     * Callback that receives the row's TagData when the row is tapped.
     */
    public interface OnItemClickListener
    {
        public void OnClick(TagData data);
    }
}
