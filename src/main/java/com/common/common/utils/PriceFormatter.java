/*
 * Turns ints, doubles and micros into the strings written into reports. Every int form goes
 * through format, which gives plain decimal digits.
 */
package com.common.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Ids and prices as the reports and bid requests write them.
 */
public class PriceFormatter {

    public static String format(int value) {
        return String.valueOf(value);
    }

    public static String asString(int value) {
        return format(value);
    }

    public static String intToString(int value) {
        return format(value);
    }

    public static String formatPlatId(int platId) {
        return format(platId);
    }

    /**
     * Up to six decimals, without trailing zeros: 2500.0000001 gives "2500".
     */
    public static String asString(double value) {
        // valueOf goes through Double.toString, so 0.1234565 rounds half up to "0.123457". NaN or
        // infinity throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * A revenue in micros, the unit the price reports take.
     */
    public static String formatMicrosPrice(long micros) {
        return String.valueOf(micros);
    }
}
