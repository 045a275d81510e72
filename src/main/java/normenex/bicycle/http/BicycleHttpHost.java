/*
 * Holds the bicycle service addresses. The API base is chosen on each call by comparing the shared
 * HttpHost.HOST with HttpHost.DEV_HOST, and fixed web page addresses sit beside it as static
 * fields.
 */
package normenex.bicycle.http;

import normenex.hgt.https.HttpHost;

public class BicycleHttpHost {

    private static final String DEV_HOST = "https://bicycle-dev.rideshare.example/api/v3";
    private static final String RELEASE_HOST = "https://bicycle.rideshare.example/api/v3";

    public static String BICYCLE_DEPOSIT_URL = "http://m.rideshare.example/app_bicycle/bicycle/deposit.html";
    //报修
    public static String BICYCLE_REPORT_REPAIR_URL = "http://m.rideshare.example/app_bicycle/bicycle/report_repair.html";
    //服务与说明
    public static String BICYCLE_SERVICE_URL = "http://m.rideshare.example/app_bicycle/bicycle/service.html";
    //使用说明
    public static String BICYCLE_USAGE_URL = "http://m.rideshare.example/app_bicycle/bicycle/usage.html";

    public static final String WEB_URL_RETURN_BICYCLE = "http://m.rideshare.example/app_bicycle/bicycle/return_bicycle.html";

    /**
     * Checked every time it is called, so a runtime change to HttpHost.HOST switches the result.
     * Any value other than the dev host selects the release address.
     */
    public static String getHost() {
        return HttpHost.HOST.equals(HttpHost.DEV_HOST) ? DEV_HOST : RELEASE_HOST;
    }
}
