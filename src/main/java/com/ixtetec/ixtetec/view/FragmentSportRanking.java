/*
 * Shows a weekly sport ranking for one sport type, with an all-users tab and a friends tab. The
 * sport type comes from the "type" argument. After a 300 ms delay, init attaches the listeners,
 * sets the title, shows the all tab from the ranking LogicSport already holds and registers for
 * LogicSport replies. When the last row is drawn, the adapter asks LogicSport for the next 50
 * entries. Each reply reloads the selected tab and clears that tab's has-more flag when the list
 * did not grow. onDestroyView removes the listener again.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 周排行榜
 */
public class FragmentSportRanking extends IxtetecFragment {

    /**
     * Values for mSel, which decides the list the adapter shows and the request sent when the last
     * row is reached.
     */
    private static final int SEL_ALL = 0;
    private static final int SEL_FRIEND = 1;

    private int mSel = SEL_ALL;

    private UIHead mViewHead;
    private TextView mViewBtnAll;
    private TextView mViewBtnFriend;
    private ListView mViewRankingList;
    private View mViewLine;

    private int mType;          // 运动类型
    /**
     * Size of the list when the current tab was last loaded. A reply compares the refreshed list
     * against it to tell whether paging returned anything new.
     */
    private int mDataSize = 0;      //记录数据个数

    /**
     * Cleared once a reply for its tab brings no more rows than were already shown, which stops
     * further page requests for that tab. Within this class only the reply handler writes these
     * flags.
     */
    private boolean mHasUpdateAll = true;
    private boolean mHasUpdateFriend = true;

