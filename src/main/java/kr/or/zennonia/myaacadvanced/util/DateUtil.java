package kr.or.zennonia.myaacadvanced.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 1000*60*60*24 = 86,400,000. This fits in an int before it is widened to long.
	 */
	public static final long ONEDAY = 1000 * 60 * 60 * 24;

	/**
	 * 저장된 날짜와 현재 날짜를 비교한다.
	 * @param savedDay			비교할 날짜(일)
	 * @return					true일치 false불일치
	 */
	public static boolean compareSavedDay(String savedDay) {
		// Only the day of the month is compared, and without padding. "5" matches on the 5th, but
		// "05" never matches. The same day in any month also matches. savedDay must not be null.
		Calendar c = Calendar.getInstance();
		String now = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if(savedDay.equals(now)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 밀리타임을 원하는 형식으로 바꿔준다.
	 * @param time, format
	 * @return String : 포맷된 시간
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertToAnyFormat(long time, String format) {
		String res = "";
		try {
			// The device locale is used, so month and weekday names follow the device language. An
			// invalid pattern returns "".
			SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
			res = sf.format(new Date(time));
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 날짜를 원하는 형식으로 바꿔준다.
	 * @param date, format
	 * @return String : 포맷된 시간
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertToAnyFormat(Date date, String format) {
		String res = "";
		try {
			SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
			// A null date or an invalid pattern returns "" instead of throwing.
			res = sf.format(date);
		} catch (Exception e) {
		}
		return res;
	}

	@SuppressLint("SimpleDateFormat")
	public static String convertToYmd(String dateString) {
		String result = "";

		try {
			// The input must begin with "yyyy-MM-dd HH:mm:ss". Any input that cannot be parsed
			// returns "".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(dateString);
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			result = formatter.format(date);
		} catch(Exception e) {

		}

		return result;
	}

	/**
	 * n달 전 날짜를 구함
	 * @param months, format
	 */
	public static String beforAnyMonth(int months, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Calendar cal=Calendar.getInstance();
		// Calendar clamps to the last valid day. The 31st moved back one month into a 30-day month
		// lands on the 30th. A negative months value moves forward.
		cal.add(Calendar.MONTH, -months);
		String beforMonth=df.format(cal.getTime());

		return beforMonth;
	}

	/**
	 * n일 전의 날짜를 구함
	 * @param days, format
	 * @return String : n일전 날짜
	 */
	public static String beforAnyDate(int days, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		String beforDay=df.format(cal.getTime());

		return beforDay;
	}

	/**
	 * n년 전의 날짜를 구함
	 * @param years, format
	 * @return String : n년전 날짜
	 */
	public static String beforAnyYear(int years, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		// Starting from 29 February, moving back one year gives 28 February.
		cal.add(Calendar.YEAR, -years);
		String beforYear = df.format(cal.getTime());

		return beforYear;
	}


	/**
	 * 시간포맷을 yyyyMMdd로 적용
	 * @param dateString
	 * @return Calender
	 */
	public static Calendar converttoCalendar(String dateString){
		final String format = "yyyyMMdd";
		// This is preset to now, so a dateString that cannot be parsed gives the current date and time
		// instead of failing.
		Date date = new Date();
		try {
			SimpleDateFormat sdff = new SimpleDateFormat(format);
			// Parsing is lenient by default. An out-of-range month or day rolls over instead of
			// failing.
			date = sdff.parse(dateString);
		} catch (Exception e) {

		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * 입력받은 날짜를 자기가 원하는 형태로 바꾼다
	 *
	 * @param mDate
	 * @param from
	 * @param to
	 * @return String : 포맷된 시간
	 * @catch ParseException
	 */
	public static String getFormattedDate(String mDate, String from, String to) {
		Date date = null;
		String getDate = "";
		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat(from);
		SimpleDateFormat writeDateFormat = new SimpleDateFormat(to);
		try {
			date = dateFormat.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return getDate;
		}

		getDate = writeDateFormat.format(date);
		return getDate;
	}

	public static String getyyyyMMdd() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date now = new Date();
		return formatter.format(now);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getyyyyMMddHHmm() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date now = new Date();
		return formatter.format(now);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getyyyyMMddHHmmss() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date();
		return formatter.format(now);
	}

	/**
	 * 입력받은 날짜로부터 무슨요일 인지를 알아낸다
	 *
	 * @param dateString
	 * @param mFormat
	 * @return String
	 */
	public static String getDateDay(String dateString, String mFormat) {
		String day = "";

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat);
			Date nDate = dateFormat.parse(dateString);

			Calendar cal = Calendar.getInstance();
			cal.setTime(nDate);

			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the labels follow that order.
			// If parsing fails, "" is returned.
			int dayNum = cal.get(Calendar.DAY_OF_WEEK);

			switch (dayNum) {
			case Calendar.SUNDAY:
				day = "일";
				break;
			case Calendar.MONDAY:
				day = "월";
				break;
			case Calendar.TUESDAY:
				day = "화";
				break;
			case Calendar.WEDNESDAY:
				day = "수";
				break;
			case Calendar.THURSDAY:
				day = "목";
				break;
			case Calendar.FRIDAY:
				day = "금";
				break;
			case Calendar.SATURDAY:
				day = "토";
				break;

			}

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}

		return day;
	}

	/**
	 * 입력받은 날짜로부터 무슨요일 인지를 알아낸다
	 *
	 * @param date
	 * @return String
	 */
	public static String getDateDay(long date) {
		String day = "";

		try {
			// The value is millis since the epoch, read in the device's default time zone.
			Date nDate = new Date(date);

			Calendar cal = Calendar.getInstance();
			cal.setTime(nDate);

			int dayNum = cal.get(Calendar.DAY_OF_WEEK);

			switch (dayNum) {
			case Calendar.SUNDAY:
				day = "일";
				break;
			case Calendar.MONDAY:
				day = "월";
				break;
			case Calendar.TUESDAY:
				day = "화";
				break;
			case Calendar.WEDNESDAY:
				day = "수";
				break;
			case Calendar.THURSDAY:
				day = "목";
				break;
			case Calendar.FRIDAY:
				day = "금";
				break;
			case Calendar.SATURDAY:
				day = "토";
				break;

			}

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}

		return day;
	}

	/**
	 * 시작날짜가 현재날짜보다 이전인지를 판단
	 *
	 * @param sDate
	 * @return boolean
	 */

	public static boolean isPassOneDate(String sDate) {
		DateFormat dateform = new SimpleDateFormat("yyyyMMdd");

		Date startDate = null;
		Date nowDate = null;

		try {
			startDate = dateform.parse(sDate);
			nowDate = dateform.parse(getyyyyMMdd());
		} catch (ParseException e) {
			Log.e("Exception", e.getMessage());
			return false;
		}

		// Both values are parsed from yyyyMMdd, so both are at midnight and compare by day only.
		// Today gives false; only earlier days give true, and a string that is no date gives false.
		int compareResult = startDate.compareTo(nowDate);
		if(compareResult < 0) {
			return true;
		}

		return false;
	}


	public static String getyyyyMMdd(String dateString) {
		StringBuilder date = new StringBuilder();
		// The input needs at least 8 characters, and only the first 8 are used: "yyyyMMddHHmm"
		// gives "yyyy.MM.dd". Null, empty or shorter input gives "".
		if(!TextUtils.isEmpty(dateString) && dateString.length() > 7) {
			date.append(dateString.substring(0, 4));
			date.append(".");
			date.append(dateString.substring(4, 6));
			date.append(".");
			date.append(dateString.substring(6, 8));
		}
		return date.toString();
	}

	/**
	 * firsttime와 secondtime을 비교해서  기준치보다 더 지났을 경우 TRUE 아닐땐 FALSE
	 * **/
	public static boolean haveBeenDay(long firsttime, long secondtime, int day) {
		long result = firsttime-secondtime;
		long dayMs = (long) day*ONEDAY;
		// The comparison is strictly greater. With day 1, a difference of exactly 86,400,000 ms
		// gives false, and one ms more gives true. A negative difference gives false for any day
		// of zero or more.
		if(result>dayMs) {
			return true;
		} else {
			return false;
		}
	}
}
