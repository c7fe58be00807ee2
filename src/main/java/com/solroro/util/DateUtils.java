package com.solroro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server's times are text "yyyy-MM-dd HH:mm:ss"; a countdown runs to the time it is given.
 */
public class DateUtils {
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Each call builds a new SimpleDateFormat because instances are not thread-safe. Text that
	 * does not parse yields the current time, so countdowns from it read 0.
	 */
	private static long parse(String ts) {
		try {
			return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(ts).getTime();
		} catch (ParseException e) {
			LogUtil.w(e);
			return System.currentTimeMillis();
		}
	}

	/** Now, as text for file names. */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String getTimeFormat(String ts) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(parse(ts)));
	}

	/** Whole hours left until ts; 0 or less once it has passed. */
	public static long hourCountDowns(String ts) {
		// Integer division cuts toward zero. With 90 minutes left this gives 1, and with 59
		// minutes it gives 0, which hourCountDown shows as expired.
		return (parse(ts) - System.currentTimeMillis()) / (60 * 60 * 1000);
	}

	public static String hourCountDown(String ts) {
		long hours = hourCountDowns(ts);
		return hours > 0 ? "剩余" + hours + "小时" : "已过期";
	}

	/** Minutes left until payts, as text; negative once it has passed. */
	public static String minuteCountDown(String payts) {
		return String.valueOf((parse(payts) - System.currentTimeMillis()) / (60 * 1000));
	}

	/**
	 * Midnight of a date written with 年, 月 and 日. Returns 0 when it does not parse.
	 */
	public static long dateToStamps(String date) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			LogUtil.w(e);
			return 0;
		}
	}
}
