// The AMap stand-ins' own place list (the AMap SDK has no such class), behind their geocoding and input tips: a small gazetteer.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The places geocoding and input tips know: a few cities with their centres.
 */
public final class Gazetteer {

    public static final class Place {
        public final String name;
        public final String province;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String address() {
            return province.equals(name) ? name : province + name;
        }
    }

    private static final Place[] PLACES = {
            new Place("北京市", "北京市", 39.9042, 116.4074),
            new Place("上海市", "上海市", 31.2304, 121.4737),
            new Place("广州市", "广东省", 23.1291, 113.2644),
            new Place("深圳市", "广东省", 22.5431, 114.0579),
            new Place("杭州市", "浙江省", 30.2741, 120.1551),
            new Place("南京市", "江苏省", 32.0603, 118.7969),
            new Place("武汉市", "湖北省", 30.5928, 114.3055),
            new Place("成都市", "四川省", 30.5728, 104.0668),
            new Place("西安市", "陕西省", 34.3416, 108.9398),
            new Place("重庆市", "重庆市", 29.5630, 106.5516),
    };

    /**
     * Places whose name or address contains the text, or whose short name (without 市) the text
     * contains; limited to the city when one is given.
     */
    public static List<Place> find(String text, String city) {
        List<Place> found = new ArrayList<Place>();
        if (text == null || text.trim().isEmpty()) {
            return found;
        }
        text = text.trim();
        for (Place place : PLACES) {
            String shortName = place.name.substring(0, place.name.length() - 1);
            boolean matches = place.address().contains(text) || text.contains(shortName);
            boolean inCity = city == null || city.isEmpty() || place.name.startsWith(city) || city.startsWith(shortName);
            if (matches && inCity) {
                found.add(place);
            }
        }
        return found;
    }

    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double dLat = place.latitude - latitude;
            double dLng = (place.longitude - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
