/*
 * Gates NewsDetailFragment's openWriteSettings on permission to change system settings. If the
 * permission is already granted, the call goes straight through. Otherwise this package's settings
 * screen is opened, and when it returns with the matching request code the grant is checked again
 * before openWriteSettings is called.
 */
package app.framework.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import permissions.dispatcher.PermissionUtils;

final class NewsDetailFragmentPermissionsDispatcher {
  private static final int REQUEST_OPENWRITESETTINGS = 1;

  private static final String[] PERMISSION_OPENWRITESETTINGS =
      new String[] { "android.permission.WRITE_SETTINGS" };

  private NewsDetailFragmentPermissionsDispatcher() {
  }

  /**
   * Either check passing is enough. Settings.System.canWrite exists only from API 23.
   */
  static void openWriteSettingsWithCheck(NewsDetailFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENWRITESETTINGS)
    || Settings.System.canWrite(target.getActivity())) {
      target.openWriteSettings();
    } else {
      target.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"+ target.getActivity().getPackageName())), REQUEST_OPENWRITESETTINGS);
    }
  }

  static void onActivityResult(NewsDetailFragment target, int requestCode) {
    switch (requestCode) {
      case REQUEST_OPENWRITESETTINGS:
        // If the user still has not granted the permission, nothing further happens.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENWRITESETTINGS)
        ||  Settings.System.canWrite(target.getActivity())) {
          target.openWriteSettings();
        }
        break;
      default:
        break;
    }
  }
}
