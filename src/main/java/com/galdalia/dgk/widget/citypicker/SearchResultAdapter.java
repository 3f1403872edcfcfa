/*
 * Lists the cities a search found, by name only, in the city list's row layout with the letter
 * header hidden. setData swaps in a new list and redraws, and getCity maps a row back to its city.
 */
package com.galdalia.dgk.widget.citypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdalia.dgk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private List<CityModel> cities;

    public SearchResultAdapter(Context context, List<CityModel> cities) {
        this.context = context;
        // A null list becomes an empty one so getCount starts at 0; setData has no such guard, so
        // it needs a list, which searchCity always returns.
        this.cities = cities == null ? new ArrayList<CityModel>() : cities;
    }

    public void setData(List<CityModel> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public CityModel getCity(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cp_item_city, parent, false);
        // The shared row layout has a letter header, and search results hide it on every bind,
        // including recycled views.
        view.findViewById(R.id.tv_item_city_letter).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_item_city_name)).setText(getCity(position).getName());
        return view;
    }
}
