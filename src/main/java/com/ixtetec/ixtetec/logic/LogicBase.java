package com.ixtetec.ixtetec.logic;

import android.content.Context;

/**
 * Base of the Logic* managers. LogicMgr sets the shared context once (SetContext) and then calls
 * the hooks below on every manager; a manager overrides only the hooks it needs.
 */
public class LogicBase {
    public static Context mContext;

    public static void SetContext(Context context) {
        mContext = context;
    }

    /**
     * Called by LogicMgr.Init when the app starts.
     */
    public void Init() {
    }

    /**
     * Called by LogicMgr.Reset to reload data kept on disk.
     */
    public void LoadStaticData() {
    }

    /**
     * Called by LogicMgr.OnSaveState when the activity saves its state.
     */
    public void OnSaveState() {
    }

    /**
     * Called by LogicMgr.OnLoadState when the activity is restored.
     */
    public void OnLoadState() {
    }
}
