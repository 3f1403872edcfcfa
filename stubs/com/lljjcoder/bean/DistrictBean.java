package com.lljjcoder.bean;

/**
 * Stand-in for the city-picker library's district entry.
 */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
