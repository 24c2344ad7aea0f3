/*
 * Lists the user's cash-out records with pull-down refresh and pull-up paging through
 * UnitRecyclerPull. pageIndex records which page was last requested, so httpListener can route the
 * reply to refreshComplete for page 0 or to loadMoreComplete for later pages. An empty-state view
 * with a no-records message shows while the list is empty.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnevex.me.layout.RecyclerEmptyLoadingLayout;
import com.alnevex.me.recycler.UnitRecyclerPull;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentWalletTransferRecordBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.WalletTransferRecord;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.WalletTransferRecordAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class WalletTransferRecordFragment extends IxtetecFragment {
    private int pageIndex;
    private FragmentWalletTransferRecordBinding dataBinding;
    private UnitRecyclerPull unitRecyclerPull;
    private WalletTransferRecordAdapter adapter = new WalletTransferRecordAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet_transfer_record, container, false);
        mView = dataBinding.getRoot();
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dataBinding.layoutTitle
                .back(this)
                .setTitle("提现记录");
        dataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        dataBinding.rv.setAdapter(adapter);
        // The adapter shows this view while it has no items.
        RecyclerEmptyLoadingLayout empty = new RecyclerEmptyLoadingLayout(dataBinding.rv, "暂无记录");
        adapter.setEmptyView(empty.getRootView());
        initListener();

        unitRecyclerPull = UnitRecyclerPull.Builder.create(dataBinding.rv).build(adapter, 20);
        unitRecyclerPull.addFootPullView();
        unitRecyclerPull.setOnPullDownListener(() -> {
            // Resetting pageIndex to 0 routes the next reply to refreshComplete.
            pageIndex = 0;
            LogicMgr.Get(LogicMine.class).SendTransferWalletRecord(0);
        });
        // UnitRecyclerPull supplies the page number; storing it routes the reply to
        // loadMoreComplete.
        unitRecyclerPull.setOnPullUpListener(page -> {
            pageIndex = page;
            LogicMgr.Get(LogicMine.class).SendTransferWalletRecord(page);
        });

        // The first load uses page 0, which matches pageIndex's default of 0.
        LogicMgr.Get(LogicMine.class).SendTransferWalletRecord(0);
    }

    private void initListener() {
        new UnitMineListener().bind(this, httpListener);
    }

    private LogicMine.Listener httpListener = new LogicMine.Listener() {
        @Override
        public void OnWalletTransferRecord(WalletTransferRecord.Entity data, int err_id, String err) {
            // err_id == 0 tells the pull helper whether the request succeeded; data.orders is
            // passed either way.
            if (pageIndex == 0) {
                unitRecyclerPull.refreshComplete(err_id == 0, data.orders);
            } else {
                unitRecyclerPull.loadMoreComplete(err_id == 0, data.orders);
            }
        }
    };
}
