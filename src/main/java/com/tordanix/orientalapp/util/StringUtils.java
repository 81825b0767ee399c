/*
 * Null-tolerant string checks, a mobile-number pattern and fixed two-place number formatting.
 */
package com.tordanix.orientalapp.util;

import java.util.List;
import java.util.Locale;

public class StringUtils {

    public static boolean isBlank(String str) {
        // Whitespace counts as empty here, so "  " is blank, while stringIsEmpty treats "  " as
        // not empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Mainland China mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole text to fit and throws on null; "12345678901" passes,
        // "+8612345678901" does not.
        return mobile.matches("1\\d{10}");
    }

    public static String formatString(String str) {
        return str == null ? "" : str;
    }

    public static boolean stringIsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean listIsEmpty(List<String> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Two decimal places, e.g. 12.5f gives "12.50".
     */
    public static String formateFloat(float value) {
        // Locale.US keeps the decimal point a '.', whatever the device language.
        return String.format(Locale.US, "%.2f", value);
    }
}
