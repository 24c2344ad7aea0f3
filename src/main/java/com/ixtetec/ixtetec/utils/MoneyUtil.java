package com.ixtetec.ixtetec.utils;

import java.util.Locale;

public class MoneyUtil {

    public static String getMoneyToYuanString(int money){

        return String.format(Locale.getDefault(),"",(float)money/100f);

    }

}
