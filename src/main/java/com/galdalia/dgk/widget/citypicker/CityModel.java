package com.galdalia.dgk.widget.citypicker;

/**
 * 城市：名称和拼音
 */
public class CityModel {

    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * The upper-case first letter of the pinyin, under which the city is listed.
     */
    String getLetter() {
        return pinyin.substring(0, 1).toUpperCase();
    }
}
