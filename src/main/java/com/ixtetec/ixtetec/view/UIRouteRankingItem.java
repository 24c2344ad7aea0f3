/*
 * A ranking row showing the place number, a medal background for places one to three, the avatar,
 * the name, and either a sign-in count or a used time. The constructor inflates the layout, looks
 * up the child views and attaches a click listener. Because rows can be reused, Refresh resets the
 * background visibility and number colour on each call before it applies the medal rules, and it
 * chooses the value shown from the type argument.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UIRouteRankingItem extends IxtetecRelativeLayout
{
    private ImageView mViewRankingBg;
    private TextView mViewRankingNum;
    private IxtetecCircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewUnit;
    private TextView mViewNum;
    private View mViewLine;

    /**
     * Assigned before the null check, so a null refresh clears it but leaves the views unchanged.
     */
    private RunRouteSigninData.Ranking mRanking = null;

    public UIRouteRankingItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_ranking_item, null);
        addView(mView);
        findView();
        init();
    }



    private void findView() {
        mViewRankingBg = mView.findViewById(R.id.route_ranking_bg);
        mViewRankingNum = mView.findViewById(R.id.route_ranking_num);
        mViewIcon = mView.findViewById(R.id.route_ranking_icon);
        mViewName = mView.findViewById(R.id.route_ranking_name);
        mViewUnit = mView.findViewById(R.id.route_ranking_unit);
        mViewNum = mView.findViewById(R.id.route_ranking_num1);
        mViewLine = mView.findViewById(R.id.route_ranking_item_line);
    }
    private void init() {
        mView.setOnClickListener(OnClick);
    }
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };
    public void setLastItem(boolean visible ) {
        // Uses INVISIBLE, so the divider keeps its space when hidden.
        mViewLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    /** Type 0 shows sign-in times, type 1 shows the used time as hh:mm:ss. */
    public void Refresh(RunRouteSigninData.Ranking data, int type, int num) {
        mRanking = data;
        if ( mRanking == null)
            return;

        // Reset to visible with white text first, because a reused row may have been set invisible
        // with black text for a place above three.
        mViewRankingBg.setVisibility(View.VISIBLE);
        mViewRankingNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_white));

        mViewRankingNum.setText(String.valueOf(num));
        // Only places 1, 2 and 3 get an image; any other number, including 0, hides the background
        // and uses black text.
        if (num == 1)
            mViewRankingBg.setImageResource(R.drawable.icon_route_ranking_first);
        else if (num == 2)
            mViewRankingBg.setImageResource(R.drawable.icon_route_ranking_second);
        else if (num == 3)
            mViewRankingBg.setImageResource(R.drawable.icon_route_ranking_third);
        else {
            mViewRankingBg.setVisibility(View.INVISIBLE);
            mViewRankingNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_black));
        }
        // userImg must not be null; an empty string shows the default avatar.
        if (!data.userImg.isEmpty())
            VolleyHttp.loadImageNoClip(mViewIcon, data.userImg);
        else
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        mViewName.setText(data.userName);
        // A type matching neither constant leaves the unit visibility and the number text as they
        // were.
        if (type == RunRouteSigninData.SEL_TIMES) {
            mViewUnit.setVisibility(View.VISIBLE);
            mViewNum.setText(String.valueOf(data.signInTimes));
        }
        else if (type == RunRouteSigninData.SEL_USETIME) {
            mViewUnit.setVisibility(View.GONE);
            // useTime is split into hours, minutes and seconds, so 3725 gives 1, 2 and 5 and shows
            // "01:02:05"; hours of 100 or more print with more than two digits.
            mViewNum.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    mRanking.useTime / 3600, (mRanking.useTime % 3600) / 60, (mRanking.useTime % 60)));
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
