package unnamed;

/**
 * The security SDK's endpoint override: when set (and valid), it replaces the endpoint chosen by status.
 * Tests and local runs point it at this machine.
 */
public class ParamSource {
    public static volatile String value;

    public static String get() {
        return value;
    }
}
