/*
 * Shows the directors of one route. The route is looked up from the "routeId" argument, and the
 * current director's avatar, name, start date and day count come from the sign-in data held by
 * LogicSport. Setup waits 300 ms after the view is created; only then is the adapter attached, the
 * director request sent and the sport listener registered. A successful reply swaps in the
 * returned list and refreshes the adapter, and the listener is removed again in onDestroyView.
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
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentRouteDirector extends IxtetecFragment {

    private TextView              mViewDate;
    private IxtetecCircleImageView  mViewIcon;
    private TextView              mViewName;
    private TextView              mViewNum;
    private ListView              mViewList;
    private UIHead                mViewHead;
    private TextView              mViewRouteName;

    /**
     * Stays null when no arguments are given, in which case init fills nothing and sends no
     * request.
     */
    private RunRouteData                    mRouteData = null;
    /**
     * Replaced as a whole by the list delivered to the listener; it starts empty, so the adapter
     * reports zero rows until the reply arrives.
     */
    private ArrayList<RunRouteSigninData.Director> mDirectors = new ArrayList<>();

    /**
     * On a non-zero ret the current rows are kept, and a tip is shown only when the message is
     * non-empty.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetRouteDirectors(int ret, String msg, ArrayList<RunRouteSigninData.Director> director) {
            if (ret != 0) {
                if (msg != null && !msg.equals(""))
                    Tips.show(mContext, msg);
            } else {
                mDirectors = director;
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Rows are offset by one against mDirectors. With three directors, row 0 shows director 1 with
     * director 0's beginTime, row 1 shows director 2 with director 1's beginTime, and the last
     * row, row 2, shows the route data.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDirectors.size();
        }

        @Override
        public Object getItem(int position) {
            // Mirrors the offset in getView: the last position maps to the route data, earlier
            // ones to the next director.
            return position < mDirectors.size() - 1 ? mDirectors.get(position + 1) : mRouteData;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused only when tagged "Item", so any other recycled view is replaced by
            // a new row view.
            if (convertView == null || convertView.getTag() == null || !convertView.getTag().equals("Item")) {
                convertView = new UIRouteDirectorItem(mContext, FragmentRouteDirector.this);
                convertView.setTag("Item");
            }

            // The last-row check comes first, so with a single director its only row shows the
            // route data.
            if (position == getCount() - 1)
                ((UIRouteDirectorItem) convertView).Refresh(mRouteData);
            else if (position <= mDirectors.size() - 2)
                ((UIRouteDirectorItem) convertView).Refresh(mDirectors.get(position + 1), mDirectors.get(position).beginTime);

            ((UIRouteDirectorItem) convertView).setLastItem(position == getCount() - 1);

            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_route_director, null);
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent, so the lookup is still made, with id 0.
            long routeId = bundle.getLong("routeId");
            mRouteData = LogicMgr.Get(LogicSport.class).GetRouteData(routeId);
        }

        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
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
            // A fragment that is shown again after being hidden does not rerun onCreateView, so
            // the status bar font colour is set again here.
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.route_director_head);
        mViewRouteName = (TextView) mView.findViewById(R.id.route_director_routename);
        mViewIcon = (IxtetecCircleImageView) mView.findViewById(R.id.route_director_icon);
        mViewName = (TextView) mView.findViewById(R.id.route_director_name);
        mViewDate = (TextView) mView.findViewById(R.id.route_director_date);
        mViewNum = (TextView) mView.findViewById(R.id.route_director_num);
        mViewList = (ListView) mView.findViewById(R.id.route_director_list);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_route_show_all_director1));

        RunRouteSigninData signinData = LogicMgr.Get(LogicSport.class).GetRouteSigninData();

        // The title needs the route and the header needs the sign-in data; if either is missing,
        // no adapter is set and no request is sent.
        if (mRouteData != null && signinData != null) {
            mViewRouteName.setText(mRouteData.title);

            if (signinData.director != null) {
                // An empty image address shows the default avatar without starting a load.
                if (!signinData.director.userImg.isEmpty())
                {
                    VolleyHttp.loadImageNoClip(mViewIcon, signinData.director.userImg, R.drawable.icon_avatar_img);
                }
                else
                {
                    mViewIcon.setImageResource(R.drawable.icon_avatar_img);
                }

                mViewName.setText(signinData.director.userName);
                // One is added to the day difference so the count starts at 1: when GetDifDay
                // returns 0, the view shows 1.
                mViewNum.setText(String.valueOf(DateUtils.GetDifDay(signinData.director.beginTime, DateUtils.GetCurServerDate()) + 1));
                // Joins the begin time, formatted with the date pattern resource, and the begin
                // suffix string.
                mViewDate.setText(String.format(Locale.getDefault(), "%s%s", DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_route_director_date_fromat), signinData.director.beginTime), mContext.getResources().getString(R.string.ixtetec_route_director_begin)));
            }

            // The adapter is attached before the request, so the list shows no rows until the
            // listener refreshes it.
            mViewList.setAdapter(mAdapter);

            LogicMgr.Get(LogicSport.class).SendGetRouteDirectors(mRouteData.id);
            // Registered under this class's name, while RemoveListener in onDestroyView takes the
            // listener object itself.
            LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        }
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down, so later replies no longer reach this fragment.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroyView();
    }
}
