package unnamed;

/**
 * The security SDK's endpoint override: when set (and valid), it replaces the endpoint chosen by status.
 */
public class ParamSource {
    public static volatile String value;

    public static String get() {
        return value;
    }
}
