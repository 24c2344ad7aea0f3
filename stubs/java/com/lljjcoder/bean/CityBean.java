// Stand-in for CityPicker (com.lljjcoder citypickerview, not served): only the members this app calls.
package com.lljjcoder.bean;

public class CityBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
