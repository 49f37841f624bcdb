/*
 * Stand-in for the Baidu geocoder web API (api.map.baidu.com/geocoder/v2/) that the app's
 * ReverseGeocoder calls: GET ?location=<lat>,<lng>&output=json. It answers from a small built-in
 * gazetteer: the nearest place within 50 km gives country, province, city, district and street,
 * and the distance from that place's centre gives the street number. Farther points get empty
 * parts, as the real service does for open sea.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class LocationSites {
    /** lat, lng, country, province, city, district, street */
    static final String[][] PLACES = {
            {"39.9087", "116.3975", "中国", "北京市", "北京市", "东城区", "东长安街"},
            {"31.2397", "121.4900", "中国", "上海市", "上海市", "黄浦区", "南京东路"},
            {"22.5431", "114.0579", "中国", "广东省", "深圳市", "福田区", "深南大道"},
            {"23.1291", "113.3245", "中国", "广东省", "广州市", "天河区", "天河路"},
            {"30.6586", "104.0648", "中国", "四川省", "成都市", "锦江区", "春熙路"},
            {"41.3917", "2.1649", "西班牙", "加泰罗尼亚", "巴塞罗那", "扩展区", "格拉西亚大道"},
    };

    static void register(StubServer s) {
        s.onHost("api.map.baidu.com", LocationSites::geocode);
    }

    static void geocode(HttpExchange ex) throws IOException {
        String[] latLng = String.valueOf(StubServer.query(ex).get("location")).split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(latLng[0]);
            lng = Double.parseDouble(latLng[1]);
        } catch (RuntimeException e) {
            StubServer.send(ex, 200, "application/json", "{\"status\":2,\"message\":\"Parameter Invalid\"}");
            return;
        }
        String[] best = {"", "", "", "", "", "", ""};
        double bestKm = 50;
        for (String[] p : PLACES) {
            double km = distanceKm(lat, lng, Double.parseDouble(p[0]), Double.parseDouble(p[1]));
            if (km < bestKm) {
                bestKm = km;
                best = p;
            }
        }
        String number = best[6].isEmpty() ? "" : (1 + (int) (bestKm * 1000 / 20)) + "号";
        String json = "{\"status\":0,\"result\":{\"location\":{\"lng\":" + lng + ",\"lat\":" + lat + "},"
                + "\"formatted_address\":\"" + best[3] + best[4] + best[5] + best[6] + number + "\","
                + "\"addressComponent\":{\"country\":\"" + best[2] + "\",\"province\":\"" + best[3]
                + "\",\"city\":\"" + best[4] + "\",\"district\":\"" + best[5] + "\",\"street\":\"" + best[6]
                + "\",\"street_number\":\"" + number + "\"}}}";
        StubServer.send(ex, 200, "application/json; charset=utf-8", json);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
