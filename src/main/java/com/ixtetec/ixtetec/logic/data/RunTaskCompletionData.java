/*
 * Same layout as RunTaskClassCompletionData without classId: briefId and taskId identify a
 * student's entry on a running task, and completionTimes holds that count, 0 until set.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A student's progress on a running task.
 */
public class RunTaskCompletionData extends BaseData implements Serializable {
    private long briefId;
    private long taskId;
    private int completionTimes;

    public long getBriefId() {
        return briefId;
    }

    public void setBriefId(long briefId) {
        this.briefId = briefId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getCompletionTimes() {
        return completionTimes;
    }

    public void setCompletionTimes(int completionTimes) {
        this.completionTimes = completionTimes;
    }
}
