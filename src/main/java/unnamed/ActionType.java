package unnamed;

/**
 * Kinds of action the auth server asks the SDK to run; AuthTask runs the H5 one.
 */
public enum ActionType {
    H5,
    NONE;

    public static ActionType fromName(String name) {
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return NONE;
    }
}
