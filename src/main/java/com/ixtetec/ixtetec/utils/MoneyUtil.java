/*
 * Converts cents to a two-decimal yuan string; for example 1234 becomes 12.34 in a locale that
 * uses a dot.
 */
package com.ixtetec.ixtetec.utils;

import java.util.Locale;

public class MoneyUtil {

    public static String getMoneyToYuanString(int money){

        return String.format(Locale.getDefault(), "%.2f", (float) money / 100f);

    }

}
