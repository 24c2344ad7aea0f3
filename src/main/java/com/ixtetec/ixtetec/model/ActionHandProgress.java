/*
 * Holds one band-progress sample from keys c, x and y. getWaveform rescales the reference waveform
 * value.
 */
package com.ixtetec.ixtetec.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionHandProgress {
    /**
     * 手环当前位置
     */
    public double handCurrentPosition;

    /**
     * 动作位置
     */
    public double progress;
    /**
     * 基准波形
     */
    public double waveform;

    public void set(JSONObject data) {
        try {
            handCurrentPosition = data.getDouble("c");
            progress = data.getDouble("x");
            waveform = data.getDouble("y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps -1 to 0, 0 to 0.5 and 1 to 1. Inputs outside -1..1 land outside 0..1.
     */
    public float getWaveform() {
        return (float) ((1.0+waveform)/2.0);
    }

}
