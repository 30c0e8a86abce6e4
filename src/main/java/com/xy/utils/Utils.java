/*
 * True for null or a string of length zero; a string of spaces is not empty.
 */
package com.xy.utils;

public class Utils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
