/*
 * Static date helpers built on Calendar and SimpleDateFormat: they find week and month boundaries
 * relative to now, parse and format strings, count days between dates and describe spans as text.
 * Most boundary methods shift a Calendar, then format and reparse the result with the thread's
 * yyyy-MM-dd formatter to drop the time of day, so the returned Date is local midnight. Each
 * thread gets its own cached formatter per pattern from a ThreadLocal, because a SimpleDateFormat
 * keeps mutable state while working. The String variants format the Date variants with that same
 * yyyy-MM-dd formatter.
 */
package com.dalvaren.usermgr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * 定制日期对象，精确到天
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 定制日期时间对象，精确到秒
	 */
	public static final String DATE_TIME_24HOURS_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 定制日期时间对象，不精确到秒
	 */
	public static final String DATE_HOUR_MIN_FORMAT = "yyyy-MM-dd HH:mm";
	
	/**
	 * Lazily creates one yyyy-MM-dd formatter per thread on the first get; the returned instance
	 * should stay on the thread that fetched it.
	 */
	private static ThreadLocal tDate = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return new SimpleDateFormat(DATE_FORMAT);
		}
	};

	/**
	 * 
	 * Functional description: 返回dateFormat对象
	 * 
	 * Returns: yyyy-MM-dd的SimpleDateFormat
	 * 
	 */
	public static SimpleDateFormat getDateFormat() {
		return (SimpleDateFormat) (tDate.get());
	}

	/**
	 * Same per-thread scheme for the second-precision pattern used by the last-time and begin-time
	 * string methods.
	 */
	private static ThreadLocal tDateTime24 = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return new SimpleDateFormat(DATE_TIME_24HOURS_FORMAT);
		}
	};

	/**
	 * 
	 * Functional description: 返回dateFormat对象
	 * 
	 * Returns: yyyy-MM-dd HH:mm:ss的SimpleDateFormat
	 */
	public static SimpleDateFormat getDateTime24Format() {
		return (SimpleDateFormat) (tDateTime24.get());
	}

	/**
	 * Per-thread minute-precision formatter, read by getCurrentDateTimeNoSecondString.
	 */
	private static ThreadLocal tDateHourMin = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return new SimpleDateFormat(DATE_HOUR_MIN_FORMAT);
		}
	};

	public static SimpleDateFormat getDateHourMinFormat() {
		return (SimpleDateFormat) (tDateHourMin.get());
	}

	// 一个星期7天数
	private static final int WEEK_DAYS = 7;

	/*
	 * 今天到本周星期一的天数差（星期一为一周的第一天）
	 */
	private static int getDaysFromTodayToMonday() {
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so minus one gives Monday=1 and Sunday=0.
		// Sunday goes back 6 days, making it the week's last day; any other day d gives 1-d, e.g.
		// Thursday (4) gives -3.
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0) {
			dayOfWeek = -6;
		} else {
			dayOfWeek = 1 - dayOfWeek;
		}
		return dayOfWeek;
	}

	/*
	 * 今天到本周星期日的天数差
	 */
	private static int getDaysFromTodayToSunday() {
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		// Sunday returns 0 (today); any other day d returns 7-d, e.g. Thursday (4) gives 3 days
		// ahead and Monday gives 6.
		if (dayOfWeek == 0) {
			return 0;
		}
		return WEEK_DAYS - dayOfWeek;
	}

	/*
	 * Functional description: 把传入的date对象和格式化字符串表达式(如yyyy年MM月dd日)，
	 * 转换成所需的字符串类型。其中SimpleDateFormat为和线程有关的对象。
	 * Returns: 字符串
	 */
	public static String format(Date date, String fmt) {
		SimpleDateFormat sdf = null;
		// A non-empty fmt builds a new formatter on every call; null or empty fmt uses the
		// thread's yyyy-MM-dd one.
		if (fmt != null && !"".equals(fmt)) {
			sdf = new SimpleDateFormat(fmt);
		} else {
			sdf = getDateFormat();
		}
		// A null date yields an empty string rather than an exception.
		if (date != null) {
			return sdf.format(date);
		} else {
			return "";
		}
	}

	/**
	 * 
	 * @param dateString
	 *            被解析的日期字符串
	 * @param fmt
	 *            欲解析成的格式表达式，如果为空则为默认格式（yyyy-MM-dd）
	 * @return 返回由dateString 表示的日期
	 */
	public static Date parse(String dateString, String fmt) {
		SimpleDateFormat sdf = null;
		Date date = null;
		if (fmt != null && !"".equals(fmt)) {
			sdf = new SimpleDateFormat(fmt);
		} else {
			sdf = getDateFormat();
		}
		// Null or empty text returns null, as does text the format rejects, after printing the
		// trace. DateFormat.parse may stop before the end of the string, and the default leniency
		// rolls out-of-range fields over, e.g. month 13 becomes January of the next year.
		if (dateString != null && !"".equals(dateString)) {
			try {
				date = sdf.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
			return date;
		} else {
			return null;
		}
	}

	/**
	 * 
	 * Functional description: 获取当前星期的星期一
	 * 
	 * Returns: java.util.Date型，当前星期的星期一
	 */
	public static Date getMondayOfCurrentWeek() {
		// The offset is zero or negative: on a Sunday it is -6, so the result is the previous
		// Monday.
		int dValue = getDaysFromTodayToMonday();
		Calendar currentDate = Calendar.getInstance();
		currentDate.add(Calendar.DAY_OF_MONTH, dValue);
		Date monday = currentDate.getTime();
		// Format-and-reparse sets the time to 00:00:00.000; if the reparse failed, the Date would
		// keep the current time of day.
		String source = getDateFormat().format(monday);
		try {
			monday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return monday;
	}

	/**
	 * 
	 * Functional description: 获取当前星期的星期一，以字符串表示
	 * 
	 * Returns: 当前星期的星期一，字符串型
	 */
	public static String getMondayStringOfCurrentWeek() {
		return getDateFormat().format(getMondayOfCurrentWeek());
	}

	/**
	 * 
	 * Functional description: 获取当前星期的星期日
	 * 
	 * Returns: java.util.Date型，当前星期的星期日
	 */
	public static Date getSundayOfCurrentWeek() {
		// The offset is 0 on Sunday and positive otherwise, so the result is today or the coming
		// Sunday, at midnight.
		int dValue = getDaysFromTodayToSunday();
		Calendar currentDate = Calendar.getInstance();
		currentDate.add(Calendar.DAY_OF_MONTH, dValue);
		Date sunday = currentDate.getTime();
		String source = getDateFormat().format(sunday);
		try {
			sunday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sunday;
	}

	/**
	 * 
	 * Functional description: 获取当前星期的星期日，以字符串表示
	 * 
	 * Returns: 当前星期的星期日， 字符串型
	 */
	public static String getSundayStringOfCurrentWeek() {
		return getDateFormat().format(getSundayOfCurrentWeek());
	}

	/**
	 * 
	 * Functional description: 获取上一星期的星期一
	 * 
	 * Returns: java.util.Date型，上一星期的星期一
	 */
	public static Date getMondayOfPreviousWeek() {
		// One week before this week's Monday: on a Sunday that is -6-7 = -13 days.
		int dValue = getDaysFromTodayToMonday() - WEEK_DAYS;
		Calendar currentDate = Calendar.getInstance();
		currentDate.add(Calendar.DAY_OF_MONTH, dValue);
		Date monday = currentDate.getTime();
		String source = getDateFormat().format(monday);
		try {
			monday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return monday;
	}

	/**
	 * 
	 * Functional description: 获取上一星期的星期一，以字符串表示
	 * 
	 * Returns: 上一星期的星期一， 字符串型
	 */
	public static String getMondayStringOfPreviousWeek() {
		return getDateFormat().format(getMondayOfPreviousWeek());
	}

	/**
	 * 
	 * Functional description: 获取上一星期的星期日
	 * 
	 * Returns: java.util.Date型，上一星期的星期日
	 */
	public static Date getSundayOfPreviousWeek() {
		// On a Sunday the offset is 0-7 = -7, the previous Sunday; on a Wednesday (3) it is 4-7 =
		// -3, the Sunday just passed.
		int dValue = getDaysFromTodayToSunday() - WEEK_DAYS;
		Calendar currentDate = Calendar.getInstance();
		currentDate.add(Calendar.DAY_OF_MONTH, dValue);
		Date sunday = currentDate.getTime();
		String source = getDateFormat().format(sunday);
		try {
			sunday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sunday;
	}

	/**
	 * 
	 * Functional description: 获取上一星期的星期日，以字符串表示
	 * 
	 * Returns: 上一星期的星期日， 字符串型
	 */
	public static String getSundayStringOfPreviousWeek() {
		return getDateFormat().format(getSundayOfPreviousWeek());
	}

	/**
	 * 
	 * Functional description: 获取下一星期的星期一
	 * 
	 * Returns: java.util.Date型，下一星期的星期一
	 */
	public static Date getMondayOfNextWeek() {
		// This week's Monday plus seven: on a Sunday that is -6+7 = 1, which is tomorrow.
		int dValue = getDaysFromTodayToMonday() + WEEK_DAYS;
		Calendar currentDate = Calendar.getInstance();
		currentDate.add(Calendar.DAY_OF_MONTH, dValue);
		Date monday = currentDate.getTime();
		String source = getDateFormat().format(monday);
		try {
			monday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return monday;
	}

	/**
	 * 
	 * Functional description: 获取下一星期的星期一，以字符串表示
	 * 
	 * Returns: 下一星期的星期一， 字符串型
	 */
	public static String getMondayStringOfNextWeek() {
		return getDateFormat().format(getMondayOfNextWeek());
	}

	/**
	 * 
	 * Functional description: 获取下一星期的星期日
	 * 
	 * Returns: java.util.Date型，下一星期的星期日
	 */
	public static Date getSundayOfNextWeek() {
		// Sunday gives 0+7 = 7 days ahead; Saturday (6) gives 1+7 = 8.
		int dValue = getDaysFromTodayToSunday() + WEEK_DAYS;
		Calendar currentDate = Calendar.getInstance();
		currentDate.add(Calendar.DAY_OF_MONTH, dValue);
		Date sunday = currentDate.getTime();
		String source = getDateFormat().format(sunday);
		try {
			sunday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sunday;
	}

	/**
	 * 
	 * Functional description: 获取下一星期的星期日，以字符串表示
	 * 
	 * Returns: 下一星期的星期日， 字符串型
	 */
	public static String getSundayStringOfNextWeek() {
		return getDateFormat().format(getSundayOfNextWeek());
	}

	/**
	 * 
	 * Functional description: 获取当天日期（时间部分为0）
	 * 
	 * Returns: java.util.Date型，当天的日期
	 */
	public static Date getToday() {
		Date today = new Date();
		// Formatting now to yyyy-MM-dd and parsing it back gives today's midnight; the initial new
		// Date() with the current time is returned only if that parse fails.
		String todayString = getDateFormat().format(new Date());
		try {

			today = getDateFormat().parse(todayString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return today;
	}

	/**
	 * 
	 * Functional description: 返回今天的日期，以字符串表示
	 * 
	 * Returns: 字符串型的当天日期
	 */
	public static String getTodayString() {
		return getDateFormat().format(DateUtils.getToday());
	}

	/**
	 * 
	 * Functional description: 获取昨天的时间
	 * 
	 * Returns: 表示昨天的Date
	 */
	public static Date getYesterday() {
		Calendar currentDate = Calendar.getInstance();
		// Calendar.add moves across month and year ends, e.g. the first of a month goes to the
		// last day of the previous month; the result is then truncated to midnight.
		currentDate.add(Calendar.DATE, -1);
		Date yesterday = currentDate.getTime();
		String source = getDateFormat().format(yesterday);
		try {
			yesterday = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yesterday;
	}

	/**
	 * 
	 * Functional description: 返回昨天的时间，以字符串表示
	 * 
	 * Returns: 字符串型的昨天时间
	 */
	public static String getYesterdayString() {
		return getDateFormat().format(getYesterday());
	}

	/**
	 * 
	 * Functional description: 获取明天的时间
	 * 
	 * Returns: 表示明天的Date
	 */
	public static Date getTomorrow() {
		Calendar currentDate = Calendar.getInstance();
		// Adding one calendar day rolls over at month and year ends; the format/parse round trip
		// then drops the time.
		currentDate.add(Calendar.DATE, 1);
		Date tomorrow = currentDate.getTime();
		String source = getDateFormat().format(tomorrow);
		try {
			tomorrow = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return tomorrow;
	}

	/**
	 * 
	 * Functional description: 返回明天的时间，以字符串表示
	 * 
	 * Returns: 字符串型的明天时间
	 */
	public static String getTomorrowString() {
		return getDateFormat().format(getTomorrow());
	}

	/**
	 * 
	 * Functional description: 获取当月第一天
	 * 
	 * Returns: 当月的第一天
	 */
	public static Date getFirstDayOfCurrentMonth() {
		Calendar currentDate = Calendar.getInstance();
		// Setting the day to 1 keeps month and year, so no rollover occurs.
		currentDate.set(Calendar.DAY_OF_MONTH, 1);// calendar的一个月中的第一天为1
		Date day = currentDate.getTime();
		String source = getDateFormat().format(day);
		try {
			day = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 
	 * Functional description: 获取当月第一天的时间，以字符串表示
	 * 
	 * Returns: 当前月第一天的时间
	 */
	public static String getFirstDayStringOfCurrentMonth() {
		return getDateFormat().format(getFirstDayOfCurrentMonth());
	}

	/**
	 * 
	 * Functional description: 获取当月最后一天
	 * 
	 * Returns: 当月的最后一天
	 */
	public static Date getLastDayOfCurrentMonth() {
		Calendar currentDate = Calendar.getInstance();
		// Moving into next month, setting day 1 and stepping back one day lands on this month's
		// last day whatever its length. From January 31, adding a month clamps to the end of
		// February, day 1 gives February 1, and one day back gives January 31.
		currentDate.add(Calendar.MONTH, 1);
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		currentDate.add(Calendar.DATE, -1);
		Date day = currentDate.getTime();
		String source = getDateFormat().format(day);
		try {
			day = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 
	 * Functional description: 获取当月最后一天的时间，以字符串表示
	 * 
	 * Returns: 当前月最后一天的时间
	 */
	public static String getLastDayStringOfCurrentMonth() {
		return getDateFormat().format(getLastDayOfCurrentMonth());
	}

	/**
	 * 
	 * Functional description: 获取前一个月的第一天
	 * 
	 * Returns: 前一个月的第一天
	 */
	public static Date getFirstDayOfPreviousMonth() {
		Calendar currentDate = Calendar.getInstance();
		// Subtracting a month may clamp the day (March 31 becomes the end of February), but the
		// day is set to 1 next, so the clamp has no effect.
		currentDate.add(Calendar.MONTH, -1);
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		Date day = currentDate.getTime();
		String source = getDateFormat().format(day);
		try {
			day = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 
	 * Functional description: 获取前一个月第一天的时间，以字符串表示
	 * 
	 * Returns: 前一个月的第一天时间
	 */
	public static String getFirstDayStringOfPreviousMonth() {
		return getDateFormat().format(getFirstDayOfPreviousMonth());
	}

	/**
	 * 
	 * Functional description: 获取前一个月的最后一天
	 * 
	 * Returns: 前一个月的最后一天
	 */
	public static Date getLastDayOfPreviousMonth() {
		Calendar currentDate = Calendar.getInstance();
		// Day 1 of this month minus one day is the previous month's last day; in January this
		// lands on December 31 of the prior year.
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		currentDate.add(Calendar.DATE, -1);
		Date day = currentDate.getTime();
		String source = getDateFormat().format(day);
		try {
			day = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 
	 * Functional description: 获取前一个月的最后一天的时间，以字符串表示
	 * 
	 * Returns: 前一个月的最后一天的时间
	 */
	public static String getLastDayStringOfPreviousMonth() {
		return getDateFormat().format(getLastDayOfPreviousMonth());
	}

	/**
	 * 
	 * Functional description: 获取下一个月的第一天
	 * 
	 * Returns: 下一个月的第一天
	 */
	public static Date getFirstDayOfNextMonth() {
		Calendar currentDate = Calendar.getInstance();
		// Adding the month before setting day 1 works from any day, since a clamped day is
		// replaced by 1 anyway.
		currentDate.add(Calendar.MONTH, 1);
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		Date day = currentDate.getTime();
		String source = getDateFormat().format(day);
		try {
			day = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 
	 * Functional description: 获取下一个月第一天的时间，以字符串表示
	 * 
	 * Returns: 下一个月的第一天时间
	 */
	public static String getFirstDayStringOfNextMonth() {
		return getDateFormat().format(getFirstDayOfNextMonth());
	}

	/**
	 * 
	 * Functional description: 获得下一个月的最后一天
	 * 
	 * Returns: 下一个月的最后一天
	 */
	public static Date getLastDayOfNextMonth() {
		Calendar currentDate = Calendar.getInstance();
		// Two months ahead, then day 1, then one day back gives the last day of next month.
		currentDate.add(Calendar.MONTH, 2);
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		currentDate.add(Calendar.DATE, -1);
		Date day = currentDate.getTime();
		String source = getDateFormat().format(day);
		try {
			day = getDateFormat().parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 
	 * Functional description: 获取下一个月最后一天的时间，以字符串表示
	 * 
	 * Returns: 下一个月的最后一天的时间
	 */
	public static String getLastDayStringOfNextMonth() {
		return getDateFormat().format(getLastDayOfNextMonth());
	}

	/**
	 * 
	 * Functional description: 根据日期获得星期
	 * 
	 * Returns: 星期
	 */
	public static String getWeekString(Date date) {
		String week = "";
		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			// Values outside SUNDAY to SATURDAY leave the empty string. A null date also returns "".
			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				week = "星期日";
				break;
			case Calendar.MONDAY:
				week = "星期一";
				break;
			case Calendar.TUESDAY:
				week = "星期二";
				break;
			case Calendar.WEDNESDAY:
				week = "星期三";
				break;
			case Calendar.THURSDAY:
				week = "星期四";
				break;
			case Calendar.FRIDAY:
				week = "星期五";
				break;
			case Calendar.SATURDAY:
				week = "星期六";
				break;
			}
		}

		return week;
	}

	/**
	 * 
	 * Functional description: 返回两个日期时间范围内有效的天数：fromDate<=X<=toDate
	 * 
	 * Input Parameters: Date fromDate: 开始时间
	 * Date toDate: 结束时间
	 * 
	 * Returns: long, 在两个时间内有效的天数
	 */
	public static long daysBetween(Date fromDate, Date toDate,
			boolean containSat, boolean containSun) {
		long days = 0;

		if ((fromDate != null) && (toDate != null)) {
			long times = toDate.getTime() - fromDate.getTime();

			// Identical instants return 0 here, although the formula below would count that as one
			// day.
			if (times == 0) {
				return days;
			}

			// Both ends count, as the weekend days below do: Saturday to Sunday midnight gives 2.
			// Integer division truncates partial days; 36 hours gives 2. A daylight-saving shift
			// can make a span one day shorter.
			days = times / (1000 * 60 * 60 * 24) + 1;

			// getSaturdays and getSundays also count by calendar day at both ends. Friday midnight
			// to Monday midnight gives 3+1 = 4; subtracting one Saturday and one Sunday leaves 2.
			if (!containSat) // 如果没有周六
			{
				days = days - getSaturdays(fromDate, toDate);
			}

			if (!containSun) // 如果没有周日
			{
				days = days - getSundays(fromDate, toDate);
			}
		}

		return days;
	}
	
	/**
	 * 
	 * Functional description: 返回两个日期时间范围内有效的天数：fromDate<=X<=toDate
	 * 默认两个日期范围内包含周末
	 * 
	 * Input Parameters: Date fromDate: 开始时间
	 * Date toDate: 结束时间
	 * 
	 * Returns: long, 在两个时间内有效的天数
	 */
	public static long daysBetween(Date fromDate, Date toDate) {
		long days = 0;

		if ((fromDate != null) && (toDate != null)) {
			long times = toDate.getTime() - fromDate.getTime();

			if (times == 0) {
				return days;
			}

			// Unlike the four-argument version there is no +1, so only whole 24-hour periods
			// count. Monday midnight to Tuesday midnight gives 1 and a 23-hour span gives 0; a
			// toDate before fromDate gives zero or a negative count.
			days = times / (1000 * 60 * 60 * 24);
		}

		return days;
	}

	/**
	 * 
	 * Functional description: 判断指定的日期是否为周六
	 */
	public static boolean isSaturday(Date date) {
		boolean result = false;

		// DAY_OF_WEEK is read in the default time zone, so the same instant can be a Saturday in
		// one zone and not in another.
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int day = c.get(Calendar.DAY_OF_WEEK);

		if (Calendar.SATURDAY == day) {
			result = true;
		}

		return result;
	}

	/**
	 * 
	 * Functional description: 判断指定的日期是否为周日
	 */
	public static boolean isSunday(Date date) {
		boolean result = false;

		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int day = c.get(Calendar.DAY_OF_WEEK);

		if (Calendar.SUNDAY == day) {
			result = true;
		}

		return result;
	}

	/**
	 * Calendar.add on DATE keeps the wall-clock time across daylight-saving shifts, so the result
	 * can be 23 or 25 hours away.
	 */
	public static Date addDays(Date date, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, amount);
		return c.getTime();
	}
	
	public static Date addMinutes(Date date, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MINUTE, amount);
		return c.getTime();
	}

	public static long getSaturdays(Date fromDate, Date toDate) {
		long days = 0;

		// The walk keeps fromDate's own time of day. For Saturday 10:00 to Sunday 09:00, toDate
		// becomes Sunday 00:00, which is not a Saturday. The loop counts Saturday 10:00, steps to
		// Sunday 10:00 and stops, giving 1. The loop runs once per day of the span.
		Date currentDate = fromDate;

		// Truncating toDate to its midnight lets a Saturday end date count once before the loop.
		String toDateStr = getDateFormat().format(toDate);
		try {
			toDate = getDateFormat().parse(toDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (isSaturday(toDate)) {
			days++;
		}

		// Days before that midnight only, so a fromDate on the same day is not counted twice.
		while (currentDate.before(toDate))
		{
			if (isSaturday(currentDate)) {
				days++;
			}

			currentDate = addDays(currentDate, 1);
		}

		return days;
	}

	public static long getSundays(Date fromDate, Date toDate) {
		long days = 0;

		// Same walk as getSaturdays, using isSunday. From Sunday 12:00 to Sunday 08:00 a week
		// later, the truncated end is a Sunday (1). The loop then visits Sunday 12:00 through
		// Saturday 12:00 and counts only the first, giving 2. A fromDate after toDate skips the
		// loop, so only the end date can count.
		Date currentDate = fromDate;

		String toDateStr = getDateFormat().format(toDate);
		try {
			toDate = getDateFormat().parse(toDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (isSunday(toDate)) {
			days++;
		}

		while (currentDate.before(toDate))
		{
			if (isSunday(currentDate)) {
				days++;
			}

			currentDate = addDays(currentDate, 1);
		}

		return days;
	}

	/**
	 * 
	 * Functional description: 返回两个日期之间的间隔毫秒数
	 */
	public static long millisBetween(Date fromDate, Date toDate) {
		long millis = 0;

		// Returns 0 when either date is null or toDate is not strictly after fromDate, so the
		// result is never negative.
		if ((fromDate != null) && (toDate != null) && (toDate.after(fromDate))) {
			millis = toDate.getTime() - fromDate.getTime();
		}

		return millis;
	}

	/**
	 * 
	 * Functional description:返回以天，小时，分钟，秒精度为单位表示日期时间的差 for example:1天6小时21分钟13秒
	 */
	public static String getDetailTimeByMillis(long millis) {
		// one second includes 1000 Millisecond
		int second = 1000;

		// one minute includes 60 seconds
		int minute = second * 60;

		// one hour includes 60 minute
		int hour = minute * 60;

		// one day includes 24 hours
		int day = hour * 24;

		// the count of day
		long days = millis / day;

		// the count of hour
		long hours = (millis - days * day) / hour;

		// the count of minute
		long minutes = (millis - days * day - hours * hour) / minute;

		// the count of second
		long seconds = (millis - days * day - hours * hour - minutes * minute)
				/ second;

		// Each unit takes what the larger units leave: 109,273,000 ms gives 1 day, 6 hours, 21
		// minutes and 13 seconds. Leftover milliseconds are dropped, and a negative input gives
		// negative parts, e.g. -1500 ms gives -1 second.
		return days + "天" + hours + "小时" + minutes + "分钟" + seconds + "秒";
	}

	/**
	 * 
	 * Functional description: 获得某天的最近时间。例如某天是2005-12-24，返回2005-12-24 23:59:59
	 * 
	 * Input Parameters: Date date 所要获得本天最后时间的日期，如果传进null，
	 * 返回当前时间。
	 * 
	 * Returns: Date 该日期当天的最后时间，秒数为59，也就是说无限接近下一天的00:00:00
	 */
	public static Date getLastTimeOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		Date rtn = c.getTime();// 默认为当前日期，但时间还没确定

		// A null date returns the current instant unchanged; otherwise the date is truncated to
		// midnight and then set to 23:59:59, with milliseconds left at zero by the truncation.
		if (date != null) {
			String source = getDateFormat().format(date);// 去掉时间值
			try {
				c.setTime(getDateFormat().parse(source));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.set(Calendar.HOUR_OF_DAY, 23);// 小时设置为23
			c.set(Calendar.MINUTE, 59);// 分钟设置为59
			c.set(Calendar.SECOND, 59);// 秒设置为59

			rtn = c.getTime();
		}

		return rtn;
	}

	public static String getLastTimeStringOfDay(Date date) {
		// A null date formats the current time, not a day's last second.
		return getDateTime24Format().format(getLastTimeOfDay(date));
	}

	/**
	 * 
	 * Functional description: 获得某天的最近时间。例如某天是2005-12-24，返回2005-12-24 23:59:59
	 * 
	 * Input Parameters: 所要获得时间的日期
	 * 
	 * Returns: 最后时间
	 */
	public static Date getLastTimeOfDay(String dateString) {
		Date date = new Date();
		// Null, empty or unparseable text falls back to now, giving today at 23:59:59. Because
		// MILLISECOND is never set, that fallback keeps the current milliseconds.
		if (dateString != null && !"".equals(dateString)) {

			try {
				date = getDateFormat().parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);

		return c.getTime();
	}

	/**
	 * 
	 * Functional description: 获得某天的最近时间。例如某天是2005-12-24，返回2005-12-24 23:59:59
	 * 
	 * Returns: 最后时间
	 */
	public static String getLastTimeStringOfDay(String dateString) {
		return getDateTime24Format().format(getLastTimeOfDay(dateString));
	}

	/**
	 * 
	 * Functional description: 获得某天的最小时间。
	 * 
	 * Input Parameters: 所要获得时间的字符串形式
	 * 
	 * Returns: 最小时间，若参数不正确返回当前时间
	 */
	public static Date getBeginTimeOfDay(String dateString) {
		Date date = new Date();
		// Midnight comes only from parsing a yyyy-MM-dd string; null, empty or unparseable input
		// returns the current time, not today's midnight.
		if (dateString != null && !"".equals(dateString)) {

			try {
				date = getDateFormat().parse(dateString);
			} catch (ParseException e) {

				e.printStackTrace();
			}
		}

		return date;
	}

	/**
	 * 
	 * Functional description: 获得某天的最小时间。
	 * 
	 * Input Parameters: 所要获得时间的字符串形式
	 * 
	 * Returns: 最小时间的字符串形式，若参数不正确返回当前时间
	 */
	public static String getBeginTimeStringOfDay(String dateString) {
		// The pattern includes seconds, so a valid input shows 00:00:00.
		return getDateTime24Format().format(getBeginTimeOfDay(dateString));
	}

	public static String getCurrentDateTimeNoSecondString() {
		return getDateHourMinFormat().format(new Date());
	}
	
	/**
	 * 用于显示日期区间的智能提示，返回一个字符串，类型如下：
	 * 2005年11月24日 15:51 至 2005年12月30日 17:20
	 * 2005年11月30日 08:30 至 12月02日 10:30
	 * 2005年11月30日 08:30 至 18:30
	 * @param fromTime
	 * @param toTime
	 * @return 日期区间字符串
	 */
	public static String getDateTimeBetweenString(Date fromTime, Date toTime) {
		String dateTimeString = "";
		// Formatters are built on each call, so they are not shared between threads.
		SimpleDateFormat ymdhmsDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		SimpleDateFormat mdhmsDateFormat=new SimpleDateFormat("MM月dd日 HH:mm");
		SimpleDateFormat dhmsDateFormat=new SimpleDateFormat("dd日 HH:mm");
		SimpleDateFormat hmsDateFormat=new SimpleDateFormat("HH:mm");

		String beginTime = "";
		String endTime = "";
		if (fromTime != null && toTime != null) {
			Calendar start=Calendar.getInstance();
			start.setTime(fromTime);
			Calendar end=Calendar.getInstance();
			end.setTime(toTime);

			int yearStart=start.get(Calendar.YEAR);
			int monthStart=start.get(Calendar.MONTH);
			int dayStart=start.get(Calendar.DAY_OF_MONTH);

			int yearEnd=end.get(Calendar.YEAR);
			int monthEnd=end.get(Calendar.MONTH);
			int dayEnd=end.get(Calendar.DAY_OF_MONTH);

			beginTime=ymdhmsDateFormat.format(fromTime);

			// The end omits each leading field it shares with the start, checked as year, then
			// month, then day. A same-day range shows only HH:mm for the end. A month is compared
			// only when the years match, so the same month in different years still shows the full
			// end. Either date being null returns an empty string.
			if(yearStart!=yearEnd){
				endTime=ymdhmsDateFormat.format(toTime);
			}else if(monthStart!=monthEnd){
				endTime=mdhmsDateFormat.format(toTime);
			}else if(dayStart!=dayEnd){
				endTime=dhmsDateFormat.format(toTime);
			}else{
				endTime=hmsDateFormat.format(toTime);
			}

			dateTimeString = beginTime + " 至 " + endTime;
		}

		return dateTimeString;
	}
	
	/**
	 * 
	 * @param date 日期
	 * @return 返回当月的最后一天, 例如：
	 * 当传入的date为2004/01/20，返回04/01/31。
	 */
	public static Date getLastDayOfMonth(Date date){
		Date rtnDate = null;
		// Unlike getLastDayOfCurrentMonth, the result keeps the input's time of day; a null date
		// returns null.
		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.MONTH, 1);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.DATE, -1);
			rtnDate = c.getTime();
		}
		
		return rtnDate;
	}
	
	/**
	 * 
	 * @param date 字符格式的日期：
	 * 必须为本系统支持的格式：yyyy-MM-dd;（具体api见getDateFormat()函数）
	 * @return 返回当月的最后一天,例如：
	 * 当传入的date为2004/01/20，返回04/01/31。
	 */
	public static Date getLastDayOfMonth(String dateString){
		Date rtnDate = null;
		if (dateString != null && !"".equals(dateString)) {
			Calendar c = Calendar.getInstance();
			try {
				// The parsed value is midnight, so the result is midnight of the month's last day.
				// If the parse throws, rtnDate is still null and null is returned after the trace
				// is printed.
				rtnDate = getDateFormat().parse(dateString);
				c.setTime(rtnDate);
				c.add(Calendar.MONTH, 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.add(Calendar.DATE, -1);
				rtnDate = c.getTime();
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return rtnDate;
	}
}
