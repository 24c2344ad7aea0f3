/*
 * Tests whether i lies in the closed range from minC to maxC; both ends count.
 */
package com.ixtetec.ixtetec.utils;

public class MathUtil {

    public static boolean including(int i, int minC, int maxC){

        return i>=minC && i<=maxC;

    }

}
