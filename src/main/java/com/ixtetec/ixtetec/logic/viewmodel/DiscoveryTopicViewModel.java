/*
 * Loads topic classifies and the posts of one chosen classify through LogicFind listener
 * callbacks. The instance initializer registers a listener keyed by this object's toString, and
 * onCleared removes it. getTopicClassifies sends a request, and a non-empty reply is posted to
 * topicClassifiesData. getTopic records the current classify and either reposts the cached posts
 * for it or requests a page at that classify's stored offset. OnGetTopic caches the reply,
 * advances the offset by one page and posts it, but only if that classify is still current.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.TopicClassifiesData;
import com.ixtetec.ixtetec.logic.data.TopicsData;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryTopicViewModel extends BaseViewModel {

    private LogicFind.Listener mFindListener;
    private final int ONE_PAGE_SIZE = 20;
    private LogicFind mLogicFind;

    /**
     * Next request offset for each classify id; a missing key is read as 0.
     */
    private Map<Integer,Integer> mPageIndexOfTopicClassifies = new HashMap<>();

    /**
     * Last TopicsData received for each classify id. Once an entry exists, getTopic serves it from
     * here and sends no request for that classify.
     */
    private Map<Integer,TopicsData> mTopicDataMap = new HashMap<>();
    public MutableLiveData<TopicClassifiesData> topicClassifiesData = new MutableLiveData<>();
    public MutableLiveData<TopicsData> topicData = new MutableLiveData<>();

    /**
     * Classify chosen by the latest getTopic call; replies for any other id are dropped.
     */
    private int mCurrentTopicClassifyId;


    {
        mFindListener = new LogicFind.Listener() {
            //获取到话题分类
            @Override
            public void OnGetTopicClassifies(int clientId, String desc, TopicClassifiesData topicData) {
                // Only a clientId of 0 is handled; any other value is ignored without a tip.
                if (clientId == 0) {
                    if (topicData == null || topicData.getClassifies() == null || topicData.getClassifies().isEmpty()){
                        tipLiveData.postValue("暂无数据");
                    }else {
                        DiscoveryTopicViewModel.this.topicClassifiesData.postValue(topicData);
                    }
                }
            }

            @Override
            public void OnGetTopic(int clientId, String desc, TopicsData topicsData, int topicClassifyId) {
                // A reply for a classify the user has switched away from is discarded, so it
                // neither caches nor moves that classify's offset.
                if (clientId == 0 && mCurrentTopicClassifyId == topicClassifyId) {
                    mTopicDataMap.put(topicClassifyId,topicsData);
                    int pageIndex;
                    if (mPageIndexOfTopicClassifies.get(mCurrentTopicClassifyId) == null){
                        pageIndex = 0;
                    }else {
                        pageIndex = mPageIndexOfTopicClassifies.get(mCurrentTopicClassifyId);
                    }
                    // The offset grows by one full page whatever the reply size, so successive
                    // replies give 20, 40, 60.
                    pageIndex += ONE_PAGE_SIZE;
                    mPageIndexOfTopicClassifies.put(mCurrentTopicClassifyId,pageIndex);
                    DiscoveryTopicViewModel.this.topicData.postValue(topicsData);
                }
            }
        };

        mLogicFind = LogicMgr.Get(LogicFind.class);
        // Registered under this instance's toString, so each instance has its own key.
        mLogicFind.AddListener(mFindListener, toString());
    }

    /**
     * 获取话题分类
     */
    public void getTopicClassifies() {
        mLogicFind.SendGetTopicClassifies();
    }

    /**
     * 获取当前话题的帖子
     */
    public void getTopic(int topicClassifyId,Boolean bNew) {
        mCurrentTopicClassifyId = topicClassifyId;

        if (mTopicDataMap != null && mTopicDataMap.get(mCurrentTopicClassifyId) != null){
            topicData.postValue(mTopicDataMap.get(mCurrentTopicClassifyId));
        }else {
            int nValue = 0;
            if (mPageIndexOfTopicClassifies.get(mCurrentTopicClassifyId) != null){
                nValue = mPageIndexOfTopicClassifies.get(mCurrentTopicClassifyId);
            }
            // bNew, the -1 values and null are passed to LogicFind as given; the reply comes back
            // through OnGetTopic.
            mLogicFind.SendGetTopics(-1, nValue, ONE_PAGE_SIZE, bNew, topicClassifyId, null,-1);
        }
    }

    @Override
    protected void onCleared() {
        // Unregisters the listener so LogicFind stops calling into this cleared instance.
        mLogicFind.RemoveListener(mFindListener);
    }

}
