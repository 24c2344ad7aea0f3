/*
 * Shows a pageable list of FAQ entries for the type ids and title passed in the fragment
 * arguments. The first page is requested as soon as the view is created. The first successful
 * response builds the adapter and pull-up loader, and every later response is appended through
 * that loader. Entries whose verify flag is 0 are dropped before display. A failed response shows
 * a tip and leaves the fragment. The LogicMine listener is registered in init and removed in
 * onDestroy.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.recycler.UnitRecyclerPull;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentFaqListBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.adapter.FAQDetailAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentMoreFAQList  extends IxtetecFragment {
    private IxtetecFragmentFaqListBinding mBinding;
    private ArrayList<Integer>          mTypeIds;
    /**
     * Page index sent to LogicMine; it starts at 0 and is overwritten by the index the pull-up
     * loader passes to onLoadMore.
     */
    private String                      mName;
    //分页数据
    private int mCurrentPageIndex;
    /**
     * Entries per page; it is used both for the loader's page size and for computing request
     * bounds.
     */
    private final int ONE_PAGE_SIZE = 20;
    private FAQDetailAdapter mFAQDetailAdapter;
    private UnitRecyclerPull mUnitRecyclerPull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.ixtetec_fragment_faq_list, container, false);
        mView = mBinding.getRoot();
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mTypeIds and mName stay null and are passed on as null to the
            // request and the header.
            mTypeIds = bundle.getIntegerArrayList("typeIds");
            mName = bundle.getString("name");
        }

        init();

        return mBinding.getRoot();
    }

    private void init() {
        // Registered under the class name; it must be removed in onDestroy, or responses keep
        // arriving at a destroyed fragment.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());

        mBinding.includeView.uiHead.setOnClickButtonListener(OnHead);
        mBinding.includeView.rlViewBottom.addView(new UIFAQBottom(mContext,FragmentMoreFAQList.this));

        mBinding.includeView.uiHead.setTitle(mName);

        Loading.show(mContext);
        // The first request passes page index 0 and the page size, so the first page spans 0 to
        // 20, matching the bounds onLoadMore computes for index 0.
        LogicMgr.Get(LogicMine.class).GetFAQInfo(mTypeIds, mCurrentPageIndex, ONE_PAGE_SIZE);
    }

    private final LogicMine.Listener     mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetFAQInfo(int code, String info, List<FAQInfoData> list) {
            Loading.close();
            if (code == 0 && list != null) {
                if (mUnitRecyclerPull != null) {
                    //过滤未审核的数据
                    List<FAQInfoData> verified = new ArrayList<>(list);
                    for (FAQInfoData item : list) {
                        if (item.getVerify() == 0) {
                            verified.remove(item);
                        }
                    }
                    mUnitRecyclerPull.loadMoreComplete(true, verified, mCurrentPageIndex + 1);
                } else {
                    initRecyclerView(list);
                }
            } else {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_net_data_parse_error));
                goBack(false);
                if(mUnitRecyclerPull != null){ //失败情况更新状态
                    // Reports the failed load to the loader, so its loading state is cleared even
                    // though the fragment is also going back.
                    mUnitRecyclerPull.loadMoreComplete(false, null, true);
                }
            }
        }
    };

    /**
     * Filters out unverified entries, creates the adapter and pull-up loader only once, then
     * appends the filtered page.
     */
    private void initRecyclerView(List<FAQInfoData> data){

        //过滤未审核的数据
        List<FAQInfoData> mDatas = new ArrayList<>(data);
        for (FAQInfoData item:data){
            if(item.getVerify() == 0){
                mDatas.remove(item);
            }
        }

        if (mFAQDetailAdapter == null) {
            mFAQDetailAdapter = new FAQDetailAdapter(FragmentMoreFAQList.this,mName);
            mFAQDetailAdapter.setRecycleView(mBinding.includeView.rv);
            //配置RecycleView
            mUnitRecyclerPull = UnitRecyclerPull.Builder.create(mBinding.includeView.rv).build(mFAQDetailAdapter, false, true, 0, ONE_PAGE_SIZE);
            //上拉加载监听
            mUnitRecyclerPull.setOnPullUpListener(new UnitRecyclerPull.OnPullUpListener() {
                @Override
                public void onLoadMore(int pageIndex) {
                    mCurrentPageIndex = pageIndex;
                    // The page index becomes request bounds: for example, index 2 requests 40 to
                    // 60.
                    LogicMgr.Get(LogicMine.class).GetFAQInfo(mTypeIds, mCurrentPageIndex * ONE_PAGE_SIZE, (mCurrentPageIndex + 1) * ONE_PAGE_SIZE);
                }
            });
        }
        mFAQDetailAdapter.addData(mDatas);
    }

    private final UIHead.OnClickButtonListener OnHead = new UIHead.SimpleOnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
    }
}
