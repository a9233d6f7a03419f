// Stand-in for the Baidu Location SDK (not served by any registry): a fix read from the system properties stub.location.* (an empty city means no fix).
package com.baidu.location;

public class BDLocation {
    private final String province = prop("province", "浙江省");
    private final String city = prop("city", "杭州市");
    private final String district = prop("district", "西湖区");
    private final double latitude = Double.parseDouble(prop("lat", "30.2592"));
    private final double longitude = Double.parseDouble(prop("lng", "120.1300"));

    private static String prop(String key, String def) {
        String v = System.getProperty("stub.location." + key, def);
        return v.isEmpty() ? null : v;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Joins only province, city and district, whereas the Baidu SDK's address string also carries
     * street detail.
     */
    public String getAddrStr() {
        return city == null ? null : province + city + district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
