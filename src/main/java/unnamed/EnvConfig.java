package unnamed;

/**
 * The SDK's sandbox switch: off unless the host app turns it on.
 */
public class EnvConfig {
    public static boolean sandbox = false;

    public static boolean isSandbox() {
        return sandbox;
    }
}
