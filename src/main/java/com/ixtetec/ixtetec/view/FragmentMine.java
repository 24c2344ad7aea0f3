package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

/**
 * Tab 4 of MainActivity, the mine page: the social counts row (UISocial), this week's sport and
 * weight card (UIMineSport) and the list of further pages (UIMineMore). Each part binds its own
 * block of the page and opens its pages in R.id.actmain_fragments.
 */
public class FragmentMine extends IxtetecFragment {
    private UISocial mUISocial;
    private UIMineSport mUIMineSport;
    private UIMineMore mUIMineMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine, null);
        mContext = getActivity();

        init();

        StatusUtils.setStatusFontColor(getActivity(), true);
        return mView;
    }

    private void init() {
        mUISocial = new UISocial(mContext, mView.findViewById(R.id.mine_social), this);
        mUIMineSport = new UIMineSport(mContext, mView.findViewById(R.id.mine_sport), this);
        mUIMineMore = new UIMineMore(mContext, mView.findViewById(R.id.mine_more), this);
    }
}
