package com.obdalor.library.util;

import java.util.regex.Pattern;

public class HtmlFormat {

    private static final Pattern BLANK = Pattern.compile("\\s");

    /**
     * Removes every whitespace character (spaces, tabs, line breaks), as image addresses from
     * the server may carry them. Null gives "".
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }
}
