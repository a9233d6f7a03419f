// Stand-in for the Baidu Map SDK (not served by any registry): builds BitmapDescriptor.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