    /**
     * Replaced, not filled, by SelAll and SelFriend, so the adapter always reads the list most
     * recently returned by LogicSport or an empty list.
     */
    private ArrayList<SportRankingWeek> mRankings = new ArrayList<>();

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRankings.size();
        }

        @Override
        public Object getItem(int position) {
            return mRankings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UISportWeekRankingItem itemView;
            // A recycled row is reused only if it carries the "Item" tag that is set on every row
            // this adapter creates.
            if (convertView != null && convertView.getTag() != null && convertView.getTag().equals("Item")) {
                itemView = (UISportWeekRankingItem) convertView;
                SportRankingWeek ranking = (SportRankingWeek) getItem(position);
                if (ranking != null) {
                    // Rank shown is one-based, so position 0 displays rank 1. Only the final row
                    // is marked as last.
                    itemView.Refresh(ranking, position + 1);
                    itemView.setLastItem(position == getCount() - 1);
                }
            } else {
                itemView = new UISportWeekRankingItem(mContext, FragmentSportRanking.this);
                SportRankingWeek ranking = (SportRankingWeek) getItem(position);
                if (ranking != null) {
                    itemView.Refresh(ranking, position + 1);
                    itemView.setLastItem(position == getCount() - 1);
                }
                itemView.setTag("Item");
            }
            // 滑到最后一项时加载下一页
            if (position == getCount() - 1) {
                if (mSel == SEL_ALL && mHasUpdateAll) {
                    // The offset is the count already shown, so with 50 rows loaded the request
                    // asks for 50 entries starting at index 50.
                    LogicMgr.Get(LogicSport.class).SendGetSportRankingWeekByType(mType, mRankings.size(), 50);
                } else if (mSel == SEL_FRIEND && mHasUpdateFriend) {
                    LogicMgr.Get(LogicSport.class).SendGetSportRankingWeekFriendByType(mType, mRankings.size(), 50);
                }
            }
            return itemView;
        }
    };

    private LogicSport.Listener mSportLister = new LogicSport.Listener() {
        @Override
        public void OnGetSportRankingWeek(final int code, final String msg) {
            // On a non-zero code the message is shown, and the list and the paging flags stay as
            // they were.
            if (code != 0) {
                Tips.show(mContext, msg);
                return;
            }
            // A reply that arrives while the friends tab is selected does not change the display.
            if (mSel == SEL_ALL) {
                ArrayList<SportRankingWeek> ranking = LogicMgr.Get(LogicSport.class).GetSportRankingWeekByType(mType);
                // For example, 50 rows were shown and the refreshed list still holds 50, so paging
                // for the all tab stops. With 80 rows it continues, and SelAll then records 80.
                if (ranking == null || ranking.size() <= mDataSize) {
                    mHasUpdateAll = false;
                }
                SelAll();
            }
        }

        @Override
        public void OnGetSportRankingWeekFriend(final int code, final String msg) {
            if (code != 0) {
                Tips.show(mContext, msg);
                return;
            }
            // Same handling as the all tab, but driven by the friends ranking and its own flag.
            if (mSel == SEL_FRIEND) {
                ArrayList<SportRankingWeek> ranking = LogicMgr.Get(LogicSport.class).GetSportRankingWeekFriendByType(mType);
                if (ranking == null || ranking.size() <= mDataSize) {
                    mHasUpdateFriend = false;
                }
                SelFriend();
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) { // 点击的item
        }

        @Override
        public void onBack() {
            // The head's back button closes the page through goBack(false).
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnSelAll = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Disabling the pressed tab's button and enabling the other one makes only the
            // inactive tab clickable.
            mViewBtnAll.setEnabled(false);
            mViewBtnFriend.setEnabled(true);
            SelAll();
        }
    };

    private IxtetecOnMultiClickListener OnSelFriend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mViewBtnAll.setEnabled(true);
            mViewBtnFriend.setEnabled(false);
            SelFriend();
        }
    };

    public FragmentSportRanking() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and mView is kept as the root that findView
        // searches.
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_ranking, null);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null)
            mType = bundle.getInt("type");
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        // Listener setup and the first load wait 300 ms. The check skips them when the fragment's
        // view is already gone by then.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        } else {
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.sport_target_head);
        mViewBtnAll = mView.findViewById(R.id.sport_ranking_all);
        mViewBtnFriend = mView.findViewById(R.id.sport_ranking_friend);
        mViewRankingList = mView.findViewById(R.id.sport_ranking_list);
        mViewLine = mView.findViewById(R.id.sport_ranking_line);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewBtnAll.setOnClickListener(OnSelAll);
        mViewBtnFriend.setOnClickListener(OnSelFriend);
        mViewRankingList.setAdapter(mAdapter);

        mViewBtnAll.setEnabled(false);
        mViewBtnFriend.setEnabled(true);
        // Title is the sport name plus the weekly ranking label. Type 2 is walk, 3 bike, 4 yoga
        // and 0 course, and any other value falls back to run.
        switch (mType) {
            case 2:
                mViewHead.setTitle(String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_walk), getResources().getString(R.string.ixtetec_sport_week_ranking)));
                break;
            case 3:
                mViewHead.setTitle(String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_bike), getResources().getString(R.string.ixtetec_sport_week_ranking)));
                break;
            case 4:
                mViewHead.setTitle(String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_yoga), getResources().getString(R.string.ixtetec_sport_week_ranking)));
                break;
            case 0:
                mViewHead.setTitle(String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_course), getResources().getString(R.string.ixtetec_sport_week_ranking)));
                break;
            default:
                mViewHead.setTitle(String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_run), getResources().getString(R.string.ixtetec_sport_week_ranking)));
                break;
        }

        // The fragment opens on the all tab, matching the button states set just above. The
        // listener is added after this, so only later replies refresh the list.
        SelAll();

        //message
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, toString());
    }

    /**
     * Rebinds the adapter to the all-users ranking. It also hides the divider line when that list
     * is empty.
     */
    public void SelAll() {
        mSel = SEL_ALL;
        mRankings = LogicMgr.Get(LogicSport.class).GetSportRankingWeekByType(mType);
        if (mRankings == null) {
            mRankings = new ArrayList<>();
        }
        mDataSize = mRankings.size();
        mViewLine.setVisibility(mRankings.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of SelAll for the friends ranking. It is private, so only the tab button and the
     * reply handler switch to it.
     */
    private void SelFriend() {
        mSel = SEL_FRIEND;
        mRankings = LogicMgr.Get(LogicSport.class).GetSportRankingWeekFriendByType(mType);
        if (mRankings == null) {
            mRankings = new ArrayList<>();
        }
        mDataSize = mRankings.size();
        mViewLine.setVisibility(mRankings.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here keeps later replies from reaching a fragment without views.
        // The status bar font is then set back to false.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        StatusUtils.setStatusFontColor(getActivity(), false);
        super.onDestroyView();
    }
}
