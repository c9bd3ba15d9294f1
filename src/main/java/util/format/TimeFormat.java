package util.format;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import util.ValueChecker;

/**
* Time manager
*/
public final class TimeFormat
{
	/**
	* Duplicates the specified object
	* @param cal a calendar object
	* @return a new instance  for the same coded date - null if null input date
	*/
	public static Calendar duplicate(Calendar cal)
	{
		if (cal == null)
			return null;

		// Only the instant is copied; the result uses the default time zone and locale, not those
		// of cal.
		Calendar res = Calendar.getInstance();
		res.setTimeInMillis(cal.getTimeInMillis());
		return res;
	}

	/**
	* Retrieves the corresponding formatted date
	* @param cal a calendar object to encode
	* @return the re-encoded date - null if null input calendar
	*/
	public static String[] formatDate(Calendar cal)
	{
		if (cal == null)
			return null;

		// A year longer than 4 digits keeps only its last 4, e.g. 12345 gives "2345".
		String year = TimeFormat.formatDate(cal.get(Calendar.YEAR), 4);
		// Calendar.MONTH is zero-based, so 1 is added to give 01 to 12.
		String month = TimeFormat.formatDate(cal.get(Calendar.MONTH)+1, 2);
		String day = TimeFormat.formatDate(cal.get(Calendar.DATE), 2);
		String hour = TimeFormat.formatDate(cal.get(Calendar.HOUR_OF_DAY), 2);
		String minute = TimeFormat.formatDate(cal.get(Calendar.MINUTE), 2);
		String second = TimeFormat.formatDate(cal.get(Calendar.SECOND), 2);
		// Milliseconds are not padded, so 5 ms gives "5" rather than "005".
		String milli = TimeFormat.formatDate(cal.get(Calendar.MILLISECOND));

		return new String[]{year, month, day, hour, minute, second, milli};
	}

	/**
	* Formats the integer number value as a string, without padding
	* Examples: 9 -> "9", 32 -> "32", 123 -> "123"
	* @param value an integer value
	* @return the corresponding string value
	*/
	public static String formatDate(int value)
	{
		return String.valueOf(value);
	}

	/**
	* Formats the integer number value with N digits
	* If N is negative, it will use the length of the integer value
	* If N is positive and inferior to the int value length, then it return the N-lasts digits
	* If N is positive and superior to the int value length, then it will add 0 value in front of the value
	* Examples:<BR>
	* formatDate(9, 2) -> "09"<BR>
	* formatDate(4, 2) -> "04"<BR>
	* formatDate(32, 2) -> "32"<BR>
	* formatDate(123, 2) -> "23"<BR>
	* @param value an integer value
	* @param nbDigits the length of the string to return
	* @return the corresponding string value
	*/
	public static String formatDate(int value, int nbDigits)
	{
		if (nbDigits == 0)
			return "";

		String val = Integer.toString(value);
		if (nbDigits < 0)
			return val;

		int length = val.length();
		if (nbDigits < length)
			return val.substring(length-nbDigits);

		StringBuffer sb = new StringBuffer();
		for (int i = length; i < nbDigits; i++)
			sb.append("0");
		sb.append(val);
		return sb.toString();
	}

	/**
	* Verifies if the specified date is invalid
	* Example of invalid date: date(2001, 02, 31)
	* @param year the year to retrieved
	* @param month the month to retrieved
	* @param day the day of month to retrieved
	* @return true if the date is invalid - false if valid date
	*/
	public static boolean invalidDate(int year, int month, int day)
	{
		// Checks the date acceptance
		Calendar date = Calendar.getInstance();
		// clear() drops the current time and time zone fields so only year, month and day are
		// compared.
		date.clear();
		// month is 1-based here; the lenient calendar rolls an impossible day into the next month,
		// so the read-back fields differ and the date is reported invalid.
		date.set(year, month-1, day);
		if ((date.get(Calendar.YEAR) != year) || (date.get(Calendar.MONTH) != month-1) ||
			(date.get(Calendar.DATE) != day))
			return true;
		return false;
	}

	/**
	* Formats the specified string to a calendar date format
	* @param value a date string inside the specified date format
	* @param df a DateFormat on which the specified date string is formatted
	* @return the corresponding Calendar value - null if invalid input string
	* @throws ParseException if an error occurs while reading the calendar date
	*/
	public static Calendar formatDate(String value, DateFormat df)
		throws ParseException
	{
		if (ValueChecker.invalidValue(value))
			return null;
		// DateFormat is not synchronized, so a shared df must not be used by several threads at
		// once.
		Date date = df.parse(value);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
}
