// Stand-in for the Baidu Map SDK (not served by any registry): builds MapStatusUpdate.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
