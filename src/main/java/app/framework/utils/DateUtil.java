/*
 * Formats dates, durations and epoch timestamps for display, and decides whether cached content is
 * due for a refresh. formatTimestamp turns epoch seconds into an ISO-style string, cuts it into
 * year, month, day, hour and minute text, and hands those pieces to formatRelativeTime.
 * formatRelativeTime assembles a line from string resources chosen by month number and by hour.
 * Each refresh check opens the same cache store, reads a last-refresh time under its own key
 * prefix and compares its age, measured through now(), with a fixed interval. formatDuration uses
 * padTwoDigits for every field it writes.
 */
package app.framework.utils;

import android.annotation.SuppressLint;

import com.sigma.news.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String fullDateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Fourteen digits with no separators, so values of this shape compare as plain text in time
     * order.
     */
    public static String compactDateTimeFormat = "yyyyMMddHHmmss";

    public static String shortMonthDayTimeFormat = "MM-dd HH:mm";

    public static String dateMinuteFormat = "yyyy-MM-dd HH:mm";

    public static String dateFormat = "yyyy-MM-dd";

    public static String chineseDateTimeFormat = "yyyy年MM月dd日 HH:mm";

    public static String chineseDateFormat = "yyyy年MM月dd日";

    public static String chineseMonthDayFormat = "MM月dd日";

    public static String chineseMonthFormat = "MM月";

    public static String yearMonthFormat = "yyyy-MM";

    public static String dateTimeMinuteFormat = "yyyy-MM-dd HH:mm";

    /**
     * The +00:00 offset is a quoted literal: formatting writes it unchanged whatever the
     * formatter's time zone, and parsing expects it verbatim.
     */
    public static String isoTimeZoneFormat = "yyyy-MM-dd'T'HH:mm:ss'+00:00'";

    public static String slashMonthDayFormat = "MM/dd";

    public static String dashMonthDayFormat = "MM-dd";

    public static String chineseMonthOnlyFormat = "MM月";

    public static String dayFormat = "dd";

    public static String monthFormat = "MM";

    public static String chineseMonthDayTimeFormat = "MM月dd日HH时mm分";

    public static String chineseHourMinuteFormat = "HH时mm分";

    public static String timeFormat = "HH:mm:ss";

    public static String hourMinuteFormat = "HH:mm";

    /**
     * The 'a' marker appears beside a 24-hour HH field, so the hour still runs from 00 to 23.
     */
    public static String amPmHourMinuteFormat = "aHH:mm";

    /**
     * 'E' writes the abbreviated weekday name in the formatter's locale.
     */
    public static String weekdayDateFormat = "yyyy/MM/dd E";

    public static String slashDateFormat = "yyyy/MM/dd";

    /**
     * SimpleDateFormat keeps mutable state while it formats and parses, so each thread gets its
     * own instance through initialValue.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Takes seconds since the epoch, not milliseconds; the value is multiplied by 1000 before the
     * Date is built. The text is formatted in the default time zone, even though the pattern
     * always ends in +00:00.
     */
    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'");

        String sTime = isoDateFormat.format(new Date(Long.valueOf(timestamp) * 1000L));
        // The cuts depend on the exact shape the pattern produces. The year ends at the first '-',
        // the month lies between the first and last '-', and the day runs up to 'T'. The hour runs
        // to the first ':', and the minute is the two characters after that. For text ending
        // "T14:07:09+00:00", the hour is "14" and the minute is "07".
        String sYear = sTime.substring(0, sTime.indexOf("-"));
        String sMonth = sTime.substring(sTime.indexOf("-") + 1, sTime.lastIndexOf("-"));
        String sDate = sTime.substring(sTime.lastIndexOf("-") + 1, sTime.indexOf("T"));
        String sHour = sTime.substring(sTime.indexOf("T") + 1, sTime.indexOf(":"));
        String sMinute = sTime.substring(sTime.indexOf(":") + 1, sTime.indexOf(":") + 3);
        String sSecond = sTime.substring(sTime.indexOf(":") + 3, sTime.indexOf("+"));
        return formatRelativeTime(sYear, sMonth, sDate, sHour, sMinute, 0);
    }

    /**
     * Builds the display text from date parts that were already split. Only the month number picks
     * the day-and-month resource, and only the hour picks between the time_util_26 and
     * time_util_27 suffixes. The year and day are copied exactly as given.
     */
    public static String formatRelativeTime(String sYear, String sMonth, String sDate, String sHour, String sMinute, int sToday) {

        // This parse sits outside the try block, so a non-numeric hour throws
        // NumberFormatException to the caller instead of reaching the fallback text.
        int iHour = Integer.parseInt(sHour);
        // This is the 12-hour value shown for afternoon hours. Hour 12 stays 12, so 12:30 appears
        // as "12:30" with the time_util_27 suffix.
        int pmHour = iHour > 12 ? iHour - 12 : iHour;
        // Rebuilds the parts in the isoTimeZoneFormat shape with a seconds value of "1". If they
        // do not parse below, the switch is skipped.
        String fullTime = sYear + "-" + sMonth + "-" + sDate + "T" + sHour + ":" + sMinute + ":1" + "+00:00";
        // The fallback text, with hour and minute first and a trailing space.
        String localTime = sHour + ":" + sMinute + ":1 " + sYear + "-" + sMonth + "-" + sDate + " ";
        LogUtils.logError("发布的时间: " + sYear + "-" + sMonth + "-" + sDate + " " + sHour + ":" + sMinute);


        DateFormat formatter = new SimpleDateFormat(DateUtil.isoTimeZoneFormat);

        Calendar nowTime = Calendar.getInstance();
        Calendar pubTime = Calendar.getInstance();

        int iMonth = 0;

        try {


            // A parse failure jumps to the empty catch block and skips the whole switch.
            pubTime.setTime(formatter.parse(fullTime));

            nowTime.setTime(new Date());

            // Leading zeros are accepted, so "03" selects case 3.
            iMonth = Math.abs(Integer.parseInt(sMonth));


            // Each case returns the day, a month resource, the year, time_util_28, the time and a
            // suffix. Hours 0 to 11 keep sHour as given, as in "09:30". Later hours use pmHour, an
            // int, so they lose their padding. For example, day "05", month "03", hour "14" and
            // minute "07" give "05 <time_util_31> <year> <time_util_28> 2:07 <time_util_27>".
            switch (Math.abs(iMonth)) {
                // Months 1 to 12 map in order to resources time_util_29 through time_util_40.
                case 1:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_29) + " "
                                + sYear + " " +UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_29) + " "
                                + sYear + " " +UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 2:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_30) + " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_30) + " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 3:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_31)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_31)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 4:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_32)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_32)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 5:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_33)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " "  + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_33)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " "  + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 6:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_34)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_34)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 7:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_35)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_35)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 8:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_36)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_36)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 9:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_37)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_37)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 10:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_38)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_38)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 11:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_39)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_39)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }
                case 12:
                    if (iHour < 12) {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_40)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + sHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_26);
                    } else {
                        return sDate + " " + UiUtil.getAppContext().getString(R.string.time_util_40)+ " "
                                + sYear + " " + UiUtil.getAppContext().getString(R.string.time_util_28) + " " + pmHour + ":" + sMinute + " "
                                + UiUtil.getAppContext().getString(R.string.time_util_27);
                    }

            }

        } catch (Exception e) {
        }
        // Reached when the parse throws or the month lies outside 1 to 12. The text returned is
        // the plain localTime form.
        if (fullTime.contains("T")) {
            return localTime;
        } else {
            return fullTime;
        }

    }

    /**
     * Due once at least 24 hours (86400000 ms) have passed since the time stored under a single
     * fixed key. A stored 0, which is also the fallback passed to getLong, makes the age equal to
     * the whole current epoch time, so the check passes.
     */
    public static boolean isSourceTypeRefreshDue() {
        String key = "SOURCE_TYPE_REFRESH_TIME:0";
        // Every refresh check here opens this same store name before it reads.
        CacheDatabase.open("Control.snadb");

        long lastUpdateTime = CacheDatabase.getLong(key, 0);
        // With >=, a refresh exactly at the interval counts as due. If the clock is set back
        // before the stored time, the difference goes negative and the check stays false until the
        // clock catches up.
        return DateUtil.now() - lastUpdateTime >= 86400000;
    }

    /**
     * Five-minute interval (300000 ms), with one stored time for each type. A null type becomes
     * the key "REFRESH_TIME:null" through string concatenation.
     */
    public static boolean isRefreshDue(String type) {
        String key = "REFRESH_TIME:" + type;
        CacheDatabase.open("Control.snadb");

        long lastUpdateTime = CacheDatabase.getLong(key, 0);
        return DateUtil.now() - lastUpdateTime >= 300000;
    }

    /**
     * 24-hour interval, tracked separately for each source type.
     */
    public static boolean isSourceRefreshDue(String sourceType) {
        String key = "SOURCE_REFRESH_TIME:" + sourceType;
        CacheDatabase.open("Control.snadb");

        long lastUpdateTime = CacheDatabase.getLong(key, 0);
        return DateUtil.now() - lastUpdateTime >= 86400000;
    }

    /**
     * Five-hour interval (18000000 ms), tracked separately for each type and id pair, which are
     * joined with ':' in the key.
     */
    public static boolean isSortSourceRefreshDue(String type,String id) {
        String key = "SORT_SOURCE_NEWS_REFRESH_TIME:" + type+":"+id;
        CacheDatabase.open("Control.snadb");

        long lastUpdateTime = CacheDatabase.getLong(key, 0);
        return DateUtil.now() - lastUpdateTime >= 18000000;
    }

    /*启动广告刷新时间间隔*/
    public static boolean isAdRefreshDue(String clientId) {

        // One-minute interval (60000 ms), tracked separately for each client id.
        String key = "AD_REFRESH_TIME:" + clientId;
        CacheDatabase.open("Control.snadb");

        long lastUpdateTime = CacheDatabase.getLong(key, 0);
        return DateUtil.now() - lastUpdateTime >= 60000;
    }

    /*视频频道刷新时间间隔*/
    public static boolean isVideoChannelRefreshDue() {
        // 24-hour interval under a single fixed key, like isSourceTypeRefreshDue.
        String key = "VIDEO_CHANNEL_REFRESH_TIME:0";
        CacheDatabase.open("Control.snadb");

        long lastUpdateTime = CacheDatabase.getLong(key, 0);
        return DateUtil.now() - lastUpdateTime >= 86400000;
    }


    /**
     * 返回 00:00 这种类型的时间字符串
     *
     * @param sec seconds
     * @return 00:00
     */
    public static String formatDuration(long sec) {
        String  strMin;
        long    min;
        long    sMin;
        long    sHour;
        long    sSec;

        // Zero and negative durations both return "00:00".
        if (sec <= 0) {
            return "00:00";
        }

        min       = sec / 60;
        sSec      = sec % 60;
        strMin    = DateUtil.padTwoDigits(min);

        // Under one hour the result is mm:ss. For example, 125 seconds gives min 2 and sSec 5, so
        // "02:05".
        if (min < 60) {
            return strMin + ":" + DateUtil.padTwoDigits(sSec);
        } else {
            sHour    = min / 60;

            // More than 99 hours would need three digits, so anything from 360000 seconds upward
            // is capped at "99:59:59".
            if (sHour > 99) {
                return "99:59:59";
            }

            sMin     = min % 60;
            // Gives the same result as sec % 60. For example, 3725 seconds gives sHour 1, sMin 2
            // and sSec 3725 - 3600 - 120 = 5, so "01:02:05".
            sSec     = sec - sHour * 3600 - sMin * 60;

            return DateUtil.padTwoDigits(sHour) + ":" + DateUtil.padTwoDigits(sMin) + ":"
                    + DateUtil.padTwoDigits(sSec);
        }
    }


    /**
     * Adds a leading zero only for 0 to 9: 7 becomes "07", while 12, 123 and -3 come back
     * unchanged.
     */
    public static String padTwoDigits(long value) {
        if (value >= 0 && value < 10) {
            return "0" + Long.toString(value);
        } else {
            return "" + value;
        }
    }

    /**
     * Wall-clock milliseconds, so the refresh checks follow any change to the device clock.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

}
