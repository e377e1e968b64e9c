/*
 * Formats a distance in metres for display and switches to kilometres at 1000.
 */
package com.baidu.travelnew.businesscomponent.utils;

import java.util.Locale;

/**
 * Distance texts of the note cards.
 */
public class BCDistanceutil {

    /**
     * Metres as text: "850m" under one kilometre, else kilometres with one decimal ("1.2km").
     */
    public static String parse2km(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        // Locale.US keeps a dot as the decimal mark, so 1234 gives "1.2km" while 999 stays "999m".
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }
}
