/*
 * Shows the FAQ category list. init registers mMineListener with LogicMine under the class name
 * and requests the categories. The reply arrives through OnGetFAQClassifyInfo, which closes the
 * loading indicator and then either builds the FAQAdapter on the RecyclerView or shows a network
 * tip and leaves the page. The listener is removed again in onDestroy.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentMorefaqBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FAQClassifyInfoData;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.adapter.FAQAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentMoreFAQ extends IxtetecFragment {
    private IxtetecFragmentMorefaqBinding mBinding;
    private FAQAdapter mFAQAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.ixtetec_fragment_morefaq, container, false);
        mView = mBinding.getRoot();
        mContext = getActivity();

        init();
        return mBinding.getRoot();
    }

    private void init() {
        // Registered before GetFAQClassifyInfo is called, so the listener is already in place when
        // the reply is delivered.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());

        mBinding.uiHead.setOnClickButtonListener(OnHead);
        mBinding.uiHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_faq));

        mBinding.rlViewBottom.addView(new UIFAQBottom(mContext, this));

        LogicMgr.Get(LogicMine.class).GetFAQClassifyInfo();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetFAQClassifyInfo(int err, String msg, List<FAQClassifyInfoData> list) {
            Loading.close();
            // A nonzero err and a null list are both treated as failure.
            if (0 == err && null != list){
                initRecyclerView(list);
            }
            else {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_check_network));
                goBack(false);
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.SimpleOnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }
    };

    private void initRecyclerView(List<FAQClassifyInfoData> list){
        // Entries whose getVerify() is 0 are removed from a copy while the loop walks the
        // original, so the loop never changes the list it iterates; the adapter gets only the
        // remaining entries.
        List<FAQClassifyInfoData> newlist = new ArrayList<>(list);
        for (FAQClassifyInfoData data : list){
            if (0 == data.getVerify())  newlist.remove(data);
        }

        mFAQAdapter = new FAQAdapter(this);
        mFAQAdapter.setData(newlist);
        mFAQAdapter.setRecycleView(mBinding.rv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
    }
}
