/*
 * Holds the city list for the picker. init reads the bundled JSON resource with Gson and sorts the
 * cities by pinyin. After that, getAllCities returns the sorted list and searchCity filters it.
 * Until init runs, the list is empty.
 */
package com.galdalia.dgk.widget.citypicker;

import android.content.Context;

import com.galdalia.dgk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 城市数据：读取 res/raw/cities.json
 */
public class CityDataManager {

    private final Context context;
    private List<CityModel> cities = new ArrayList<>();

    public CityDataManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the city list and sorts it by pinyin.
     */
    public void init() {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.cities), "UTF-8")) {
            cities = new Gson().fromJson(reader, new TypeToken<ArrayList<CityModel>>() {
            }.getType());
        } catch (IOException e) {
            // A read failure stops init with an unchecked exception instead of leaving the list
            // empty.
            throw new IllegalStateException("cities.json not readable", e);
        }
        Collections.sort(cities, new Comparator<CityModel>() {
            @Override
            public int compare(CityModel a, CityModel b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
    }

    public List<CityModel> getAllCities() {
        // The list itself is returned, not a copy; a later init replaces the field, so lists
        // handed out earlier keep their old contents.
        return cities;
    }

    /**
     * Cities whose name contains the keyword or whose pinyin starts with it.
     */
    public List<CityModel> searchCity(String keyword) {
        // The key is trimmed and lower-cased with the root locale, so " SHEN " is compared as
        // "shen".
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<CityModel> result = new ArrayList<>();
        for (CityModel city : cities) {
            // A blank keyword matches nothing, so an empty list comes back instead of every city.
            if (!key.isEmpty() && (city.getName().contains(key) || city.getPinyin().startsWith(key))) {
                result.add(city);
            }
        }
        return result;
    }
}
