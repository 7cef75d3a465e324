/*
 * Gates SettingsActivity's brightness dialog behind write-settings access. If access is present,
 * the dialog opens at once. Otherwise the system screen for this package opens for a result, and
 * the result callback, matched by request code 0, checks again and opens the dialog only if access
 * was granted.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import permissions.dispatcher.PermissionUtils;

final class SettingsActivityPermissionsDispatcher {
  private static final int REQUEST_OPENWRITESETTINGS = 0;

  private static final String[] PERMISSION_OPENWRITESETTINGS = new String[] {"android.permission.WRITE_SETTINGS"};

  private SettingsActivityPermissionsDispatcher() {
  }

  static void openWriteSettingsWithCheck(SettingsActivity target) {
    // Settings.System.canWrite needs API 23, and the only caller runs this on M and later.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENWRITESETTINGS) || Settings.System.canWrite(target)) {
      target.openWriteSettings();
    } else {
      target.startActivityForResult(
          new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
              Uri.parse("package:" + target.getPackageName())), REQUEST_OPENWRITESETTINGS);
    }
  }

  static void onActivityResult(SettingsActivity target, int requestCode) {
    switch (requestCode) {
      case REQUEST_OPENWRITESETTINGS:
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENWRITESETTINGS) || Settings.System.canWrite(target)) {
          target.openWriteSettings();
        }
        break;
      default:
        break;
    }
  }
}
