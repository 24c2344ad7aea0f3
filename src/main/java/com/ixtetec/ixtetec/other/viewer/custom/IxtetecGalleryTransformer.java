/*
 * Keeps a process-wide static map from a key to a LongSparseArray of ImageViews stored by id.
 * Thumbnail views are registered under a key through getTransformerRef, and getView looks them up
 * by id, always under KEY_MAIN.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.util.LongSparseArray;
import android.widget.ImageView;

import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册的转换映射工具
 */
public class IxtetecGalleryTransformer extends ViewerTransformer {

    public static final String KEY_MAIN = "key_main";

    /**
     * Entries stay until released. Releasing stores null rather than removing the key.
     */
    private static final Map<String, LongSparseArray<ImageView>> S_TRANSFORMER_REF_MAP
            = new HashMap<>();

    public IxtetecGalleryTransformer() {
    }

    @Override
    public ImageView getView(long id) {
        return getTransformerRef(KEY_MAIN).get(id);
    }

    /**
     * Never returns null: a missing or released entry is replaced by a fresh empty array before it
     * is returned.
     */
    public static LongSparseArray<ImageView> getTransformerRef(String mapKey) {
        LongSparseArray<ImageView> longSparseArray = S_TRANSFORMER_REF_MAP.get(mapKey);
        S_TRANSFORMER_REF_MAP.put(mapKey, longSparseArray == null ? new LongSparseArray<ImageView>():longSparseArray);
        return S_TRANSFORMER_REF_MAP.get(mapKey);
    }

    /**
     * After this call, the next getTransformerRef for the key starts from an empty array.
     */
    public static void releaseTransformerRef(String mapKey) {
        S_TRANSFORMER_REF_MAP.put(mapKey, null);
    }
}
