/*
 * Groups three run task objects, the record, its completion and its class completion, into one
 * holder through plain getters and setters with no checks. Each field stays null until its setter
 * is called.
 */
package com.ixtetec.ixtetec.logic.data;

public class UploadRunTaskRecordByUserData extends BaseData {
    private RunTaskRecordData runTaskRecord;
    private RunTaskCompletionData runTaskCompletion;
    private RunTaskClassCompletionData runTaskClassCompletion;


    public RunTaskRecordData getRunTaskRecord() {
        return runTaskRecord;
    }

    public void setRunTaskRecord(RunTaskRecordData runTaskRecord) {
        this.runTaskRecord = runTaskRecord;
    }

    public RunTaskCompletionData getRunTaskCompletion() {
        return runTaskCompletion;
    }

    public void setRunTaskCompletion(RunTaskCompletionData runTaskCompletion) {
        this.runTaskCompletion = runTaskCompletion;
    }

    public RunTaskClassCompletionData getRunTaskClassCompletion() {
        return runTaskClassCompletion;
    }

    public void setRunTaskClassCompletion(RunTaskClassCompletionData runTaskClassCompletion) {
        this.runTaskClassCompletion = runTaskClassCompletion;
    }
}
