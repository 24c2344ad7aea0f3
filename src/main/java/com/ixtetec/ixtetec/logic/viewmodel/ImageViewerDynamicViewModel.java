/*
 * Fetches a single daily post by id for the image viewer: sendGetDaily asks LogicDaily and, from
 * the reply array of post, result code and description, posts the post on success, or the
 * description as a tip plus null on failure.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicDaily;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;

/**
 * 用于 画报图片查看器 的数据获取
 */
public class ImageViewerDynamicViewModel extends BaseViewModel {

    public MutableLiveData<DailyData> getDailyLiveData = new MutableLiveData<>();   // 获取某一条帖子的数据

    public void sendGetDaily(long id) {
        LogicMgr.Get(LogicDaily.class).SendGetDaily(id, new RequestLiveData<>(objects -> {
            int result = (int) objects[1];
            String desc = (String) objects[2];
            if (result == 0) {
                getDailyLiveData.postValue((DailyData) objects[0]);
            } else {
                tipLiveData.postValue(desc);
                getDailyLiveData.postValue(null);
            }
            return null;
        }));
    }
}
