package com.lljjcoder.citywheel;

/**
 * Stand-in for the city-picker library's look and feel; the stand-in dialog has a single look.
 */
public class CityConfig {

    public static class Builder {

        public CityConfig build() {
            return new CityConfig();
        }
    }
}
