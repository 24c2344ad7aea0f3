/*
 * Builds a device identifier once from the Android ID and Build.SERIAL, passes it through
 * StringUtil.MD5, and caches the result in a static field.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class DeviceUtil
{
	public static String DEVICE_ID = null;
	public static final String TAG = "====DeviceUtil";
	
	public static String GetDeviceId(Context ctx)
	{
		if(DEVICE_ID == null)
		{
			String androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A missing Android ID becomes an empty string, so the serial alone feeds the
			// identifier.
			if(null == androidId)
				androidId = "";

			String id = androidId + Build.SERIAL;
			Log.d(TAG, "GetDeviceId: "+id);

			DEVICE_ID = StringUtil.MD5(id);
		}
		
		return DEVICE_ID;
	}
}
