/*
 * Passes simple values such as String, boxed numbers and primitives through unchanged in both
 * directions. It is the first adapter in both the serializer's and the deserializer's lists.
 */
package unnamed;

import java.lang.reflect.Type;

public final class PrimitiveAdapter implements JsonTypeAdapter, JsonValueAdapter {
    @Override
    public final Object deserialize(Object value, Type type) {
        return value;
    }

    @Override
    public final Object serialize(Object value) {
        return value;
    }

    @Override
    public final boolean accepts(Class<?> valueType) {
        return TypeUtils.isSimpleType(valueType);
    }
}
