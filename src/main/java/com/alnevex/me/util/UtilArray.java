package com.alnevex.me.util;

public class UtilArray {

    /**
     * Index of the first element equal to value, or -1 (also for a null array).
     */
    public static int indexOf(int[] array, int value) {
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) return i;
        }
        return -1;
    }

    public static int indexOf(String[] array, String value) {
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null ? value == null : array[i].equals(value)) return i;
        }
        return -1;
    }
}
