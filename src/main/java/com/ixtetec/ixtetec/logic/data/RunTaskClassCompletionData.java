/*
 * Records one class's progress on a running task: briefId, taskId and classId identify the entry
 * and completionTimes holds the count.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A class's progress on a running task.
 */
public class RunTaskClassCompletionData extends BaseData implements Serializable {
    private long briefId;
    private long taskId;
    private long classId;
    /**
     * A plain int with no bounds check in the setter; 0 until set.
     */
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

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getCompletionTimes() {
        return completionTimes;
    }

    public void setCompletionTimes(int completionTimes) {
        this.completionTimes = completionTimes;
    }
}
