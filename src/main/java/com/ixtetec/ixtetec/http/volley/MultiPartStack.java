package com.ixtetec.ixtetec.http.volley;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the upload queue. MultiPartStringRequest builds its multipart body itself,
 * so the plain HttpURLConnection stack sends it as it is.
 */
public class MultiPartStack extends HurlStack {
}
