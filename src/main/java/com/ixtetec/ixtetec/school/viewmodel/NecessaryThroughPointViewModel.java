/*
 * Placeholder view model with no state, listeners or requests.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;

/**
 * 跑必经点
 */
public class NecessaryThroughPointViewModel extends BaseViewModel {


    public NecessaryThroughPointViewModel() {

    }
}
