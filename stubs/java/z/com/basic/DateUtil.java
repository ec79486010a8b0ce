// Stand-in for the z.* library.
package z.com.basic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public static String getNextDay(String date, String days) throws ParseException {
		Calendar day = Calendar.getInstance();
		day.setTime(FORMAT.parse(date));
		day.add(Calendar.DATE, Integer.parseInt(days));
		return FORMAT.format(day.getTime());
	}

	public static long shortStr2Long(String date) throws ParseException {
		return FORMAT.parse(date).getTime();
	}
}
