// Stand-in for the clusterutil piece of Baidu's map sample sources (not served): the app only
// creates it, so it holds its map and nothing more.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;

public class ClusterManager<T extends ClusterItem> {

    private final BaiduMap map;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }
}
