/*
 * Pages through the comments of one daily item for a view. sendGetComments asks LogicDaily for up
 * to PAGE_SIZE comments starting at currentLoadIndex. Its reply callback advances that offset by
 * the number received and publishes the list, or posts the error text as a tip. refresh resets the
 * offset to zero before requesting, so the next reply starts again from the first comment.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicDaily;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.utils.CollectionUtil;

import java.util.List;

public class AllReplyCommentsViewModel extends BaseViewModel {

    public static final int PAGE_SIZE = 20;

    /**
     * Offset of the next comment to fetch; for example, after pages of 20 and 7 comments it is 27.
     */
    public int currentLoadIndex = 0;

    public MutableLiveData<List<CommentData>> getCommentsLiveData = new MutableLiveData<>();


    public void sendGetComments(DailyData dailyData, long commentId) {
        DailyDetailData daily = dailyData.getDaily();
        RequestLiveData<Object[]> liveData = new RequestLiveData<>(
                objects -> {
                    // Reply array layout: [0] payload, [1] result code, [2] message text.
                    int code = (int) objects[1];
                    String desc = (String) objects[2];
                    if (code == 0) {
                        List<CommentData> comments = CollectionUtil.castList(objects[0], CommentData.class);
                        // 只有当請求到數據時，才遞增請求數據的索引
                        if (!CollectionUtil.isEmpty(comments)) {
                            currentLoadIndex += comments.size();
                        }
                        getCommentsLiveData.setValue(comments);
                    } else {
                        // Failure shows the server's text through the shared tip channel; the
                        // offset is left unchanged.
                        tipLiveData.postValue(desc);
                    }
                    return null;
                }
        );
        // The order argument is fixed at 1. The offset is read when the request is sent and only
        // advanced in the reply, so a second call made before the reply arrives asks for the same
        // offset again.
        LogicMgr.Get(LogicDaily.class).SendGetComments(daily.getId(), daily.getUserId(), 1, currentLoadIndex, PAGE_SIZE, commentId, liveData);
    }

    public void refresh(DailyData dailyData, long commentId) {
        currentLoadIndex = 0;
        sendGetComments(dailyData, commentId);
    }

}
