package unnamed;

/**
 * Result status of a pay or auth call: the code and memo that ClientInfo formats into the result string.
 * Codes are the SDK's documented resultStatus values.
 */
public enum PayStatus {
    SUCCEEDED(9000, "succeeded"),
    PROCESSING(8000, "processing"),
    FAILED(4000, "failed"),
    DOUBLE_REQUEST(5000, "repeated request"),
    CANCELED(6001, "cancelled"),
    NETWORK_ERROR(6002, "network error"),
    PARAMS_ERROR(4001, "invalid parameters");

    private final int code;
    private final String message;

    PayStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The status of a code; an unknown code counts as failed. */
    public static PayStatus fromCode(int code) {
        for (PayStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }
}
