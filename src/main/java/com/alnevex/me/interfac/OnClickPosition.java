/*
 * Callback given the position of a clicked item.
 */
package com.alnevex.me.interfac;

public interface OnClickPosition {
    void onClick(int position);
}
