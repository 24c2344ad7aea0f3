/*
 * Carries no data; set ignores its input, so each instance only signals an event.
 */
package com.ixtetec.ixtetec.model;

import org.json.JSONObject;

public class ActionSection {
    public void set(JSONObject data) {
    }
}
