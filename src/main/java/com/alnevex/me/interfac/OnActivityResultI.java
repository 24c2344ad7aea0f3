/*
 * Callback that receives the Intent data of an activity result.
 */
package com.alnevex.me.interfac;

import android.content.Intent;

public interface OnActivityResultI {
    void onResult(Intent data);
}
