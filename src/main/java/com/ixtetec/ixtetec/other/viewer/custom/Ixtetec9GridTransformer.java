/*
 * Looks up a photo's ImageView through a static map shared by all instances, from a string key to
 * a LongSparseArray of ImageViews indexed by photo id. Each instance reads the array under the key
 * it was built with. getTransformerRef creates that array on first use, so it never returns null.
 * releaseTransformerRef stores null under the key, so the next lookup starts over with a new empty
 * array.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.util.LongSparseArray;
import android.widget.ImageView;

import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;

import java.util.HashMap;
import java.util.Map;

public class Ixtetec9GridTransformer extends ViewerTransformer {
    public final static String KEY_MAIN = "key_main";
    /**
     * This key is static and holds the key of the last transformer constructed; each instance
     * reads the map of its own key.
     */
    public static String sMapKey = KEY_MAIN;
    private final String mMapKey;
    private static final Map<String, LongSparseArray<ImageView>> S_TRANSFORMER_REF_MAP = new HashMap<>();

    public Ixtetec9GridTransformer(String key) {
        sMapKey = key;
        mMapKey = key;
    }

    @Override
    public ImageView getView(long id) {
        // Goes through getTransformerRef, so an id with no registered view yields null rather than
        // failing on a missing array.
        return getTransformerRef(mMapKey).get(id);
    }


    public static LongSparseArray<ImageView> getTransformerRef(String mapKey) {
        LongSparseArray<ImageView> refs = S_TRANSFORMER_REF_MAP.get(mapKey);
        // Missing or null entries are replaced with a new empty array; e.g. the first call for
        // KEY_MAIN stores an empty array, and later calls return that same one.
        S_TRANSFORMER_REF_MAP.put(mapKey, refs == null ? new LongSparseArray<ImageView>() : refs);
        return S_TRANSFORMER_REF_MAP.get(mapKey);
    }


    public static void releaseTransformerRef(String mapKey) {
        // Stores null rather than removing the key; getTransformerRef treats a null value as
        // absent.
        S_TRANSFORMER_REF_MAP.put(mapKey, null);
    }


}
