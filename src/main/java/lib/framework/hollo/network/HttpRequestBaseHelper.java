package lib.framework.hollo.network;

/**
 * Base of the request helpers (BicycleHttpRequestHelper); they only add static methods.
 */
public class HttpRequestBaseHelper {
}
