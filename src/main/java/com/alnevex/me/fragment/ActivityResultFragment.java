/*
 * Starts an Intent from a fragment and hands the returned data to a registered OnActivityResultI
 * callback. set records the Intent and appends a callback, and startActivityForResult (also run
 * from onCreate) launches with the newest callback's index as the request code. onActivityResult
 * then uses that code to pick the callback back out of the list.
 */
package com.alnevex.me.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alnevex.me.interfac.OnActivityResultI;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultFragment extends Fragment implements LifecycleObserver {
    public static String fragment_tag = "activity_result_fragment";

    /**
     * The index in this list is the request code, so entries are only appended and never
     * reordered.
     */
    private List<OnActivityResultI> listeners = new ArrayList<>();
    private Intent intent;

    public static ActivityResultFragment newInstance(Bundle bundle, Intent intent) {
        ActivityResultFragment fragment = new ActivityResultFragment();
        fragment.setArguments(bundle);
        fragment.intent = intent;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivityForResult();
    }

    public void set(Intent intent, OnActivityResultI onActivityResult) {
        this.intent = intent;
        listeners.add(onActivityResult);
    }

    public void startActivityForResult() {
        if (intent == null) {
            return;
        }

        // The request code is the index of the callback added last; after two set calls it is 1.
        startActivityForResult(intent, listeners.size() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A code at or past the list size, such as one arriving after the list was cleared, is
        // ignored.
        if (listeners != null && listeners.size() > requestCode) {
            OnActivityResultI OnActivityResultI = listeners.get(requestCode);
            if (OnActivityResultI != null) {
                OnActivityResultI.onResult(data);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        listeners.clear();
    }
}
