/*
 * Small helpers for finding the current process name, hashing text to lowercase hex with MD5, and
 * list work on NewsList items and comma-separated text. md5 passes its digest to toHexString,
 * which reads the shared hexDigits table; the other methods stand alone.
 */
package app.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.framework.entity.data.NewsList;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiscUtil {

    /**
     * Matches this process's pid against the running processes. Returns "" when no entry matches
     * or the matched name is null.
     */
    public static String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.pid == pid) {
                return info.processName != null ? info.processName : "";
            }
        }

        return "";
    }



    /**
     * Returns 32 lowercase hex characters on success, and "error" for null or empty input or any
     * digest failure.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "error";
        }
        MessageDigest messageDigest=null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset.
            messageDigest.update(string.getBytes());

            return toHexString(messageDigest.digest());

        } catch (Exception e) {
            LogUtils.logError("Md5 encode failed!" + e.getMessage());
        }

        return "error";
    }


    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first: 0x3A gives "3a".
     */
    public static String toHexString(byte[] bytes) {

        final int nibbleMask = 0xf;

        final int byteMask = 0xff;

        final int length = bytes.length;

        final StringBuilder sb = new StringBuilder(length * 2);

        for (int i = 0; i < length; i++) {
            //high 4 bits
            sb.append(hexDigits[(bytes[i] & byteMask) >>> 4]);

            //low 4 bits
            sb.append(hexDigits[bytes[i] & nibbleMask]);
        }

        return sb.toString();
    }

    /**
     * Keeps the items of keywords that are not in keywords_first, in their original order and with
     * repeats kept. Membership is decided by NewsList.equals through contains.
     */
    public static ArrayList subtractList(ArrayList<NewsList> keywords, ArrayList<NewsList> keywords_first) {
        ArrayList<NewsList> results = new ArrayList<NewsList>();

        for (NewsList keyword : keywords) {
            if (!keywords_first.contains(keyword)) {
                results.add(keyword);
            }
        }

        return results;
    }

    /**
     * An empty string gives an empty list. A null argument throws at the substring call.
     */
    public static List splitToList(String categorys){
        List<String> result=new ArrayList<String>();
        if(!"".equals(categorys)){
            String str=categorys.substring(0,categorys.length());
            if(str.contains(",")){
                // Arrays.asList returns a fixed-size list, so in this branch adding to the result
                // throws UnsupportedOperationException. split also drops trailing empty parts, so
                // "a,b," gives [a, b].
                result= Arrays.asList(str.split(","));
            }else{
                result.add(str);
            }
        }
        return result;
    }


}
