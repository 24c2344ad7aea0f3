/*
 * Hosts the scoring-run course page by embedding a UIRecureMainPageView built for the first recure
 * tag. If LogicRecure already holds tags, the view is built in onCreateView. Otherwise tags are
 * requested, and the registered listener builds the view when they arrive. onDestroy removes that
 * listener, and onHiddenChanged restores the status-bar font color when the page is shown again.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunVideoBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRecure;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.UIRecureMainPageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

/**
 * @ClassName ScoringRunVideoFragment
 * @Description 计分跑-跑课视频
 */
public class ScoringRunVideoFragment extends IxtetecFragment {
    /**
     * Binding inflated in onCreateView; its flContainer receives the embedded page view.
     */
    private FragmentScoringRunVideoBinding mBinding;
    private UIRecureMainPageView mUiRecureMainPageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent, so the returned root is used directly as mView.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_scoring_run_video, null, false);
        mView = mBinding.getRoot();
        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);
        mBinding.uiHead.setTitle(getResources().getString(R.string.scoring_run_course));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });

        ArrayList<TagData> recureTags = LogicMgr.Get(LogicRecure.class).getRecureTags();
        // Only the first tag is used; an empty or missing list triggers a fetch instead.
        if (!CollectionUtil.isEmpty(recureTags)) {
            init(recureTags.get(0));
        } else {
            LogicMgr.Get(LogicRecure.class).sendGetRecureTags();
            // The listener is registered under this class name and removed again in onDestroy.
            LogicMgr.Get(LogicRecure.class).AddListener(mRecureListener, getClass().getName());
        }

        return mView;
    }


    /**
     * Builds the page view for the given tag, initializes it and adds it to flContainer.
     */
    private void init(TagData tagData) {
        mUiRecureMainPageView = new UIRecureMainPageView(mContext, this, tagData, null);
        mUiRecureMainPageView.initView();
        mBinding.flContainer.addView(mUiRecureMainPageView);
    }

    private LogicRecure.Listener mRecureListener = new LogicRecure.Listener() {
        @Override
        public void OnGetRecureTags(int ret, String json) {
            ArrayList<TagData> tagDatas = LogicMgr.Get(LogicRecure.class).getRecureTags();
            if (!CollectionUtil.isEmpty(tagDatas)) {
                init(tagDatas.get(0));
            }
        }
    };



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, the status font is reset and the host, cast to
        // MainActivity, is told toMain.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
            ((MainActivity) mContext).toMain();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogicMgr.Get(LogicRecure.class).RemoveListener(mRecureListener);

    }

    @Override
    public void OnActivityStarted() {
    }

    @Override
    public void OnActivityStopped() {
    }

    /**
     * Returning false leaves the back press unhandled by this fragment.
     */
    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
