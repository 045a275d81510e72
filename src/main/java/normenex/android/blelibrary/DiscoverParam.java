/*
 * A Serializable set of search parameters: filter type, filter strings, and scan interval and
 * timeout.
 */
package normenex.android.blelibrary;

import normenex.android.blelibrary.discovery.DiscoveryFilters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BleBeaconService的搜索参数：过滤条件、过滤类型、扫描间隔和超时（毫秒）
 */
public class DiscoverParam implements Serializable {

    private ArrayList<String> filters;
    private DiscoveryFilters.FilterType filterType;
    private long interval;
    private long timeOut;

    public DiscoverParam(DiscoveryFilters.FilterType filterType, List<String> filters, long interval, long timeOut) {
        this.filterType = filterType;
        // The filters are copied into an ArrayList. This keeps the field Serializable and separate
        // from later changes to the caller's list. A null list stays null.
        this.filters = filters == null ? null : new ArrayList<String>(filters);
        this.interval = interval;
        this.timeOut = timeOut;
    }

    /**
     * Returns the internal copy, so changes made through it change this object.
     */
    public List<String> getFilters() {
        return filters;
    }

    public DiscoveryFilters.FilterType getFilterType() {
        return filterType;
    }

    public long getInterval() {
        return interval;
    }

    public long getTimeOut() {
        return timeOut;
    }
}
