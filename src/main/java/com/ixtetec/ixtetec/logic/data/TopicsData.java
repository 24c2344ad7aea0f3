/*
 * One page of a topic list: the page number, a total count and the topics on that page, which may
 * be fewer than the total.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics.
 */
public class TopicsData extends BaseData implements Serializable {
    private int total;
    private int page;
    private List<TopicData> topics;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<TopicData> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicData> topics) {
        this.topics = topics;
    }
}
