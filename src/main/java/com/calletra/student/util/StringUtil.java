package com.calletra.student.util;

public class StringUtil {

    /** True for null or blank text. */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True when the text holds only digits. */
    public static boolean isNumeric(String str) {
        // The whole text must be digits: empty text is false, and no sign or decimal point is
        // allowed.
        return str != null && str.matches("[0-9]+");
    }
}
