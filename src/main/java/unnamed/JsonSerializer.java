/*
 * Turns Java objects into JSON text in two stages. toPlain reduces a value to simple types, lists
 * and maps by asking the registered adapters in order. toJson then renders that plain form: simple
 * values go through b.c, lists through an a built from the list, and maps through a b built from
 * the map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonSerializer {
    // Reverses the per-position character mask applied to embedded strings.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x405a5));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58634127));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x50fbf358));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }

        Object plain = toPlain(value);
        // Each branch checks the plain result's class. A Collection is cast to List, which
        // CollectionAdapter's ArrayList output satisfies.
        if (TypeUtils.isSimpleType(plain.getClass())) {
            return b.c(plain.toString());
        }

        if (Collection.class.isAssignableFrom(plain.getClass())) {
            List list = ((List) plain);
            return new a(list).toString();
        }

        if (Map.class.isAssignableFrom(plain.getClass())) {
            Map map = (Map) plain;
            return new b(map).toString();
        }

        // Any other plain class is rejected, with the class appended to the message.
        throw new IllegalArgumentException(decode("").intern() + plain.getClass());
    }

    public static Object toPlain(Object value) {
        if (value == null) {
            return null;
        }

        // The first accepting adapter that returns non-null wins. BeanAdapter is last and accepts
        // any class, so objects no earlier adapter handles become field maps.
        for (JsonValueAdapter adapter : adapters) {
            if (adapter.accepts(value.getClass())) {
                Object result = adapter.serialize(value);
                if (result != null) {
                    return result;
                }
            }
        }

        throw new IllegalArgumentException(decode("").intern() + value.getClass());
    }

    /**
     * Same order as JsonDeserializer's list but without SetAdapter, which has no serialize; sets
     * go through CollectionAdapter instead.
     */
    public static List<JsonValueAdapter> adapters = new ArrayList<>();

    static {
        adapters.add(new PrimitiveAdapter());
        adapters.add(new EnumAdapter());
        adapters.add(new DateConverter());
        adapters.add(new MapAdapter());
        adapters.add(new CollectionAdapter());
        adapters.add(new ArrayConverter());
        adapters.add(new BeanAdapter());
    }
}
