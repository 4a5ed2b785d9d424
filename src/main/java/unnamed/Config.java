package unnamed;

/**
 * The SDK's global settings, set by the host app: its channel key, and whether the H5 return URL is kept encoded.
 */
public class Config {
    public static String primaryKey = "";
    public static boolean initialized = false;
    /** The device id AppDeviceInfo saved last. */
    public static String storedId;
}
