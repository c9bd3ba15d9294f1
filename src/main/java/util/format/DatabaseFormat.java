package util.format;

import java.util.Calendar;

import util.StringManager;
import util.ValueChecker;

/**
* Database formatting manager
*/
public final class DatabaseFormat
{
	/**
	* Formats the specified string to a database expected format
	* WARNING: There is no warranty that the returned value will generate a valid query in some cases!
	* @param src a string value
	* @return a formatted string - src if invalid input string
	*/
	public static String formatToDatabase(String src)
	{
		if (ValueChecker.invalidValue(src))
			return src;

		// Doubles each single quote first, e.g. it's becomes it''s.
		String res = StringManager.replaceAll(src, "'", "''");
		// Each line feed becomes the two characters backslash and n.
		res = StringManager.replaceAll(res, "\n", "\\n");
		return res;
	}

	/**
	* Formats the specified date to a database expected format
	* Note: the produced date format is YYYY-MM-DD hh:mm:ss
	* @param cal a calendar object
	* @return formatted date string - null if invalid specified date
	*/
	public static String formatToDatabase(Calendar cal)
	{
		if (cal == null)
			return null;

		// Fields come back zero-padded (year to 4 digits, the others to 2), e.g. year 987 gives
		// "0987" and January gives "01"; the milliseconds entry is not used.
		String[] formattedDate = TimeFormat.formatDate(cal);
		StringBuffer sb = new StringBuffer();

		sb.append(formattedDate[0] + "-");
		sb.append(formattedDate[1] + "-");
		sb.append(formattedDate[2] + " ");
		sb.append(formattedDate[3] + ":");
		sb.append(formattedDate[4] + ":");
		sb.append(formattedDate[5]);
		return sb.toString();
	}

	/**
	* Formats the database date to a recognize array of string
	* Note: Database date format is YYYY-MM-DD hh:mm:ss.ttt
	* @param databaseValue the date as returned by the database
	* @return the string table representing the different value retrieved from the database - null if null source value
	* @throws Exception if the value cannot be parsed
	*/
	public static String[] formatDate(String databaseValue)
		throws Exception
	{
		if (ValueChecker.invalidValue(databaseValue))
			return null;

		//Retrieve the date/time part
		String[] parts = StringManager.split(databaseValue, " ");
		// Exactly one space must separate date and time; two spaces or a missing time part throw.
		if (parts.length != 2)
			throw new Exception("Invalid string date format");
		//Parses the date (YYYY-MM-DD) and time (hh:mm:ss.ttt)
		String[] dateParts = StringManager.split(parts[0], "-");
		String[] timeParts = StringManager.split(parts[1], ":");

		// Usually 6 entries; the seconds keep any fraction, e.g. "12:30:45.123" gives "12", "30",
		// "45.123".
		String[] res = new String[dateParts.length+timeParts.length];
		int i;
		for (i = 0; i < dateParts.length; i++)
			res[i] = dateParts[i];
		for (int j = 0; j < timeParts.length; j++, i++)
			res[i] = timeParts[j];

		return res;
	}

	/**
	* Formats the database time to a recognize string as an AM time
	* @param timeValue the time as returned by the database
	* @return the formatted string time value
	*/
	public static String formatTime(int timeValue)
	{
		return formatTime(timeValue, true);
	}

	/**
	* Formats the database time to a recognize string
	* @param hourValue the time as returned by the database
	* @param isAM true for a time inside between 00h00 to 11h59 - false if time in PM
	* @return the formatted string time value  - null if invalid time
	*/
	public static String formatTime(int hourValue, boolean isAM)
	{
		// Outside the boundaries!!!
		if (hourValue < 0 || hourValue > 11)
			return null;

		// AM hours stay unpadded, e.g. 9 gives "9"; PM adds 12, e.g. 3 gives "15".
		if (isAM)
		{
			if (hourValue < 10)
				return TimeFormat.formatDate(hourValue);
		}
		else
			hourValue += 12;
		return Integer.toString(hourValue);
	}

	/**
	* Computes whether the specified year is bissextile
	* @param year an integer value
	* @return true if the specified year is bissextile - false if not bissextile or negative input value
	* A bissextile year is defined as follow:
	* year % 400 == 0 OR
	* {year % 4 == 0 AND year % 100 != 0}
	*/
	public static boolean isBissextile(int year)
	{
		if (year < 0)
			return false;

		// Bissextilite definition: year%400=0 ou {year%4=0 et year%100&neq;0}
		return (year%400 == 0) || (year%4 == 0) && (year%100 != 0);
	}
}
