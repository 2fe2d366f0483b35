// Stand-in internals (not part of any SDK surface): the small table of named places that the Baidu
// search, Baidu location and AMap stand-ins answer from (com/baidu/mapapi/search/places.json on the
// classpath), and the location setting the two location stand-ins report.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceData {

    /** One named place; coordinates are Baidu's (BD-09). */
    public static final class Place {
        public final String name, address, city, cityCode, areaCode, district, road;
        public final double lat, lng;

        Place(JSONObject o) {
            name = o.optString("name");
            address = o.optString("address");
            city = o.optString("city");
            cityCode = o.optString("cityCode");
            areaCode = o.optString("areaCode");
            district = o.optString("district");
            road = o.optString("road");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }

        public LatLng point() {
            return new LatLng(lat, lng);
        }

        /** city given as a name ("郑州" or "郑州市"), a Baidu city code or an area code; empty = any. */
        public boolean inCity(String c) {
            if (c == null || c.trim().length() == 0) {
                return true;
            }
            c = c.trim();
            return c.equals(cityCode) || c.equals(areaCode) || strip(c).equals(strip(city));
        }
    }

    /** Default location setting: near 二七广场, 郑州市 (Baidu city code 268). */
    static final double DEFAULT_LAT = 34.7570, DEFAULT_LNG = 113.6780;

    private static List<Place> places;

    private PlaceData() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            try (InputStream in = PlaceData.class.getResourceAsStream("/com/baidu/mapapi/search/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray arr = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new Place(arr.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json missing from the classpath", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Places sorted by distance from (lat, lng), nearest first. */
    public static List<Place> byDistance(final double lat, final double lng) {
        List<Place> list = new ArrayList<Place>(all());
        final LatLng from = new LatLng(lat, lng);
        Collections.sort(list, (a, b) -> Double.compare(DistanceUtil.getDistance(from, a.point()),
                DistanceUtil.getDistance(from, b.point())));
        return list;
    }

    public static Place nearest(double lat, double lng) {
        return byDistance(lat, lng).get(0);
    }

    /**
     * Places in city whose name or address holds keyword (or whose name the keyword holds), best
     * first: same name, name contains keyword, keyword contains name, address contains keyword.
     */
    public static List<Place> match(String keyword, String city) {
        List<Place> hits = new ArrayList<Place>();
        if (keyword == null || keyword.trim().length() == 0) {
            return hits;
        }
        final String k = keyword.trim();
        for (Place p : all()) {
            if (p.inCity(city) && score(p, k) < 4) {
                hits.add(p);
            }
        }
        Collections.sort(hits, (a, b) -> score(a, k) - score(b, k));
        return hits;
    }

    private static int score(Place p, String k) {
        if (p.name.equals(k)) return 0;
        if (p.name.contains(k)) return 1;
        if (k.contains(p.name)) return 2;
        if (p.address.contains(k) || k.contains(p.address)) return 3;
        return 4;
    }

    private static String strip(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * The location setting: system properties location.latitude / location.longitude (Baidu
     * coordinates), default near 二七广场 in 郑州市. Null when a property is set but is not a valid
     * coordinate, which the location stand-ins report as a failed fix.
     */
    public static LatLng settingPoint() {
        try {
            double lat = Double.parseDouble(System.getProperty("location.latitude", "" + DEFAULT_LAT).trim());
            double lng = Double.parseDouble(System.getProperty("location.longitude", "" + DEFAULT_LNG).trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Baidu (BD-09) to Mars (GCJ-02) coordinates, for the AMap stand-ins: {lat, lng}. */
    public static double[] toGcj02(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
