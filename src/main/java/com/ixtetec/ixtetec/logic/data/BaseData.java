/*
 * Base for the data classes; its default ToMap returns null and its default ToJsonString returns
 * an empty string, so subclasses override them.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.Map;

public abstract class BaseData {
    protected final String TAG = "=======" + this.getClass().getSimpleName();

    public Map<String, Object> ToMap() {
        return null;
    }
    public String ToJsonString() {
        return "";
    }
}
