/*
 * Holds a page title and lists of course, article and action ids; the lists stay null until
 * assigned.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;

public class PageData extends BaseData {
    public String title;
    public ArrayList<Integer> courses = null;
    public ArrayList<Integer> articles = null;
    public ArrayList<Integer> actions = null;
}
