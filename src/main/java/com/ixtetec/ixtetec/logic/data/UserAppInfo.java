/*
 * Holds an installed app's package name, display label and icon; all three start null and are
 * filled only through the setters.
 */
package com.ixtetec.ixtetec.logic.data;

import android.graphics.drawable.Drawable;

/**
 * An installed app whose notifications can go to the band.
 */
public class UserAppInfo extends BaseData {
    private String packageName;
    private String packageLabel;
    /**
     * A loaded Drawable rather than text, and the class, unlike its neighbours, is not
     * Serializable.
     */
    private Drawable packageIcon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public Drawable getPackageIcon() {
        return packageIcon;
    }

    public void setPackageIcon(Drawable packageIcon) {
        this.packageIcon = packageIcon;
    }
}
