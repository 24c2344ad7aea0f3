/*
 * Static helpers that look up ARouter IProvider services either by route path or by interface
 * class. Any exception during the lookup is printed and turned into a null result, so callers must
 * check for null.
 */
package com.ixtetec.ixtetec.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class DelegateManager {


    public static IProvider provide(String path) {


        // A null or empty path returns null without asking ARouter.
        if (TextUtils.isEmpty(path))
            return null;

        IProvider provider = null;
        try {
            // If the route resolves to something that is not an IProvider, the cast throws, the
            // exception is caught and null is returned.
            provider = (IProvider) ARouter.getInstance().build(path).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return provider;
    }

    public static <T extends IProvider> T provide(Class<T> clz) {

        T p = null;
        try {
            p = ARouter.getInstance().navigation(clz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return p;
    }
}
