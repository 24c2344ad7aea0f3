// Stand-in for Umeng push's Meizu channel (org.android.agoo.mezu, not served): only the members this app calls.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Meizu push channel's broadcasts; there is no such channel here, so nothing arrives to handle. */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
