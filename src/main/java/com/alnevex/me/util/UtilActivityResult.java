/*
 * Starts an activity for a result and sends the result to a callback through a UI-less
 * ActivityResultFragment, found by its tag in the activity's FragmentManager. On the first call
 * the fragment is created with the intent and callback and added over android.R.id.content; this
 * method does not start the activity on that path. Later calls reuse the fragment, give it the new
 * intent and callback, and start the activity through it.
 */
package com.alnevex.me.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alnevex.me.fragment.ActivityResultFragment;
import com.alnevex.me.interfac.OnActivityResultI;

public class UtilActivityResult {
    /**
     * Builds an explicit intent for the given activity class and hands it to the Intent overload.
     */
    public static void startActivityForResult(FragmentActivity context, Class<?> clazz, final OnActivityResultI onActivityResultI) {
        Intent intent = new Intent(context, clazz);
        startActivityForResult(context, intent, onActivityResultI);
    }

    public static void startActivityForResult(FragmentActivity context, Intent intent, final OnActivityResultI onActivityResultI) {
        // 得到FragmentManager
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(ActivityResultFragment.fragment_tag);
        if (fragment == null) {
            fragment = ActivityResultFragment.newInstance(null, intent);
            ((ActivityResultFragment) fragment).set(intent, onActivityResultI);
            // 开启一个无界面的Fragment
            fragmentManager.beginTransaction().add(android.R.id.content, fragment, ActivityResultFragment.fragment_tag).commit();
        } else {
            ((ActivityResultFragment) fragment).set(intent, onActivityResultI);
            ((ActivityResultFragment) fragment).startActivityForResult();
        }
    }
}
