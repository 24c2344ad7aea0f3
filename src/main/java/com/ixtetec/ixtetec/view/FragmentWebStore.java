/*
 * Shows the store page in a data-bound web view, loading it only after a network connection is
 * found. init either loads right away or shows a network tip whose retry button calls loadPage,
 * which checks the network again before loading. Lifecycle callbacks pause and resume the view's
 * timers, and a page restored from saved state reloads once when the fragment is shown again.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentWebStoreBinding;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.KeyBoardHelper;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

/**
 * <p>
 * 商店。
 */
public class FragmentWebStore extends IxtetecFragment {
    /**
     * Read from saved state in onViewStateRestored; onHiddenChanged reloads once when it is true,
     * then clears it.
     */
    private boolean mIsNeedReload = false;
    private IxtetecFragmentWebStoreBinding mBinding;
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // 恢复Fragment状态
            mIsNeedReload = savedInstanceState.getBoolean("isNeedReload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.ixtetec_fragment_web_store, null, false);
        mView = mBinding.getRoot();
        mContext = getActivity();
        StatusUtils.setStatusFontColor(getActivity(), true);
        init();
        return mView;
    }

    private void init() {
        // Network type 0 is treated as no connection, so the tip and retry button are shown
        // instead of the page.
        if (Network.checkNetWorkType(mContext) != 0) {
            loadPage();
        } else {
            mBinding.llNetTip.setVisibility(View.VISIBLE);
            mBinding.tvRetry.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    loadPage();
                }
            });
        }
    }

    private void loadPage() {
        // Retry can be pressed while still offline; in that case the tip stays visible, a message
        // is shown, and nothing loads.
        if (Network.checkNetWorkType(mContext) == 0) {
            Tips.show(mContext, getString(R.string.ixtetec_check_network));
            mBinding.llNetTip.setVisibility(View.VISIBLE);
            return;
        }

        mBinding.llNetTip.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.webView.getLayoutParams();
        // Pushes the web view below the status bar, using the height that DisplayUtils holds.
        lp.topMargin = DisplayUtils.statusBarHeight;

        mBinding.webView.setContext(mContext);
        mBinding.webView.setOwner(this);
        mBinding.webView.init();
        mBinding.webView.loadUrl("https://store.example/shop/");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            KeyBoardHelper.getInstance(mContext).init();
            mBinding.webView.resumeTimers();
            if (mIsNeedReload) {
                mBinding.webView.reload();
                mIsNeedReload = false;
            }
        } else {
            KeyBoardHelper.onDestroy();
            mBinding.webView.pauseTimers();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every save marks the page for reload, so a recreated fragment reloads the next time it
        // is shown.
        outState.putBoolean("isNeedReload", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        Loading.destroyActivity(mContext);
        super.onDestroy();
        mBinding.webView.removeAllViews();
        mBinding.webView.destroy();
    }



}
