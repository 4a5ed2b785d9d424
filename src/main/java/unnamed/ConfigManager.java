package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The SDK's remote switches (timeouts, flags, wallet package rules). The config server's host is hidden,
 * so fetchConfigAsync loads nothing and the defaults below stay.
 */
public class ConfigManager {
    private static ConfigManager instance;

    /** True once rules from the server were loaded; until then callers use PayConfig.activeConfigs. */
    public boolean enabled;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public List<Rule> getRules() {
        return null;
    }

    /** Bind timeout in ms. */
    public int getTimeout() {
        return 10000;
    }

    /** Device models, separated as the caller splits them, that skip the wallet service. */
    public String getExtra() {
        return "";
    }

    public boolean isDryRun() {
        return false;
    }

    public boolean isForce() {
        return false;
    }

    public boolean isUseCache() {
        return true;
    }

    public boolean isAutoStart() {
        return false;
    }

    public boolean isReportAnr() {
        return false;
    }

    public boolean isIgnoreErrors() {
        return false;
    }

    /** Whether the H5 pay screen follows the sensor instead of staying portrait. */
    public boolean shouldLock() {
        return false;
    }

    public boolean getStrictMode() {
        return false;
    }

    public void fetchConfigAsync(TrackingSession session, Context context) {
        // the config server's host is hidden: nothing to fetch, the defaults stay
    }

    /** A wallet package the SDK may hand the pay to: package name, lowest version code, signature value. */
    public static class Rule {
        public final String name;
        public final int priority;
        public final String value;

        public Rule(String name, int priority, String value) {
            this.name = name;
            this.priority = priority;
            this.value = value;
        }
    }
}
