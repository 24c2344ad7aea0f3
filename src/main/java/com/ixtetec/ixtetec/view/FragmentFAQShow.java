/*
 * Displays one FAQ entry received through the "faqData" and "name" arguments: the name becomes the
 * header title, the entry title becomes a bold list header, and its content list fills a
 * RecyclerView through FAQShowAdapter. On creation the fragment subscribes to LogicMine and asks
 * it to mark the entry as read. The thumb footer is built only when LogicMine replies to that read
 * request or to a thumb request with non-null data, which replaces mFaqData. Tapping the thumb
 * sends the toggled state, and the reply rebuilds the footer.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentFaqShowBinding;
import com.ixtetec.ixtetec.databinding.UiThumbBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.recyclerview.adapter.FAQShowAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class FragmentFAQShow extends IxtetecFragment {
    private FAQInfoData mFaqData;
    private String mName;
    private IxtetecFragmentFaqShowBinding mBinding;
    private FAQShowAdapter mFaqShowAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.ixtetec_fragment_faq_show,
                container, false);
        mContext = getActivity();
        mView = mBinding.getRoot();
        StatusUtils.setStatusFontColor(getActivity(), true);
        Bundle b = getArguments();
        if (b != null) {
            mFaqData = (FAQInfoData) b.getSerializable("faqData");
            mName = b.getString("name");

        }
        init();
        return mView;
    }

    private void init() {
        // Subscribes before SendReadFAQInfo so the read reply, which creates the thumb footer,
        // reaches mOnMineListener.
        LogicMgr.Get(LogicMine.class).AddListener(mOnMineListener, getClass().getName());
        mBinding.uiHead.setOnClickButtonListener(OnHead);
        mBinding.uiHead.setTitle(mName);
        initRecyclerView();
        LogicMgr.Get(LogicMine.class).SendReadFAQInfo(mFaqData.getId());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }


    private UIHead.SimpleOnClickButtonListener OnHead = new UIHead.SimpleOnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }
    };


    private void initRecyclerView() {
        mFaqShowAdapter = new FAQShowAdapter(getContext());
        mFaqShowAdapter.setRecycleView(mBinding.rv, false);
        mFaqShowAdapter.setData(mFaqData.getContentList());
        initHead();
    }

    private void initHead() {
        TextView headView = new TextView(mContext);
        // An 8dp padding doubled to 16dp on the left, top and right, with none at the bottom.
        int padding = DensityUtil.dip2px(mContext, 8) * 2;
        headView.setPadding(padding, padding, padding, 0);
        headView.setText(mFaqData.getTitle());
        headView.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        headView.getPaint().setFakeBoldText(true);
        mFaqShowAdapter.addHeadView(headView);
    }

    /**
     * Rebuilds the thumb footer from the current mFaqData; it is called only from the LogicMine
     * replies.
     */
    private void initThumbButton() {
        UiThumbBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ui_thumb, mBinding.rv, false);
        Drawable drawable;
        // An isGood of 1 shows the coloured thumb; any other value shows the grey one.
        if (mFaqData.getIsGood() == 1) {
            drawable = mContext.getDrawable(R.drawable.ic_thumb);

        } else {
            drawable = mContext.getDrawable(R.drawable.ic_thumb_gray);
        }
        if (drawable != null) {
            binding.ivThumb.setImageDrawable(drawable);
            binding.tvText.setText(String.format(mContext.getString(R.string.ixtetec_faq_thumb_count), String.valueOf(mFaqData.getGoodNum())));
            // Any existing footer is removed first, so repeated replies leave exactly one thumb
            // footer.
            if (mFaqShowAdapter.getFootCount() > 0) {
                mFaqShowAdapter.removeFootView(0);
            }
            mFaqShowAdapter.addFootView(binding.getRoot());
            binding.ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the current state: an isGood of 1 sends false, and any
                    // other value sends true.
                    LogicMgr.Get(LogicMine.class).SendGoodFAQInfo(mFaqData.getId(), mFaqData.getIsGood() != 1);
                }
            });
        }
    }

    private LogicMine.Listener mOnMineListener = new LogicMine.Listener() {

        @Override
        public void OnSendReadFAQInfo(int status, String msg, FAQInfoData faqData) {
            // Replies without data are ignored, and the status is not checked before mFaqData is
            // replaced.
            if (faqData == null) {
                return;
            }
            mFaqData = faqData;
            initThumbButton();
        }

        @Override
        public void OnSendGoodFAQInfo(int status, String msg, FAQInfoData faqData) {
            if (faqData == null) {
                return;
            }
            mFaqData = faqData;
            initThumbButton();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
