/*
 * Turns a coordinate pair into address fields by calling a reverse-geocoding web API and reading
 * result.addressComponent from its JSON reply. queryAddress is the public entry; it passes through
 * to parseAddress, which always asks requestGeocodeJson for the Baidu endpoint. requestGeocodeJson
 * returns the raw reply text or null, and parseAddress copies six fields into an AddressInfo.
 */
package com.tools.location.address;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReverseGeocoder {
    private static final String className = "com.c.a.a.b";

    /**
     * Has three outcomes: an AddressInfo with no fields set when the request gives null or an
     * empty body, null when any expected key is missing or not a string, and a filled AddressInfo
     * otherwise.
     */
    private static AddressInfo parseAddress(String longitue, String latitude) {
        AddressInfo address = new AddressInfo();
        String tivejosn = requestGeocodeJson(longitue, latitude, true);
        JsonObject jsonOb2;
        Gson g;
        if (tivejosn != null && !tivejosn.equals("")) {
            try {
                g = new Gson();
                jsonOb2 = g.fromJson(tivejosn, JsonObject.class);
                jsonOb2 = jsonOb2.getAsJsonObject("result");
                jsonOb2 = jsonOb2.getAsJsonObject("addressComponent");


                address.city = jsonOb2.get("city").getAsString();
                address.country = jsonOb2.get("country").getAsString();
                address.district = jsonOb2.get("district").getAsString();
                // Joins district, street and street number without separators; district "A",
                // street "B" and number "12" give "AB12".
                address.street = address.district + jsonOb2.get("street").getAsString();
                address.street += jsonOb2.get("street_number").getAsString();
                address.province = jsonOb2.get("province").getAsString();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return address;
    }

    /**
     * The abroad argument is not used; every query goes to the Baidu endpoint.
     */
    public static AddressInfo queryAddress(String longitude, String latitude, String abroad) {
        return parseAddress(longitude, latitude);
    }

    /**
     * The two coordinates are joined with a comma in argument order. Each line of the reply is
     * kept with a trailing "\n"; any failure, including a timeout after 5000 ms, returns null, and
     * an empty reply returns "".
     */
    public static String requestGeocodeJson(String longitude, String latitude, boolean baidu) {
        String responseString = "";
        HttpURLConnection connection = null;
        try {
            String webApi = "";
            webApi = baidu ? "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=" + longitude + "," + latitude + "&output=json&coordtype=gcj02ll" : "https://maps.googleapis.com/maps/api/geocode/json?latlng=" +
                    longitude + "," + latitude + "&key=YOUR_GOOGLE_API_KEY";
            URL url = new URL(webApi);

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            InputStream inStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inStream);
            BufferedReader bufferedreader = new BufferedReader(reader);

            String temp = null;
            while ((temp = bufferedreader.readLine()) != null) {
                responseString += temp + "\n";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseString;
    }
}
