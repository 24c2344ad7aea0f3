package com.alnevex.me.common;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities; lastActivity is the one added last and not yet removed.
 */
public class MeActivityManager {
    private static MeActivityManager instance;

    private final List<FragmentActivity> activities = new ArrayList<>();

    private MeActivityManager() {
    }

    public static MeActivityManager getInstance() {
        if (instance == null) {
            synchronized (MeActivityManager.class) {
                if (instance == null) {
                    instance = new MeActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(FragmentActivity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(FragmentActivity activity) {
        activities.remove(activity);
    }

    /**
     * Null when no activity is in the stack.
     */
    public synchronized FragmentActivity lastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
