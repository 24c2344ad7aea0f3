/*
 * Builds the weekly ranking card for one sport type: the current user's own row at the top, then
 * up to five rows from either the all-users list or the friends list. selAll and selFriend read
 * cached lists from LogicSport, reuse or create UISportWeekRankingItem rows, and report the card's
 * height in pixels to the callback. The LogicSport listener redraws the visible tab when new data
 * arrives, and the LogicMine listener redraws the own row. Listeners are added in init, added
 * again on attach and removed on detach.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

//////////////////////////////////////////////////////////////////////////
public class UISportWeekRanking extends IxtetecRelativeLayout
{
    private static final int SEL_ALL = 0;
    private static final int SEL_FRIEND = 1;

    /**
     * Sport type passed to every LogicSport query and to the ranking fragment; 0 and 4 display
     * time, any other value displays distance.
     */
    private int mType;
    /**
     * Tab currently shown; the LogicSport listener reads it so that data for the hidden tab does
     * not replace the rows.
     */
    private int mSel = SEL_ALL;

    private ImageView mViewRankingBg;
    private TextView mViewRankingNum;
    private IxtetecCircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewUnit;
    private TextView mViewNum;

    private TextView mViewBtnAll;
    private TextView mViewBtnFriend;

    private LinearLayout mViewRankingList;

    private RelativeLayout mViewMore;

    /**
     * Entries currently shown: at most the first five of the selected list.
     */
    private ArrayList<SportRankingWeek> mRankings = new ArrayList<>();

    /**
     * Row views currently in mViewRankingList; after a refresh it holds one row per entry in
     * mRankings.
     */
    private ArrayList<UISportWeekRankingItem> mItems = new ArrayList<>();

    private FragmentSport.SportMainItemCallback mCallBack;

    //////////////////////////////////////////////////////////////////////////
    public UISportWeekRanking(FragmentActivity context, IxtetecFragment owner, int type, FragmentSport.SportMainItemCallback callBack)
    {
        super(context,owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_week_ranking,null);
        addView(mView);

        mCallBack = callBack;

        mType = type;

        findView();
        init();
    }

    private void findView()
    {
        mViewRankingBg = (ImageView) mView.findViewById(R.id.sport_week_ranking_bg);
        mViewRankingNum = (TextView) mView.findViewById(R.id.sport_week_ranking_num);
        mViewIcon = (IxtetecCircleImageView) mView.findViewById(R.id.sport_week_ranking_icon);
        mViewName = (TextView) mView.findViewById(R.id.sport_week_ranking_name);
        mViewUnit = (TextView) mView.findViewById(R.id.sport_week_ranking_unit);
        mViewNum = (TextView) mView.findViewById(R.id.sport_week_ranking_num1);

        mViewBtnAll = (TextView) mView.findViewById(R.id.sport_week_ranking_all);
        mViewBtnFriend = (TextView) mView.findViewById(R.id.sport_week_ranking_friend);

        mViewRankingList = (LinearLayout) mView.findViewById(R.id.sport_week_ranking_list);

        mViewMore = (RelativeLayout) mView.findViewById(R.id.sport_week_ranking_more);
    }

    private void init()
    {
        mView.setOnClickListener(mOnClick);

        mViewBtnAll.setOnClickListener(mOnSelAll);
        mViewBtnFriend.setOnClickListener(mOnSelFriend);

        mViewMore.setOnClickListener(mOnMore);
        mViewMore.setVisibility(GONE);
        // The disabled button marks the active tab, so the initial state matches the selAll call
        // below.
        mViewBtnAll.setEnabled(false);
        mViewBtnFriend.setEnabled(true);
        // Renders whatever LogicSport has cached before any listener is registered; an empty cache
        // gives no rows and a height of 163 dp.
        selAll();

        // Both listeners are registered here and again on each attach, keyed by toString(), and
        // are removed in onDetachedFromWindow.
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister,toString());
        LogicMgr.Get(LogicMine.class).AddListener(mMineLister,toString());
    }

    public void setItemCallback(FragmentSport.SportMainItemCallback callback)
    {
        mCallBack = callback;
    }

    private LogicSport.Listener mSportLister = new LogicSport.Listener()
    {
        @Override
        public void OnGetSportRankingWeek(int error, final String message) {
            // On error the message is shown and the current rows stay as they are.
            if(error != 0){
                Tips.show(mContext,message);
                return;
            }
            if(mSel == SEL_ALL)
                selAll();
        }

        @Override
        public void OnGetSportRankingWeekFriend(int error, final String message) {
            if(error != 0){
                Tips.show(mContext,message);
                return;
            }

            if(mSel == SEL_FRIEND)
                selFriend();
        }
    };

    private LogicMine.Listener mMineLister = new LogicMine.Listener()
    {
        @Override
        public void UpdateUserInfo(int error, String message) {
            // Errors are ignored without a message; the own row is redrawn only on success.
            if (error != 0) {
                return;
            }
            updateSelf();
        }
    };

    private IxtetecOnMultiClickListener mOnSelAll = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            mViewBtnAll.setEnabled(false);
            mViewBtnFriend.setEnabled(true);
            selAll();
        }
    };

    private IxtetecOnMultiClickListener mOnSelFriend = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            mViewBtnAll.setEnabled(true);
            mViewBtnFriend.setEnabled(false);
            selFriend();
        }
    };

    private IxtetecOnMultiClickListener mOnMore = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
           FragmentSportRanking ranking= new FragmentSportRanking();

            Bundle bundle  = new Bundle();
            // The fragment reads the sport type from the "type" argument, so it opens the full
            // ranking for the same type.
            bundle.putInt("type",mType);
            ranking.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments,ranking);
        }
    };

    private IxtetecOnMultiClickListener mOnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view) {

        }
    };

    /**
     * Rebuilds the all-users tab. The height is counted in dp: 163 base, plus 40 when the more
     * button shows, plus 60 per row. For example, 7 entries show 5 rows and the more button: 163 +
     * 40 + 300 = 503 dp. For 3 entries the height is 163 + 180 = 343 dp. The value is converted
     * with dip2px before it is passed to the callback.
     */
    public void selAll()
    {
        mSel = SEL_ALL;

        ArrayList<SportRankingWeek> rankings = LogicMgr.Get(LogicSport.class).GetSportRankingWeekByType(mType);
        // A missing list is treated as empty, so all rows are removed and the more button is
        // hidden.
        if (rankings == null)
        {
            rankings = new ArrayList<>();
        }

        int height = 163;

        int count = 0;

        if (rankings.size() > 5)
        {
            mViewMore.setVisibility(VISIBLE);
            mRankings = new ArrayList<>();
            for(int i = 0;i<5;i++)
                mRankings.add(rankings.get(i));
            height += 40;
        }
        else
        {
            mViewMore.setVisibility(GONE);
            mRankings = new ArrayList<>();
            mRankings.addAll(rankings);
        }

        // Runs after mRankings is replaced, because the own rank is looked up among the shown
        // entries.
        updateSelf();


        // Existing rows are refilled in order first; any row left without an entry is taken out of
        // the layout here and trimmed from mItems by the loop below.
        Iterator<SportRankingWeek> iterator = mRankings.iterator();

        for (UISportWeekRankingItem item : mItems)
        {
            if (iterator.hasNext())
            {
                SportRankingWeek ranking = iterator.next();

                count++;
                // count numbers the rows 1, 2, 3 and so on, which drives the medal badge in the
                // row.
                item.Refresh(ranking, count);

                // The last entry gets last set to true, which hides its bottom separator.
                item.setLastMainItem(!iterator.hasNext());

                height += 60;
            }
            else
            {
                mViewRankingList.removeView(item);
            }
        }

        // Removes surplus rows from the end until mItems is no longer than mRankings, e.g. 5 rows
        // and 2 entries leave 2 rows.
        while (mRankings.size() < mItems.size())
        {
            UISportWeekRankingItem item = mItems.remove(mItems.size() - 1);
            mViewRankingList.removeView(item);
        }

        // Entries still left after every existing row was reused get new rows, numbered on from
        // count.
        while (iterator.hasNext())
        {
            SportRankingWeek ranking = iterator.next();

            count++;
            UISportWeekRankingItem item = new UISportWeekRankingItem(mContext, mOwner);
            item.Refresh(ranking, count);

            item.setLastMainItem(!iterator.hasNext());

            mViewRankingList.addView(item);

            mItems.add(item);

            height += 60;
        }

        // The callback is optional; without one the height is computed but not reported.
        if(mCallBack != null)
            mCallBack.heightChange(this,DisplayUtils.dip2px(height));
    }

    /**
     * Same rebuild as selAll, but from the friends list and with mSel set to SEL_FRIEND.
     */
    private void selFriend()
    {
        mSel = SEL_FRIEND;

        ArrayList<SportRankingWeek> rankings = LogicMgr.Get(LogicSport.class).GetSportRankingWeekFriendByType(mType);

        if (rankings == null)
        {
            rankings = new ArrayList<>();
        }

        int height = 163;
        int count = 0;

        if (rankings.size() > 5)
        {
            mViewMore.setVisibility(VISIBLE);
            mRankings = new ArrayList<>();
            for(int i = 0;i<5;i++)
                mRankings.add(rankings.get(i));
            height += 40;
        }
        else
        {
            mViewMore.setVisibility(GONE);
            mRankings = new ArrayList<>();
            mRankings.addAll(rankings);
        }

        updateSelf();

        Iterator<SportRankingWeek> iterator = mRankings.iterator();

        for (UISportWeekRankingItem item : mItems)
        {
            if (iterator.hasNext())
            {
                SportRankingWeek ranking = iterator.next();

                count++;
                item.Refresh(ranking, count);

                item.setLastMainItem(!iterator.hasNext());

                height += 60;
            }
            else
            {
                mViewRankingList.removeView(item);
            }
        }

        while (mRankings.size() < mItems.size())
        {
            UISportWeekRankingItem item = mItems.remove(mItems.size() - 1);
            mViewRankingList.removeView(item);
        }

        while (iterator.hasNext())
        {
            SportRankingWeek ranking = iterator.next();

            count++;
            UISportWeekRankingItem item = new UISportWeekRankingItem(mContext, mOwner);
            item.Refresh(ranking, count);

            item.setLastMainItem(!iterator.hasNext());

            mViewRankingList.addView(item);

            mItems.add(item);

            height += 60;
        }

        if(mCallBack != null)
            mCallBack.heightChange(this,DisplayUtils.dip2px(height));
    }

    private void updateSelf()
    {
        // With no own entry an empty SportRankingWeek is used, so the value fields fall back to
        // that object's defaults.
        SportRankingWeek ranking = LogicMgr.Get(LogicSport.class).GetSportRankingWeekSelfByType(mType);
        UserData user = LogicMgr.Get(LogicMine.class).GetUserData();

        if (ranking == null)
        {
            ranking = new SportRankingWeek();
        }

        if (mRankings == null)
        {
            mRankings = new ArrayList<>();
        }

        // The rank is found by matching userId among the shown entries only, so a user ranked
        // sixth or lower shows "--". For example, a match at index 1 gives num 2 and the
        // second-place badge.
        int num = 0;
        for (int i = 0; i < mRankings.size(); ++i)
        {
            if (mRankings.get(i).userId == ranking.userId)
            {
                num = i + 1;
                break;
            }
        }
        if (num == 0)
        {
            mViewRankingBg.setVisibility(INVISIBLE);
            mViewRankingNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_black));
            mViewRankingNum.setText("--");
        }
        else
        {
            mViewRankingBg.setVisibility(VISIBLE);
            mViewRankingNum.setTextColor(mContext.getResources().getColor(R.color.ixtetec_white));
            mViewRankingNum.setText(String.valueOf(num));

            // Ranks 1 to 3 get a badge image with white text; other ranks hide the badge and use
            // black text.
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
        }

        if (!user.userImg.isEmpty())
        {
            VolleyHttp.loadImageNoClip(mViewIcon, user.userImg);
        }
        else
        {
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        }

        mViewName.setText(user.userName);

        if(mType == 0 || mType == 4){
            mViewUnit.setVisibility(VISIBLE);
            mViewUnit.setText("");
            // timeLen in seconds is shown as hours:minutes:seconds, e.g. 3725 gives 01:02:05.
            mViewNum.setText(String.format(Locale.getDefault(),"%02d:%02d:%02d",ranking.timeLen/3600,(ranking.timeLen%3600)/60,ranking.timeLen%60));
        }
        else{
            mViewUnit.setVisibility(VISIBLE);
            mViewUnit.setText(R.string.ixtetec_dir_unit_km_e);
            // distance is divided by 1000 and shown in km with two decimals, e.g. 12340 gives
            // 12.34.
            mViewNum.setText(String.format(Locale.getDefault(),"%.2f",ranking.distance/1000.0f));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding means each attach does not stack a second registration on top of
        // the one made in init.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister,toString());
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineLister);
        LogicMgr.Get(LogicMine.class).AddListener(mMineLister,toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are dropped on detach and added again in onAttachedToWindow.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineLister);
        super.onDetachedFromWindow();
    }
}
