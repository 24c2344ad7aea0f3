package com.alnevex.me.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alnevex.me.interfac.OnPermissionsResultI;

/**
 * Invisible helper fragment that asks for runtime permissions and hands the answer, one flag per
 * permission, to the listener given with set().
 */
public class PermissionFragment extends Fragment {
    public static String fragment_tag = "permission_fragment";

    private int requestCode;
    private String[] permissions;
    private OnPermissionsResultI onPermissionsResultI;

    public static PermissionFragment newInstance(Bundle bundle) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void set(int requestCode, String[] permissions, OnPermissionsResultI onPermissionsResultI) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.onPermissionsResultI = onPermissionsResultI;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes out as soon as the fragment is created, so set() comes before adding it.
        if (permissions != null && permissions.length > 0) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != this.requestCode || onPermissionsResultI == null) {
            return;
        }
        boolean[] granted = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionsResultI.onResult(granted);
    }
}
