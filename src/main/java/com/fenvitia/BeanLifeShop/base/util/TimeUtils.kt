/*
 * Converts between date strings, Date objects, Calendar instances and Unix timestamps, and
 * computes the timestamps of day, week, month and quarter boundaries. The string formatters share
 * one rule: a timestamp string shorter than 13 characters is read as seconds and multiplied by
 * 1000, and a longer one is read as milliseconds. An empty string or "0" yields an empty result.
 * Calendar and SimpleDateFormat objects are created inside each call with the default time zone
 * and locale, and most boundary helpers return whole seconds as a decimal string. The object holds
 * no state, so the week, month and quarter helpers can call one another in any order.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {
    /**
     * Parses a yyyy-MM-dd date as midnight in the default time zone and returns the seconds since
     * the epoch as a string; an empty input returns an empty string.
     */
    fun getTime(timeString: String): String {
        if (timeString.isEmpty()) {
            return ""
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        var timeStamp: String? = null
        try {
            val date = format.parse(timeString)
            val time = date.time / 1000
            timeStamp = time.toString()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Text that cannot be parsed leaves timeStamp null, so this branch throws
        // NullPointerException instead of returning a value.
        if (timeStamp == null) {
            throw NullPointerException()
        } else {
            return timeStamp
        }
    }

    /**
     * Formats a seconds or milliseconds timestamp string as a date with 年, 月 and 日 markers;
     * non-numeric text makes toLong throw NumberFormatException.
     */
    fun getChineseTime(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val format = SimpleDateFormat("yyyy年MM月dd日")
        // Length decides the unit: "1700000000" has 10 characters, so it is treated as seconds and
        // becomes 1700000000000 ms, while a 13-digit value is used unchanged as milliseconds.
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }
        return format.format(Date(time))
    }

    /*转日期格式*/
    fun getStrTime(date: Date): String {
        // Formats the Date with a dotted date and a 24-hour time pattern in the default time zone.
        val str: String
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        val timeStamp = format.format(date)
        str = timeStamp
        return str
    }

    /*转时间戳*/
    fun getTimesData(date: Date): String {
        // Returns the Date's instant as whole seconds since the epoch, dropping milliseconds by
        // integer division.
        val str: String?
        val calender = Calendar.getInstance()
        calender.time = date
        val timeStamp = (calender.timeInMillis / 1000L).toString()
        str = timeStamp
        return str
    }

    /**
     * Uses the same seconds-or-milliseconds rule as getChineseTime, but a null input also returns
     * an empty string. Formatting is handed to the utilcode library's TimeUtils.millis2String with
     * a yyyy-MM-dd pattern.
     */
    fun getStrTime(timeStamp: String?): String? {
        var timeStamp = timeStamp
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }

        return com.blankj.utilcode.util.TimeUtils.millis2String(time, "yyyy-MM-dd")
    }

    /**
     * Takes the output pattern from the caller; an invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException.
     */
    fun getStrTime1(timeStamp: String?, pattern: String): String? {
        var timeStamp = timeStamp
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val format = SimpleDateFormat(pattern)
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }

        return format.format(Date(time))
    }

    /**
     * Formats a Date with a caller-supplied pattern; no unit guess is needed because a Date
     * already holds milliseconds.
     */
    fun getStrTime(date: Date, pattern: String): String {
        val str: String
        val format = SimpleDateFormat(pattern)
        val timeStamp = format.format(date)
        str = timeStamp
        return str
    }

    /*月-日 时:分*/
    fun getStrTime2(timeStamp: String): String? {
        // getStrTime2 through getStrTime6 share the empty and "0" check and the 13-character unit
        // rule, and differ only in the output pattern.
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val format = SimpleDateFormat("MM-dd HH:mm")
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }
        return format.format(Date(time))
    }

    fun getStrTime3(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        // Keeps only the year and month, so a timestamp anywhere in March 2024 gives 2024-03.
        val format = SimpleDateFormat("yyyy-MM")
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }
        return format.format(Date(time))
    }

    fun getStrTime4(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }
        return format.format(Date(time))
    }

    fun getStrTime5(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val format = SimpleDateFormat("yyyy.MM.dd")
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }
        return format.format(Date(time))
    }

    fun getStrTime6(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var time: Long = if (timeStamp.length < 13) {
            timeStamp.toLong() * 1000
        } else {
            timeStamp.toLong()
        }
        return format.format(Date(time))
    }

    /**
     * 获取时间多久前
     *
     * @param timeStamp 创建时间秒为单位
     */
    fun getTimeAgo(timeStamp: Long): String {
        // The argument is in seconds, not milliseconds; zero is treated as no value and yields an
        // empty string.
        if (timeStamp == 0L) {
            return ""
        }
        val buffer = StringBuffer()
        try {
            // The current time is truncated to seconds so it can be compared with the argument,
            // and ago is the elapsed seconds.
            val now = Date().time / 1000
            val ago = now - timeStamp
            if (ago == 0L) {
                buffer.append("刚刚")
            } else {
                // A month here is a fixed 30-day span of 2592000 s, not a calendar month. Only the
                // largest non-zero unit is shown, so 90000 s gives day 1 and prints 1天前 even
                // though hour is also 1.
                val month = ago / (60 * 60 * 24 * 30)
                val day = ago / (60 * 60 * 24)
                // Each smaller unit comes from what is left after the larger ones are removed, so
                // 3725 s gives hour 1, minute 2 and second 5.
                val hour = (ago - (day * 60 * 60 * 24)) / (60 * 60)
                val minute = (ago - (day * 60 * 60 * 24) - hour * 60 * 60) / 60
                val second = (ago - (day * 60 * 60 * 24) - hour * 60 * 60) - minute * 60
                if (month > 0) { //几月前
                    buffer.append(month.toString() + "月前")
                } else if (day > 0) { //几天前
                    buffer.append(day.toString() + "天前")
                } else if (hour > 0) { //几小时前
                    buffer.append(hour.toString() + "小时前")
                } else if (minute > 0) { //几分钟前
                    buffer.append(minute.toString() + "分钟前")
                } else {  //几秒前
                    buffer.append(second.toString() + "秒前")
                }
            }

        } catch (e: Exception) {
            // Any exception raised while building the text becomes an empty string instead of
            // propagating.
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * 获取结束时间还有多久
     *
     * @param timeStamp 结束时间秒为单位
     */
    fun getTimeFinish(timeStamp: Long): String {
        // Takes an end time in seconds. Zero means no end time and returns an empty string, and an
        // end at or before now yields 已结束.
        if (timeStamp == 0L) {
            return ""
        }
        val buffer = StringBuffer()
        try {
            val now = Date().time / 1000
            val finish = timeStamp - now
            if (finish <= 0) {
                buffer.append("已结束")
            } else {
                // Unlike getTimeAgo, every non-zero unit is appended in order, so 90061 s left
                // gives 1天1时1分1秒, and 3605 s gives 1时5秒 because the zero minute is skipped.
                val day = finish / (60 * 60 * 24)
                val hour = (finish - (day * 60 * 60 * 24)) / (60 * 60)
                val minute = (finish - (day * 60 * 60 * 24) - hour * 60 * 60) / 60
                val second = (finish - (day * 60 * 60 * 24) - hour * 60 * 60) - minute * 60

                if (day > 0) { //几天
                    buffer.append(day.toString() + "天")
                }
                if (hour > 0) { //几小时
                    buffer.append(hour.toString() + "时")
                }
                if (minute > 0) { //几分钟
                    buffer.append(minute.toString() + "分")
                }
                if (second > 0) {  //几秒
                    buffer.append(second.toString() + "秒")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * 获取结束时间还有多久
     *
     * @param timeStamp 剩余秒数
     */
    fun getTimeFinishBySecond(timeStamp: Long): String {
        // Takes a remaining duration in seconds rather than an end time. Zero and negative values
        // both produce 已结束, and the breakdown below matches getTimeFinish.
        if (timeStamp == 0L) {
            return "已结束"
        }
        val buffer = StringBuffer()
        try {
            val left = timeStamp
            if (left <= 0) {
                buffer.append("已结束")
            } else {
                val day = left / (60 * 60 * 24)
                val hour = (left - (day * 60 * 60 * 24)) / (60 * 60)
                val minute = (left - (day * 60 * 60 * 24) - hour * 60 * 60) / 60
                val second = (left - (day * 60 * 60 * 24) - hour * 60 * 60) - minute * 60

                if (day > 0) { //几天
                    buffer.append(day.toString() + "天")
                }
                if (hour > 0) { //几小时
                    buffer.append(hour.toString() + "时")
                }
                if (minute > 0) { //几分钟
                    buffer.append(minute.toString() + "分")
                }
                if (second > 0) {  //几秒
                    buffer.append(second.toString() + "秒")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * 获取现在的时间戳
     */
    fun getTimesNow(): String {
        // Returns the current instant as seconds since the epoch, as a string.
        val calendar = Calendar.getInstance()
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 获取今天的凌晨时间戳
     */
    fun getTimesMorning(): String {
        // Gives the start of today in the default time zone; all four time fields are cleared
        // before converting to seconds.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 获取传进时间当天的凌晨时间戳
     */
    fun getTimesMorning(date: Date): String {
        // Works the same way as getTimesMorning(), but is anchored to the day of the given Date.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 获取今天的最后一秒时间戳
     */
    fun getTimesNight(): String {
        // The hour, minute and second are set to 23:59:59 while milliseconds keep their current
        // value. Dividing by 1000 drops the milliseconds, so the result is still the last second
        // of today.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MINUTE] = 59
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 获取传进时间当天的最后一秒时间戳
     */
    fun getTimesNight(date: Date): String {
        // Gives the last second of the given Date's day, computed the same way as getTimesNight().
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MINUTE] = 59
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 获取昨天的凌晨时间戳
     */
    fun getTimesYesterdayMorning(): String {
        // Yesterday's start is today's start minus a fixed 86400 seconds.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return (calendar.timeInMillis / 1000 - 24L * 60L * 60L).toString()
    }

    /**
     * 获取昨天的最后一秒时间戳
     */
    fun getTimesYesterdayNight(): String {
        // Today's 23:59:59 minus a fixed 86400 seconds.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MINUTE] = 59
        return (calendar.timeInMillis / 1000 - 24L * 60L * 60L).toString()
    }

    /**
     * 7天前凌晨时间戳
     */
    fun getTimesSevenDaysMorning(): String {
        // Today's midnight minus 604800 seconds, which is midnight of the same weekday seven days
        // earlier.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return (calendar.timeInMillis / 1000 - (7 * 24 * 60 * 60).toLong()).toString()
    }

    /**
     * 当前周一凌晨
     */
    @SuppressLint("WrongConstant")
    fun getTimesWeekMorning(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        // The six-argument set writes the year, month, day and 00:00:00 but leaves milliseconds
        // alone; dividing by 1000 removes them.
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] =
            0 //设为当天零点
        // The first day of week is set to Monday above, so a Sunday moves back six days to this
        // week's Monday whatever the default locale.
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY //再定位到本周一
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 传进时间当前周一凌晨
     */
    @SuppressLint("WrongConstant")
    fun getTimesWeekMorning(date: Date): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        // firstDayOfWeek is set before the time and stays in force afterwards, so the given date's
        // week runs Monday to Sunday.
        cal.time = date
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] =
            0 //设为当天零点
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY //再定位到本周一
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 当前周周日最后一秒时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesWeekNight(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        //设为当天零点
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY //再定位到本周一

        val date = cal.time
        // The 7-day span of 604800000 ms fits in an Int. Adding it to Monday 00:00:00 reaches next
        // Monday, and subtracting one second gives Sunday 23:59:59.
        return ((date.time + 7 * 24 * 60 * 60 * 1000) / 1000 - 1L).toString()
    }

    /**
     * 传进时间当前周周日最后一秒时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesWeekNight(date: Date): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.time = date
        //设为当天零点
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY //再定位到本周一
        val caldate = cal.time
        // Uses the same arithmetic as getTimesWeekNight(), applied to the Monday of the given
        // date's week.
        return ((caldate.time + 7 * 24 * 60 * 60 * 1000) / 1000 - 1L).toString()
    }

    /**
     * 上周一凌晨时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesLastWeekMorning(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] =
            0 //设为当天零点
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY //再定位到本周一
        val caldate = cal.timeInMillis

        // Subtracting one week in milliseconds from this Monday's midnight gives last Monday's
        // midnight.
        return ((caldate - 7 * 24 * 60 * 60 * 1000) / 1000).toString()
    }

    /**
     * 上周日最后一秒时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesLastWeekNight(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        //设为当天零点
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY //再定位到本周一

        val date = cal.time
        // One second before this Monday's midnight is last Sunday at 23:59:59.
        return (date.time / 1000 - 1L).toString()
    }

    /**
     * 当月第一天凌晨
     */
    @SuppressLint("WrongConstant")
    fun getTimesMonthMorning(): String {
        val cal = Calendar.getInstance()
        // The time is set to midnight first, then the day moves to the first of the month, whose
        // actual minimum is 1.
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 传进时间当前月第一天凌晨
     */
    @SuppressLint("WrongConstant")
    fun getTimesMonthMorning(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 当月最后一天最后一秒时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesMonthNight(): String {
        val cal = Calendar.getInstance()
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        // getActualMaximum uses the month's real length, such as 28 for February 2023 and 29 for
        // February 2024, and the time is then set to 23:59:59.
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.SECOND] = 59
        cal[Calendar.MINUTE] = 59
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 传进时间当前月最后一天最后一秒时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesMonthNight(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        // Gives the last second of the given Date's month, computed the same way as
        // getTimesMonthNight().
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.SECOND] = 59
        cal[Calendar.MINUTE] = 59
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 上月最后一天最后一秒时间戳
     */
    @SuppressLint("WrongConstant")
    fun getTimesLastMonthNight(): String {
        val cal = Calendar.getInstance()
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE], 0, 0] = 0
        // The first day of this month at 00:00:00 minus one second is the last second of the
        // previous month, whatever its length.
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        return (cal.timeInMillis / 1000 - 1L).toString()
    }

    /**
     * 获取周第一天
     */
    fun getFirstDayOfWeek(year: Int, week: Int): Date {
        // Weeks are 1-based: week 1 starts from January 1 and each later week adds 7 days, then
        // the Sunday-start week containing that day is taken. For week 1 of 2025, January 1 is a
        // Wednesday, so the result is Sunday, December 29, 2024. The time of day comes from the
        // current moment, because only the year, month and date are set.
        val week = week - 1
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = Calendar.JANUARY
        cal[Calendar.DATE] = 1
        val calendar = cal.clone() as Calendar
        calendar.add(Calendar.DATE, week * 7)
        return getFirstDayOfWeek(calendar.time)
    }

    /**
     * 获取周最后一天
     */
    fun getLastDayOfWeek(year: Int, week: Int): Date {
        // Uses the same offset as getFirstDayOfWeek(year, week), but ends at the Saturday of that
        // week.
        val week = week - 1
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = Calendar.JANUARY
        cal[Calendar.DATE] = 1
        val calendar = cal.clone() as Calendar
        calendar.add(Calendar.DATE, week * 7)
        return getLastDayOfWeek(calendar.time)
    }

    /**
     * 获取周第一天
     */
    fun getFirstDayOfWeek(date: Date): Date {
        val calendar = Calendar.getInstance()
        // With Sunday as the first day of the week, setting DAY_OF_WEEK moves back to the Sunday
        // on or before the date.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.time = date
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        return calendar.time //周日
    }

    /**
     * 获取周最后一天
     */
    fun getLastDayOfWeek(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.time = date
        // SUNDAY + 6 is SATURDAY, the last day of a Sunday-start week, so the date moves forward
        // to the Saturday on or after it.
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek + 6
        return calendar.time //周六
    }

    /**
     * 获取上周最后一天
     */
    fun getLastDayOfLastWeek(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // WEEK_OF_YEAR follows the default locale's week rules. Passing it minus one to the
        // 1-based offset in getLastDayOfWeek(year, week) puts the anchor day (week - 2) * 7 days
        // after January 1, so a date in week 3 anchors on January 8.
        return getLastDayOfWeek(
            calendar[Calendar.YEAR],
            calendar[Calendar.WEEK_OF_YEAR] - 1
        )
    }

    /**
     * 获取月第一天
     */
    fun getFirstDayOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Sets the day of month to 1 and keeps the input's time of day.
        calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 1
        return calendar.time //当前月第一天
    }

    /**
     * 获取月最后一天
     */
    fun getLastDayOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 1
        // roll changes only the date field and wraps within the month, so rolling day 1 back by
        // one lands on the month's last day, such as 31 in January, without changing the month.
        calendar.roll(Calendar.DATE, -1)
        return calendar.time //当前月最后一天
    }

    /**
     * 获取月第一天
     */
    fun getFirstDayOfMonth(year: Int?, month: Int?): Date {
        var year = year
        var month = month
        val calendar = Calendar.getInstance()
        year = year ?: calendar[Calendar.YEAR]
        month = month ?: calendar[Calendar.MONTH]
        // A null year or month falls back to the current one. Months are 0-based as in Calendar,
        // so 0 is January.
        calendar[year, month] = 1
        return calendar.time
    }

    /**
     * 获取月最后一天
     */
    fun getLastDayOfMonth(year: Int?, month: Int?): Date {
        var year = year
        var month = month
        val calendar = Calendar.getInstance()
        year = year ?: calendar[Calendar.YEAR]
        month = month ?: calendar[Calendar.MONTH]
        calendar[year, month] = 1
        // Gives the last day of the month, found the same way as in getLastDayOfMonth(date), and
        // keeps the current time of day.
        calendar.roll(Calendar.DATE, -1)
        return calendar.time
    }

    /**
     * 获取上月最后一天
     */
    fun getLastDayOfLastMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // For January the month becomes -1; the default lenient Calendar normalizes that to
        // December of the previous year before the roll finds its last day.
        calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH] - 1] = 1
        calendar.roll(Calendar.DATE, -1)
        return calendar.time
    }

    /**
     * 获取季度 第一天
     */
    fun getFirstDayOfQuarter(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Passes the date's year and its computed quarter, so the quarter's first month decides
        // the result.
        return getFirstDayOfQuarter(calendar[Calendar.YEAR], getQuarterOfYear(date))
    }

    /**
     * 获取季度 第一天
     */
    fun getFirstDayOfQuarter(year: Int?, quarter: Int?): Date {
        val calendar = Calendar.getInstance()
        var month: Int
        month = calendar[Calendar.MONTH]
        // Quarters 1 to 4 map to January, April, July and October. Null or any other value keeps
        // the current month, so the result is the first day of the current month in the requested
        // year.
        if (quarter != null && quarter == 1) {
            month = Calendar.JANUARY
        }
        if (quarter != null && quarter == 2) {
            month = Calendar.APRIL
        }
        if (quarter != null && quarter == 3) {
            month = Calendar.JULY
        }
        if (quarter != null && quarter == 4) {
            month = Calendar.OCTOBER
        }
        return getFirstDayOfMonth(year, month)
    }

    /**
     * 获取季度 最后一天
     */
    fun getLastDayOfQuarter(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return getLastDayOfQuarter(calendar[Calendar.YEAR], getQuarterOfYear(date))
    }

    /**
     * 获取季度 最后一天
     */
    fun getLastDayOfQuarter(year: Int?, quarter: Int?): Date {
        val calendar = Calendar.getInstance()
        var month: Int
        month = calendar[Calendar.MONTH]
        // Each quarter maps to its last month, with the same fallback as getFirstDayOfQuarter.
        // getLastDayOfMonth then picks that month's final day, so quarter 2 gives June 30.
        if (quarter != null && quarter == 1) {
            month = Calendar.MARCH
        }
        if (quarter != null && quarter == 2) {
            month = Calendar.JUNE
        }
        if (quarter != null && quarter == 3) {
            month = Calendar.SEPTEMBER
        }
        if (quarter != null && quarter == 4) {
            month = Calendar.DECEMBER
        }
        return getLastDayOfMonth(year, month)
    }

    /**
     * 获取上季度 最后一天
     */
    fun getLastDayOfLastQuarter(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return getLastDayOfLastQuarter(
            calendar[Calendar.YEAR],
            getQuarterOfYear(date)
        )
    }

    /**
     * 获取上季度 最后一天
     */
    fun getLastDayOfLastQuarter(year: Int?, quarter: Int?): Date {
        var year = year
        val calendar = Calendar.getInstance()
        var month: Int
        // Each quarter maps to the last month of the quarter before it, so quarter 3 gives June 30
        // of the same year, and a null year is filled in later by getLastDayOfMonth.
        month = calendar[Calendar.MONTH]
        if (quarter != null && quarter == 1) {
            // The quarter before Q1 is December of the year before.
            month = Calendar.DECEMBER
            year = (year ?: calendar[Calendar.YEAR]) - 1
        }
        if (quarter != null && quarter == 2) {
            month = Calendar.MARCH
        }
        if (quarter != null && quarter == 3) {
            month = Calendar.JUNE
        }
        if (quarter != null && quarter == 4) {
            month = Calendar.SEPTEMBER
        }
        return getLastDayOfMonth(year, month)
    }

    /**
     * 获取日期所在的季度
     */
    fun getQuarterOfYear(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar months are 0-based, so August (7) gives 7 / 3 + 1 = 3.
        return calendar[Calendar.MONTH] / 3 + 1
    }

    fun getDayAfterOneMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar.add clamps the day to the target month's length, so January 31 becomes the last
        // day of February.
        calendar.add(Calendar.MONTH, 1)
        return calendar.time
    }

    @Throws(ParseException::class)
    fun strToDate(str: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd")
        // Unparseable text throws ParseException; only the start of the string has to match the
        // pattern.
        return format.parse(str)
    }

    @Throws(ParseException::class)
    fun strToDate(str: String, pattern: String): Date {
        val format = SimpleDateFormat(pattern)
        return format.parse(str)
    }

    /*日期转字符串*/
    fun dateToTimeStamp(date: Date, pattern: String): String {
        // Returns the Date formatted with the caller's pattern, the same output as
        // getStrTime(date, pattern).
        val str: String
        val format = SimpleDateFormat(pattern)
        val timeStamp = format.format(date)
        str = timeStamp
        return str
    }

    /**
     * 设置Calendar
     */
    fun dateToCalendar(date: Date): Calendar {
        // Returns a Calendar in the default time zone and locale, set to the Date's instant.
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }

    /**
     * 毫秒时间戳转Calendar
     */
    fun timestampToCalendar(timestamp: Long): Calendar {
        val calendar = Calendar.getInstance()
        // Takes milliseconds, unlike most helpers here, which take seconds.
        calendar.timeInMillis = timestamp
        return calendar
    }

    /**
     * 获取结束时间还有多久
     *
     * @param timeStamp 剩余秒数
     */
    fun getTimeFinishBySecondNoChinese(timeStamp: Long): String {
        // Takes the same input as getTimeFinishBySecond, but zero and negative values give an
        // empty string and the output is clock-style.
        if (timeStamp == 0L) {
            return ""
        }
        val buffer = StringBuffer()
        try {
            val left = timeStamp
            if (left <= 0) {
                buffer.append("")
            } else {
                val day = left / (60 * 60 * 24)
                val hour = (left - (day * 60 * 60 * 24)) / (60 * 60)
                val minute = (left - (day * 60 * 60 * 24) - hour * 60 * 60) / 60
                val second = (left - (day * 60 * 60 * 24) - hour * 60 * 60) - minute * 60

                if (day > 0) { //几天
                    buffer.append(day.toString() + "天")
                }
                if (hour > 0) { //几小时
                    // Minutes and seconds are always printed with two digits, and hours only when
                    // non-zero. So 3725 s gives 1:02:05, 65 s gives 01:05, and 90061 s gives
                    // 1天1:01:01.
                    buffer.append(hour.toString() + ":")
                }
                if (minute >= 0) { //几分钟
                    buffer.append(String.format("%02d", minute) + ":")
                }
                if (second >= 0) {  //几秒
                    buffer.append(String.format("%02d", second))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }
}
