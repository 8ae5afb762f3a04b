/*
 * Date helpers for Chinese display labels. They turn millisecond timestamps, or strings parsed
 * with a given pattern, into a clock time, "今天", "昨天", a weekday or a full date, and they also cut
 * the year and month out of dash-separated date strings. Same-day and same-year checks format both
 * instants with one pattern in the default time zone and compare the strings. Every method creates
 * its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.example.renovation.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 智能时间格式化。输入时间是今天则显示时间
     * 例如：22:30；输入时间和现在在同一年，显示日期和时间。例如：04月08日 09:20
     * 否则显示日期和时间。例如：2012年04月23日 21:20
     */
    public static String formatSmartTime(long mills) {
        // The branches are tried in order, so a time from today never reaches the month-day
        // format.
        String time = null;

        if (isToday(mills)) {
            time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(mills));
        } else if (isThisYear(mills)) {
            time = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(mills));
        } else {
            time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                    .format(new Date(mills));
        }

        return time;
    }

    /**
     * Compares calendar-day strings, so 23:59 and 00:01 of the next day count as different days
     * even though they are two minutes apart.
     */
    public static boolean isToday(long mills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        String mDate = dateFormat.format(new Date(mills));
        String tDate = dateFormat.format(new Date());

        if (mDate != null && mDate.equals(tDate)) {
            return true;
        }

        return false;
    }


    public static boolean isThisYear(long mills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);

        String mDate = dateFormat.format(new Date(mills));
        String tDate = dateFormat.format(new Date());

        if (mDate != null && mDate.equals(tDate)) {
            return true;
        }

        return false;
    }

    /**
     * 时间格式化成HH:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        java.text.SimpleDateFormat s = new java.text.SimpleDateFormat(
                "HH:mm:ss");
        return s.format(new Date(System.currentTimeMillis()));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeDate(String time, String oldFormat) {
        String strDate = "";
        if (time != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
                Date d = sdf.parse(time);
                Date now = new Date();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                // Formats now as "yyyy" and parses it back, which yields midnight of 1 January
                // this year in the default time zone.
                Date this_year_d = new Date(sdf1.parse(sdf1.format(now))
                        .getTime());// 当年的1月1日
                Date today = new Date(sdf2.parse(sdf2.format(now)).getTime());// 今天零点
                // Midnight starting yesterday, 86,400,000 ms before today's midnight.
                Date yesterday = new Date(today.getTime() - 60 * 60 * 24 * 1000);
                if (d != null) {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
                    long temp = now.getTime() - d.getTime();
                    // Checked first: on 1 January, a time from 31 December lands here and shows
                    // its year instead of "昨天".
                    if (d.before(this_year_d)) {
                        sdf3 = new SimpleDateFormat("yyyy年MM月dd日");
                        strDate = sdf3.format(d);
                    } else if (temp < 60000 && !d.before(today)) {
                        strDate = "今天";// 一分钟内
                    } else if (temp < 60 * 60 * 1000 && !d.before(today)) {
                        strDate = "今天";// 一小时内
                    } else if (temp < 60 * 60 * 24 * 1000 && d.after(today)) {
                        strDate = "今天";// 一天内
                    } else if (d.after(yesterday) && d.before(today)) {
                        strDate = "昨天";
                    } else {
                        strDate = sdf3.format(d);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strDate;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, taken in the default time zone, to a short Chinese weekday label;
     * Sunday is "周日".
     */
    private static String getWeekdayName(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mills));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String week = null;
        switch (day) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * time is unboxed when used, so a null Long throws NullPointerException; only ParseException
     * is caught.
     */
    public static String formatRecentDate(Long time) {
        String strDate = "";
        try {
            if (isToday(time)) {
                strDate = new SimpleDateFormat("HH:mm", Locale.CHINA)
                        .format(new Date(time));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String nowString = sdf.format(new Date(System.currentTimeMillis()));

                // 获取当天凌晨的时间
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date today0h = sdf2.parse(nowString + " 00:00:00");

                // 计算两个时间的差值
                int intervalDays = (int) ((today0h.getTime() - time) / (1000 * 60 * 60 * 24)) + 1;

                // An interval of 1 is "昨天", 2 to 6 give a weekday, and 7 or more give a yyyy/MM/dd
                // date.
                if (intervalDays < 7) {
                    if (intervalDays == 1) {
                        strDate = "昨天";
                    } else {
                        strDate = getWeekdayName(time);
                    }
                } else {
                    strDate = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                            .format(time);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Returns the first four characters; a non-empty string shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getYear(String beforText) {
        if (!TextUtils.isEmpty(beforText)) {
            return beforText.substring(0, 4);
        }
        return beforText;
    }

    /**
     * Takes the text between the first and second dash and pads it to two digits, so "yyyy-3-d"
     * gives "03". With fewer than two dashes, indexOf returns -1 and substring throws.
     */
    public static String getMonth(String beforText) {
        if (!TextUtils.isEmpty(beforText)) {
            int temp = beforText.indexOf("-");
            String month = beforText.substring(temp + 1,
                    beforText.indexOf("-", temp + 1));
            if (month.length() == 1) {
                month = "0" + month;
            }
            return month;
        }
        return beforText;
    }

    /**
     * Joins the two parts with no separator, so "yyyy-3-d" gives "yyyy03".
     */
    public static String getYearMonth(String beforText) {
        if (!TextUtils.isEmpty(beforText)) {
            return getYear(beforText) + getMonth(beforText);
        }
        return beforText;
    }

    /**
     * 截取第一个“-”之后到最后一个“:”之前的部分 例如 10-12 10:00
     */
    public static String getTimePart(String beforText) {
        // The input comes back unchanged when it is empty or lacks a dash or colon. Otherwise
        // "yyyy-MM-dd HH:mm:ss" gives "MM-dd HH:mm".
        if (TextUtils.isEmpty(beforText)) {
            return beforText;
        }
        if (!beforText.contains("-") || !beforText.contains(":")) {
            return beforText;
        }
        return beforText.substring(beforText.indexOf("-") + 1,
                beforText.lastIndexOf(":"));
    }

    /**
     * 得到当前的年
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentYear() {
        java.text.SimpleDateFormat s = new java.text.SimpleDateFormat("yyyy");
        return s.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 时间格式化
     */
    public static String formatDate(Long time, String format) {
        // Uses the default locale and whatever pattern the caller passes.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * 格式化时间，显示成天，时，分，秒
     */
    public static String formatDuration(long time) {
        // Each unit is what remains after the larger units are taken out: 90,061,000 ms gives
        // 1天1小时1分1秒. Milliseconds below one second are dropped.
        StringBuffer sb = new StringBuffer();
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time / (60 * 60 * 1000) - day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long ss = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        sb.append(day + "天");
        sb.append(hour + "小时");
        sb.append(min + "分");
        sb.append(ss + "秒");
        return sb.toString();
    }
}
