// Stand-in for the renderer of AMap's 3D map SDK (com.amap.api:3dmap, served): its native GL
// renderer draws nothing under Robolectric, so a screenshot never answers. This Robolectric shadow of
// the served AMap (enabled for every run in robolectric.properties) answers getMapScreenShot with a
// plain one-colour bitmap of the map view's size (at least 1 x 1) and status 1 through both of the listener's
// callbacks, on the main looper; the rest of the map is served.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.autonavi.amap.mapcore.interfaces.IAMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(AMap.class)
public class ShadowAMap {
    @RealObject
    private AMap map;

    @Implementation
    protected void getMapScreenShot(AMap.OnMapScreenShotListener listener) throws RemoteException {
        View view = ((IAMap) ReflectionHelpers.getField(map, "mapDelegate")).getView();
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            shot.eraseColor(0xFFB5D6A7); // one plain colour, as a map's land would show
            listener.onMapScreenShot(shot);
            listener.onMapScreenShot(shot, 1);
        });
    }
}
