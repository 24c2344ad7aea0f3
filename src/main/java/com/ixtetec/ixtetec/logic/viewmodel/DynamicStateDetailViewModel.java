/*
 * Backs a detail screen for one daily post, covering its comments, goods, interests, author and
 * post actions. Most requests go through LogicDaily with a per-call RequestLiveData. Each callback
 * reads [0] payload, [1] result code and [2] message, then posts the outcome to a matching
 * LiveData. Interest and goods replies instead arrive through one LogicDaily listener, registered
 * in the constructor and removed in onCleared; goods replies are matched by a tag unique to each
 * instance. Comment paging keeps an offset that grows by each received page and is reset by
 * cleanComments. Some requests hand a public LiveData straight to the logic layer to fill.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ixtetec.ixtetec.logic.LogicDaily;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.logic.data.DailyGoodDetailData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.CollectionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DynamicStateDetailViewModel extends BaseViewModel {

    /**
     * Number of interest items requested; OnGetDailyInterest compares each reply against the nSize
     * the reply reports.
     */
    private final int PAGE_COUNT_OF_INTEREST = 4;
    /**
     * Static and shared by all instances, so each new instance draws the next number for its tag.
     */
    private static final AtomicInteger sGoodsTagSeq = new AtomicInteger();
    /**
     * Tag sent with goods requests and checked in OnGetDailyGoods, distinct for each instance.
     */
    private final String mGoodsTag = getClass().getSimpleName() + "#" + sGoodsTagSeq.incrementAndGet();
    /**
     * Set to true by the first successful interest reply and never reset to false here.
     */
    public boolean isInitCompleted;
    public MutableLiveData<List<DailyData>> getDailyInterestsLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> dailyInterestsNoMoreLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DailyGoodDetailData>> getDailyGoodsLiveData = new MutableLiveData<>();
    /**
     * Offset of the next comment page; advanced by each successful reply's size and reset to 0 by
     * cleanComments.
     */
    private int mCurrentCommentsIndex;

    public MutableLiveData<List<CommentData>> getCommentsLiveData = new MutableLiveData<>();
    public MutableLiveData<CommentData> commentDailyLiveData = new MutableLiveData<>();
    public MutableLiveData<CommentData> replyCommentDailyLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> cleanCommentsLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> noMoreCommentsLiveData = new MutableLiveData<>();
    public MutableLiveData<UserData> getUserDataLiveData = new MutableLiveData<>();
    public MutableLiveData<DailyData> getDailyLiveData = new MutableLiveData<>();
    public MutableLiveData<DailyDetailData> topDailyLiveData = new MutableLiveData<>();
    public MutableLiveData<Object[]> deleteDailyLiveData = new MutableLiveData<>();
    public MutableLiveData<DailyDetailData> readDailyLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> refreshCommentNumLiveData= new MutableLiveData<>();
    public MutableLiveData<GoodDailyData> goodCommentLiveData = new MutableLiveData<>();

    public DynamicStateDetailViewModel() {
        // Registered under the simple class name.
        LogicMgr.Get(LogicDaily.class).AddListener(mOnDaily, getClass().getSimpleName());
    }

    public void sendGetDailyInterest() {
        LogicMgr.Get(LogicDaily.class).SendGetDailyInterest(PAGE_COUNT_OF_INTEREST);
    }

    public void sendGetDailyGoods(long dailyId, long commentId) {
        // Always asks for offset 0 and 10 entries. mGoodsTag is the tag checked in
        // OnGetDailyGoods.
        LogicMgr.Get(LogicDaily.class).SendGetDailyGoods(dailyId, 0, 10, commentId, mGoodsTag);
    }

    /**
     * With clean set, the offset is zeroed and observers are told to clear before the request
     * reads the offset, so the request starts at 0.
     */
    public void sendGetComments(long dailyId, long userId, int order, long commentId, int limit, boolean clean) {
        if (clean)
            cleanComments();
        RequestLiveData<Object[]> liveData = new RequestLiveData<>(
                objects -> {
                    int code = (int) objects[1];
                    String desc = (String) objects[2];
                    if (code == 0) {
                        List<CommentData> comments = CollectionUtil.castList(objects[0], CommentData.class);
                        // An empty page marks the end of the comments; the offset then grows by 0.
                        if (CollectionUtil.isEmpty(comments))
                            noMoreCommentsLiveData.setValue(true);
                        mCurrentCommentsIndex += comments.size();
                        getCommentsLiveData.postValue(comments);
                    } else {
                        // Failure posts null so observers can tell it apart from a page of
                        // comments.
                        getCommentsLiveData.postValue(null);
                    }
                    return null;
                }
        );
        // The offset is read now and only advanced in the reply, so overlapping calls request the
        // same offset.
        LogicMgr.Get(LogicDaily.class).SendGetComments(dailyId, userId, order, mCurrentCommentsIndex, limit, commentId, liveData);
    }

    public void cleanComments() {
        mCurrentCommentsIndex = 0;
        // Observers of this channel are expected to drop the comments they already show.
        cleanCommentsLiveData.setValue(true);
    }

    /**
     * Comment variant that passes owner and comment ids through; the reply handling matches the
     * two-argument overload.
     */
    public void sendCommentDaily(long dailyId, long ownerId, long commentId, String content) {
        LogicMgr.Get(LogicDaily.class).SendCommentDaily(dailyId, content, ownerId, commentId, null, new RequestLiveData<>(
                objects -> {
                    int code = (int) objects[1];
                    String desc = (String) objects[2];
                    if (code == 0) {
                        CommentData data = (CommentData) objects[0];
                        commentDailyLiveData.postValue(data);
                        // objects[3] carries the new comment count as a String; a non-numeric
                        // value makes parseInt throw NumberFormatException.
                        int commentNum = Integer.parseInt((String) objects[3]);
                        refreshCommentNumLiveData.postValue(commentNum);
                    } else {
                        // Only a desc equal to this exact sign produces a tip; any other failure
                        // posts nothing.
                        String bpSign = "已经拉黑";
                        if (bpSign.equals(desc)) {
                            tipLiveData.postValue("已拉黑对方，不能评论对方");
                        }
                    }
                    return null;
                }
        ));
    }

    /**
     * Passes -1 for the owner and comment ids and no reply name.
     */
    public void sendCommentDaily(long dailyId, String content) {
        LogicMgr.Get(LogicDaily.class).SendCommentDaily(dailyId, content, -1, -1, null, new RequestLiveData<>(
                objects -> {
                    int code = (int) objects[1];
                    String desc = (String) objects[2];
                    if (code == 0) {
                        CommentData data = (CommentData) objects[0];
                        commentDailyLiveData.postValue(data);
                        int commentNum = Integer.parseInt((String) objects[3]);
                        refreshCommentNumLiveData.postValue(commentNum);
                    } else {
                        String bpSign = "已经拉黑";
                        if (bpSign.equals(desc)) {
                            tipLiveData.postValue("已拉黑对方，不能评论对方");
                        }
                    }
                    return null;
                }
        ));
    }

    /**
     * @param replyUsername 回复者昵称
     */
    public void sendReplyCommentDaily(long dailyId, String content, long ownerId, long commentId, String replyUsername) {
        // The reply goes to its own channel, and any failure text is shown as a tip.
        LogicMgr.Get(LogicDaily.class).SendCommentDaily(dailyId, content, ownerId, commentId, replyUsername, new RequestLiveData<>(
                objects -> {
                    int code = (int) objects[1];
                    String desc = (String) objects[2];
                    if (code == 0) {
                        CommentData data = (CommentData) objects[0];
                        replyCommentDailyLiveData.postValue(data);
                    } else {
                        tipLiveData.postValue(desc);
                    }
                    return null;
                }
        ));
    }

    public void sendGetDaily(long dailyId) {
        LogicMgr.Get(LogicDaily.class).SendGetDaily(dailyId, new RequestLiveData<>(
                objects -> {
                    int code = (int) objects[1];
                    String desc = (String) objects[2];
                    if (code == 0) {
                        DailyData data = (DailyData) objects[0];
                        getDailyLiveData.postValue(data);
                    } else {
                        tipLiveData.postValue(desc);
                        // Null is posted after the tip so observers of the post also see the
                        // failure.
                        getDailyLiveData.postValue(null);
                    }
                    return null;
                }
        ));
    }

    public void sendTopDaily(long dailyId, boolean top) {
        // LogicDaily fills the given public LiveData with the result; the delete and read calls
        // below work the same way.
        LogicMgr.Get(LogicDaily.class).SendTopDaily(dailyId, top, topDailyLiveData);
    }

    public void sendDeleteDaily(long dailyId) {
        LogicMgr.Get(LogicDaily.class).SendDeleteDaily(dailyId, deleteDailyLiveData);
    }

    public void sendReadDaily(long dailyId) {
        LogicMgr.Get(LogicDaily.class).SendReadDaily(dailyId, readDailyLiveData);
    }

    /**
     * Decodes the image field as a JSON string array; if that throws, decodes it as a single JSON
     * string and wraps it in a one-element array. For example, ["a","b"] gives {a, b} and "a"
     * gives {a}. If both attempts throw, an empty array is returned.
     */
    public String[] parseImages(DailyDetailData d) {
        String[] imageData = new String[]{};
        try {
            Gson gson = new Gson();
            String[] imageArr = gson.fromJson(d.getContentImage(), String[].class);
            return imageArr;
        } catch (Exception e) {
            try {
                Gson gson = new Gson();
                imageData = new String[] {
                        gson.fromJson(d.getContentImage(), String.class)
                };
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return imageData;
    }

    private final LogicDaily.Listener mOnDaily = new LogicDaily.Listener() {
        @Override
        public void OnGetDailyInterest(int clientId, String desc, List<DailyData> dailyDatas,int nSize) {
            // Only a clientId of 0 is handled; failures post nothing.
            if (clientId != 0)
                return;
            getDailyInterestsLiveData.postValue(dailyDatas);
            // "No more" is signalled only when a non-empty list is shorter than nSize. For
            // example, 3 items with nSize 4 set it, while an empty list does not.
            if (!CollectionUtil.isEmpty(dailyDatas) && dailyDatas.size() < nSize)
                dailyInterestsNoMoreLiveData.postValue(true);
            if (!isInitCompleted)
                isInitCompleted = true;
        }

        @Override
        public void OnGetDailyGoods(int clientId, String desc, List<DailyGoodDetailData> dailyGoods, String extParam) {
            // Drops goods replies tagged for other requesters, including other instances of this
            // class.
            if (!mGoodsTag.equals(extParam))
                return;
            // A failed goods reply posts null, so observers can tell it apart from an empty list.
            if (clientId != 0) {
                getDailyGoodsLiveData.postValue(null);
            } else {
                getDailyGoodsLiveData.postValue(dailyGoods);
            }
        }
    };

    public void sendGoodComment(long dailyId, long commentId, boolean good) {
        LogicMgr.Get(LogicDaily.class).SendGoodComment(dailyId, good, commentId, new RequestLiveData<>(new Function1<Object[], Unit>() {
            @Override
            public Unit invoke(Object[] objects) {
                // Same reply layout as the lambdas above, written as an explicit Function1.
                int errorID = (int) objects[1];
                String desc = (String) objects[2];
                if (errorID == 0) {
                    GoodDailyData commentDaily = (GoodDailyData) objects[0];
                    goodCommentLiveData.postValue(commentDaily);
                } else {
                    tipLiveData.postValue(desc);
                }
                return null;
            }
        }));
    }

    public void sendGetUserData(long userId) {
        // Passes the public LiveData to LogicMine to fill; the false flag is passed as given.
        LogicMgr.Get(LogicMine.class).SendGetOtherUserInfo(userId, getUserDataLiveData, false);
    }

    public String parseVideo(DailyDetailData dailyData) {
        // Maps the post's video key to a full address through AliyunOss.
        return AliyunOss.getInstance().getOssUrl(dailyData.getContentVideo());
    }

    @Override
    protected void onCleared() {
        // Removes the listener added in the constructor so LogicDaily stops calling into this
        // cleared instance.
        LogicMgr.Get(LogicDaily.class).RemoveListener(mOnDaily);
    }
}
