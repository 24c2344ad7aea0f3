/*
 * Shows a horizontal strip of recommended recovery videos plus a link that opens the full recovery
 * page. The constructor inflates a data-binding layout, sizes it, registers a LogicRecure listener
 * and requests the recommended videos. Each reply reads LogicRecure's list and builds a new
 * adapter over it. Heights go to a TrainMainItemCallback2, which also gets onShowLayout once a
 * non-empty list is shown, and the listener is removed on detach.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRecommendRecoveryBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.recyclerview.adapter.UITrainRecommendRecoveryAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;

public class UITrainRecommendRecovery extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem
{
    /**
     * Section height in dp, used for the root layout through DensityUtil and for the height
     * reported to the callback through DisplayUtils.
     */
    private final int LAYOUT_HEIGHT = 190;

    private UITrainRecommendRecoveryAdapter mAdapter;

    private IxtetecUiTrainRecommendRecoveryBinding mBinding;

    private ArrayList<VideoData> mItems;

    private FragmentTrain.TrainMainItemCallback2 mCallBack;

    private LogicRecure mLogicRecure;

    public UITrainRecommendRecovery(FragmentActivity con, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback2 callBack) {
        super(con, owner);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_train_recommend_recovery, null, false);
        mView = mBinding.getRoot();
        addView(mView);
        mCallBack = callBack;
        mLogicRecure = LogicMgr.Get(LogicRecure.class);
        init();
    }

    private void init() {
        int x = DisplayUtils.dip2px(5);
        IxtetecRoundRelativeLayout roundLayout = mBinding.ixtetecRoundRelativeLayout;
        roundLayout.setRadius(x, x, x, x);
        mBinding.root.getLayoutParams().width = DensityUtil.dip2px(mContext, DisplayUtils.screenWidth);
        mBinding.root.getLayoutParams().height = DensityUtil.dip2px(mContext,LAYOUT_HEIGHT);
        // The listener is added before the request, so the reply cannot arrive before anyone is
        // listening.
        mLogicRecure.AddListener(mRecureListener,toString());
        mLogicRecure.sendGetRecommendRecuresVideo(0,8);

        mBinding.llMore.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                FragmentRecure recure = new FragmentRecure();
                mOwner.AddFragment(R.id.actmain_fragments, recure);
            }
        });
    }

    private void initRecyclerView(){
        // mCallBack is called here without a null check, so the constructor needs a non-null
        // callback. A null list reports height 0, while an empty list still gets an adapter but
        // makes no callback call.
        if (mItems == null) {
            mCallBack.heightChange(this, 0);
            return;
        }
        // Each reply replaces the adapter with a new one over the current list instead of updating
        // the old one.
        mAdapter = new UITrainRecommendRecoveryAdapter(mOwner,mItems);
        mBinding.rv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        mBinding.rv.setAdapter(mAdapter);
        if (!mItems.isEmpty()) {
            mCallBack.heightChange(this,DisplayUtils.dip2px(LAYOUT_HEIGHT));
            mCallBack.onShowLayout(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mLogicRecure.RemoveListener(mRecureListener);
        super.onDetachedFromWindow();
    }

	/* TrainMainItem */
    @Override
    public void setTopAlpha(float alpha) {
        int gray = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        int value = (int)(gray + (255-gray) * alpha);
        mBinding.tvTitle.setTextColor(Color.rgb(value, value, value));
    }

    private final LogicRecure.Listener  mRecureListener = new LogicRecure.Listener(){
        // 获取推荐视频
        @Override
        public void OnGetRecommendRecuresVideo(int errCode, String msg, int num) {
            // errCode is not checked, so the list is read from LogicRecure whether the request
            // succeeded or not.
            super.OnGetRecommendRecuresVideo(errCode, msg, num);
            mItems = mLogicRecure.getRecommendRecuresVideos();
            initRecyclerView();
        }
    };
}
