/*
 * Fills the map ARouter passes in with four entries, one provider and three fragments. Each entry
 * is keyed by a RouterPaths constant and stores that same constant as its path, so a lookup by
 * path returns the RouteMeta that names the class to create.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtetec.ixtetec.router.RouterPaths;
import com.ixtetec.ixtetec.school.router.ScoringRunInstance;
import com.ixtetec.ixtetec.school.view.fragment.SchoolInfoFragment;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunPhotoCommitFragment;
import com.ixtetec.ixtetec.school.view.fragment.StudentAuthorizationFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the group "school" (see ARouter$$Root$$app). The student authorization page takes the
 * boolean extra "isForce" (ARouter's type code 0).
 */
public class ARouter$$Group$$school implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This provider also appears in ARouter$$Providers$$app with the same class, path, group,
        // priority -1 and extra Integer.MIN_VALUE. The two entries should change together.
        atlas.put(RouterPaths.SCHOOL_SCORING_RUNNING_DELEGATE, RouteMeta.build(RouteType.PROVIDER, ScoringRunInstance.class,
                RouterPaths.SCHOOL_SCORING_RUNNING_DELEGATE, "school", null, -1, Integer.MIN_VALUE));
        // Maps each extra's name to its type code. Routes that take no extras pass null instead of
        // a map.
        Map<String, Integer> authorizationParams = new HashMap<>();
        authorizationParams.put("isForce", 0);
        // The last two arguments are RouteMeta's priority and extra fields, kept at the same
        // values as every other entry in this table.
        atlas.put(RouterPaths.SCHOOL_FRAGMENT_STUDENT_AUTHORIZATION, RouteMeta.build(RouteType.FRAGMENT, StudentAuthorizationFragment.class,
                RouterPaths.SCHOOL_FRAGMENT_STUDENT_AUTHORIZATION, "school", authorizationParams, -1, Integer.MIN_VALUE));
        atlas.put(RouterPaths.SCHOOL_FRAGMENT_SCHOOL_INFO, RouteMeta.build(RouteType.FRAGMENT, SchoolInfoFragment.class,
                RouterPaths.SCHOOL_FRAGMENT_SCHOOL_INFO, "school", null, -1, Integer.MIN_VALUE));
        atlas.put(RouterPaths.SCHOOL_FRAGMENT_SCORING_RUN_PHOTO_COMMIT, RouteMeta.build(RouteType.FRAGMENT, ScoringRunPhotoCommitFragment.class,
                RouterPaths.SCHOOL_FRAGMENT_SCORING_RUN_PHOTO_COMMIT, "school", null, -1, Integer.MIN_VALUE));
    }
}
