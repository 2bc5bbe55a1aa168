/*
 * Checks phone numbers and email addresses against fixed patterns. Null never matches.
 */
package com.obdalor.library.util;

import java.util.regex.Pattern;

public class RegexChk {

    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkCellPhone(String cellPhone) {
        return cellPhone != null && CELL_PHONE.matcher(cellPhone).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
