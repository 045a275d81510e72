/*
 * Header names and fixed values used by the network layer. Most custom keys share the BIKE-
 * prefix, so HEADER_OS_KEY reads BIKE-OS.
 */
package lib.framework.hollo.network;

/**
 * ENCRYPT_HEADER works both ways: VolleyRequestManager sets it on requests, and BaseJsonRequest
 * checks it to encrypt request bodies and to decrypt responses.
 */
public class Constant {
    /**
     * Sent as Content-Type only when the encrypt header equals CIPHER_FLAG.
     */
    public static final String HEADER_CONTENT_TYPE_VALUE = "application/json";

    public static final String HEADER_OS_VALUE = "Android";

    public static final String HEADER_PLATFORM_VALUE = "Android";

    /**
     * The app version name is appended to this to form the User-Agent value.
     */
    public static final String HEADER_USER_AGENT_VALUE = "BIKE-Release/";
    /**
     * Content type
     */
    public static final String HEADER_CONTENT_TYPE_KEY = "Content-Type";

    /**
     * User-Agent
     */
    public static final String HEADER_USER_AGENT_KEY = "User-Agent";

    /**
     * Type
     */
    private static final String HEADER_TYPE = "BIKE-";

    /**
     * Header - OS Version
     */
    public static final String HEADER_OSVERSION_KEY = HEADER_TYPE + "OsVersion";

    /**
     * Header - Version
     */
    public static final String HEADER_VERSION_KEY = HEADER_TYPE + "Version";

    /**
     * Header - OS
     */
    public static final String HEADER_OS_KEY = HEADER_TYPE + "OS";

    /**
     * Header - IMEI
     */
    public static final String HEADER_IMEI_KEY = HEADER_TYPE + "IMEI";

    /**
     * Header - Platform
     */
    public static final String HEADER_PLATFORM_KEY = HEADER_TYPE + "Platform";

    /**
     * Header - Screen
     */
    public static final String HEADER_SCREEN_KEY = HEADER_TYPE + "Screen";

    /**
     * Header - Device
     */
    public static final String HEADER_DEVICE_KEY = HEADER_TYPE + "Device";

    /**
     * Header - Region
     */
    public static final String HEADER_REGION_KEY = HEADER_TYPE + "Region";

    // 加密请求头
    public static final String ENCRYPT_HEADER = "BIKE-encrypt";

    /**
     * Value of ENCRYPT_HEADER that marks an encrypted body.
     */
    public static final String CIPHER_FLAG = "1";
}
