/*
 * Shows one route ranking from the sign-in data held by LogicSport, chosen by the "type" argument:
 * either by sign-in count or by use time. After a 300 ms delay, init copies the matching list,
 * sets the title, fills the three header slots with the first three entries and attaches the
 * adapter. The adapter lists the remaining entries, starting at rank 4. A value is shown either as
 * a count with its unit label, or as hours, minutes and seconds with the unit hidden. Nothing is
 * fetched here, and without sign-in data only the back handler is set.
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
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentRouteRanking extends IxtetecFragment {

    private IxtetecCircleImageView  mViewIconFirst;
    private IxtetecCircleImageView  mViewIconSecond;
    private IxtetecCircleImageView  mViewIconThird;
    private TextView              mViewNameFirst;
    private TextView              mViewNameSecond;
    private TextView              mViewNameThird;
    private TextView              mViewNumUnitFirst;
    private TextView              mViewNumUnitSecond;
    private TextView              mViewNumUnitThird;
    private TextView              mViewNumFirst;
    private TextView              mViewNumSecond;
    private TextView              mViewNumThird;
    private UIHead                mViewHead;
    private ListView              mViewList;

    /**
     * Filled only by init; the adapter reads it directly, so it is filled before setAdapter is
     * called.
     */
    private ArrayList<RunRouteSigninData.Ranking> mRanking = new ArrayList<>();
    // 0: ranked by sign-in times, 1: ranked by use time
    private int                   mType = RunRouteSigninData.SEL_TIMES;

    // The top three are shown in the header, so the list starts from the fourth entry.
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Never negative: five entries give two rows, and three or fewer give none.
            return mRanking.size() -3 > 0 ? mRanking.size() - 3 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 maps to index 3, the fourth entry; positions past the end give null.
            return position < mRanking.size() - 3 ? mRanking.get(position + 3) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only views tagged "Item" are reused; any other recycled view is replaced by a new
            // ranking row.
            if (convertView == null || convertView.getTag() == null || !convertView.getTag().equals("Item")) {
                convertView = new UIRouteRankingItem(mContext, FragmentRouteRanking.this);
                convertView.setTag("Item");
            }

            RunRouteSigninData.Ranking ranking = (RunRouteSigninData.Ranking) getItem(position);
            // The rank shown is the position plus four, so the first list row is shown as rank 4.
            if (ranking != null)
                ((UIRouteRankingItem) convertView).Refresh(ranking, mType, position + 4);

            ((UIRouteRankingItem) convertView).setLastItem(position == getCount() - 1);

            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_route_ranking, null);
        mContext = getActivity();

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("type")) {
                mType = bundle.getInt("type");
            }
        }

        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        // Filling waits 300 ms after the view is returned; until then the header slots and the
        // list stay as inflated.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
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
        }
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.route_ranking_head);
        mViewIconFirst = (IxtetecCircleImageView) mView.findViewById(R.id.route_ranking_icon_first);
        mViewNameFirst = (TextView) mView.findViewById(R.id.route_ranking_name_first);
        mViewNumUnitFirst = (TextView) mView.findViewById(R.id.route_ranking_unit_first);
        mViewNumFirst = (TextView) mView.findViewById(R.id.route_ranking_num_first);
        mViewIconSecond = (IxtetecCircleImageView) mView.findViewById(R.id.route_ranking_icon_second);
        mViewNameSecond = (TextView) mView.findViewById(R.id.route_ranking_name_second);
        mViewNumUnitSecond = (TextView) mView.findViewById(R.id.route_ranking_unit_second);
        mViewNumSecond = (TextView) mView.findViewById(R.id.route_ranking_num_second);
        mViewIconThird = (IxtetecCircleImageView) mView.findViewById(R.id.route_ranking_icon_third);
        mViewNameThird = (TextView) mView.findViewById(R.id.route_ranking_name_third);
        mViewNumUnitThird = (TextView) mView.findViewById(R.id.route_ranking_unit_third);
        mViewNumThird = (TextView) mView.findViewById(R.id.route_ranking_num_third);
        mViewList = (ListView) mView.findViewById(R.id.route_ranking_list);
    }

    /**
     * This screen registers no listener, so nothing needs removing before the view goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);

        RunRouteSigninData signinData = LogicMgr.Get(LogicSport.class).GetRouteSigninData();
        // Returns before the adapter is set, so the list stays empty and only the back handler is
        // active.
        if (signinData == null)
            return;

        // Cleared first so the copied list replaces any earlier contents instead of being appended
        // to them.
        mRanking.clear();

        // A type that matches neither constant leaves the list empty and the title unchanged.
        if (mType == RunRouteSigninData.SEL_USETIME) {
            mRanking.addAll(signinData.signinOrderByUseTime);
            mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_route_info_ranking_dur));
        } else if (mType == RunRouteSigninData.SEL_TIMES) {
            mRanking.addAll(signinData.signinOrderByTimes);
            mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_route_info_ranking_times));
        }

        // A slot is null when the ranking has too few entries, and a null slot keeps its inflated
        // contents.
        RunRouteSigninData.Ranking itemFirst = mRanking.size() > 0 ? mRanking.get(0) : null;
        RunRouteSigninData.Ranking itemSecond = mRanking.size() > 1 ? mRanking.get(1) : null;
        RunRouteSigninData.Ranking itemThird = mRanking.size() > 2 ? mRanking.get(2) : null;
        if (itemFirst != null) {
            // An empty image address shows the default avatar without starting a load.
            if (!itemFirst.userImg.isEmpty())
            {
                VolleyHttp.loadImageNoClip(mViewIconFirst, itemFirst.userImg, R.drawable.icon_avatar_img);
            }
            else
            {
                mViewIconFirst.setImageResource(R.drawable.icon_avatar_img);
            }
            mViewNameFirst.setText(itemFirst.userName);
            // Sign-in counts show the unit label next to the number; the use-time branch hides it
            // and shows a clock-style value.
            if (mType == RunRouteSigninData.SEL_TIMES) {
                mViewNumUnitFirst.setVisibility(View.VISIBLE);
                mViewNumFirst.setText(String.valueOf(itemFirst.signInTimes));
            } else if (mType == RunRouteSigninData.SEL_USETIME) {
                mViewNumUnitFirst.setVisibility(View.GONE);
                // The use time is split into hours, minutes and seconds: 3725 gives 01:02:05.
                // Since %02d is only a minimum width, 360000 gives 100:00:00.
                mViewNumFirst.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", itemFirst.useTime / 3600, itemFirst.useTime % 3600 / 60, itemFirst.useTime % 60));
            }
        }

        if (itemSecond != null) {
            if (!itemSecond.userImg.isEmpty())
            {
                // The second and third avatars use the overload without a default drawable
                // argument.
                VolleyHttp.loadImageNoClip(mViewIconSecond, itemSecond.userImg);
            }
            else
            {
                mViewIconSecond.setImageResource(R.drawable.icon_avatar_img);
            }
            mViewNameSecond.setText(itemSecond.userName);
            if (mType == RunRouteSigninData.SEL_TIMES) {
                mViewNumUnitSecond.setVisibility(View.VISIBLE);
                mViewNumSecond.setText(String.valueOf(itemSecond.signInTimes));
            } else if (mType == RunRouteSigninData.SEL_USETIME) {
                mViewNumUnitSecond.setVisibility(View.GONE);
                mViewNumSecond.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", itemSecond.useTime / 3600, itemSecond.useTime % 3600 / 60, itemSecond.useTime % 60));
            }
        }

        if (itemThird != null) {
            if (!itemThird.userImg.isEmpty())
            {
                VolleyHttp.loadImageNoClip(mViewIconThird, itemThird.userImg);
            }
            else
            {
                mViewIconThird.setImageResource(R.drawable.icon_avatar_img);
            }
            mViewNameThird.setText(itemThird.userName);
            if (mType == RunRouteSigninData.SEL_TIMES) {
                mViewNumUnitThird.setVisibility(View.VISIBLE);
                mViewNumThird.setText(String.valueOf(itemThird.signInTimes));
            } else if (mType == RunRouteSigninData.SEL_USETIME) {
                mViewNumUnitThird.setVisibility(View.GONE);
                mViewNumThird.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", itemThird.useTime / 3600, itemThird.useTime % 3600 / 60, itemThird.useTime % 60));
            }
        }

        // Attached last, after mRanking is filled, so the first layout already sees every entry
        // past the top three.
        mViewList.setAdapter(mAdapter);
    }

    /**
     * Only the back button is handled; a click on a head item does nothing.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };
}
