/*
 * Gives the city picker a string resource's text by id, through ResourceUtils.
 */
package com.galdalia.dgk.widget.citypicker;

import app.util.ResourceUtils;

/**
 * 城市选择的文字资源
 */
public class CityStrings {

    private CityStrings() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
