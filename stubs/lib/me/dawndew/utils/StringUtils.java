// Stand-in for the app's utility library: MD5 hex and date formatting/parsing in the default time zone.
package me.dawndew.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /** Lowercase hex MD5 of the UTF-8 text; null for null. */
    public static String MD5(String s) {
        if (s == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Formats epoch milliseconds; a null pattern means "yyyy-MM-dd". */
    public static String FormatMiliTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd").format(new Date(millis));
    }

    /** "yyyy-MM". */
    public static String Date2YearMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /** "yyyy". */
    public static String Date2Year(Date date) {
        return new SimpleDateFormat("yyyy").format(date);
    }

    /** Epoch seconds of "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 if the text fits neither. */
    public static long getTimeStamp(String time) {
        if (time == null) return 0L;
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(time.trim()).getTime() / 1000L;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0L;
    }
}
