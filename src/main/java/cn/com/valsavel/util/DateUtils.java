package cn.com.valsavel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Server time strings to epoch milliseconds and back. The server writes "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd"; a string that is neither parses to 0.
 */
public class DateUtils {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    public static long parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }

    public static long parseMillis(String time) {
        return parseTime(time);
    }

    public static long toMillis(String time) {
        return parseTime(time);
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** The day as the server takes it: "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isCurrentYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month is zero-based, as Calendar's. */
    public static long toTimeMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
