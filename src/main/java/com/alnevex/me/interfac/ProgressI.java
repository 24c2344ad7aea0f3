/*
 * Progress given as current out of total, where done marks the final report.
 */
package com.alnevex.me.interfac;

public interface ProgressI {
    void onProgress(float current, float total, boolean done);
}
