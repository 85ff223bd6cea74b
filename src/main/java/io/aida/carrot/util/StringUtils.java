/*
 * Maps a null string to the empty string and returns any other string unchanged.
 */
package io.aida.carrot.util;

public class StringUtils {
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
