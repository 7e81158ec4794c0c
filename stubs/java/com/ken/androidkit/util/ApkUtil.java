// Stand-in for the com.ken.androidkit utility kit (not served by any registry): the app's own
// package info.
package com.ken.androidkit.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkUtil {

    public static PackageInfo getApkInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
