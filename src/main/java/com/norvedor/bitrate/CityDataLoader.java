/*
 * Loads the city.json asset, decodes it as GB2312 and parses it into an array of province names, a
 * province-to-cities map and a city-to-districts map. Only the first two maps have getters.
 * parseCityList reads cityJson and sets it to null when done, so each parse needs a fresh
 * loadCityJson first. The getters return the live fields; provinces stays null until a parse gets
 * far enough to create it.
 */
package com.norvedor.bitrate;

import com.taldevio.MainApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDataLoader {
    private final static String TAG = "com.norvedor.d.c";

    private static CityDataLoader instance = new CityDataLoader();

    private JSONObject cityJson;
    private String[] provinces;
    private Map<String, String[]> cityMap = new HashMap<>();
    private Map<String, String[]> districtMap = new HashMap<>();

    public static CityDataLoader getInstance() {
        return instance;
    }

    public void loadCityJson() {
        try {
            StringBuffer content = new StringBuffer();
            InputStream is = MainApplication.getInstance().getAssets().open("city.json");

            // The buffer is sized from available(), and the bytes from each read are decoded as
            // GB2312 and appended.
            byte[] buffer = new byte[is.available()];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                content.append(new String(buffer, 0, length, "gb2312"));
            }
            is.close();

            cityJson = new JSONObject(content.toString());
        } catch (Exception e) {
            // Any failure, such as a missing asset or invalid JSON, is only printed and leaves
            // cityJson as it was.
            e.printStackTrace();
        }
    }

    // Builds province -> cities and city -> districts; the parsed JSON is released afterwards
    public void parseCityList() {
        try {
            // The expected shape is
            // {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":district}]}]}]}; a missing
            // citylist throws JSONException, which is caught below and leaves provinces unset.
            JSONArray provinceArray = cityJson.getJSONArray("citylist");
            provinces = new String[provinceArray.length()];
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject province = provinceArray.getJSONObject(i);
                String provinceName = province.getString("p");
                provinces[i] = provinceName;

                JSONArray cityArray = null;
                try {
                    cityArray = province.getJSONArray("c");
                } catch (Exception e) {
                    // A province without a "c" array stays in provinces but gets no cityMap entry,
                    // because continue also skips the put at the end of this loop.
                    continue;
                }

                String[] cities = new String[cityArray.length()];
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    String cityName = city.getString("n");
                    cities[j] = cityName;

                    JSONArray districtArray = null;
                    try {
                        districtArray = city.getJSONArray("a");
                    } catch (Exception e) {
                        // A city without an "a" array is still listed in cities but gets no
                        // districtMap entry.
                        continue;
                    }

                    String[] districts = new String[districtArray.length()];
                    for (int k = 0; k < districtArray.length(); k++) {
                        JSONObject district = districtArray.getJSONObject(k);
                        districts[k] = district.getString("s");
                    }
                    // The key is the city name alone, so equal city names in two provinces
                    // overwrite each other, and the later province wins.
                    districtMap.put(cityName, districts);
                }
                cityMap.put(provinceName, cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cityJson = null;
    }

    public String[] getProvinces() {
        return provinces;
    }

    public Map<String, String[]> getCityMap() {
        return cityMap;
    }
}
