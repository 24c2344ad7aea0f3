/*
 * Builds one equal-width cell that shows a weekday label, a minutes count and a circular progress
 * ring comparing those minutes with a target. The constructor inflates the layout, stores the
 * three values, binds the child views and styles them once, and nothing updates the cell
 * afterwards. init chooses one of two ring styles: FailTarget draws a partial arc at the computed
 * percentage, and FinishTarget paints the whole ring in the accent colour.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIMineTargetCircleProgress extends IxtetecRelativeLayout {

    private TextView mViewNum, mViewWeekDesc;
    private IxtetecCircleProgress mViewProgress;

    private int mMin;
    private int mTargetMin;
    /**
     * Weekday index, where 1 maps to Monday and 7 to Sunday in init.
     */
    private int mIndex;

    public UIMineTargetCircleProgress(FragmentActivity context, IxtetecFragment owner, int min, int targetMin, int index) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_target_circleprogress, null);
        addView(mView);

        // Zero width with weight 1 lets sibling cells split a horizontal LinearLayout parent
        // evenly, so seven day cells each take a seventh.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        setLayoutParams(params);

        // The values are stored before findView and init because init reads them to fill the
        // views.
        mMin = min;
        mTargetMin = targetMin;
        mIndex = index;
        findView();
        init();

    }

    private void findView()
    {
        mViewProgress = mView.findViewById(R.id.view_progress);
        mViewWeekDesc = mView.findViewById(R.id.view_week_desc);
        mViewNum = mView.findViewById(R.id.view_num);
    }

    private void init()
    {
        int id = 0;
        switch (mIndex)
        {
            case 1:
                id = R.string.ixtetec_monday_abbr;
                break;
            case 2:
                id = R.string.ixtetec_tuesday_abbr;
                break;
            case 3:
                id = R.string.ixtetec_wednesday_abbr;
                break;
            case 4:
                id = R.string.ixtetec_thursday_abbr;
                break;
            case 5:
                id = R.string.ixtetec_friday_abbr;
                break;
            case 6:
                id = R.string.ixtetec_saturday_abbr;
                break;
            case 7:
                id = R.string.ixtetec_sunday_abbr;
                break;
            default:
                id  = 0;
                break;
        }
        mViewWeekDesc.setText(id);

        mViewNum.setText(String.valueOf(mMin));

        // This check comes first so that the percentage below never divides by zero.
        if (mTargetMin == 0)
        {
            FailTarget(0);
        }
        else{
            // Integer division truncates: 45 of 60 minutes gives 4500 / 60 = 75, and 59 of 60
            // gives 98, which still uses the unfinished style.
            int pg = mMin * 100 / mTargetMin;
            // Reaching or passing the target, such as 60 of 60 or 90 of 60, switches to the
            // finished style with white number text.
            if (pg >= 100) {
                mViewNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_white));
                FinishTarget();
            }
            else {
                mViewNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
                FailTarget(pg);
            }
        }
    }

    /**
     * Styles a white ring with a light track and an accent arc at the given percentage, with sizes
     * converted from dp; each setter returns the ring, so the calls chain.
     */
    private void FailTarget(int progress)
    {
        mViewProgress.setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_white))
            .setPreProgress(mContext.getResources().getColor(R.color.ixtetec_mine_weektarget_progress))
            .setProgressColor(mContext.getResources().getColor(R.color.ixtetec_app_light))
            .setProdressWidth(DisplayUtils.dip2px(2))
            .setTextSize(DisplayUtils.dip2px(14))
            .setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light))
            .setValue(progress);
    }

    /**
     * Gives the background, track and arc the same accent colour and passes no value, so the ring
     * shows one solid colour behind the white number.
     */
    private void FinishTarget()
    {
        mViewProgress.setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setPreProgress(mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setProgressColor(mContext.getResources().getColor(R.color.ixtetec_app_light))
                .setProdressWidth(DisplayUtils.dip2px(2));
    }
}
