/*
 * Callback contract that receives the result of one walking route search.
 */
package com.baidu.mapapi.routeplan;

import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * 步行路线查询结果
 */
public interface OnGetWalkingRouteResult {

    void onGetWalkingRouteResult(WalkingRouteResult result);
}
