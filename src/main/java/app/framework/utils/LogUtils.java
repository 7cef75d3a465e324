/*
 * Wraps android.util.Log so that each message is prefixed with its caller's simple class name,
 * method and source line, as in "Foo->load()->42  :  msg".
 */
package app.framework.utils;

import android.util.Log;

public class LogUtils {

    /** log 当前方法打印信息 */
    private static String getCallerInfo() {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] sts = new Throwable().getStackTrace();
        String clsName = sts[2].getClassName();
        int startIdx = clsName.lastIndexOf('.');
        if (startIdx >= 0) {
            clsName = clsName.substring(startIdx + 1, clsName.length());
        }
        String methidName = sts[2].getMethodName();
        int lineNumber = sts[2].getLineNumber();
        sb.append(clsName)
            .append("->")
            .append(methidName)
            .append("()->")
            .append(lineNumber);
        return sb.toString();
    }

    /** E */
    public static void logError(String msg) {
        Log.e("", getCallerInfo() + "  :  " + msg);
    }
    /** I */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, getCallerInfo() + "  :  " + msg);
    }
    /** 默认 V*/
    public static void logVerbose(String msg) {
        Log.v("", getCallerInfo() + "  :  " + msg);
    }

    /** error */
    public static void logErrorWithTag(String tag, String msg) {
        Log.e(tag, getCallerInfo() + "  :  " + msg);
    }
    /** debug */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, getCallerInfo() + "  :  " + msg);
    }
}
