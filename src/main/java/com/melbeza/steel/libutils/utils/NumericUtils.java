/*
 * Tests whether a string contains only the digits 0 to 9. Because the pattern uses *, an empty
 * string also counts as numeric.
 */
package com.melbeza.steel.libutils.utils;

import java.util.regex.Pattern;

public class NumericUtils {
    private static Pattern pattern;

    static {
        pattern = Pattern.compile("[0-9]*");
    }

    public static boolean isNumeric(String str) {
        return pattern.matcher(str).matches();
    }

}
