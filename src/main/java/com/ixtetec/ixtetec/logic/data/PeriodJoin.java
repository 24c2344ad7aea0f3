/*
 * Holds a user's entry in a period as plain public fields; step is held as a String here.
 */
package com.ixtetec.ixtetec.logic.data;

public class PeriodJoin {
    public int id;

    public int userId;

    public int period;

    public int distance;

    public int timeLen;

    public String step;

    public int prize;

    public int isRemind;

    public int isCompleted;
}
