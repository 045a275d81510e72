/*
 * Decides whether a parsed advertisement matches a search. It checks by MAC address, by any
 * advertised service UUID, or by device name against a list of strings. A single match is enough
 * to accept.
 */
package normenex.android.blelibrary.discovery;

import java.util.List;

/**
 * 搜索过滤：按MAC地址、服务UUID或设备名称
 */
public class DiscoveryFilters {

    public enum FilterType {
        /**
         * These names are used by callers as they stand.
         */
        MAC_ADDR, UUID, DERVICE_NAME
    }

    private final FilterType filterType;
    private final List<String> filters;

    public DiscoveryFilters(FilterType filterType, List<String> filters) {
        this.filterType = filterType;
        this.filters = filters;
    }

    /**
     * 没有过滤条件时全部通过
     */
    public boolean accept(Discover discover) {
        if (filterType == null || filters == null || filters.isEmpty()) {
            return true;
        }
        for (String filter : filters) {
            // Filter strings are tried in order, and the first match returns true.
            switch (filterType) {
                case MAC_ADDR:
                    // Addresses are compared ignoring case, so "aa:bb:…" matches "AA:BB:…".
                    if (filter.equalsIgnoreCase(discover.getAddress())) return true;
                    break;
                case UUID:
                    for (String uuid : discover.getUuids()) {
                        // Also case-insensitive. For example,
                        // "0000180F-0000-1000-8000-00805F9B34FB" matches the lowercase string that
                        // Discover builds.
                        if (filter.equalsIgnoreCase(uuid)) return true;
                    }
                    break;
                case DERVICE_NAME:
                    // Names must match exactly, and a null device name never matches.
                    if (filter.equals(discover.getName())) return true;
                    break;
            }
        }
        return false;
    }
}
