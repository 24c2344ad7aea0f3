package com.ixtetec.ixtetec.utils;

import com.ixtetec.ixtetec.router.DelegateManager;
import com.ixtetec.ixtetec.router.ScoringRunInstanceDelegate;

/**
 * Reports whether school student data is present by lazily fetching the scoring delegate from
 * DelegateManager with double-checked locking and testing whether its student LiveData holds a
 * value.
 */
public class ChannelUtil {
    private static ScoringRunInstanceDelegate mRunInstanceDelegate;

    public static boolean isFromSchool() {
        return getScoringRunInstance().getStudentDataLiveData().getValue() != null;
    }

    public static ScoringRunInstanceDelegate getScoringRunInstance() {
        if (mRunInstanceDelegate == null) {
            synchronized (ChannelUtil.class) {
                if (mRunInstanceDelegate == null)
                    mRunInstanceDelegate = (ScoringRunInstanceDelegate) DelegateManager.provide("/school/scoring_running_delegate");
            }
        }
        return mRunInstanceDelegate;
    }
}
