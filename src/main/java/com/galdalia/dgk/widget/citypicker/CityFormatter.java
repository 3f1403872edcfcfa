package com.galdalia.dgk.widget.citypicker;

/**
 * 定位城市格式化
 */
public class CityFormatter {

    private CityFormatter() {
    }

    /**
     * The city as the city list names it: a county ("…县") gives its own name without "县", otherwise the city
     * without its last character ("深圳市" gives "深圳"). No city gives "".
     */
    public static String format(String city, String district) {
        if (district != null && district.endsWith("县")) {
            return district.substring(0, district.length() - 1);
        }
        if (city == null || city.isEmpty()) {
            return "";
        }
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
