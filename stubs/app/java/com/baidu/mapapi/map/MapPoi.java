// Stand-in for the Baidu Map SDK (not served): a base-map POI; the stand-in draws no base map, so
// none is ever clicked.
package com.baidu.mapapi.map;

public class MapPoi {
}
