/*
 * Shows the located city as row 0 and the sorted cities from row 1 on, so row n is city n-1. Row
 * 0's text and click follow the state set by updateLocateState. Each other row shows a letter
 * header only when it is the first city of its letter. getLetterPosition turns a side-bar letter
 * into a row, and clicks reach the listener either as a city name or as a request to locate again.
 */
package com.galdalia.dgk.widget.citypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdalia.dgk.R;

import java.util.List;

/**
 * 城市列表：第一行是定位城市，之后按拼音首字母分组
 */
public class CityListAdapter extends BaseAdapter {

    public static final int LOCATING = 111;
    public static final int FAILED = 666;
    public static final int SUCCESS = 888;
    /**
     * The side bar's letter for the located-city row.
     */
    static final String LOCATE_LETTER = "定";

    private final Context context;
    private final List<CityModel> cities;
    private OnCityClickListener listener;
    private int locateState = LOCATING;
    private String locatedCity;

    public CityListAdapter(Context context, List<CityModel> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * The row of the first city under the letter, or under the next letter that has cities; 0 for
     * the located city.
     */
    public int getLetterPosition(String letter) {
        if (LOCATE_LETTER.equals(letter)) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            // The cities are sorted by pinyin, so their letters ascend. With cities Anqing (A) and
            // Changsha (C), asking for "B" skips i=0, stops at i=1 and returns row 2, Changsha;
            // the +1 steps over the located row.
            if (cities.get(i).getLetter().compareTo(letter) >= 0) {
                return i + 1;
            }
        }
        // A letter after every city gives cities.size(), which is the last city's row.
        return cities.size();
    }

    @Override
    public int getCount() {
        // One extra row for the located city.
        return cities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? locatedCity : cities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 and the city rows share one layout, so recycled views move between them; each
        // branch therefore sets the header visibility, the texts and the click listener again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cp_item_city, parent, false);
        TextView letterView = (TextView) view.findViewById(R.id.tv_item_city_letter);
        TextView nameView = (TextView) view.findViewById(R.id.tv_item_city_name);
        if (position == 0) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText("定位城市");
            // Any state other than SUCCESS or FAILED shows the locating text.
            nameView.setText(locateState == SUCCESS ? locatedCity
                    : context.getString(locateState == FAILED ? R.string.cp_locate_failed : R.string.cp_locating));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // While locating, a click does nothing; only a failed state asks to locate
                    // again.
                    if (locateState == SUCCESS) {
                        listener.onCityClick(locatedCity);
                    } else if (locateState == FAILED) {
                        listener.onLocateClick();
                    }
                }
            });
            return view;
        }
        final CityModel city = cities.get(position - 1);
        // A city is compared with the one before it: for Aba (A) then Anqing (A), the A header
        // shows only above Aba.
        boolean firstOfLetter = position == 1 || !cities.get(position - 2).getLetter().equals(city.getLetter());
        letterView.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        letterView.setText(city.getLetter());
        nameView.setText(city.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityClick(city.getName());
                }
            }
        });
        return view;
    }

    public interface OnCityClickListener {

        void onCityClick(String name);

        void onLocateClick();
    }
}
