package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's ARouter route table, in the form ARouter's annotation processor writes for @Route
 * classes (the app's routed classes carry no @Route, so the table is written here): the paths
 * of router/RouterPaths, all in the group "school".
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("school", ARouter$$Group$$school.class);
    }
}
