/*
 * Formats metres: below 1000 as whole metres (999.9 gives "999m"), otherwise as kilometres to one
 * decimal (1534 gives "1.5km").
 */
package com.alnevex.me.util;

import java.text.DecimalFormat;

public class UtilDistance {


    public static String meterToKm(double distance) {
        if (distance < 1000) {
            return (int) distance + "m";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format(distance / 1000) + "km";
        }
    }
}
