package unnamed;

/**
 * One line of the security SDK's file log: device, package, SDK fields and the event.
 */
public class LogRecord {
    public final String[] fields;

    public LogRecord(String model, String packageName, String sdkName, String sdkVersion, String type, String detail, String extra) {
        this.fields = new String[]{model, packageName, sdkName, sdkVersion, type, detail, extra};
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }
}
