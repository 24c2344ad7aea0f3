package com.alnevex.me.interfac;

/**
 * Returns true when the back press was handled.
 */
public interface OnBackListener {
    boolean onBackPressed();
}
