/*
 * A shared UTF-8 Charset and a null-or-empty string check; whitespace-only strings count as
 * non-empty.
 */
package cn.com.valsavel.util;

import java.nio.charset.Charset;

public class StringUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean isNullOrEmpty(String value) {
        return (value == null || value.length() == 0);
    }
}
