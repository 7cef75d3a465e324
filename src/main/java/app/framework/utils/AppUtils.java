/*
 * Reads the app's versionCode from the PackageManager using the context's own package name.
 * getAppVersionCode returns the very same value, including the 0 fallback.
 */
package app.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The package's versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }
}
