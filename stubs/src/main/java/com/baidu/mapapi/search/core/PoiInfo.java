// Stand-in for the Baidu Map search SDK (not served by any registry): a POI entry (none are found offline).
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
