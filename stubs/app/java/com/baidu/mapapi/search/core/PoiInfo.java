// Stand-in for the Baidu Map SDK (not served): one place found by a POI search.
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
