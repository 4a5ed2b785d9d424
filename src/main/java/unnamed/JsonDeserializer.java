/*
 * Turns JSON text or parsed library values into Java objects of a requested Type. parse trims the
 * text and wraps it as an org.json.alipay a or b when it starts and ends with the matching
 * markers; otherwise it passes the bare string on. deserialize then tries the registered adapters
 * in list order and returns the first non-null result.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonDeserializer {
    /**
     * List order sets precedence, and BeanAdapter, which accepts every class, is last. SetAdapter
     * comes before CollectionAdapter, so Set targets get their HashSet from it.
     */
    public static List<JsonTypeAdapter> adapters = new ArrayList<>();

    static {
        adapters.add(new PrimitiveAdapter());
        adapters.add(new EnumAdapter());
        adapters.add(new DateConverter());
        adapters.add(new MapAdapter());
        adapters.add(new SetAdapter());
        adapters.add(new CollectionAdapter());
        adapters.add(new ArrayConverter());
        adapters.add(new BeanAdapter());
    }

    // Reverses the per-position character mask applied to embedded strings.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2d906));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56cbf7c4));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe2348d04));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * accepts is given the raw class of type. An adapter that returns null is skipped, and null
     * comes back if none produces a value. Because of the unchecked cast to T, a result of the
     * wrong class fails only at the caller's assignment.
     */
    public static final <T> T deserialize(Object value, Type type) {
        T obj;

        for (JsonTypeAdapter adapter : adapters) {
            if (adapter.accepts(TypeUtils.getRawClass(type))) {
                obj = (T) adapter.deserialize(value, type);
                if (obj != null) {
                    return obj;
                }
            }
        }

        return null;
    }

    public static final Object parse(String value, Type type) {
        // Null or empty text returns null without consulting any adapter.
        if (value == null || value.length() == 0) {
            return null;
        }

        Object o;
        String text = value.trim();

        if (text.startsWith(decode("").intern()) && text.endsWith(decode("").intern())) {
            o = new a(text);
        } else if (text.startsWith(decode("").intern()) && text.endsWith(decode("").intern())) {
            o = new b(text);
        } else {
            // Text in neither form, such as a bare number, reaches the adapters as a String. For
            // simple target types, PrimitiveAdapter returns it unchanged as that String.
            return deserialize((Object) text, type);
        }

        return deserialize(o, type);
    }
}
