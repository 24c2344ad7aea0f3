// Stand-in for zxinglibrary (com.yzq.zxinglibrary, not served): only the members this app calls.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The QR scan screen. It needs a camera, which this host has not: it reads no code and returns
 * RESULT_CANCELED, with no "codedContent" extra.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
