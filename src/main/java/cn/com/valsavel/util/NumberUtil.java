package cn.com.valsavel.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

    /** The number with the given decimals, rounded half up, with a '.' separator. */
    public static String format(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(double value, int decimals) {
        return format(value, decimals);
    }
}
