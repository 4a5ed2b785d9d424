/*
 * Maps the active network to a label. The caller picks WIFI itself, while fromSubtype turns a
 * mobile subtype number into a 2G–5G generation.
 */
package unnamed;

/**
 * The kind of the active network, from ConnectivityManager's type and TelephonyManager's subtype.
 */
public enum NetworkType {
    WIFI("WIFI"),
    NET_2G("2G"),
    NET_3G("3G"),
    NET_4G("4G"),
    NET_5G("5G"),
    NONE("none");

    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static NetworkType fromSubtype(int subtype) {
        switch (subtype) {
            case 1: case 2: case 4: case 7: case 11: case 16:
                return NET_2G;
            case 3: case 5: case 6: case 8: case 9: case 10: case 12: case 14: case 15: case 17:
                return NET_3G;
            case 13: case 18: case 19:
                return NET_4G;
            case 20:
                return NET_5G;
            // Any subtype not listed, such as 0 or anything above 20, gives NONE; fromSubtype
            // never returns WIFI.
            default:
                return NONE;
        }
    }
}
