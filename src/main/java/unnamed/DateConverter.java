/*
 * Maps java.util.Date to and from a Long count of epoch milliseconds, so a date serialized here
 * and read back by deserialize gives an equal Date.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date
 */
public final class DateConverter implements JsonTypeAdapter, JsonValueAdapter {
    @Override
    public final Object deserialize(Object obj, Type type) {
        // The Type argument is ignored. The input must be a Long: other classes throw
        // ClassCastException and null fails when it is unboxed. For example, 0L yields the epoch
        // instant.
        return new Date(((Long) obj).longValue());
    }

    @Override
    public final boolean accepts(Class<?> cls) {
        // Subclasses of Date, such as java.sql.Date, are accepted as well.
        return Date.class.isAssignableFrom(cls);
    }

    @Override
    public final Object serialize(Object obj) {
        return Long.valueOf(((Date) obj).getTime());
    }

    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x5dab3));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x5a344c49));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0x3a589fe9));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
