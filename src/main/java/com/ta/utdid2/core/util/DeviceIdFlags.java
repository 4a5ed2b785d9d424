package com.ta.utdid2.core.util;

/**
 * Whether utdid may read the telephony device id; the host app turns it off for privacy.
 */
public class DeviceIdFlags {
    public static volatile boolean deviceIdDisabled = false;

    public static boolean isDeviceIdDisabled() {
        return deviceIdDisabled;
    }
}
