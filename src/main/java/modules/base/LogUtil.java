/*
 * Static helpers that log under one fixed tag, each method gated by a constant flag, plus a date
 * reformatter. With DEBUG and DEBUG2 both false, none of the logging methods here write anything.
 */
package modules.base;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

	private final static String TAG = "Garment-Mandi";

	private static final boolean DEBUG = false;

	private static final boolean DEBUG2 = false;

	public static void info(String message) {
		if (DEBUG) Log.d(TAG, message);
	}

	public static void error(String message) {
		if (DEBUG) Log.e(TAG, message);
	}

	/**
	 * Logs the exception's message through error(String), so it follows the same DEBUG flag; a
	 * null message is passed on as is.
	 */
	public static void error(Exception e) {
		final String message = e.getMessage();
		error(message);
		if (message != null && message.contains(ERROR_RECEIVER_NOT_REGISTERED)) {
			return;
		}
	}

	public static void debug(String message) {
		if (DEBUG) Log.d(TAG, message);
	}

	/**
	 * Second debug level with its own flag, so it can be switched on apart from debug and info.
	 */
	public static void debug2(String message) {
		if (DEBUG2) Log.d(TAG, message);
	}

	private final static String ERROR_RECEIVER_NOT_REGISTERED = "Receiver not registered";

	private static final boolean DEBUG_ERROR = false;

	/**
	 * Reads text in the form yyyy-MM-dd hh:mm:ss and returns only the day, month and year as
	 * dd-MM-yyyy; when parsing fails the stack trace is printed and the empty string is returned.
	 */
	public static String formatDate(String date) {
		String formattedDate = "";
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
		Date parsedDate = null;
		try {
			parsedDate = parser.parse(date);
			formattedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedDate;
	}
}
