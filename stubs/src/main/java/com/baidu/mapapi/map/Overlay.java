// Stand-in for the Baidu Map SDK (not served by any registry): what addOverlay returns.
package com.baidu.mapapi.map;

public class Overlay {
}
