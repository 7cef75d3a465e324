package app.framework.utils;

import android.content.Context;
import android.provider.Settings;

public class BrightnessUtils {
    /*
     * 获取亮度
     *
     * @param context activity
     * @return 当前的亮度值
     */
    public static int getBrightness(Context context) {
        int bright = 0;
        if (isAutoBrightness(context)) {
            // Reading the brightness switches the system to manual mode as a side effect when it
            // is automatic. 255 is returned if the brightness is unset.
            disableAutoBrightness(context);
        }
        bright = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return bright;
    }

    /**
     * 设置亮度
     * <p/>
     * 需要权限：<uses-permission
     * android:name="android.permission.WRITE_SETTINGS" />
     *
     * @param context    activity
     * @param brightness 目标亮度值，0-255
     * @return true-设置成功，false-设置失败
     */
    public static boolean setBrightness(Context context, int brightness) {
        boolean bResult = false;
        try {
            // Any exception from the write is caught and reported as false.
            bResult = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * 判断当前是否为自动调节亮度模式
     *
     * @param context Context
     * @return true-是，false-否
     */
    public static boolean isAutoBrightness(Context context) {
        boolean automicBrightness = true;
        // If the mode setting is missing, 1 remains. That equals SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
        // so a missing mode counts as automatic.
        int brightnessMode = 1;
        try {
            brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        automicBrightness = (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        return automicBrightness;
    }

    /**
     * 停止自动调节亮度功能
     *
     * @param context Context
     */
    public static void disableAutoBrightness(Context context) {
        try {
            // As in setBrightness, an exception from the write (no write-settings permission) is
            // caught, and the mode stays as it was.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
