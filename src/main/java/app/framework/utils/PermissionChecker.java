/*
 * Answers whether any of the given runtime permissions is denied, checked through ContextCompat
 * against the application context taken from the constructor's argument. An empty argument list
 * returns false.
 */
package app.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean isPermissionDenied(String permission) {
        int res = ContextCompat.checkSelfPermission(context, permission);
        return res == PackageManager.PERMISSION_DENIED;
    }

    public boolean hasDeniedPermission(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
