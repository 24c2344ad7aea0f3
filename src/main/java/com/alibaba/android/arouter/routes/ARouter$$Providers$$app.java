/*
 * Indexes the app's one provider under an interface name, so that an ARouter lookup by interface
 * finds ScoringRunInstance.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixtetec.ixtetec.router.RouterPaths;
import com.ixtetec.ixtetec.school.router.ScoringRunInstance;

import java.util.Map;

/** The app's ARouter providers, by the interface they are looked up under (see ARouter$$Root$$app). */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The key must be the fully qualified interface name used in the lookup. A mismatch leaves
        // the provider unfound.
        providers.put("com.ixtetec.ixtetec.router.ScoringRunInstanceDelegate", RouteMeta.build(RouteType.PROVIDER, ScoringRunInstance.class,
                RouterPaths.SCHOOL_SCORING_RUNNING_DELEGATE, "school", null, -1, Integer.MIN_VALUE));
    }
}
