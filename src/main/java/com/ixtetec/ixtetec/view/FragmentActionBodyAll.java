/*
 * Shows every ActionBody known to LogicSport as a vertical list of UIActionBodyItem rows under a
 * titled header. The list is built once, while the view is created. The header's back button
 * closes the fragment.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

public class FragmentActionBodyAll extends IxtetecFragment {

    private UIHead mViewHead;
    private LinearLayout mViewContent;

    private ArrayList<ActionBody> mActionBodys = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_action_body_all, null);
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.head);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_action_body));
        mViewContent = mView.findViewById(R.id.view_content);

        // Each row gets this fragment as its host; an empty list adds no rows.
        mActionBodys = LogicMgr.Get(LogicSport.class).GetActionBodys();
        for(int i = 0; i < mActionBodys.size(); i++) {
            UIActionBodyItem item = new UIActionBodyItem(mContext, this, mActionBodys.get(i));
            // Only the final row is flagged, e.g. with three entries only index 2 gets
            // setLastItem(true).
            item.setLastItem(i == (mActionBodys.size() - 1));
            mViewContent.addView(item);
        }
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status-bar font colour is set again each time the fragment becomes visible, so it
        // matches the colour set in onCreateView.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }
}
