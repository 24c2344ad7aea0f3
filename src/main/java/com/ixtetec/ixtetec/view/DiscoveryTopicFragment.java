/*
 * A topic picker with classifies in the left list and topics in the right. onViewInit sets up the
 * header, both adapters and the observers, then requests the classifies, with an entry of id -1
 * put first. Tapping a classify empties the right list, adds a placeholder topic, shows the
 * loading text and requests that classify's topics. Tapping a topic hands it to the Callback and
 * goes back, and any tip message from the view model shows a toast and also goes back.
 */
package com.ixtetec.ixtetec.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentDiscoveryTopicBinding;
import com.ixtetec.ixtetec.logic.data.TopicClassifiesData;
import com.ixtetec.ixtetec.logic.data.TopicData;
import com.ixtetec.ixtetec.logic.viewmodel.DiscoveryTopicViewModel;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.recyclerview.adapter.DiscoveryTopicAdapter;
import com.ixtetec.ixtetec.view.recyclerview.adapter.DiscoveryTopicClassifiesAdapter;

import java.util.ArrayList;

public class DiscoveryTopicFragment extends IxtetecViewModelFragment<IxtetecFragmentDiscoveryTopicBinding, DiscoveryTopicViewModel> {
    /**
     * May be null, in which case a topic tap only goes back.
     */
    private Callback mCallback;

    private DiscoveryTopicClassifiesAdapter topicClassifiesAdapter;
    private DiscoveryTopicAdapter           topicAdapter;


    public DiscoveryTopicFragment() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // 对外接口
    ///////////////////////////////////////////////////////////////////////////
    public interface Callback {
        void onSelectedTopic(TopicData topic);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onViewInit() {
        StatusUtils.setStatusFontColor(mContext,true);
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_discovery_topic_title));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.SimpleOnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }
        });

        topicAdapter = new DiscoveryTopicAdapter(mContext);
        topicClassifiesAdapter = new DiscoveryTopicClassifiesAdapter(mContext);

        mBinding.rvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvRight.setLayoutManager(new LinearLayoutManager(mContext));

        mBinding.rvLeft.setAdapter(topicClassifiesAdapter);
        mBinding.rvRight.setAdapter(topicAdapter);

        // The placeholder also comes through here, so the caller can get a TopicData whose only
        // set field is its name.
        topicAdapter.setCallback(model -> {
            if (mCallback != null) {
                mCallback.onSelectedTopic(model);
            }

            goBack(false);
        });

        topicClassifiesAdapter.setCallback(model -> {
            // The placeholder is added before the request, so fetched topics are appended after it
            // and it stays first.
            topicAdapter.clear();
            topicAdapter.addData(generateEmptyTopicData());

            mBinding.tvLoading.setVisibility(View.VISIBLE);

            // Id -1 is the entry added in initObserver, and it is the only one requested with
            // true.
            if (model.getId() == -1) {
                mViewModel.getTopic(model.getId(), true);
            } else {
                mViewModel.getTopic(model.getId(), false);
            }

            topicClassifiesAdapter.notifyDataChange();
        });

        initObserver();

        mViewModel.getTopicClassifies();
    }

    /**
     * Only the name is set; every other field keeps the TopicData default.
     */
    private TopicData generateEmptyTopicData() {
        TopicData topicData = new TopicData();
        topicData.setName("不参与话题");

        return topicData;
    }

    private void initObserver() {
        mViewModel.topicClassifiesData.observe(this, data -> {
            Loading.close();

            // Puts the "热门" entry with id -1 at the top of a copy of the received list.
            ArrayList<TopicClassifiesData.Classify> classifies = new ArrayList<>(data.getClassifies());
            classifies.add(0, new TopicClassifiesData.Classify(-1, "热门", "0"));
            topicClassifiesAdapter.setData(classifies);
        });

        // A null result appends an empty list, which only hides the loading text and leaves the
        // placeholder.
        mViewModel.topicData.observe(this, topicsData -> {
            mBinding.tvLoading.setVisibility(View.INVISIBLE);
            topicAdapter.addData(topicsData != null ? topicsData.getTopics() : new ArrayList<>());
        });

        // Any tip message both shows a toast and closes the picker.
        mViewModel.tipLiveData.observe(this, msg -> {
            ToastUtils.showShortToast(mContext, msg);
            goBack(false);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ixtetec_fragment_discovery_topic;
    }
}
