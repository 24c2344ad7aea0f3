/*
 * Holds one period's schedule, state, prize pool and participation counts as plain public fields,
 * filled by whatever code creates the object.
 */
package com.ixtetec.ixtetec.logic.data;

public class PeriodRecord {
    public int id;
    public int beginRegistrationTime;
    public int endRegistrationTime;
    public int beginTime;
    public int endTime;
    public int state;
    public int period;
    public int prizePool;
    public int prize;
    public int joinNum;
    public int completedNum;
    public int prizeAdd;
    public int userPay;
    public int userConsume;
}
