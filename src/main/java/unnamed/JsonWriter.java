/*
 * Reduces objects to text: unwrap asks the registered Serializer instances in order for a simpler
 * form, and toJson renders that result with b.c, a or b depending on whether it is a simple type,
 * a Collection or a Map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonWriter {

    /**
     * Same order as the JsonReader list but without SetAdapter; the first serializer that supports
     * the class and returns non-null wins.
     */
    public static List<Serializer> serializers = new ArrayList<>();

    static {
        serializers.add(new PrimitiveAdapter());
        serializers.add(new EnumAdapter());
        serializers.add(new MapAdapter());
        serializers.add(new BeanAdapter());
        serializers.add(new CollectionAdapter());
        serializers.add(new ArrayAdapter2());
        serializers.add(new JsonBeanCodec());
    }

    public static String toJson(Object obj) {
        if (obj == null)
            return null;
        obj = unwrap(obj);
        if (TypeUtils.isSimpleType(obj.getClass())) {
            return b.c(obj.toString());
        }
        // A Collection must be a List at this point, otherwise the cast throws ClassCastException.
        if (Collection.class.isAssignableFrom(obj.getClass())) {
            List<?> list = (List<?>) obj;
            return new a(list).toString();
        }
        if (Map.class.isAssignableFrom(obj.getClass())) {
            Map<?, ?> map = (Map<?, ?>) obj;
            return new org.json.alipay.b(map).toString();
        }
        throw new IllegalArgumentException("" + obj.getClass());
    }

    @SuppressWarnings("rawtypes")
    public static Object unwrap(Object by) {
        if (by == null) {
            return null;
        }

        for (Serializer serializer : serializers) {
            if (serializer.supports(by.getClass())) {
                Object result = serializer.serialize(by);
                if (result != null) {
                    return result;
                }
            }
        }
        // Reached when no serializer supports the class or every supporting one returned null.
        throw new IllegalArgumentException("" + by.getClass());
    }
}
