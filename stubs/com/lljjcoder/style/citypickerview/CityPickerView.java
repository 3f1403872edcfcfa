/*
 * Shows province, city and district as three chained AlertDialog lists read from regions.json, in
 * place of the library's wheel; backing out of any list reports onCancel.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the city-picker library's wheel dialog, which no registry serves: three chained
 * single-choice lists (province, city, district) over regions.json beside this file. Choosing a
 * district reports all three; backing out of any list reports a cancel.
 */
public class CityPickerView {

    private Context context;
    private Map<String, Map<String, List<String>>> regions;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(CityPickerView.class.getResourceAsStream("regions.json"),
                StandardCharsets.UTF_8)) {
            regions = new Gson().fromJson(reader,
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
                    }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("regions.json not readable", e);
        }
    }

    /**
     * The config is ignored here, while the library uses it to set the picker's look.
     */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final String[] provinces = regions.keySet().toArray(new String[0]);
        choose("选择省份", provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final String province = provinces[which];
                final Map<String, List<String>> cityMap = regions.get(province);
                final String[] cities = cityMap.keySet().toArray(new String[0]);
                choose("选择城市", cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final String city = cities[which];
                        final String[] districts = cityMap.get(city).toArray(new String[0]);
                        choose("选择区县", districts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onSelected(new ProvinceBean(province), new CityBean(city),
                                            new DistrictBean(districts[which]));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void choose(String title, String[] items, DialogInterface.OnClickListener onChoice) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, -1, onChoice)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
