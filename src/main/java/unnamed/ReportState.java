package unnamed;

/**
 * What the device-data report answered: whether it succeeded, the result code and its message.
 */
public class ReportState {
    public boolean enabled;
    public String content;
    public String message;
}
