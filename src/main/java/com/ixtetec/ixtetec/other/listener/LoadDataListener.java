/*
 * A callback interface with two triggers, one to load more data and one to refresh.
 */
package com.ixtetec.ixtetec.other.listener;

public interface LoadDataListener {
    void onLoadMore();
    void onRefresh();
}
