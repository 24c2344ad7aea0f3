/*
 * Checks a fixed set of runtime permissions and reports one granted flag per permission through
 * OnPermissionsResultI. On the first check, or when a rationale is due, it hands the whole set and
 * the callback to a PermissionFragment and returns without reporting. Otherwise it reports refused
 * entries at once and shows a toast. isFirst, reset by setPermissions, records whether this
 * instance has requested yet.
 */
package com.alnevex.me.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alnevex.me.fragment.PermissionFragment;
import com.alnevex.me.interfac.OnPermissionsResultI;

import java.util.Arrays;

public class UnitPermission {
    private String[] permissions;
    private boolean isFirst = true;

    public UnitPermission(String... permissions) {
        setPermissions(permissions);
    }

    public void setPermissions(String... permissions) {
        this.permissions = permissions;
        this.isFirst = true;
    }

    /**
     * @param fragmentActivity     fragmentActivity
     * @param onPermissionsResultI 回调
     */
    public void checkAndRequestPermission(final FragmentActivity fragmentActivity, final OnPermissionsResultI onPermissionsResultI) {
        boolean[] hasPermission = new boolean[permissions.length];
        // Entries start as granted and are flipped only for permissions refused without a new
        // request.
        Arrays.fill(hasPermission, true);
        // Runtime permissions do not apply below Android 6.0, so every entry is reported as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if (onPermissionsResultI != null) {
                onPermissionsResultI.onResult(hasPermission);
            }
            isFirst = false;
            return;
        }
        // A null activity ends the call without any callback.
        if(fragmentActivity == null){
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(fragmentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A rationale is due, or this instance has not asked yet, so the full array is
                // requested and the result is left to the fragment.
                if (fragmentActivity.shouldShowRequestPermissionRationale( permission)) {
                    isFirst = false;
                    requestPermissions(fragmentActivity, onPermissionsResultI);
                    return;
                } else if(isFirst) {
                    isFirst = false;
                    requestPermissions(fragmentActivity, onPermissionsResultI);
                    return;
                } else {
                    // Not the first check and no rationale, so the permission is marked denied
                    // without asking again. With two permissions where only the second is refused,
                    // the callback gets [true, false] after one toast.
                    hasPermission[i] = false;
                    Toast.makeText(fragmentActivity,"用户拒绝了权限申请",Toast.LENGTH_SHORT).show();
                }
            }

        }
        if (onPermissionsResultI != null) {
            onPermissionsResultI.onResult(hasPermission);
        }
        isFirst = false;
    }

    private void requestPermissions(FragmentActivity fragmentActivity, OnPermissionsResultI onPermissionsResultI) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Reuses a fragment already attached under the shared tag. Otherwise a new one is added
        // over the activity's content view.
        Fragment fragment = fragmentManager.findFragmentByTag(PermissionFragment.fragment_tag);
        if (fragment == null) {
            PermissionFragment permissionFragment = PermissionFragment.newInstance(null);
            permissionFragment.set(1, permissions, onPermissionsResultI);
            fragmentManager.beginTransaction().add(android.R.id.content, permissionFragment, PermissionFragment.fragment_tag).commit();
        } else {
            PermissionFragment permissionFragment = (PermissionFragment) fragment;
            // The existing fragment is updated with the current permissions and callback, then
            // asked directly with request code 1.
            permissionFragment.set(1, permissions, onPermissionsResultI);
            permissionFragment.requestPermissions(permissions, 1);
        }

    }
}
