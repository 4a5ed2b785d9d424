/*
 * Turns values or raw strings into objects of a requested Type by trying a fixed chain of
 * ValueConverter instances in the order they were registered. fromJson trims the text and passes
 * it, possibly wrapped, to fromObject.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonReader {

    /**
     * Order matters because the first converter that supports the raw class and returns non-null
     * wins; the list is public and mutable, so changes affect every caller.
     */
    public static List<ValueConverter> deserializers =
            new ArrayList<>();

    static {
        deserializers.add(new PrimitiveAdapter());
        deserializers.add(new EnumAdapter());
        deserializers.add(new MapAdapter());
        deserializers.add(new BeanAdapter());
        deserializers.add(new SetAdapter());
        deserializers.add(new CollectionAdapter());
        deserializers.add(new ArrayAdapter2());
        deserializers.add(new JsonBeanCodec());
    }

    @SuppressWarnings("unchecked")
    public static final <T> T fromObject(Object val, Type type) {
        for (ValueConverter adapter : deserializers) {
            if (adapter.supports(TypeUtils.getRawClass(type))) {
                Object result = adapter
                        .convert(val, type);
                // A null result means the converter declined, so the loop goes on; if every
                // converter declines, the method returns null.
                if (result != null) {
                    return (T) result;
                }
            }
        }
        return null;
    }


    public static final Object fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        json = json.trim();
        Object js;
        if (json.startsWith("") && json.endsWith("")) {
            js = new a(json);
        } else if (json.startsWith("") && json.endsWith("")) {
            js = new b(json);
        } else {
            return fromObject(json, type);
        }
        return fromObject(js, type);
    }
}
