package com.ixtetec.ixtetec.other.viewer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Requests to the viewer that is showing (activity scoped): close it, keep the screen on. Each
 * request is a new Action object, so an observer can tell a new request from the one it found
 * when it began to observe.
 */
public class ViewerActionViewModel extends ViewModel {

    public static final int ACTION_DISMISS = 1;
    public static final int ACTION_KEEP_SCREEN_ON = 2;

    public static final class Action {
        public final int type;
        public final boolean value;

        Action(int type, boolean value) {
            this.type = type;
            this.value = value;
        }
    }

    private final MutableLiveData<Action> mActions = new MutableLiveData<>();

    public LiveData<Action> getActions() {
        return mActions;
    }

    public void dismiss() {
        mActions.setValue(new Action(ACTION_DISMISS, true));
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        mActions.setValue(new Action(ACTION_KEEP_SCREEN_ON, keepScreenOn));
    }
}
