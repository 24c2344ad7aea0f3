package com.alnevex.me.interfac;

/**
 * granted[i] tells whether the i-th requested permission was granted.
 */
public interface OnPermissionsResultI {
    void onResult(boolean[] granted);
}
