/*
 * Reads device and app facts for the rest of the app: the package version code, the build model,
 * brand and OS release, the current network kind as a short label, and a country ISO code with a
 * dialing number looked up from two parallel string arrays. Each method is static and reads the
 * application context from UiUtil on every call, so nothing is cached between calls. The country
 * ISO prefers a value saved in preferences under "notifition_iso" over the SIM.
 */
package app.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sigma.news.R;

import java.util.ArrayList;

public class DeviceUtils {


    /**
     * Returns 0 when the package lookup fails, so a caller can't tell a failed lookup from a real
     * code of 0.
     */
    public static int getVersionCode(){
        int versionCode = 0;
        try {
            versionCode = UiUtil.getAppContext().getPackageManager().getPackageInfo(UiUtil.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The two arrays are matched by position: if iso is the third entry of the ISO array, the
     * third entry of the number array is returned. An iso that is absent, null included, yields
     * "0".
     */
    public static String getCountryNumber(String iso) {
        ArrayList<String> isoCodes = UiUtil.getStringArrayList(R.array.default_country_iso);
        ArrayList<String> countryNumbers = UiUtil.getStringArrayList(R.array.default_country_number);

        if (!isoCodes.contains(iso)) {
            return "0";
        } else {
            return countryNumbers.get(isoCodes.indexOf(iso));
        }
    }


    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        return model;
    }

    public static String getOsVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "Wifi", or for mobile "4G", "3G" or "2G". Any mobile subtype not named in the
     * branches, roaming LTE among them, ends as "2G" through the last else. No active network, or
     * a type other than Wi-Fi and mobile, keeps "Unknown".
     */
    public static String getNetworkType() {
        String type = "Unknown";
        ConnectivityManager connectMgr = (ConnectivityManager) UiUtil.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        int actType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if (info != null) {
            int i = info.getType();
            if (i == ConnectivityManager.TYPE_WIFI) {

                type = "Wifi";
            } else if (i == ConnectivityManager.TYPE_MOBILE) {
                actType = info.getSubtype();
                TelephonyManager tlManager = (TelephonyManager) UiUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                // A 4G connection that is roaming does not match here and falls through to the
                // later branches.
                if (actType == TelephonyManager.NETWORK_TYPE_LTE && !tlManager.isNetworkRoaming()) {//4g
                    type = "4G";
                } else if (actType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    actType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    (actType == TelephonyManager.NETWORK_TYPE_EVDO_0 &&
                        !tlManager.isNetworkRoaming())) {
                    //3G
                    type = "3G";
                } else if (actType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    actType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    actType == TelephonyManager.NETWORK_TYPE_CDMA &&
                        !tlManager.isNetworkRoaming()) {
                    //2G
                    type = "2G";
                } else {
                    type = "2G";
                }
            }
        }

        return type;
    }

    public static String getDeviceBrand() {
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "";
        }
        return brand;
    }


    /**
     * A SIM value found here is returned but not written back to preferences, so the SIM is read
     * again on the next call; "default" covers both sources being empty.
     */
    public static String getCountryIso() {
        String iso = SpUtils.getStringDefault("notifition_iso", "");
        if (TextUtils.isEmpty(iso)) {
            TelephonyManager telephonyManager = (TelephonyManager) UiUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            iso = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = "default";
            }
        }
        return iso;
    }


}
