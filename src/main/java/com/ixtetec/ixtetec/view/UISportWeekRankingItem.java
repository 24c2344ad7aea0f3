/*
 * Draws one row of the weekly ranking: rank badge, avatar, name, and time or distance. Refresh
 * fills the row from a SportRankingWeek and a 1-based rank. When the entry belongs to the current
 * user, the user's own avatar and name are shown instead of the entry's. The entry and rank are
 * kept so the LogicMine listener can redraw the row when the user's info changes. setLastMainItem
 * and setLastItem control the two separator lines.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

//////////////////////////////////////////////////////////////////////////
public class UISportWeekRankingItem  extends IxtetecRelativeLayout
{
    /**
     * The last entry passed to Refresh, kept so the listener can redraw the row.
     */
    private SportRankingWeek mRanking = null;
    private int mNum = 0;

    private ImageView mViewRankingBg;
    private TextView mViewRankingNum;
    private IxtetecCircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewUnit;
    private TextView mViewNum;

    private View mViewLine1;
    private View mViewLine2;

    //////////////////////////////////////////////////////////////////////////
    public UISportWeekRankingItem(FragmentActivity context,IxtetecFragment owner)
    {
        super(context,owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_week_ranking_item,null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mViewRankingBg = (ImageView) mView.findViewById(R.id.sport_week_ranking_item_bg);
        mViewRankingNum = (TextView) mView.findViewById(R.id.sport_week_ranking_item_num);
        mViewIcon = (IxtetecCircleImageView) mView.findViewById(R.id.sport_week_ranking_item_icon);
        mViewName = (TextView) mView.findViewById(R.id.sport_week_ranking_item_name);
        mViewUnit = (TextView) mView.findViewById(R.id.sport_week_ranking_item_unit);
        mViewNum = (TextView) mView.findViewById(R.id.sport_week_ranking_item_num1);
        mViewLine1 = mView.findViewById(R.id.sport_week_ranking_item_line);
        mViewLine2 = mView.findViewById(R.id.sport_week_ranking_item_line2);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,toString());
    }

    /**
     * The entry and rank are stored before the null check, so a null entry leaves the views
     * unchanged and makes the listener skip this row.
     */
    public void Refresh(SportRankingWeek ranking, int num)
    {
        mRanking = ranking;
        mNum = num;

        if (mRanking == null)
        {
            return;
        }

        mViewRankingBg.setVisibility(VISIBLE);
        mViewRankingNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_white));
        mViewRankingNum.setText(String.valueOf(num));

        if (num == 1)
        {
            mViewRankingBg.setImageResource(R.drawable.icon_route_ranking_first);
        }
        else if (num == 2)
        {
            mViewRankingBg.setImageResource(R.drawable.icon_route_ranking_second);
        }
        else if (num == 3)
        {
            mViewRankingBg.setImageResource(R.drawable.icon_route_ranking_third);
        }
        else
        {
            mViewRankingBg.setVisibility(INVISIBLE);
            mViewRankingNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_black));
        }

        UserData user = LogicMgr.Get(LogicMine.class).GetUserData();

        String url = mRanking.userImg;
        String name = mRanking.userName;
        // For the current user's own entry, live user data replaces the entry's copy, so a changed
        // name or avatar shows before new ranking data arrives.
        if (mRanking.userId == user.userId)
        {
            url = user.userImg;
            name = user.userName;
        }

        if (!url.isEmpty())
        {
            // Shows the default avatar as the placeholder while the image loads.
            VolleyHttp.loadImage(mViewIcon, url, R.drawable.icon_avatar_img);
        }
        else
        {
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        }

        mViewName.setText(name);

        // The display mode follows each entry's own type field, not the type of the card: 0 or 4
        // show time, any other value shows distance in km.
        if(ranking.type == 0 || ranking.type == 4){
            mViewUnit.setVisibility(VISIBLE);
            mViewUnit.setText("");
            mViewNum.setText(String.format(Locale.getDefault(),"%02d:%02d:%02d",mRanking.timeLen/3600,(mRanking.timeLen%3600)/60,mRanking.timeLen%60));
        }
        else{
            mViewUnit.setVisibility(VISIBLE);
            mViewUnit.setText(R.string.ixtetec_dir_unit_km_e);
            mViewNum.setText(String.format(Locale.getDefault(),"%.2f",mRanking.distance/1000.0f));
        }
    }

    public void setLastMainItem(boolean last)
    {
        // Rows in the main list always hide the first line and hide the second line only on the
        // last row.
        mViewLine1.setVisibility(INVISIBLE);
        mViewLine2.setVisibility(last?INVISIBLE:VISIBLE);
    }

    public void  setLastItem(boolean last)
    {
        // Shows the second line only when last is true, the reverse of setLastMainItem.
        mViewLine2.setVisibility(last?VISIBLE:INVISIBLE);
    }

    //////////////////////////////////////////////////////////////////////////
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void UpdateUserInfo(int errcode, String errmsg)
        {
            UserData user = LogicMgr.Get(LogicMine.class).GetUserData();

            // Only the current user's row depends on user info, so other rows are not redrawn.
            if (mRanking != null && mRanking.userId == user.userId)
            {
                Refresh(mRanking, mNum);
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
        }
    };

    //////////////////////////////////////////////////////////////////////////
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing first means each attach does not add a second registration on top of the one
        // made in init.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,toString());
    }

    @Override
    protected void onDetachedFromWindow()
    {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);

        super.onDetachedFromWindow();
    }
}
