package normenex.hgt.https;

/**
 * API hosts and the seed of the AES body scheme (AESUtils).
 */
public class HttpHost {

    public static final String DEV_HOST = "https://api-dev.rideshare.example/api/v3";

    public static final String RELEASE_HOST = "https://api.rideshare.example/api/v3";

    public static final String HOST = RELEASE_HOST;

    public static final String SEED = "rideshare-body-seed";
}
