/*
 * Date text helpers: one formats a Date with a pattern in the device's default locale, the other
 * reorders a dash-separated year-month-day string into day-month-year.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static String formatDateForDisplay(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "2026-12-18" -> "18-12-2026". */
    public static String convertDateyyyymmddToddmmyyyy(String date) {
        String[] parts = date.split("-");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }
}
